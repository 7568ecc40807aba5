/*
 * A message-only event object; the no-argument constructor leaves message null, so subscribers
 * must not rely on it.
 */
package com.zm.colameet.eventbus;

/**
 * Posted when the chosen location/region changed; the home and meeting lists re-read the region
 * codes from Hawk.
 */
public class HomeEvent {
    private String message;

    public HomeEvent() {
    }

    public HomeEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
