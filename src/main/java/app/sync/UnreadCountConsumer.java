/*
 * Feeds a list the message screen loaded to setMessages with shown true, which saves the newest
 * time as read and sets the count to zero.
 */
package app.sync;

import com.calvenia.datacenter.http.modules.base.user.message.beans.ListBean;
import io.reactivex.functions.Consumer;

/**
 * Marks the messages that the message screen shows as read.
 */
public final class UnreadCountConsumer implements Consumer {
    public final MessageUnreadManager manager;

    public UnreadCountConsumer(MessageUnreadManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Object list) {
        manager.setMessages((ListBean) list, true);
    }
}
