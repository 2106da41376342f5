/*
 * Shows a guide screen that lists the permissions the caller-show feature needs, with one
 * AccessibilityListItemView row per permission, and steers the user to grant them. onCreate builds
 * the rows from the list PermissionGuideGenerator returns. Every onResume re-checks each row and
 * switches the title, banner and main button between a pending state and a success state. When all
 * rows are done, the main button finishes the screen, and can also return to the home page;
 * otherwise it opens the automatic accessibility guide or the half-automatic guide, chosen by
 * CallerShowUtils.queryAutoPermission(). Leaving early through back asks for confirmation, and
 * most steps record analytics events under path_matrix_caller_show.
 */
package com.daltedex.permission.accessibilitypermission;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.permission.PermissionAccessibilityGuide;
import com.daltedex.permission.PermissionGuideGenerator;
import com.daltedex.permission.PermissionGuideHalfAutoActivity;
import com.daltedex.permission.R;
import com.daltedex.permission.accessibilitypermission.model.IAccessibilityPermission;
import com.daltedex.permission.handler.ConfigHandler;
import com.daltedex.permission.permissionlist.PermissionListUtil;
import com.daltedex.permission.utils.IntentUtil;
import com.daltedex.permission.utils.PrefUtil;
import com.daltedex.permission.utils.ResUtils;
import com.daltedex.permission.utils.StringUtils;
import com.daltedex.permission.utils.TPBaseActivity;
import com.daltedex.permission.utils.callershow.CallerShowSPUtils;
import com.daltedex.permission.utils.callershow.CallerShowUtils;
import com.daltedex.permission.widget.HalfAutoPermissionCheckDialog;

import java.util.ArrayList;
import java.util.List;

public class AccessibilityPermissionProcessHaiLaiDianActivity extends TPBaseActivity {

