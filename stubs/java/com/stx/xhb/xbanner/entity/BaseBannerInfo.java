// Stand-in for XBanner's BaseBannerInfo (library not served): one banner page's model.
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
