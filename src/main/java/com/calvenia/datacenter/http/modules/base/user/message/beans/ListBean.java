/*
 * Wraps the messages as one list, each with a title, a content text and a creation time held as a
 * long, all read through getters.
 */
package com.calvenia.datacenter.http.modules.base.user.message.beans;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The signed-in user's messages.
 */
@Keep
public class ListBean {

    /**
     * Null when never set, so a caller checks it before looping.
     */
    private List<MessageBean> messages;

    public List<MessageBean> getMessages() {
        return messages;
    }

    @Keep
    public static class MessageBean {
        private String title;
        private String content;
        private long create_time;

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getTitle() {
            return title;
        }
    }
}
