/*
 * Pairs a report reason's id with its display title, both plain strings.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * One report reason (report/getoption).
 */
public class ReportInfoEntity implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
