/*
 * Three strings with getters only, none parsed here. ColaRecordAdapter trims change and colours it
 * by its leading sign.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * One money record (finance/getlists): type is the label of the record, change the signed amount
 * as text, time the display time.
 */
public class ColaRecordEntity implements Serializable {

    private String type;
    private String change;
    private String time;

    public String getType() {
        return type;
    }

    public String getChange() {
        return change;
    }

    public String getTime() {
        return time;
    }
}
