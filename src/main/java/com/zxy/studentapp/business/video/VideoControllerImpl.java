/*
 * Drives one native video player from Cordova calls and reports player events back to JavaScript.
 * startup parses JSON options, records first use per user through a DAO and creates the player
 * once, with this object as its progress and database listener. It then starts playback and hooks
 * touches on the web view. Most other commands post to the UI thread and do nothing while the
 * player is null. Player callbacks all go through sendToJsMsg, which streams code/data JSON
 * strings to one kept JS callback, and isRelease records whether the running session must be
 * released before the next startup.
 */
package com.zxy.studentapp.business.video;

import android.content.res.Configuration;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cordova.utils.BasePlugin;
import com.zhixueyun.commonlib.http.HttpUtils;
import com.zhixueyun.commonlib.utils.GsonInstance;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.db.dao.UserLoginDao;
import com.zxy.video.ZXYVideoPlayer;
import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.bean.VideoJsonData;
import com.zxy.video.impl.ToJsProgressListener;
import com.zxy.video.impl.VideoBusinessDbCb;

import java.io.IOException;

import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.PluginResult;

public class VideoControllerImpl implements ToJsProgressListener, VideoBusinessDbCb {

    private BasePlugin mbasePlugin;
    private ZXYVideoPlayer zxyVideoPlayer = null;
    /**
     * Starts true so the first startup skips release. startup sets it false only after it
     * succeeds, and release sets it back to true.
     */
    private boolean isRelease = true;
    private VideoInitBean videoInitBean;


    public VideoControllerImpl(BasePlugin basePlugin) {
        mbasePlugin = basePlugin;
    }


