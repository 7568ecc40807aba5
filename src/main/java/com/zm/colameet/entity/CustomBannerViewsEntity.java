/*
 * Each instance stands for one banner page whose picture is a resource id fixed at construction.
 */
package com.zm.colameet.entity;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * A banner page showing a local drawable; getXBannerUrl returns the drawable id as Integer.
 */
public class CustomBannerViewsEntity extends SimpleBannerInfo {

    /**
     * Set only by the constructor; there is no setter.
     */
    private int drawableRes;

    public CustomBannerViewsEntity(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    @Override
    public Object getXBannerUrl() {
        return drawableRes;
    }
}
