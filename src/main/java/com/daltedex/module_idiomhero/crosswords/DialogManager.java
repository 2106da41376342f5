/*
 * Static factories that put a caller's view in a BaseDialog with a transparent window background,
 * then size it by rewriting the window's layout params. Most builders call show() first and set
 * width, height, gravity or offset afterwards. buildBlankDialog sets its size without showing,
 * leaving show() to the caller. showJiangHuTouXianDialog inflates its own layout and fills a
 * vertical RecyclerView of titles. It then scrolls that list near the title index saved in
 * preferences under TitleManager.CURRENT_TITLE_INDEX.
 */
package com.daltedex.module_idiomhero.crosswords;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.title.JiangHuTouXianAdapter;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.view.BaseDialog;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;

public class DialogManager {
    public static final String TAG = "DialogManager";


    /**
     * Uses the fullscreen popup style with no title bar. After showing, the window takes the full
     * display width and the parent's height, and lp.y is set to -100.
     */
    public static Dialog buildFullscreenDialog(Context context, View view, String name) {
        BaseDialog dialog = new BaseDialog(context, R.style.popupFullscreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setName(name);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.y = -100;
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Same as the four-argument overload with a vertical offset of 0.
     */
    public static Dialog buildBaseDialog(Context context, View view, String name) {
        return buildBaseDialog(context, view, name, 0);
    }

    /**
     * The card is 80% of the display width, e.g. (int)(0.8 * 1080) = 864 px, with wrap-content
     * height. Touches outside do not cancel it, and yOffset is written to lp.y after show().
     */
    public static Dialog buildBaseDialog(Context context, View view, String name, int yOffset) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setName(name);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.y = yOffset;
        lp.width = (int) (0.8 * width);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Does not call show(), so the caller must show the returned dialog. Width is the full display
     * width and height wraps the content.
     */
    public static Dialog buildBlankDialog(Context context, View view, String name) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setName(name);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Slides in with the bottom animation and sits at Gravity.BOTTOM at full width. Outside-touch
     * cancellation is not changed here, so the dialog keeps its default behaviour.
     */
    public static Dialog buildBottomDialog(Context context, View view, String name) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setName(name);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Placed at Gravity.CENTER and 80% of the display width, using the same bottom animation style
     * as buildBottomDialog; touches outside do not cancel it.
     */
    public static Dialog buildTopDialog(Context context, View view, String name) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setName(name);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        dialog.show();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (0.8 * width);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Returns null without creating anything when the activity is not alive. Otherwise the window
     * is 85% of the display width and 64% of its height, e.g. 918 by 1228 px on a 1080 by 1920
     * display.
     */
    public static Dialog showJiangHuTouXianDialog(final Activity activity) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return null;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_jianghutouxian, null);
        final BaseDialog dialog = new BaseDialog(activity);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.scale_dialog_animation);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (DensityUtil.getDisplayMetrics().widthPixels * 0.85);
        lp.height = (int) (DensityUtil.getDisplayMetrics().heightPixels * 0.64);
        dialog.getWindow().setAttributes(lp);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_jianghutouxian);
        final JiangHuTouXianAdapter adapter = new JiangHuTouXianAdapter(activity);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // -1 means no title index has been saved; in that case the list is scrolled to its last
        // row instead.
        int titleIndex = PrefUtil.getKeyInt(TitleManager.CURRENT_TITLE_INDEX, -1);
        TLog.i("showJiangHuTouXianDialog", "titleIndex = [%s]", titleIndex);

        if (titleIndex >= 0 && titleIndex < adapter.getItemCount()) {
            ArrayList<Object> titleList = new ArrayList<>(TitleManager.getInstance().getTitleList());
            Collections.reverse(titleList);
            // titlePos mirrors the stored index from the other end of the title list. With 20
            // titles and titleIndex 2, it is 20 - 1 - 2 = 17.
            int titlePos = titleList.size() - 1 - titleIndex;
            TLog.i("showJiangHuTouXianDialog", "titlePos = [%s]", titlePos);
            if (titlePos >= 0 && titlePos < adapter.getItemCount()) {
                // Positions below itemCount - 3 are moved three rows earlier before scrolling.
                // With 20 rows, 16 becomes 13, while 17 and above are kept unchanged.
                titlePos = titlePos < adapter.getItemCount() - 3 ? titlePos - 3 : titlePos;
                recyclerView.scrollToPosition(titlePos);
            }
        }
        if (titleIndex < 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
        // The close icon dismisses the dialog only if it is still showing.
        view.findViewById(R.id.img_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    public interface OnItemClickListener {
        void onViewClick(View view);
    }
}
