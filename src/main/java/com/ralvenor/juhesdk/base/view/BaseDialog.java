/*
 * Full-screen dialog base that keeps its window immersive and ignores the back key. It hides the
 * status and navigation bars on start, on every system UI visibility change and whenever focus
 * returns. On Android P and later it lets content extend into the short-edge display cutout.
 */
package com.ralvenor.juhesdk.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qihoo360.replugin.RePlugin;

public abstract class BaseDialog extends Dialog {
    /**
     * Plugin context when RePlugin provides one, otherwise the owning activity.
     */
    public Context tzContext;
    private final int immersiveFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN;

    public BaseDialog(Activity ctx){
        // Defaults to a translucent, title-less full-screen theme.
        this(ctx, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }
    public BaseDialog(Activity ctx, int styleId){
        super(ctx, styleId);
        setOwnerActivity(ctx);

        Context pluginContext = RePlugin.getPluginContext();
        tzContext = pluginContext != null ? pluginContext : ctx;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//全屏适配， 刘海屏
            WindowManager.LayoutParams lp = getWindow().getAttributes();

// Android P 开始，如果当前设备包含了刘海屏，APP 默认不允许使用刘海屏区域显示内容
//0 – 默认值
//1 – 表示允许内容延伸到短边刘海区域
//2 – 表示刘海区域绝不允许显示内容
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);// 需要设置这个才能生效
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(immersiveFlags);
        // The bars can reappear after a user swipe, so every visibility change reapplies the
        // immersive flags.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        window.getDecorView().setSystemUiVisibility(immersiveFlags);
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are set again each time the dialog regains focus.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
        }
    }

    /**
     * The back key does nothing, so the dialog closes only when code dismisses it.
     */
    @Override
    public void onBackPressed() {
        //disable back key
    }
}
