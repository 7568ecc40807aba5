/*
 * Holds only the nested DataBean. Its phrase text has no setter or constructor, so it is read
 * through getContent only.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * Stock phrases for mass sending (Mass/getTemplateList); the list items are DataBean.
 */
public class ChangBean implements Serializable {

    /** One stock phrase. */
    public static class DataBean implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
