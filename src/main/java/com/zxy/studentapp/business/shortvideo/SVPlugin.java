/*
 * Cordova plugin that creates its controller in pluginInitialize; BasePlugin sends JS actions to
 * it, and activity results are forwarded too.
 */
package com.zxy.studentapp.business.shortvideo;

import android.content.Intent;

import com.cordova.utils.BasePlugin;

public class SVPlugin extends BasePlugin {

    private SVController controller;

    @Override
    protected void pluginInitialize() {
        // Must exist before execute, because BasePlugin looks up methods on it.
        controller = new SVController(this);
    }

    @Override
    protected Object controller() {
        return controller;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        controller.onActivityResult(requestCode, resultCode, intent);
    }
}
