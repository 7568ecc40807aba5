/*
 * Carries a single message string fixed at construction, with no setter.
 */
package com.zm.colameet.eventbus;

/**
 * Posted when registration succeeded, so the screens before it can close.
 */
public class RegisterSuccessEvent {
    private String message;

    public RegisterSuccessEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
