// Stand-in for the Toaster library's toast style type (Toaster is not served).
package style;

public interface ToastChannel {
}
