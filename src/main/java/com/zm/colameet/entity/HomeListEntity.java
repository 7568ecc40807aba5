/*
 * A card record whose fields have getters only, except isCollected, which the client can change in
 * place. The two like flags differ in type: isCollected is a string compared as "1", isBeCollected
 * an int compared as 1. So when isCollected is "1" and isBeCollected is 1, the two users like each
 * other.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * One user card of the home feed (index/index). isCollected is "1" when I like this user;
 * isBeCollected is 1 when this user likes me.
 */
public class HomeListEntity implements Serializable {

    private String id;
    private String nickname;
    private String coverPath;
    /**
     * vip_end_time, age and photo_num are kept as strings; nothing here parses them.
     */
    private String vip_end_time;
    private String sex;
    private String age;
    private String happy_source_tag_cn;
    private String job_cn;
    private String location;
    private String location_area;
    private String photo_num;
    private String isCollected;
    private int isBeCollected;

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

    public String getHappy_source_tag_cn() {
        return happy_source_tag_cn;
    }

    public String getJob_cn() {
        return job_cn;
    }

    public String getLocation() {
        return location;
    }

    public String getLocation_area() {
        return location_area;
    }

    public String getPhoto_num() {
        return photo_num;
    }

    public String getIsCollected() {
        return isCollected;
    }

    /**
     * The only setter on the card, so the like state can be changed without reloading the feed.
     */
    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public int getIsBeCollected() {
        return isBeCollected;
    }
}
