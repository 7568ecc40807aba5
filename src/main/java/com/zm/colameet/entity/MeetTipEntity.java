/*
 * Holds one row of the meeting notices list: display strings plus the two ids needed to open the
 * related user or meeting. Nothing is parsed or checked here.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * One meeting notice (meetting/getMyMeettingNoticeList). content names the other user in quotes,
 * nickname is that user's name; publisher_id and meetting_id lead to the user and the meeting.
 */
public class MeetTipEntity implements Serializable {

    /**
     * Kept as the server's text; no conversion happens in this class.
     */
    private String showtime;
    private String cover;
    private String content;
    private String nickname;
    private String publisher_id;
    private String meetting_id;

    public String getShowtime() {
        return showtime;
    }

    public String getCover() {
        return cover;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPublisher_id() {
        return publisher_id;
    }

    public String getMeetting_id() {
        return meetting_id;
    }
}
