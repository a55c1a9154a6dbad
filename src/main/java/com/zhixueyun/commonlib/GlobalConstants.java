/*
 * Shared constants; DEFAULT_BG_COLOR is an opaque ARGB colour for the title bar.
 */
package com.zhixueyun.commonlib;

public class GlobalConstants {

    /**
     * 标题栏背景色
     */
    public static final int DEFAULT_BG_COLOR = 0xFF1E88E5;
}
