package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * One application to my meeting (meetting/getapplylist). id is the application id, uid the
 * applicant. apply_status: "0" waiting, "1" accepted, "2" refused; is_like "1" when I like the
 * applicant.
 */
public class SignUpEntity implements Serializable {

    private String id;
    private String uid;
    private UserArBean userAr;
    private String content;
    private String apply_status;
    private String is_like;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public UserArBean getUserAr() {
        return userAr;
    }

    public String getContent() {
        return content;
    }

    public String getApply_status() {
        return apply_status;
    }

    /**
     * Changes only this local copy; server state is not touched here.
     */
    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
    }

    public String getIs_like() {
        return is_like;
    }

    /**
     * Also a local change only, using the same "1" code as the response.
     */
    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    /** The applicant. */
    public static class UserArBean implements Serializable {
        private String id;
        private String coverPath;
        private String nickname;
        private String vip_end_time;
        private String sex;

        public String getId() {
            return id;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public String getNickname() {
            return nickname;
        }

        public String getVip_end_time() {
            return vip_end_time;
        }

        public String getSex() {
            return sex;
        }
    }
}
