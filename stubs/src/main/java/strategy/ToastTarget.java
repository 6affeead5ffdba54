// Stand-in for the Toaster library's toast strategy type (Toaster is not served): the app's ToastState implements it.
package strategy;

public interface ToastTarget {
}
