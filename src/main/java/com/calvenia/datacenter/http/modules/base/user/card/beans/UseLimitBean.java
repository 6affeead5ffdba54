/*
 * Carries a list of limits in which each entry pairs an int count with an int type, using only
 * getters and setters. The list stays null until it is set.
 */
package com.calvenia.datacenter.http.modules.base.user.card.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UseLimitBean {

    private List<CardUserLimitBean> card_use_limit;

    public List<CardUserLimitBean> getCard_use_limit() {
        return card_use_limit;
    }

    public void setCard_use_limit(List<CardUserLimitBean> card_use_limit) {
        this.card_use_limit = card_use_limit;
    }

    @Keep
    public static class CardUserLimitBean {

        /**
         * Both fields stay 0 when nothing sets them.
         */
        private int num;
        private int type;

        public int getNum() {
            return num;
        }

        public int getType() {
            return type;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
