/*
 * Holds one guide article as its list title and the URL of the page to open; both are plain
 * strings.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * One guide article (article/getlists): a title and the page shown in the web view.
 */
public class StrategyEntity implements Serializable {

    private String title;
    private String h5url;

    public String getTitle() {
        return title;
    }

    public String getH5url() {
        return h5url;
    }
}
