/*
 * Hosts the Cordova web view with a native title bar above it. onCreate picks the launch URL,
 * which an intent extra can override, and hands it to the hot-load manager. The manager's callback
 * loads the watermark, loads the page, registers broadcast receivers and gives the web view the id
 * that other code looks it up by. The title bar is added to the web view's parent, and a one-shot
 * global layout listener moves the web view down below the title bar and status bar. Lifecycle
 * hooks forward to analytics and the APK downloader, and onDestroy unregisters every receiver.
 */
package com.zxy.studentapp.business.web;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.zhixueyun.commonlib.GlobalConstants;
import com.zhixueyun.commonlib.RequestCodeConstants;
import com.zhixueyun.commonlib.utils.ApkDownloader;
import com.zhixueyun.commonlib.utils.BroadcastReciverManager;
import com.zhixueyun.commonlib.utils.FileEncryptUtils;
import com.zhixueyun.commonlib.utils.LightCache;
import com.zhixueyun.commonlib.utils.PhoneUtils;
import com.zhixueyun.commonlib.utils.ResizeContentViewListener;
import com.zhixueyun.commonlib.utils.ZXYThreadPools;
import com.zhixueyun.commonlib.utils.hoturl.HotLoadManager;
import com.zhixueyun.commonlib.watermask.WaterMask;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.db.bean.WaterMaskCacheBean;
import com.zxy.studentapp.business.db.dao.WaterMaskCacheDao;
import com.zxy.studentapp.common.view.TitleView;

import org.apache.cordova.CordovaActivity;

/**
 * cordova容器，只需要关注着后用户行为相关
 */
public class CordovaWebViewActivity extends CordovaActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set by the "com.qnrtc.publish" broadcast; while true, onKeyDown also passes key codes to the
     * volume handler.
     */
    private boolean isQnPlayer;
    private TitleView mTitleView;
    /**
     * Read at the end of onCreate and used in onGlobalLayout for the title padding and the
     * web-view offset.
     */
    private int mStatusBarHeight;
    private View mChildAt;
    private String mLoadUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Bundle bundle = getIntent().getExtras();
            // A launch flagged to start in the background moves the whole task behind other apps.
            if (bundle != null && bundle.getBoolean("cdvStartInBackground", false)) {
                moveTaskToBack(true);
            }
            if (bundle != null) {
                String loadRemoteH5Url = bundle.getString("loadRemoteH5Url", "");
                if (!TextUtils.isEmpty(loadRemoteH5Url)) {
                    // A non-empty remote URL replaces the configured launch URL; an empty or
                    // absent one keeps it.
                    launchUrl = loadRemoteH5Url;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because this sits in finally, hot loading still runs with the current launchUrl even
            // if reading the extras throws.
            HotLoadManager.getInstance().load(this, url -> {

                mLoadUrl = url;

                loadWaterMask();

                loadUrl(url);

                initController();

                ResizeContentViewListener.getInstance(this).init();
                // Lookups by this id, such as the video controller's web-view touch hook, find
                // nothing until this callback has run.
                appView.getEngine().getView().setId(R.id.webview_id);
            }, launchUrl);
        }
        // The parent is taken before the title bar is created; it is later cast to ViewGroup so
        // the title bar can be added beside the web view.
        final ViewParent parent = appView.getEngine().getView().getParent();

        mTitleView = new TitleView(this);
        mTitleView.getBackView().setOnClickListener(v -> finish());
        mTitleView.getTitleTv().setText(mLoadUrl);
        mTitleView.getMoreView().setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleView.setLayoutParams(params);

        // mChildAt holds the title bar's first child.
        mChildAt = mTitleView.getChildAt(0);

        // The listener does its work only on a pass where the web view has a size, and then
        // removes itself.
        appView.getEngine().getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        mTitleView.setBackgroundColor(GlobalConstants.DEFAULT_BG_COLOR);

        ((ViewGroup) parent).addView(mTitleView);

        mStatusBarHeight = PhoneUtils.getStatusBarHeight(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 异步加载水印，需要放到前面，必须子线程操作
     */
    private void loadWaterMask() {
        // The DAO read runs on a pool thread. With no cached entry, no watermark is set up.
        ZXYThreadPools.getInstance().submit(() -> {
            WaterMaskCacheBean cacheBean = new WaterMaskCacheDao().get();
            if (cacheBean == null) {
                return;
            }
            WaterMask.getInsatance().init(cacheBean.getValue(), cacheBean.getHosturl(), this);
        });
    }

    private void initController() {
        MobclickAgent.setSessionContinueMillis(1000l);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_DUM_NORMAL);

        //js回调
        BroadcastReciverManager.getInstance().register("com.js.callback", this, (context, intent) -> {
            String data = intent.getStringExtra("js_msg");
            String jsCallback = intent.getStringExtra("js_func");
            // data is inserted as a raw JS expression. js_func "onPay" with js_msg {"a":1} loads
            // javascript:window.onPay({"a":1}), so string data must arrive already quoted.
            String url = "javascript:window." + jsCallback + "(" + data + ")";
            appView.loadUrl(url);
        });
        BroadcastReciverManager.getInstance().register("com.qnrtc.publish", this, (context, intent) -> {
            isQnPlayer = intent.getBooleanExtra("qnrtc", false);
        });

        //检查root状态
        PhoneUtils.getRootStatus(this);
        //沉浸式体验
        PhoneUtils.immersive(this);
        //修复小米状态栏问题
        PhoneUtils.setMiuiStatusBarDarkMode(cordovaInterface.getActivity(), true, "#ffffff");
        //加密
        FileEncryptUtils.encryptThread(this);


    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers registered in initController are removed here, after the Cordova teardown.
        ApkDownloader.getInstance().release();
        BroadcastReciverManager.getInstance().unregisterAll(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change to portrait restores the normal content height; a change to landscape
        // leaves it as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ResizeContentViewListener.getInstance(this).normalHeight();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isQnPlayer) {
            PhoneUtils.keyVolumeOption(this, keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Coming back from the install request code starts the package setup again.
        if (requestCode == RequestCodeConstants.INSTALL_CODE) {
            ApkDownloader.getInstance().startSetup(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Stores the low-memory event in the light cache under the key "memory".
        LightCache.getInstance(getApplicationContext()).set("memory", "onLowMemory");
    }

    @Override
    public void onGlobalLayout() {

        // Layout passes before the web view is measured are skipped, and the listener stays
        // registered for a later pass.
        if (appView.getEngine().getView().getWidth() == 0 || appView.getEngine().getView().getHeight() == 0) {
            return;
        }

        // The title height is read before the status-bar padding is applied, so the status bar is
        // added separately below.
        int titleHeight = mTitleView.getHeight();
        mTitleView.setPadding(0, mStatusBarHeight, 0, 0);

        int webViewHeight = appView.getEngine().getView().getHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) appView.getEngine().getView().getLayoutParams();
        // With a web view 1920 tall, a title 120 tall and a status bar 60 tall, the web view
        // becomes 1740 tall with a top margin of 180.
        layoutParams.height = webViewHeight - titleHeight - mStatusBarHeight;
        layoutParams.topMargin = titleHeight + mStatusBarHeight;
        appView.getEngine().getView().setLayoutParams(layoutParams);

        ResizeContentViewListener.getInstance(this).statusHeightAdjust(false);

        //每次界面改变都会走一遍该方法，所以每次走过该方法后要根据需要处理的逻辑来判断是否需要删除该监听，若处理的逻辑多次走都没有问题，则不需要手动移除
        appView.getEngine().getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

    }
}
