/*
 * The URL is set once in the constructor and only read after that, by ChatAdapter for the avatar.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * One picture item of the chat list (an image URL).
 */
public class ChatEntity implements Serializable {

    private String imageUrl;

    public ChatEntity(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
