/*
 * Holds the record created when one user asks to unlock another's album, as three plain strings
 * read only through getters.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * A request to see a locked album (photo/requestunLock): its id (photoWhiteId), the asking user
 * and the album owner.
 */
public class PhotoLockEntity implements Serializable {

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