    /**
     * Intent extra read in onCreate with a default of false, so a launch through start(Context)
     * never jumps to the home page on success.
     */
    private static final String KEY_IS_NEED_BACK_TO_HOME_PAGE = "key_is_need_back_to_home_page";
    private ImageView mBannerIcon;
    private TextView mBannerTips;
    private TextView mOpentxt;
    private View mOpenLine;
    private TextView mOptimizeBtn;
    private LinearLayout mPermissionListView;
    private TextView mTitle;
    /**
     * True from the end of onCreate until the first onResume has run updateView, so that first
     * pass shows the starting button label instead of the failure label.
     */
    private boolean mIsActivityOnCreate;
    private boolean isNeedBackToHomePage;
    /**
     * Filled once in initPermissionList; each entry's getId() is the view id used to find its row
     * again in updateView and isAllPermissionAllowed.
     */
    private List<IAccessibilityPermission> mPermissions = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, AccessibilityPermissionProcessHaiLaiDianActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, boolean isNeedBackToHomePage) {
        Intent intent = new Intent(context, AccessibilityPermissionProcessHaiLaiDianActivity.class);
        intent.putExtra(KEY_IS_NEED_BACK_TO_HOME_PAGE, isNeedBackToHomePage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared; below Android M the window keeps the status bar from
        // its theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ResUtils.getColor(R.color.permission_first_page_bg_start));
        }
        setContentView(R.layout.activity_permission_process_hai);

        isNeedBackToHomePage = getIntent().getBooleanExtra(KEY_IS_NEED_BACK_TO_HOME_PAGE, false);
        initView();

        // The show event fires on every creation, while the pref flag lets the first-show event
        // fire only once for as long as that pref is kept.
        StatRecorder.record("path_matrix_caller_show", "key_permission_show", "1");
        if (!PrefUtil.getKeyBoolean("permission_first_show", false)) {
            PrefUtil.setKey("permission_first_show", true);
            StatRecorder.record("path_matrix_caller_show", "key_permission_first_show", "1");
        }
        // Set last, and onResume always follows onCreate, so the first updateView always sees
        // true.
        mIsActivityOnCreate = true;
        // Resets the open-accessibility-setting tag on creation; updateView later reads
        // isOpenAccessibitySetting before it launches the half-auto guide on its own.
        CallerShowUtils.tagOpenAccessibitySetting(false);
    }

    /**
     * Makes the automatic launch of PermissionGuideHalfAutoActivity in updateView happen at most
     * once per instance, because nothing sets it back to false.
     */
    private boolean mIsDoJumpHalfAutoActivity;

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mPermissionListView = (LinearLayout) findViewById(R.id.permission_list);
        mBannerIcon = (ImageView) findViewById(R.id.banner_icon);
        mBannerTips = (TextView) findViewById(R.id.banner_tips);
        mOpentxt = ((TextView) findViewById(R.id.open_txt));
        mOpenLine = findViewById(R.id.open_line);

        TextView funcBackView = findViewById(R.id.funcbar_back);
        funcBackView.setVisibility(View.VISIBLE);
        funcBackView.setTypeface(TouchPalTypeface.ICON1_V6);
        // "L" is drawn with the ICON1_V6 icon typeface, not as a plain letter.
        funcBackView.setText("L");
        funcBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("PermissionProcess:onClick", "back");
                // Goes through onBackPressed so the toolbar back button gets the same confirmation
                // dialog as the system back key.
                onBackPressed();
            }
        });
        mOptimizeBtn = (TextView) findViewById(R.id.optimizeBtn);
        mOptimizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the current done state of each row and also saves the result as
                // isAllPermissionDone.
                if (isAllPermissionAllowed()) {
                    finish();
                    // The home-page jump needs both the flag and the success label on the button;
                    // updateView sets that label only when every row is done.
                    if (isNeedBackToHomePage && mOptimizeBtn.getText().toString().trim().equals(getResources().getString(R.string.permission_auto_setting_success))) {
                        jumpToHomePage();
                        StatRecorder.record("path_matrix_caller_show", "key_permission_result", "success");
                    }
                } else {
                    // In automatic mode, opens the accessibility guide with from=callog; otherwise
                    // opens the half-automatic guide with list type 7 and asks it to start the
                    // main screen when it exits.
                    if (CallerShowUtils.queryAutoPermission()) {
                        Intent intent = new Intent(AccessibilityPermissionProcessHaiLaiDianActivity.this, PermissionAccessibilityGuide.class);
                        intent.putExtra("from", "callog");
                        startActivity(intent);
                        StatRecorder.record("path_matrix_caller_show", "key_permission_auto_start", "1");
                    } else {
                        Intent intent = new Intent(AccessibilityPermissionProcessHaiLaiDianActivity.this, PermissionGuideHalfAutoActivity.class);
                        intent.putExtra("permission_list_type", 7);
                        intent.putExtra("start_main_screen_when_exit", true);
                        startActivity(intent);
                        StatRecorder.record("path_matrix_caller_show", "key_permission_manual_start", "1");
                    }
                }
            }
        });

        initPermissionList();
    }

    private void initPermissionList() {

        // The permission names depend on whether automatic mode is on, so automatic and manual
        // mode can show different rows.
        List<String> names = PermissionGuideGenerator.generateGuideStratagy(this, CallerShowUtils.queryAutoPermission()).getPermissionList();
        mPermissions.addAll(PermissionListUtil.mapPermissionNames2modelList(names));

        for (IAccessibilityPermission permission : mPermissions) {
            // Each row is attached to the container and then bound to its model; later lookups
            // find it by the permission's id.
            AccessibilityListItemView listItem = new AccessibilityListItemView(this);
            mPermissionListView.addView(listItem);
            listItem.setupModel(permission);
        }
    }

    @Override
    public void onBackPressed() {
        // Uses CallerShowUtils.allPermissionAllow, not the row states, to decide whether back may
        // leave at once and record success.
        if (CallerShowUtils.allPermissionAllow(this)) {
            StatRecorder.record("path_matrix_caller_show", "key_permission_result", "success");
            super.onBackPressed();
        } else {
            showBackDilog();
        }
    }

    private void showBackDilog() {

        // Text from remote config; TextUtils.isEmpty treats both null and "" as missing, and then
        // the string resource is used.
        String quitDialogContent = ConfigHandler.getInstance().getQuitDialogContent();
        if (TextUtils.isEmpty(quitDialogContent)) {
            quitDialogContent = getResources().getString(R.string.callershow_auto_permission_guide_dlg_warning_content);
        }
        String quitDialogTitle = ConfigHandler.getInstance().getQuitDialogTitle();
        if (TextUtils.isEmpty(quitDialogTitle)) {
            quitDialogTitle = StringUtils.getFullStringWithAppName(R.string.auto_permission_guide_dlg_warning_title_hai);
        }
        String left = "暂不修复";
        String right = "立即修复";
        // The left button records a fail event and finishes the screen; the right and close
        // buttons only dismiss the dialog and leave the user on the screen.
        CallerShowUtils.createHomeFinishTwoBtnDialog(getFragmentManager(), true, left, right, quitDialogTitle,
                quitDialogContent, new HalfAutoPermissionCheckDialog.DialogEventListener() {
                    @Override
                    public void onLeftButtonClick(DialogFragment dialog) {
                        StatRecorder.record("path_matrix_caller_show", "key_permission_result", "fail");
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onRightButtonClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCloseButtonClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the rows and the button reflect any permission granted in
        // settings while the screen was in the background.
        updateView();
        mIsActivityOnCreate = false;
    }


    /**
     * Because of &&, rows after the first one that is not done are not queried; an empty list
     * gives true.
     */
    private boolean isAllPermissionAllowed() {
        boolean allDone = true;
        for (IAccessibilityPermission permission : mPermissions) {
            AccessibilityListItemView listItem = (AccessibilityListItemView) mPermissionListView.findViewById(permission.getId());
            allDone = allDone && listItem.isPermissionDone();
        }
        CallerShowSPUtils.setParam(this, "isAllPermissionDone", allDone);
        return allDone;
    }

    private void updateView() {
        boolean allDone = true;
        for (IAccessibilityPermission permission : mPermissions) {
            AccessibilityListItemView listItem = (AccessibilityListItemView) mPermissionListView.findViewById(permission.getId());
            // update() is its own statement, so every row is refreshed even after allDone turns
            // false; only the isPermissionDone calls are skipped.
            listItem.update();
            allDone = allDone && listItem.isPermissionDone();
        }
        CallerShowSPUtils.setParam(this, "isAllPermissionDone", allDone);
        // Success state: hides the open hint and line, shows the configured success title or the
        // default one, and sets the success label that the main button's home-page check compares
        // against.
        if (allDone) {
            mOpentxt.setVisibility(View.GONE);
            mOpenLine.setVisibility(View.GONE);
            if (TextUtils.isEmpty(ConfigHandler.getInstance().getPermissionSuccessHint())) {
                mTitle.setText(R.string.permission_auto_setting_success_title);
            } else {
                mTitle.setText(ConfigHandler.getInstance().getPermissionSuccessHint());
            }
            mBannerIcon.setImageResource(R.drawable.permission_setting_success_hai);
            mBannerTips.setVisibility(View.GONE);
            mOptimizeBtn.setText(R.string.permission_auto_setting_success);
            // Finish events are split by mode, and each first-finish event is guarded by its own
            // pref flag so it is recorded once.
            if (CallerShowUtils.queryAutoPermission()) {
                StatRecorder.record("path_matrix_caller_show", "key_permission_auto_finish", "1");
                if (!PrefUtil.getKeyBoolean("permission_auto_first", false)) {
                    PrefUtil.setKey("permission_auto_first", true);
                    StatRecorder.record("path_matrix_caller_show", "key_permission_first_auto_finish", "1");
                }
            } else {
                StatRecorder.record("path_matrix_caller_show", "key_permission_manual_finish", "1");
                if (!PrefUtil.getKeyBoolean("permission_manual_first", false)) {
                    PrefUtil.setKey("permission_manual_first", true);
                    StatRecorder.record("path_matrix_caller_show", "key_permission_first_manual_finish", "1");
                }
            }
            StatRecorder.record("path_matrix_caller_show", "key_permission_finish", "1");
            if (!PrefUtil.getKeyBoolean("permission_finish_first", false)) {
                PrefUtil.setKey("permission_finish_first", true);
                StatRecorder.record("path_matrix_caller_show", "key_permission_first_finish", "1");
            }
        } else {

            // On resumes after the first, an unfinished list shows the failure label. In automatic
            // mode, if the accessibility setting was opened, the half-auto guide is started from
            // the app context, and only once because of mIsDoJumpHalfAutoActivity.
            if (!mIsActivityOnCreate) {
                mOptimizeBtn.setText(R.string.permission_auto_setting_failed);
                if (CallerShowUtils.queryAutoPermission() && !mIsDoJumpHalfAutoActivity) {
                    boolean isOpenAccessibitySetting = CallerShowUtils.isOpenAccessibitySetting();
                    if (isOpenAccessibitySetting) {
                        startActivity(new Intent(BaseUtil.getAppContext(), PermissionGuideHalfAutoActivity.class));
                        mIsDoJumpHalfAutoActivity = true;
                    }
                }
            } else {
                // First pass after creation: the label only invites the user to start, with
                // wording that depends on the mode.
                if (CallerShowUtils.queryAutoPermission()) {
                    mOptimizeBtn.setText(R.string.permission_auto_set_permission);
                } else {
                    mOptimizeBtn.setText(R.string.set_permission);
                }
            }
            mOpentxt.setVisibility(View.VISIBLE);
            mOpenLine.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.permission_auto_home_step);
            mBannerTips.setVisibility(View.VISIBLE);
            // The banner tip uses the configured guide hint when it is present and the default
            // direction string otherwise.
            if (TextUtils.isEmpty(ConfigHandler.getInstance().getPermissionGuildHint())) {
                mBannerTips.setText(R.string.permission_auto_home_direction);
            } else {
                mBannerTips.setText(ConfigHandler.getInstance().getPermissionGuildHint());
            }
            mBannerIcon.setImageResource(R.drawable.fix_animation);
        }
    }

    private void jumpToHomePage() {
        // Starts the app's startup screen with the clear-top intent from IntentUtil; finish() has
        // already been called for this screen.
        Intent intent = IntentUtil.getStartupIntentClearTop(this);
        startActivity(intent);
    }
}
