/*
 * Startup data for the player: the parsed options plus whether to show the first-use guide and the
 * audio button.
 */
package com.zxy.video.bean;

import android.text.TextUtils;

public class VideoInitBean {

    private VideoJsonData options;
    private boolean firstUse;
    private boolean containAudio;

    public VideoJsonData getOptions() {
        return options;
    }

    public boolean isFirstUse() {
        return firstUse;
    }

    public void setFirstUse(boolean firstUse) {
        this.firstUse = firstUse;
    }

    public boolean isContainAudio() {
        return containAudio;
    }

    /**
     * 是否有音频版本
     */
    public void judgeContainAudio() {
        // Audio is offered only when options exist with a non-empty audio URL; call it after
        // options are set, or containAudio stays stale.
        containAudio = options != null && !TextUtils.isEmpty(options.getAudioUrl());
    }
}
