/*
 * Read-only holder for a created gift record; from_uid and to_uid tell which side started it.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * A gift record created by gift/mansend or gift/womanask: its id and the two users involved.
 */
public class SendAskGiftEntity implements Serializable {

    private String id;
    private String from_uid;
    private String to_uid;

    public String getId() {
        return id;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public String getTo_uid() {
        return to_uid;
    }
}
