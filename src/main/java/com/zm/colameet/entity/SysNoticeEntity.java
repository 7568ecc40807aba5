/*
 * Holds one system notice as a display time string and its text, with no sender or link fields.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * One system notice (meetting/getMySystemNoticeList).
 */
public class SysNoticeEntity implements Serializable {

    private String showtime;
    private String content;

    public String getShowtime() {
        return showtime;
    }

    public String getContent() {
        return content;
    }
}
