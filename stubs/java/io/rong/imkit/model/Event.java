// Stand-in for RongCloud IMKit's Event holder (SDK not served): events posted on RongContext's event bus.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class Event {

    /** A conversation was removed; conversation lists drop its row. */
    public static class ConversationRemoveEvent {
        private final Conversation.ConversationType type;
        private final String targetId;

        public ConversationRemoveEvent(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public Conversation.ConversationType getType() {
            return type;
        }

        public String getTargetId() {
            return targetId;
        }
    }
}
