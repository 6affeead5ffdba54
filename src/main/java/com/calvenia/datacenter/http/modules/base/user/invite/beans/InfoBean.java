/*
 * Holds an invite code and an invite count through plain getters and setters. The code stays null
 * and the count stays 0 until they are set.
 */
package com.calvenia.datacenter.http.modules.base.user.invite.beans;

import androidx.annotation.Keep;

@Keep
public class InfoBean {

    private String invite_code;
    private int invite_num;

    public String getInvite_code() {
        return invite_code;
    }

    public int getInvite_num() {
        return invite_num;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setInvite_num(int invite_num) {
        this.invite_num = invite_num;
    }
}
