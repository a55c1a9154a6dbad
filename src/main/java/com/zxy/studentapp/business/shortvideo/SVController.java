/*
 * Bridges Cordova plugin calls for short-video recording. initRecorder launches the recorder
 * activity through the plugin's Cordova interface, so its result comes back to that plugin.
 * maskOption shows or hides a full-width strip 50dp tall that is added on top of the activity
 * content; the strip is created once on the UI thread and reused after that. onActivityResult does
 * nothing with what the recorder returns.
 */
package com.zxy.studentapp.business.shortvideo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cordova.utils.BasePlugin;
import com.kanade.recorder.Recorder;
import com.zhixueyun.commonlib.utils.DisplayUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

/**
 * 短视频录制
 */
public class SVController implements SVControllerImpl {

    private BasePlugin mbasePlugin;
    /**
     * Stays null until the first show request, so a hide request before any show does nothing.
     */
    private TextView maskView;

    public SVController(BasePlugin basePlugin) {
        mbasePlugin = basePlugin;
    }

    @Override
    public void initRecorder(CordovaArgs args, CallbackContext callbackContext) {
        startCamera(mbasePlugin, mbasePlugin.cordova);
    }

    @Override
    public void maskOption(CordovaArgs args, CallbackContext callbackContext) {
        // optBoolean returns false when the first argument is missing, so a call with no arguments
        // hides the strip.
        final boolean isShow = args.optBoolean(0);
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if (isShow) {
                if (maskView == null) {
                    maskView = new TextView(mbasePlugin.cordova.getActivity());
                    FrameLayout.LayoutParams layoutParameter = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mbasePlugin.cordova.getActivity(), 50));
                    mbasePlugin.cordova.getActivity().addContentView(maskView, layoutParameter);
                    // An empty click listener still makes the strip clickable, so it takes taps
                    // that would otherwise reach the views beneath it.
                    maskView.setOnClickListener(v -> {
                    });
                }
                maskView.setVisibility(View.VISIBLE);
            } else {
                if (null != maskView) {
                    maskView.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    void startCamera(CordovaPlugin plugin, CordovaInterface cordova) {
        Intent intent = Recorder.newIntent(cordova.getActivity(), "", false, false, null);

        // Passing the plugin routes the result for request code 18 to that plugin's
        // onActivityResult rather than to the activity.
        cordova.startActivityForResult(plugin, intent, 18);
    }
}