    public void startup(final CordovaArgs args, final CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            try {

                // The first argument is a JSON string. A parse failure or any later exception in
                // this block goes to the catch and is reported to JS as an error.
                videoInitBean = GsonInstance.getIntance().fromJson(args.optString(0), VideoInitBean.class);

                String userId = videoInitBean.getOptions().getUserid();
                // isFirst is true for a user not yet stored. set stores the user, so later
                // startups for the same user get firstUse false.
                if (new UserLoginDao().isFirst(userId)) {
                    new UserLoginDao().set(userId);
                    videoInitBean.setFirstUse(true);
                } else {
                    videoInitBean.setFirstUse(false);
                }

                if (videoInitBean != null) {
                    videoInitBean.judgeContainAudio();
                }

                // Converts total time from seconds to milliseconds for the player, for example 90
                // becomes 90000.
                long totalTime = videoInitBean == null || videoInitBean.getOptions() == null ? 0 : videoInitBean.getOptions().getTotalTime() * 1000L;
                // The player is built once and reused across startups, and its listeners are
                // attached only when it is created.
                if (zxyVideoPlayer == null) {
                    zxyVideoPlayer = new ZXYVideoPlayer(mbasePlugin.cordova.getActivity());

                    zxyVideoPlayer.setProgressListener(VideoControllerImpl.this);
                    zxyVideoPlayer.setDataBaseCallBack(VideoControllerImpl.this);
                }
                zxyVideoPlayer.setTotalTime(totalTime);


                // Releasing first hides the player and clears the web-view touch listener; the
                // listener is installed again below for the new session.
                if (!isRelease) {
                    release();
                }


                zxyVideoPlayer.startup(videoInitBean);

                // Each ACTION_DOWN on the web view calls videoTipCb(1). Returning false leaves the
                // touch to the web view, so the page still receives it.
                mbasePlugin.cordova.getActivity().findViewById(R.id.webview_id).setOnTouchListener((v, event) -> {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        zxyVideoPlayer.videoTipCb(1);
                    }

                    return false;
                });
                isRelease = false;
            } catch (Exception e) {
                e.printStackTrace();
                // The exception's string form goes to the JS error callback, and isRelease keeps
                // its previous value.
                callbackContext.error(String.valueOf(e));
            }
        });
    }

    /**
     * Runs on the calling thread, not the UI thread. The start value is in seconds, so "12" gives
     * a resume position of 12000 ms; missing options or a start that is not a number resets the
     * position to 0 before loading.
     */
    public void reLoad(final CordovaArgs args, final CallbackContext callbackContext) {
        if (zxyVideoPlayer == null) {
            return;
        }
        VideoInitBean videoInitBean = GsonInstance.getIntance().fromJson(args.optString(0), VideoInitBean.class);
        try {
            VideoJsonData data = videoInitBean.getOptions();
            zxyVideoPlayer.setLastPos(Long.parseLong(data.getStart()) * 1000);
        } catch (Exception e) {
            zxyVideoPlayer.setLastPos(0);
            e.printStackTrace();
        }

        zxyVideoPlayer.load();
    }

    public void hideUi(final CordovaArgs args, final CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {

            if (zxyVideoPlayer == null) {
                return;
            }
            zxyVideoPlayer.setVisibility(View.GONE);

        });

    }

    public void courseTimeTip(final CordovaArgs args, final CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if (zxyVideoPlayer == null) {
                return;
            }
            zxyVideoPlayer.courseTimeTip(mbasePlugin.cordova.getActivity());
        });
    }

    public void updateCompletedProgress(final CordovaArgs args, final CallbackContext callbackContext) {
        final String data = args.optString(0);
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if (zxyVideoPlayer == null) {
                return;
            }
            zxyVideoPlayer.updateCompletedProgress(data);

        });
    }

    public void showUi(final CordovaArgs args, final CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if (zxyVideoPlayer == null) {
                return;
            }
            zxyVideoPlayer.setVisibility(View.VISIBLE);
        });

    }

    /**
     * Marks the session released even when no player exists, then hides the player and sends it
     * state 7.
     */
    private void release() {
        isRelease = true;

        if (zxyVideoPlayer == null) {
            return;
        }

        zxyVideoPlayer.setVisibility(View.GONE);

        zxyVideoPlayer.stateMachine(7);

        //释放webView背后的view，将webView恢复到原始状态
        mbasePlugin.cordova.getActivity().findViewById(R.id.webview_id).setOnTouchListener(null);
    }

    /**
     * Version called by the plugin; it only posts the private release to the UI thread.
     */
    public void release(final CordovaArgs args, final CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            release();
        });
    }

    public void play(final CordovaArgs args, final CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if (zxyVideoPlayer == null) {
                return;
            }
            zxyVideoPlayer.playContinue();
        });
    }

    public void pause(final CordovaArgs args, final CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if (zxyVideoPlayer == null) {
                return;
            }
            zxyVideoPlayer.stateMachine(1);
        });
    }

    public void seekTo(final CordovaArgs args, final CallbackContext callbackContext) {

        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if (zxyVideoPlayer == null) {
                return;
            }
            try {
                long position;
                // The argument must be a String of whole seconds. Seeking to exactly the duration
                // in whole seconds wraps to 0: with a duration of 125400 ms, "125" seeks to 0,
                // while "124" seeks to 124000 ms.
                position = Long.parseLong((String) args.get(0));
                if (position == zxyVideoPlayer.getDuration()/1000) {
                    position = 0;
                }
                zxyVideoPlayer.seekTo(position * 1000);
            } catch (Exception e) {
                // A non-string or unparseable argument seeks to the start.
                zxyVideoPlayer.seekTo(0);
                e.printStackTrace();
            }
        });
    }

    //用于现实或隐藏视频View
    public void display(final CordovaArgs args, final CallbackContext callbackContext) {
        // Not posted to the UI thread; optInt gives 0 when the argument is missing.
        if (zxyVideoPlayer == null) {
            return;
        }
        zxyVideoPlayer.display(args.optInt(0));
    }


    /**
     * Releases the player directly, without changing isRelease or the web-view touch listener.
     */
    public void onDestroy() {
        if (zxyVideoPlayer != null) {
            zxyVideoPlayer.release();
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Sends the same code, 16, that onPrepare sends.
        sendToJsMsg(16, "");
    }


    public void curTime(final CordovaArgs args, final CallbackContext callbackContext) {

    }


    public void duration(final CordovaArgs args, final CallbackContext callbackContext) {

    }


    /**
     * 4G提示
     *
     * @param args
     * @param callbackContext
     */
    public void wifiTip(final CordovaArgs args, final CallbackContext callbackContext) {

    }


    /**
     * @param code 消息码
     * @param data 消息数据
     */
    public void sendToJsMsg(int code, String data) {
        // With no current callback the event is dropped. data goes verbatim between quotes, so
        // code 22 with "12&300" produces {"code":22,"data":"12&300"}.
        if (mbasePlugin.currentCallbackContext != null) {
            String json = "{\"code\":" + code + "," +
                    "\"data\":\"" +
                    data + "\"}";

            PluginResult result = new PluginResult(PluginResult.Status.OK, json);
            // Keeping the callback leaves the JS callback registered, so later events reach it
            // too.
            result.setKeepCallback(true);
            mbasePlugin.currentCallbackContext.sendPluginResult(result);
        }
    }


    @Override
    public void onProgressCallback(long playTime, long totalTime) {
        Log.e("Progress", playTime + "&1" + totalTime);
        // Progress is sent as "playTime&totalTime", in the units the player reports.
        sendToJsMsg(22, playTime + "&" + totalTime);
    }

    @Override
    public void onPrepare() {
        sendToJsMsg(16, "");
    }

    @Override
    public void onComplete() {
        sendToJsMsg(19, "");
    }

    @Override
    public void onLastTimeData() {
        // Reports progress as complete by sending total&total, then sends code 21, the same code
        // onPlaying sends. The total here is the unscaled value from the options, not the
        // millisecond value given to the player.
        if (videoInitBean != null) {
            long totalTime = videoInitBean.getOptions().getTotalTime();
            Log.e("Progress", totalTime + "&2" + totalTime);
            sendToJsMsg(22, totalTime + "&" + totalTime);
            sendToJsMsg(21, "");
        }
    }

    @Override
    public void onPause() {
        sendToJsMsg(17, "");
    }

    @Override
    public void onPlay() {
        sendToJsMsg(18, "");
    }

    @Override
    public void onPlaying() {
        sendToJsMsg(21, "");
    }

    @Override
    public void onStart() {
        sendToJsMsg(20, "");
    }

    @Override
    public void fullScreen() {
        sendToJsMsg(23, "");
    }

    @Override
    public void videoBack() {
        sendToJsMsg(25, "");
    }

    @Override
    public void videoChangeAudio() {
        sendToJsMsg(32, "");
    }

    @Override
    public void videoTipTimeout(int timeout) {
        sendToJsMsg(36, String.valueOf(timeout));
    }

    @Override
    public void videoProgressFlush() {
        sendToJsMsg(37, "");
    }


    @Override
    public void setFistUse(boolean isFirst, String userId) {
        // Whatever isFirst is, the user is marked through notFist.
        new UserLoginDao().notFist(userId);
    }


    /**
     * 视频token获取
     *
     * @param attachment intenalid
     * @param cdn        cdn
     */
    @Override
    public void m3u8Token(String attachment, String cdn) {

        // Requests cdn + "?attachmentId=" + attachment. The body is only logged, not passed to the
        // player, and a failure is ignored.
        HttpUtils.getInsatance(mbasePlugin.cordova.getActivity()).getRequest(cdn.concat("?attachmentId=").concat(attachment), new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                Log.d("m3u8Token", response.body().string());
            }

            @Override
            public void failedCallback(String error) {

            }
        });

    }

    /**
     * 常亮介质停止
     *
     * @param state
     */
    public void ActivityOnPause(boolean state) {
        // Tells the player the activity is paused; does nothing when there is no player.
        if (zxyVideoPlayer != null) {
            zxyVideoPlayer.isActivityPause(true);
        }
    }

    /**
     * 常量介质持续
     *
     * @param state
     */
    public void ActivityOnResume(boolean state) {
        // Tells the player the activity is active again; does nothing when there is no player.
        if (zxyVideoPlayer != null) {
            zxyVideoPlayer.isActivityPause(false);
        }
    }


}
