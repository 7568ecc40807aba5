/*
 * Wraps one received IM message so it can be posted as an event; the constructor stores the
 * reference as given, without copying.
 */
package com.zm.colameet.eventbus;

import io.rong.imlib.model.Message;

/**
 * Posted for every IM message received, carrying the message.
 */
public class MessageInfoEven {
    private Message message;

    public MessageInfoEven(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
