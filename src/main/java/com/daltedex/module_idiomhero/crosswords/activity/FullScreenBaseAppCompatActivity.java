/*
 * Gives subclasses an edge-to-edge immersive window. The system bars are hidden and laid over the
 * content, and a layout set by resource ID is pushed down by the status bar height so it starts
 * below the bar. onCreate sets the window flags, onWindowFocusChanged sets them again, and the
 * setContentView override wraps the inflated view in margin params.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.module_idiomhero.utils.StatusBarUtil;

public class FullScreenBaseAppCompatActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout flags let content draw behind the bars, and HIDE_NAVIGATION with
        // IMMERSIVE_STICKY hides the navigation bar, so an edge swipe only shows it for a moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // setStatusBarColor exists only from Lollipop (API 21), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are set again on each focus change, gained or lost, because the system can
        // clear the hide flags, for example when a dialog takes focus.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The view is inflated with no parent, so its root's XML layout params are dropped and
        // replaced by params that fill the window. Only the int overload does this;
        // setContentView(View) gets no margin.
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin equals the status bar height, so content starts below the transparent bar
        // that the fullscreen flags draw over.
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        contentView.setLayoutParams(layoutParams);
        super.setContentView(contentView);
    }
}
