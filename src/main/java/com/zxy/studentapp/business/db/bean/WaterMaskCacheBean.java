/*
 * Immutable pair of watermark text and the host URL prefix it applies to, as read from a
 * water_mask row.
 */
package com.zxy.studentapp.business.db.bean;

public class WaterMaskCacheBean {

    private final String value;
    private final String hosturl;

    public WaterMaskCacheBean(String value, String hosturl) {
        this.value = value;
        this.hosturl = hosturl;
    }

    public String getValue() {
        return value;
    }

    public String getHosturl() {
        return hosturl;
    }
}
