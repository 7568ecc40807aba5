/*
 * Carries one message string set at construction; there is no empty constructor or setter, so it
 * is fixed once posted.
 */
package com.zm.colameet.eventbus;

/**
 * Posted when the user asked to upload photos to their own album from another screen.
 */
public class MineEventUploadImgEvent {
    private String message;

    public MineEventUploadImgEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
