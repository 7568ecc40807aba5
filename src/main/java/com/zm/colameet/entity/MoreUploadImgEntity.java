/*
 * Wraps the list returned after a multi-image upload; each entry pairs the stored image's id with
 * its URL, and the list is null if absent.
 */
package com.zm.colameet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Result of file/uploadimgs: the stored images in the order the files were sent.
 */
public class MoreUploadImgEntity implements Serializable {

    private List<ArrBean> arr;

    public List<ArrBean> getArr() {
        return arr;
    }

    /** One stored image: its id and URL. */
    public static class ArrBean implements Serializable {
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
