/*
 * Video plugin: BasePlugin dispatches JS actions to a VideoControllerImpl made at initialization,
 * and this class forwards the activity's destroy, configuration, pause and resume events to it.
 */
package com.zxy.studentapp.business.video;

import android.content.res.Configuration;

import com.cordova.utils.BasePlugin;

public class VideoPlugin extends BasePlugin {

    private VideoControllerImpl controller;

    @Override
    protected void pluginInitialize() {
        // Created once per plugin; the lifecycle methods below assume it is set.
        controller = new VideoControllerImpl(this);
    }

    @Override
    protected Object controller() {
        return controller;
    }

    @Override
    public void onDestroy() {
        controller.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        controller.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause(boolean multitasking) {
        controller.ActivityOnPause(multitasking);
    }

    @Override
    public void onResume(boolean multitasking) {
        controller.ActivityOnResume(multitasking);
    }
}
