package com.zm.colameet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One row of meetting/getmymeetlist: a meeting I published or applied to. uid is the publisher.
 * meetting_status: "0" ongoing, "1" cancelled, "3" ended; applyStatus: "0" waiting, "1" accepted,
 * "2" refused. create_time is unix seconds.
 */
public class MyMeetEntity implements Serializable {

    private String id;
    private String uid;
    private UserArBean userAr;
    /**
     * Applicant count as a string; parse it to int before arithmetic.
     */
    private String count_apply;
    private String create_time;
    private String meetting_theme_cn;
    private List<ConditionTagArrBean> condition_tag_arr;
    private String content;
    /**
     * The documented meeting states skip "2", so a switch over these codes should keep a default
     * branch for values outside "0", "1" and "3".
     */
    private String meetting_status;
    /**
     * applyStatus is camel case while meetting_status is snake case; keep both names as written,
     * since each field is filled by its exact name.
     */
    private String applyStatus;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public UserArBean getUserAr() {
        return userAr;
    }

    public String getCount_apply() {
        return count_apply;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMeetting_theme_cn() {
        return meetting_theme_cn;
    }

    public List<ConditionTagArrBean> getCondition_tag_arr() {
        return condition_tag_arr;
    }

    public String getContent() {
        return content;
    }

    public String getMeetting_status() {
        return meetting_status;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    /** The publisher. */
    public static class UserArBean implements Serializable {
        private String coverPath;
        private String nickname;
        private String vip_end_time;
        private String sex;
        /**
         * Unlike the feed bean, this one keeps the publisher's age inside userAr.
         */
        private String age;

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

        public String getAge() {
            return age;
        }
    }

    /** One condition label of the meeting. */
    public static class ConditionTagArrBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
