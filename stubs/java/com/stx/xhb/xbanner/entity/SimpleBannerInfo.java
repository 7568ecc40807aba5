// Stand-in for XBanner's SimpleBannerInfo (library not served): a BaseBannerInfo base for models without a
// title; subclasses give getXBannerUrl().
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {
    @Override
    public String getXBannerTitle() {
        return null;
    }
}
