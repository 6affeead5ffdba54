/*
 * Describes a list of banners, each with a cover string and two optional targets: a browser one
 * with a jump type, a path and a login flag, and an app one with only a path. Every class carries
 * @Keep, so shrinking leaves their names intact.
 */
package com.calvenia.datacenter.http.modules.base.hall.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BannersV2Bean {
    private List<BannerBean> banners;

    public List<BannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }

    @Keep
    public static class BannerBean {
        private String cover;
        /**
         * Either browser or app may be null, and nothing here requires exactly one of them, so
         * readers check both.
         */
        private BrowserBean browser;
        private AppBean app;

        public AppBean getApp() {
            return app;
        }

        public BrowserBean getBrowser() {
            return browser;
        }

        public String getCover() {
            return cover;
        }

        public void setApp(AppBean app) {
            this.app = app;
        }

        public void setBrowser(BrowserBean browser) {
            this.browser = browser;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        @Keep
        public static class AppBean {

            private String jump_path;

            public String getJump_path() {
                return jump_path;
            }

            public void setJump_path(String jump_path) {
                this.jump_path = jump_path;
            }
        }

        @Keep
        public static class BrowserBean {
            /**
             * Jump type codes; because an int field defaults to 0, a bean whose jump_type was
             * never set reads as JUMP_TYPE_EXTERNAL_WEB.
             */
            public static final int JUMP_TYPE_EXTERNAL_WEB = 0;
            public static final int JUMP_TYPE_WEB = 1;

            /**
             * False unless set, so a banner without this flag reads as needing no login.
             */
            private boolean need_login;
            /**
             * Holds one of the JUMP_TYPE codes above; no check here rejects other values.
             */
            private int jump_type;
            private String jump_path;

            public String getJump_path() {
                return jump_path;
            }

            public int getJump_type() {
                return jump_type;
            }

            public boolean isNeed_login() {
                return need_login;
            }

            public void setJump_path(String jump_path) {
                this.jump_path = jump_path;
            }

            public void setJump_type(int jump_type) {
                this.jump_type = jump_type;
            }

            public void setNeed_login(boolean need_login) {
                this.need_login = need_login;
            }
        }
    }
}
