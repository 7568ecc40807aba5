/*
 * Maps a push payload's extra object so the receiver can branch on its type string, comparing with
 * equals since the code is text.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * Body of a push notification; extra carries the app's own fields.
 */
public class PushBase implements Serializable {

    private ExtraBean extra;

    public ExtraBean getExtra() {
        return extra;
    }

    /** App fields of a push: type "1" is a meeting notice. */
    public static class ExtraBean implements Serializable {
        private String type;

        public String getType() {
            return type;
        }
    }
}
