/*
 * Only the nested DataBean carries data. Its fields have no setters except is_play, the one value
 * the client changes.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * Mass-send history (Mass/log); the list items are DataBean.
 */
public class GroupSendEntity implements Serializable {

    /**
     * One sent message: type 0 text (content is the text), otherwise voice (content is the
     * audio URL, voice_time its length). is_play is a client-side flag for the row being played.
     */
    public static class DataBean implements Serializable {
        private int id;
        private int type;
        private String content;
        /**
         * Text, not a number, and meaningful only for voice rows.
         */
        private String voice_time;
        private String create_time;
        /**
         * Starts false for every row and is changed only through setIs_play; no server field is
         * named for it here.
         */
        private boolean is_play;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getVoice_time() {
            return voice_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public boolean isIs_play() {
            return is_play;
        }

        public void setIs_play(boolean is_play) {
            this.is_play = is_play;
        }
    }
}
