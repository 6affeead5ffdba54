/*
 * Each method receives the dialog itself so the listener can dismiss or change it.
 */
package app.dialog;

/**
 * Receives the button presses of an AlertDialogBuilder; the listener decides whether the dialog
 * is dismissed.
 */
public interface DialogActionListener {
    void onCancelClick(AlertDialogBuilder dialog);

    void onConfirmClick(AlertDialogBuilder dialog);
}
