/*
 * Static helpers for the device and an Activity's window: status bar height and colours, drawing
 * under a transparent status bar, a check for an su binary, volume keys on the call stream, and
 * screen size.
 */
package com.zhixueyun.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

public class PhoneUtils {

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name; an id of 0 means it was not found, and 0 is
        // returned instead of throwing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 是否存在su
     */
    public static boolean getRootStatus(Context context) {
        // Checks the fixed directories in order and stops at the first su found; false only when
        // none has it.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 内容绘制到透明状态栏下
     */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out under the status bar with steady
        // insets; DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 状态栏深色字体（MIUI 9 起也用系统标志）及底色
     */
    public static void setMiuiStatusBarDarkMode(Activity activity, boolean darkmode, String color) {
        View decor = activity.getWindow().getDecorView();
        int ui = decor.getSystemUiVisibility();
        // Only the LIGHT_STATUS_BAR bit is toggled; other visibility flags already set are kept.
        decor.setSystemUiVisibility(darkmode ? ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : ui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // parseColor throws IllegalArgumentException for a string it cannot parse.
        activity.getWindow().setStatusBarColor(Color.parseColor(color));
    }

    /**
     * 音量键调节通话音量
     */
    public static void keyVolumeOption(Activity activity, int keyCode) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Other key codes leave the volume unchanged.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Moves the voice call stream one step and shows the system volume panel.
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }

    public static int getScreenWidth(Context context) {
        // Pixels for the current orientation, so width and height swap after rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
