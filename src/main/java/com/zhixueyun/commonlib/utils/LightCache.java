/*
 * Stores string values in the private light_cache SharedPreferences file.
 */
package com.zhixueyun.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻量缓存，存于SharedPreferences（系统已缓存，无需单例）
 */
public class LightCache {

    private final SharedPreferences preferences;

    private LightCache(Context context) {
        preferences = context.getSharedPreferences("light_cache", Context.MODE_PRIVATE);
    }

    public static LightCache getInstance(Context context) {
        return new LightCache(context);
    }

    public void set(String key, String value) {
        // apply persists in the background, so set returns before the disk write, though reads in
        // this process see the value at once.
        preferences.edit().putString(key, value).apply();
    }
}
