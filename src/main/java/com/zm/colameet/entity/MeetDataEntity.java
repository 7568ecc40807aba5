/*
 * Models one feed item: the meeting's text, place, time and images, a small publisher summary
 * nested in UserArBean, and a list of condition labels. Everything is read-only through getters
 * and kept as raw strings, so numeric and time values must be parsed by the caller.
 */
package com.zm.colameet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One meeting of the meeting feed (meetting/getlist). Times are unix seconds as strings,
 * coordinates are decimal strings, imgs are image URLs.
 */
public class MeetDataEntity implements Serializable {

    private String id;
    private UserArBean userAr;
    /**
     * The publisher's age sits here on the meeting rather than inside userAr, whose bean in this
     * class has no age field.
     */
    private String age;
    private String responseRate;
    private String meetting_theme_cn;
    /**
     * Each label is wrapped in its own bean with a title; the list stays null if the response
     * lacks the key, so callers should guard for null.
     */
    private List<ConditionTagArrBean> condition_tag_arr;
    private String content;
    /**
     * Image URLs in display order; null when not set.
     */
    private List<String> imgs;
    private String meetting_splace;
    /**
     * Latitude and longitude are decimal strings; parse both before use, e.g. "31.23" becomes the
     * double 31.23.
     */
    private String meetting_lat;
    private String meetting_lon;
    /**
     * Meeting time and creation time are both unix seconds, so multiply by 1000 before building a
     * java.util.Date, e.g. "1600000000" becomes 1600000000000L.
     */
    private String meetting_time;
    private String create_time;
    private String is_love;

    public String getId() {
        return id;
    }

    public UserArBean getUserAr() {
        return userAr;
    }

    public String getAge() {
        return age;
    }

    public String getResponseRate() {
        return responseRate;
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

    public List<String> getImgs() {
        return imgs;
    }

    public String getMeetting_splace() {
        return meetting_splace;
    }

    public String getMeetting_lat() {
        return meetting_lat;
    }

    public String getMeetting_lon() {
        return meetting_lon;
    }

    public String getMeetting_time() {
        return meetting_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIs_love() {
        return is_love;
    }

    /** The publisher of the meeting. */
    public static class UserArBean implements Serializable {
        private String coverPath;
        private String nickname;
        private String vip_end_time;
        private String sex;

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

    /** One condition label of the meeting. */
    public static class ConditionTagArrBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
