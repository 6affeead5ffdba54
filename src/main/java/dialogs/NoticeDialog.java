/*
 * Builds a notice popup from the bean when constructed, showing only the confirm button. It
 * exposes the builder's listener field as a settable action.
 */
package dialogs;

import android.app.Activity;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;

import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;

/**
 * The popup of one notice (DispatchTask mode 8): its title and content with a single confirm
 * button; the action decides what a press does.
 */
public final class NoticeDialog extends AlertDialogBuilder {
    public final NoticesBean.NoticeBean notice;

    public NoticeDialog(Activity activity, NoticesBean.NoticeBean notice) {
        super(activity);
        this.notice = notice;
        // Title and content are read once here, when the dialog is built.
        setTitleText(notice.getTitle());
        setMessageText(notice.getContent());
        hideCancelButton();
    }

    public DialogActionListener getAction() {
        // Reads and writes the listener field inherited from AlertDialogBuilder, so setting an
        // action replaces any listener set before.
        return listener;
    }

    public void setAction(DialogActionListener action) {
        listener = action;
    }
}
