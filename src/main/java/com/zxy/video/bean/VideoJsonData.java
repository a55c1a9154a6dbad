/*
 * Read-only option holder with no setters; absent fields keep Java defaults of null, 0 or false.
 */
package com.zxy.video.bean;

/**
 * 视频参数，由H5传入的options解析
 */
public class VideoJsonData {

    private String userid;
    private long totalTime;
    /**
     * Resume point in whole seconds as text; the player falls back to 0 when it does not parse.
     */
    private String start;
    /**
     * A URL containing .m3u8 makes the player request a token using attachmentId and cdn.
     */
    private String url;
    private String audioUrl;
    private String attachmentId;
    private String cdn;
    /**
     * Text shared by the marquee and danmu displays; the two flags below choose which is shown.
     */
    private String marquee;
    private boolean showMarquee;
    private boolean showDanmu;

    public String getUserid() {
        return userid;
    }

    /**
     * 秒
     */
    public long getTotalTime() {
        return totalTime;
    }

    public String getStart() {
        return start;
    }

    public String getUrl() {
        return url;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getCdn() {
        return cdn;
    }

    public String getMarquee() {
        return marquee;
    }

    public boolean isShowMarquee() {
        return showMarquee;
    }

    public boolean isShowDanmu() {
        return showDanmu;
    }
}
