/*
 * A mutable holder of fourteen strings, each with a getter and setter. Nothing here checks, trims
 * or converts a value, so each screen writes its own answers in the agreed text form. Any field no
 * screen has set stays null and is submitted as such.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * Profile answers collected over the registration screens and submitted to
 * user/completeuserinfo. All values are strings: ids of the chosen options, birth in seconds,
 * gone_splace and happy_sources as ",id,id," lists. Serializable because it travels between the
 * screens as an Intent extra.
 */
public class CompleteInfoEntity implements Serializable {

    private String cover;
    private String nickname;
    private String sex;
    /**
     * Held as text of a seconds count, so a Java millisecond time must be divided by 1000 first,
     * e.g. 1500000 ms becomes "1500".
     */
    private String birth;
    private String origin_prov;
    private String job;
    private String height;
    private String education;
    private String body_shape;
    private String finding_relation;
    /**
     * With commas at both ends, searching for ",3," finds id 3 but not 13 in ",13,5,". A single
     * choice is written as ",3,".
     */
    private String gone_splace;
    private String doing_cool;
    /**
     * Uses the same comma-bounded form as gone_splace. happy_source_tag holds the one main label,
     * chosen separately.
     */
    private String happy_sources;
    private String happy_source_tag;

    /**
     * Starts with every field null; each screen fills only its own answers.
     */
    public CompleteInfoEntity() {
    }

    public String getCover() {
        return cover;
    }

    /**
     * Every setter accepts any string, null included.
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getOrigin_prov() {
        return origin_prov;
    }

    public void setOrigin_prov(String origin_prov) {
        this.origin_prov = origin_prov;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getBody_shape() {
        return body_shape;
    }

    public void setBody_shape(String body_shape) {
        this.body_shape = body_shape;
    }

    public String getFinding_relation() {
        return finding_relation;
    }

    public void setFinding_relation(String finding_relation) {
        this.finding_relation = finding_relation;
    }

    public String getGone_splace() {
        return gone_splace;
    }

    public void setGone_splace(String gone_splace) {
        this.gone_splace = gone_splace;
    }

    public String getDoing_cool() {
        return doing_cool;
    }

    public void setDoing_cool(String doing_cool) {
        this.doing_cool = doing_cool;
    }

    public String getHappy_sources() {
        return happy_sources;
    }

    public void setHappy_sources(String happy_sources) {
        this.happy_sources = happy_sources;
    }

    /** The main label, chosen on the last registration screen. */
    public String getHappy_source_tag() {
        return happy_source_tag;
    }

    public void setHappy_source_tag(String happy_source_tag) {
        this.happy_source_tag = happy_source_tag;
    }
}
