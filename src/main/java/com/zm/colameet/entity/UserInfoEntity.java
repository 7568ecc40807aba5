/*
 * Models a full user profile: many string fields, nested option lists, the photo album and the
 * own-profile counters. Most values are read-only. At the top level only is_love can change; in
 * each photo, only img, the lock status and the selection flag can change. Coded fields sit beside
 * _cn twins, and several flags and counts arrive as strings that callers must compare with equals
 * or parse.
 */
package com.zm.colameet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Profile of a user as returned by user/getuserinfo (own profile or someone else's). Flags and
 * numbers come as strings ("1"/"0"), except is_be_love which is an int. Serializable because the
 * whole entity and its photo list are passed between screens.
 */
public class UserInfoEntity implements Serializable {

    /**
     * id and uid are two distinct string fields; this class does not relate them.
     */
    private String id;
    private String uid;
    private String nickname;
    private String age;
    private String sex;
    private String birth;
    private String height;
    /**
     * cover and coverPath are distinct values, paired the same way as img and imgPath in
     * ImgsArrBean.
     */
    private String cover;
    private String coverPath;
    /**
     * This field and the ones below come in base/_cn pairs; each half is stored on its own, and
     * nothing here derives one from the other.
     */
    private String job;
    private String job_cn;
    private String education;
    private String education_cn;
    private String body_shape;
    private String body_shape_cn;
    private String finding_relation;
    private String finding_relation_cn;
    private String origin_prov;
    private String origin_prov_cn;
    private String doing_cool;
    /**
     * gone_splace and happy_sources are single strings beside the list forms gone_splace_arr and
     * happy_sources_arr; this class never keeps them in step.
     */
    private String gone_splace;
    private String happy_sources;
    private String happy_source_tag;
    private String happy_source_tag_cn;
    private List<GoneSplaceArrBean> gone_splace_arr;
    private List<HappySourcesArrBean> happy_sources_arr;
    /**
     * The getter returns the stored list itself, so edits to a photo bean also change this entity.
     */
    private List<ImgsArrBean> imgsArr;
    private String location_city;
    private String location_area;
    /**
     * Balances as strings; parse them before arithmetic, e.g. "12" plus 3 gives 15 only after
     * Integer.parseInt, while string concatenation gives "123".
     */
    private String coke_fruit;
    private String coke_coin;
    private String ongoing_meeting_num;
    private String vip_end_time;
    private String status;
    /**
     * A "1"/"0" string that stays null when absent.
     */
    private String is_love;
    /**
     * An int, so a missing value reads as 0 instead of null; test it with == rather than equals.
     */
    private int is_be_love;
    /**
     * These flags are strings like the rest; compare with "1".equals(...) to stay null-safe.
     */
    private String isNeedCompleteInfo;
    private String isNeedCompleteQuestion;
    private String isNeedAlertDiscountInCenter;
    /**
     * A count kept as a string; parse it before comparing with zero.
     */
    private String restAddMeetFreeCount;
    /**
     * May be null when the response omits it.
     */
    private CenterStatisticsBean centerStatistics;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getBirth() {
        return birth;
    }

    public String getHeight() {
        return height;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getJob() {
        return job;
    }

    public String getJob_cn() {
        return job_cn;
    }

    public String getEducation() {
        return education;
    }

    public String getEducation_cn() {
        return education_cn;
    }

    public String getBody_shape() {
        return body_shape;
    }

    public String getBody_shape_cn() {
        return body_shape_cn;
    }

    public String getFinding_relation() {
        return finding_relation;
    }

    public String getFinding_relation_cn() {
        return finding_relation_cn;
    }

    public String getOrigin_prov() {
        return origin_prov;
    }

    public String getOrigin_prov_cn() {
        return origin_prov_cn;
    }

    public String getDoing_cool() {
        return doing_cool;
    }

    public String getGone_splace() {
        return gone_splace;
    }

    public String getHappy_sources() {
        return happy_sources;
    }

    public String getHappy_source_tag() {
        return happy_source_tag;
    }

    public String getHappy_source_tag_cn() {
        return happy_source_tag_cn;
    }

    public List<GoneSplaceArrBean> getGone_splace_arr() {
        return gone_splace_arr;
    }

    public List<HappySourcesArrBean> getHappy_sources_arr() {
        return happy_sources_arr;
    }

    public List<ImgsArrBean> getImgsArr() {
        return imgsArr;
    }

    public String getLocation_city() {
        return location_city;
    }

    public String getLocation_area() {
        return location_area;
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

    public String getVip_end_time() {
        return vip_end_time;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_love() {
        return is_love;
    }

    /**
     * The only top-level setter, so a like toggle can update this copy; it takes the same string
     * codes as the response.
     */
    public void setIs_love(String is_love) {
        this.is_love = is_love;
    }

    public int getIs_be_love() {
        return is_be_love;
    }

    public String getIsNeedCompleteInfo() {
        return isNeedCompleteInfo;
    }

    public String getIsNeedCompleteQuestion() {
        return isNeedCompleteQuestion;
    }

    public String getIsNeedAlertDiscountInCenter() {
        return isNeedAlertDiscountInCenter;
    }

    public String getRestAddMeetFreeCount() {
        return restAddMeetFreeCount;
    }

    public CenterStatisticsBean getCenterStatistics() {
        return centerStatistics;
    }

    /**
     * One photo of the user's album. img is the image id ("-1" marks the local add-picture tile),
     * imgResStatus is "1" open, "2" locked, "3" locked and blurred. is_check is a client-side
     * selection flag only.
     */
    public static class ImgsArrBean implements Serializable {
        private String img;
        private String imgPath;
        private String imgResStatus;
        /**
         * A plain non-transient field, so the selection is serialized with the bean when the photo
         * list is passed between screens; new beans start false.
         */
        private boolean is_check;

        /**
         * Allows building a bean by hand, e.g. the add-picture tile via new ImgsArrBean() and then
         * setImg("-1").
         */
        public ImgsArrBean() {
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getImgResStatus() {
            return imgResStatus;
        }

        /**
         * Changes the lock state of this copy only, e.g. from "1" to "2", using the codes listed
         * above.
         */
        public void setImgResStatus(String imgResStatus) {
            this.imgResStatus = imgResStatus;
        }

        public boolean isIs_check() {
            return is_check;
        }

        public void setIs_check(boolean is_check) {
            this.is_check = is_check;
        }
    }

    /** One place the user has been to (id/title option). */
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

    /** One source of happiness the user picked (id/title option). */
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

    /** Counters shown in the own profile header. */
    public static class CenterStatisticsBean implements Serializable {
        /**
         * All three counters are strings; parse countMyLove and countMyFans before arithmetic.
         */
        private String responseRate;
        private String countMyLove;
        private String countMyFans;

        public String getResponseRate() {
            return responseRate;
        }

        public String getCountMyLove() {
            return countMyLove;
        }

        public String getCountMyFans() {
            return countMyFans;
        }
    }
}
