/*
 * Exposes setters only; nothing in the class reads the two values back.
 */
package com.zm.colameet.entity;

import java.io.Serializable;

/**
 * One item of the imgs_data JSON sent to photo/batchsave: an image id and its lock status.
 */
public class BatchSaveImgEntity implements Serializable {

    private String img;
    private String lock_status;

    public BatchSaveImgEntity() {
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLock_status(String lock_status) {
        this.lock_status = lock_status;
    }
}
