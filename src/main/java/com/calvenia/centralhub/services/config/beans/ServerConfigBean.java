/*
 * Wraps the body in one data field; toString goes through DataBean's shortened text, so the links
 * stay out of it.
 */
package com.calvenia.centralhub.services.config.beans;

import androidx.annotation.Keep;

/**
 * The server config file: a bare object holding data, without the ret/msg envelope.
 */
@Keep
public class ServerConfigBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ServerConfigBean{data=" + data + "}";
    }
}
