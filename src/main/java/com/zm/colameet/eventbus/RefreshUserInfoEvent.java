/*
 * An immutable event: reason is set once in the constructor and only read afterwards, so
 * subscribers can branch on it.
 */
package com.zm.colameet.eventbus;

/**
 * Posted after something changed the signed-in user's data (profile edit, withdrawal, photo
 * lock, new meeting); subscribers reload the user info. reason says what changed.
 */
public class RefreshUserInfoEvent {
    private String reason;

    public RefreshUserInfoEvent(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
