/*
 * Callbacks for a user's first-use flag and for an m3u8 token by attachment and cdn.
 */
package com.zxy.video.impl;

public interface VideoBusinessDbCb {

    void setFistUse(boolean isFirst, String userId);

    void m3u8Token(String attachment, String cdn);
}
