/*
 * Carries the login or registration response as a serializable holder. It keeps the session token,
 * the IM token and a nested user summary, all as strings read through getters only.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * Result of auth/login and auth/reg: the session token sent as login_token with every request,
 * the IM token and a summary of the signed-in user. Stored as JSON by UserHelper.
 */
public class LoginRegisterEntity implements Serializable {

    private String login_token;
    /**
     * Token for the IM connection, kept apart from login_token, which authenticates API requests.
     */
    private String ronyun_token;
    /**
     * Snapshot of the user at login; nothing in this class refreshes it, so values such as
     * balances can go stale after later changes.
     */
    private UserArBean userAr;

    public String getLogin_token() {
        return login_token;
    }

    public String getRonyun_token() {
        return ronyun_token;
    }

    public UserArBean getUserAr() {
        return userAr;
    }

    /** The signed-in user as known at login time; sex is "1" man, "2" woman. */
    public static class UserArBean implements Serializable {
        private String id;
        private String uid;
        private String sex;
        private String nickname;
        private String age;
        private String coverPath;
        /**
         * End of the VIP period, held as a raw string with no parsing in this class.
         */
        private String vip_end_time;
        /**
         * coke_fruit and coke_coin are the two balances, kept as strings rather than numbers, so
         * parse them before any arithmetic.
         */
        private String coke_fruit;
        private String coke_coin;
        /**
         * Count of meetings in progress, as a string.
         */
        private String ongoing_meeting_num;
        private String happy_source_tag_cn;
        private String job_cn;
        private String location_city;
        private String location_area;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getSex() {
            return sex;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAge() {
            return age;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public String getVip_end_time() {
            return vip_end_time;
        }

        public String getCoke_fruit() {
            return coke_fruit;
        }

        public String getCoke_coin() {
            return coke_coin;
        }

        public String getOngoing_meeting_num() {
            return ongoing_meeting_num;
        }

        public String getHappy_source_tag_cn() {
            return happy_source_tag_cn;
        }

        public String getJob_cn() {
            return job_cn;
        }

        public String getLocation_city() {
            return location_city;
        }

        public String getLocation_area() {
            return location_area;
        }
    }
}
