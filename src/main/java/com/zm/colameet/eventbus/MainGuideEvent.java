/*
 * Carries an optional text; when built with the empty constructor, getMessage returns null.
 */
package com.zm.colameet.eventbus;

/**
 * Posted when the main screen's guide was dismissed.
 */
public class MainGuideEvent {
    private String message;

    public MainGuideEvent() {
    }

    public MainGuideEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
