/*
 * Exposes one shared Gson instance, created when the class loads.
 */
package com.zhixueyun.commonlib.utils;

import com.google.gson.Gson;

public class GsonInstance {

    private static final Gson GSON = new Gson();

    public static Gson getIntance() {
        return GSON;
    }
}
