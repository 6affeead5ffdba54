/*
 * Wraps one page as a list of invited users, each with an account string and a registration time
 * held as a long.
 */
package com.calvenia.datacenter.http.modules.base.user.invite.beans;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of the users that the signed-in user invited.
 */
@Keep
public class ListBean {

    /**
     * Null when never set, which a caller must tell apart from an empty page.
     */
    private List<UserBean> users;

    public List<UserBean> getUsers() {
        return users;
    }

    @Keep
    public static class UserBean {
        private String account;
        private long register_time;

        public String getAccount() {
            return account;
        }

        public long getRegister_time() {
            return register_time;
        }
    }
}
