/*
 * Models the detail view of one meeting: the meeting fields, the viewer's application state, and
 * the publisher's full profile nested in UserArBean, whose lists hold places and happiness sources
 * as id/title beans. Unlike the feed item, it has no meeting id field of its own and no like flag,
 * but it adds an application count and status. All values are strings read through getters.
 */
package com.zm.colameet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A meeting with its publisher's profile (meetting/getdetail). uid is the publisher's id. Times
 * are unix seconds as strings. is_apply: "0" not applied, "1" waiting, "2" refused, "3" accepted.
 */
public class MeetDetailEntity implements Serializable {

    /**
     * Publisher id at the top level; userAr also carries a separate id field of its own.
     */
    private String uid;
    private UserArBean userAr;
    private String responseRate;
    private String meetting_theme_cn;
    private List<ConditionTagArrBean> condition_tag_arr;
    private String content;
    private String meetting_splace;
    private String meetting_lat;
    private String meetting_lon;
    private String meetting_time;
    private String create_time;
    private List<String> imgs;
    /**
     * Number of applications received, as a string; parse it before comparing, since as text "10"
     * sorts before "9".
     */
    private String count_apply;
    /**
     * Compare is_apply with equals against the string codes, e.g. "3" for accepted; a missing
     * value stays null.
     */
    private String is_apply;

    public String getUid() {
        return uid;
    }

    public UserArBean getUserAr() {
        return userAr;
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

    public List<String> getImgs() {
        return imgs;
    }

    public String getCount_apply() {
        return count_apply;
    }

    public String getIs_apply() {
        return is_apply;
    }

    /** The publisher's profile. */
    public static class UserArBean implements Serializable {
        private String id;
        private String coverPath;
        private String nickname;
        private String vip_end_time;
        private String sex;
        private String body_shape_cn;
        private String height;
        private String finding_relation_cn;
        /**
         * Places and happiness sources are separate bean types with the same shape, so one list
         * can't be assigned to the other without changing its type.
         */
        private List<GoneSplaceArrBean> gone_splace_arr;
        /**
         * doing_cool is a single string, not a list.
         */
        private String doing_cool;
        private List<HappySourcesArrBean> happy_sources_arr;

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

        public String getBody_shape_cn() {
            return body_shape_cn;
        }

        public String getHeight() {
            return height;
        }

        public String getFinding_relation_cn() {
            return finding_relation_cn;
        }

        public List<GoneSplaceArrBean> getGone_splace_arr() {
            return gone_splace_arr;
        }

        public String getDoing_cool() {
            return doing_cool;
        }

        public List<HappySourcesArrBean> getHappy_sources_arr() {
            return happy_sources_arr;
        }

        /** A place the publisher has been to. */
        public static class GoneSplaceArrBean implements Serializable {
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /** A source of happiness of the publisher. */
        public static class HappySourcesArrBean implements Serializable {
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }

    /** One condition label of the meeting. */
    public static class ConditionTagArrBean implements Serializable {
        /**
         * Distinct from MeetDataEntity.ConditionTagArrBean despite the same shape, so lists of one
         * type can't be passed where the other is expected.
         */
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
