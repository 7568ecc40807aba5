/*
 * Each row pairs the like flags with a nested ToUserArBean holding the other user's profile. Name,
 * cover and age therefore come from getToUserAr(), while location stays on the row itself. Only
 * collect_status has a setter, so the client can update a row in place after the like state
 * changes.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * One row of collect/getmylove (people I like, or my fans). collect_status is "1" when I like
 * the other user; isBeCollected is 1 when the other user likes me.
 */
public class LikeAndFansEntity implements Serializable {

    private String collect_status;
    /**
     * An int, unlike collect_status which is a string. When collect_status is "1" and this is 1,
     * both users like each other.
     */
    private int isBeCollected;
    private String location;
    /**
     * Holds the other user's profile; every value in it is read through its getters.
     */
    private ToUserArBean toUserAr;

    public String getCollect_status() {
        return collect_status;
    }

    public void setCollect_status(String collect_status) {
        this.collect_status = collect_status;
    }

    public int getIsBeCollected() {
        return isBeCollected;
    }

    public String getLocation() {
        return location;
    }

    public ToUserArBean getToUserAr() {
        return toUserAr;
    }

    /** The other user of the row. */
    public static class ToUserArBean implements Serializable {
        private String id;
        private String nickname;
        private String coverPath;
        private String vip_end_time;
        private String sex;
        private String age;
        private String doing_cool;
        private String job_cn;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public String getVip_end_time() {
            return vip_end_time;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getDoing_cool() {
            return doing_cool;
        }

        public String getJob_cn() {
            return job_cn;
        }
    }
}
