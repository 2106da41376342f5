/*
 * Walks the user through a list of permissions one row at a time, opening each system setting and
 * watching for the grant. The strategy from PermissionGuideGenerator supplies the list and the
 * action for each row. onCreate builds one row per entry, then either auto-clicks the first row
 * after one second or, when resuming after the process was killed, asks straight away whether the
 * last row was granted. Clicking a row (doClickView) opens the setting and, on the listed ROMs,
 * starts a once-per-second check that marks the permission done and relaunches this activity. On
 * return, dealItemUI or the confirmation dialog marks the row done, unlocks the next row and
 * auto-clicks it, and the activity finishes once every permission carries its done tag.
 */
package com.daltedex.permission;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.permission.handler.ConfigHandler;
import com.daltedex.permission.utils.DimentionUtil;
import com.daltedex.permission.utils.OSUtil;
import com.daltedex.permission.utils.PackageUtil;
import com.daltedex.permission.utils.Permission;
import com.daltedex.permission.utils.PrefUtil;
import com.daltedex.permission.utils.ResUtils;
import com.daltedex.permission.utils.TPBaseActivity;
import com.daltedex.permission.utils.callershow.CallerShowSPUtils;
import com.daltedex.permission.utils.callershow.CallerShowUtils;
import com.daltedex.permission.widget.HalfAutoPermissionCheckDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PermissionGuideHalfAutoActivity extends TPBaseActivity {
    private static final String TAG = "PermissionGuideHalfAutoAct";
    private static final String CURRENT_STATE = "current_state";
    public static final String PERMISSION_LIST = "permission_list";

    /**
     * Rows in the same order as mPermissions, so an index into one addresses the other; each row's
     * tag is its permission name, which doClickView maps back to an index.
     */
    private ArrayList<com.daltedex.permission.widget.HalfAutoListItemLayout> buttons = new ArrayList<>();
    private List<String> mPermissions = new ArrayList<>();
    private ArrayList<String> mClickedPermissions = new ArrayList<>();

    /**
     * Index of the row to unlock next; doClickView sets it to one past the clicked row unless that
     * row is the last, and -1 means no row has been clicked yet.
     */
    private int mEnabledIndex = -1;
    /**
     * Highest row index clicked so far; doClickView only moves it forward, so revisiting an
     * earlier row does not rewind progress.
     */
    private int mSelectedIndex = -1;

    /**
     * Index of the row clicked most recently; dealItemUI does nothing while it is below
     * mSelectedIndex, which happens when an earlier row is re-clicked.
     */
    private int mClickIndex = -1;

    /**
     * Permission name of the last clicked row; dealItemUI reads its done tag to choose between the
     * confirmation dialog and advancing.
     */
    private String clickedPermission;

    /**
     * Bitwise OR of the IPermissionGuideStrategy.statusMap values of every row clicked in this
     * instance; saved and restored across recreation.
     */
    private int mCurrentState = 0;

    IPermissionGuideStrategy mPermissionGuideStrategy;

    /**
     * Polling subscription from startHalfAutoPermissionCheckTimer; at most one runs, since each
     * new start unsubscribes the old one.
     */
    private rx.Subscription subscribeHalfAutoPermissionCheckTimer;
    private int mPermissionSize;

    /**
     * Starts false, so taps on rows are ignored until the confirmation dialog's left or close
     * button re-enables them; auto-clicks call doClickView directly and are not gated by this.
     */
    private boolean isItemCanClick;

    /**
     * Set once dealItemUI has run after a pause; onPause clears it, so onRestart and onResume
     * together refresh the rows at most once per return.
     */
    private boolean mHasRefreshState = false;
    /**
     * Stays false until the first pause, which keeps onResume from refreshing during the initial
     * launch.
     */
    private boolean mHasPause = false;

    private boolean isNeedHalfAutoCheckDialog = false;

    /**
     * Read from saved state in restoreInOnCreate; true sends onCreate to the confirmation dialog
     * instead of auto-clicking the first row.
     */
    private boolean toBeForceKilled = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The live indices are kept, so a restore through restoreInOnCreate resumes at the row
        // that was clicked last.
        outState.putInt(CURRENT_STATE, mCurrentState);
        // This marker is true once a row was clicked, which makes restoreInOnCreate take the
        // restore branch and onCreate show the dialog instead of auto-clicking.
        outState.putBoolean("toBeForceKilled", mClickIndex >= 0);
        outState.putString("clickedPermission", clickedPermission);
        outState.putInt("mClickIndex", mClickIndex);
        outState.putInt("mSelectedIndex", mSelectedIndex);
        outState.putInt("mEnabledIndex", mEnabledIndex);

        TLog.e("papapa", mCurrentState + "  onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs before the layout is built; indices are copied from the bundle only when the saved
     * marker is true, otherwise they keep their -1 defaults.
     */
    private void restoreInOnCreate(Bundle saveInstanceState) {
        if(saveInstanceState == null)return;
        toBeForceKilled = saveInstanceState.getBoolean("toBeForceKilled", false);
        if (toBeForceKilled) {
            mClickIndex = saveInstanceState.getInt("mClickIndex", mClickIndex);
            mSelectedIndex = saveInstanceState.getInt("mSelectedIndex", mSelectedIndex);
            mEnabledIndex = saveInstanceState.getInt("mEnabledIndex", mEnabledIndex);
            clickedPermission = saveInstanceState.getString("clickedPermission", clickedPermission);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so mCurrentState is still 0 while onCreate runs and only the
        // indices from restoreInOnCreate affect the startup branch.
        mCurrentState = savedInstanceState.getInt(CURRENT_STATE);

        TLog.e("papapa", mCurrentState + "  onRestoreInstanceState");

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreInOnCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.parseColor("#291434"));
        }
        // The strategy decides whether this device supports the guide and which permissions to
        // show; without support or with an empty list the activity closes before any layout is
        // set.
        mPermissionGuideStrategy = PermissionGuideGenerator.generateGuideStratagy(this);
        if (!mPermissionGuideStrategy.supportGuide()) {
            finish();
            return;
        }
        mPermissions = mPermissionGuideStrategy.getPermissionList();
        if (mPermissions == null || mPermissions.size() <= 0) {
            finish();
            return;
        }

        CallerShowUtils.checkAllPermissonHalfAutoToShow(mPermissions);

        // The toast row is dropped when the config hides it and the automatic query reports it;
        // this must come before computing mPermissionSize, which sizes both the row list and the
        // count in the header text.
        if (ConfigHandler.getInstance().getHidePermissionList().contains(Permission.TOAST) && CallerShowUtils.queryAutoPermission()) {
            mPermissions.remove("toast_permission");
        }
        mPermissionSize = mPermissions.size();
        setContentView(R.layout.activity_permission_guide_half_auto);
        initTopView();
        initTextView();
        initItemsView();

        TLog.e("papapa", mCurrentState + "  onCreate");
        // The persisted flag takes priority over the saved-state restore. It forces the first
        // row's indices and names the toast permission, since only that path sets the flag.
        if ((boolean) CallerShowSPUtils.getParam(this, "key_is_Phone_System_Open_Permission_Will_Be_Killed", false)) {
            TLog.i(TAG, "create dialog block.");
            mClickIndex = 0;
            mSelectedIndex = 0;
            mEnabledIndex = 1;
            clickedPermission = "toast_permission";
            createDialog();
        } else if (toBeForceKilled) {
            createDialog();
        } else {
            doFirstAutoClickBtn();
        }

        // Marks the activity as open; onDestroy resets it to false.
        CallerShowUtils.setHalAutoActivityOpenStatus(true);
    }

    private void initTextView() {
        TextView tvDesc = (TextView) findViewById(R.id.tv_permission_wait_open);
        StringBuilder waitText = new StringBuilder("" + mPermissionSize);
        waitText.append("\u9879\u6743\u9650\u7b49\u5f85\u5f00\u542f");
        // pos is where the fixed suffix starts after the count digits, so the first color spans
        // the count plus the suffix's first three characters; with 3 rows pos is 1 and the spans
        // cover [0,4) and [4,end).
        int pos = waitText.indexOf("\u9879");
        SpannableString spannable = new SpannableString(waitText);
        ForegroundColorSpan progressColor = new ForegroundColorSpan(ResUtils.getColor(R.color.permission_progress_text_color));
        ForegroundColorSpan firstPageColor = new ForegroundColorSpan(ResUtils.getColor(R.color.permission_first_page_text_color));
        spannable.setSpan(progressColor, 0, pos + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(firstPageColor, pos + 3, waitText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDesc.setText(spannable);

        TextView tvRemark = (TextView) findViewById(R.id.tv_permission_wait_desc);
        // The remark keeps its layout text unless the config supplies a non-empty title.
        if (!TextUtils.isEmpty(ConfigHandler.getInstance().getHalfPermissionTitle())) {
            tvRemark.setText(ConfigHandler.getInstance().getHalfPermissionTitle());
        }
    }

    private void initItemsView() {
        LinearLayout itemContainerLayout = (LinearLayout) findViewById(R.id.ll_container_layout);
        for (int i = 0; i < mPermissionSize; i++) {
            String permission = mPermissions.get(i);
            com.daltedex.permission.widget.HalfAutoListItemLayout itemLayout;
            // Only the first row starts enabled; the others are built with a different initial
            // state and stay disabled until a confirmed grant unlocks them one by one.
            if (i == 0) {
                itemLayout = new com.daltedex.permission.widget.HalfAutoListItemLayout(this).initView(permission, 0);
            } else {
                itemLayout = new com.daltedex.permission.widget.HalfAutoListItemLayout(this).initView(permission, 2);
            }

            // The tag carries the permission name, which doClickView and delayToAutoClickItem read
            // back.
            itemLayout.setTag(permission);
            itemLayout.setOnClickListener(mClickListner);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DimentionUtil.getDimen(R.dimen.half_auto_item_height));
            if (i == 0) {
                itemLayout.setSelected(false);
                itemLayout.setEnabled(true);

            } else {
                // Every row after the first gets a top margin to space it from the one above.
                lp.topMargin = DimentionUtil.getDimen(R.dimen.half_auto_item_top_margin);
                itemLayout.setSelected(false);
                itemLayout.setEnabled(false);
            }
            buttons.add(itemLayout);
            itemContainerLayout.addView(itemLayout, lp);
        }
    }

    private void initTopView() {
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setTypeface(TouchPalTypeface.ICON1_V6);
        tvBack.setText("L");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the activity refreshes the rows once; DefaultStrategy is excluded, and
        // mHasRefreshState stops onResume from repeating the work in the same return.
        if (!(mPermissionGuideStrategy instanceof DefaultStrategy) && !mHasRefreshState) {
            TLog.e("papapa", "===onRestart===");
            dealItemUI();
            mHasRefreshState = true;
        }
    }


    /**
     * Only the first row is auto-clicked at startup, after the one-second delay in
     * delayToAutoClickItem.
     */
    private void doFirstAutoClickBtn() {
        if (buttons != null && buttons.size() > 0) {
            delayToAutoClickItem(buttons.get(0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers returns that skip onRestart; mHasPause keeps this from firing on the first resume
        // after onCreate.
        if (!(mPermissionGuideStrategy instanceof DefaultStrategy) && mHasPause && !mHasRefreshState) {
            TLog.e("papapa", "===onResume===");
            dealItemUI();
            mHasRefreshState = true;
        }
    }

    private void createDialog() {
        // Without a valid clicked row, as before any click, no dialog is shown.
        if ((mClickIndex < 0) || (mClickIndex >= buttons.size())) {
            return;
        }
        // The dialog title and text come from the row's permission resource, so a row without one
        // gets no dialog.
        if (buttons.get(mClickIndex).getmPermissionRes() == null) return;

        CallerShowUtils.createHalfAutoTwoBtnDialog(getFragmentManager(), buttons.get(mClickIndex).getmPermissionRes().getTitle(), buttons.get(mClickIndex).getmPermissionRes().getShownText(), new HalfAutoPermissionCheckDialog.DialogEventListener() {
            @Override
            public void onLeftButtonClick(DialogFragment dialog) {
                // Left means the permission was not granted: rows become tappable again and the
                // selected row is reset so the user can retry by tapping it.
                isItemCanClick = true;

                if (mSelectedIndex >= 0 && mSelectedIndex < buttons.size()) {
                    buttons.get(mSelectedIndex).setPermissionNormal();
                }
                dialog.dismissAllowingStateLoss();
            }

            @Override
            public void onRightButtonClick(DialogFragment dialog) {
                // Right confirms the grant: the selected row is marked done and its tag stored,
                // then the next row is unlocked and auto-clicked a second later. Manual taps stay
                // blocked because the auto-click drives the flow.
                isItemCanClick = false;
                TLog.i(TAG, "papapa --- mSelectedIndex" + mSelectedIndex + "    mEnabledIndex=" + mEnabledIndex + "  mPermissionSize=" + mPermissionSize + "  mEnabledIndex=" + mEnabledIndex);
                if (mSelectedIndex >= 0 && mSelectedIndex < mPermissionSize) {
                    refreshSelectItemView();
                    CallerShowUtils.setHalfAutoPermissionDoneTag(mPermissions.get(mSelectedIndex));
                }

                TLog.i(TAG, "papapa mEnabledIndex=" + mEnabledIndex + "  mPermissionSize=" + mPermissionSize + "  mEnabledIndex=" + mEnabledIndex);
                // mEnabledIndex is -1 until the first click and is not advanced when the last row
                // was clicked, so the bounds check guards both cases.
                if (mEnabledIndex < mPermissionSize && mEnabledIndex >= 0) {
                    refreshEnabledItemView();
                    delayToAutoClickItem(buttons.get(mEnabledIndex));
                }
                // Finishing returns before the dismiss call, leaving the dialog to go away with
                // the activity.
                if (isAllPermissionDone()) {
                    finish();
                    return;
                }
                dialog.dismissAllowingStateLoss();
            }

            @Override
            public void onCloseButtonClick(DialogFragment dialog) {
                // Closing behaves like the left button: taps are re-enabled and the selected row
                // reset.
                isItemCanClick = true;
                if (mSelectedIndex >= 0 && mSelectedIndex < buttons.size()) {
                    buttons.get(mSelectedIndex).setPermissionNormal();
                }

                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Runs once per return from the settings screen. With rows 0..2, clicking row 1 sets
     * mClickIndex 1, mSelectedIndex 1, mEnabledIndex 2; if row 1's done tag is set on return, row
     * 1 is marked done and row 2 unlocked and auto-clicked a second later, otherwise the dialog
     * asks the user.
     */
    private void dealItemUI() {
        if (isAllPermissionDone()) {
            finish();
            return;
        }
        // A re-click of an earlier row leaves mClickIndex below mSelectedIndex, and such returns
        // do not change progress.
        if (mClickIndex < mSelectedIndex) {
            return;
        }
        // The done tag is set by the polling timer when it sees the grant, so the dialog appears
        // only when polling did not run or did not see it.
        boolean isDone = CallerShowUtils.getHalfAutoPermissionDoneTag(clickedPermission);

        if (!isDone) {
            createDialog();
        } else {
            isItemCanClick = false;

            if (mSelectedIndex >= 0 && mSelectedIndex < mPermissionSize) {
                refreshSelectItemView();
                CallerShowUtils.setHalfAutoPermissionDoneTag(mPermissions.get(mSelectedIndex));
            }

            if (mEnabledIndex < mPermissionSize && mEnabledIndex >= 0) {
                refreshEnabledItemView();
                delayToAutoClickItem(buttons.get(mEnabledIndex));
            }

            // The last row's grant may complete the set, in which case the activity closes.
            if (isAllPermissionDone()) {
                finish();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        TLog.e("papapa", "===onPause===");
        // Arms the next onRestart or onResume to refresh the rows once.
        mHasPause = true;
        mHasRefreshState = false;
    }

    private void refreshSelectItemView() {
        TLog.e("papapa", "===refreshSelectItemView===" + mSelectedIndex);
        // Marks the row as selected and done; callers check that mSelectedIndex is in range first.
        com.daltedex.permission.widget.HalfAutoListItemLayout currentItem = buttons.get(mSelectedIndex);
        currentItem.setSelected(true);
        currentItem.setPermissionDone();
    }

    private void refreshEnabledItemView() {
        TLog.e("papapa", "===refreshEnabledItemView===" + mEnabledIndex);
        // Enables the row so it can be tapped and shows its waiting state; callers range-check
        // mEnabledIndex first.
        com.daltedex.permission.widget.HalfAutoListItemLayout enabledItem = buttons.get(mEnabledIndex);
        enabledItem.setEnabled(true);
        enabledItem.setPermissionWait();
    }


    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the top back button.
        confirmExit();
    }

    private void launchSpecificPermissionGuide(String permission) {
        Intent intent = new Intent(this, SpecificPermissionActivity.class);
        // The single permission is passed as a one-element array under PERMISSION_LIST.
        intent.putExtra(PERMISSION_LIST, new String[]{permission});
        startActivity(intent);
    }


    /**
     * Done means every permission in the current list has its stored done tag; an empty list
     * counts as done, though onCreate closes before that case can arise.
     */
    private boolean isAllPermissionDone() {
        for (int i = 0; i < mPermissions.size(); i++) {
            if (!CallerShowUtils.getHalfAutoPermissionDoneTag(mPermissions.get(i)))
                return false;
        }
        return true;
    }

    private void confirmExit() {
        // With permissions left, the user confirms before leaving: the left button runs the
        // strategy's actionDataPermission and finishes, while the right and close buttons only
        // dismiss and stay.
        if (!isAllPermissionDone()) {
            //弹出弹窗
            CallerShowUtils.createHalfAutoCheckFinishTwoBtnDialog(
                    getFragmentManager(),
                    true,
                    new HalfAutoPermissionCheckDialog.DialogEventListener() {
                        @Override
                        public void onLeftButtonClick(DialogFragment dialog) {
                            dialog.dismiss();
                            mPermissionGuideStrategy.actionDataPermission();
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
        } else {
            finish();
        }
    }

    private void startHalfAutoPermissionCheckTimer(final String permission) {
        // Any earlier poll is cancelled first, so switching rows never leaves two checks running.
        if (subscribeHalfAutoPermissionCheckTimer != null) {
            subscribeHalfAutoPermissionCheckTimer.unsubscribe();
            subscribeHalfAutoPermissionCheckTimer = null;
        }
        if (TextUtils.isEmpty(permission))
            return;
        // Permissions that cannot be checked automatically get no poll; their result comes from
        // the dialog on return.
        if (!CallerShowUtils.isCanUserHalfAutoCheck(permission)) {
            return;
        }
        // Polls immediately and then every second on an io thread, delivering results on the main
        // thread. The toast check is skipped while isPhoneSystemOpenPermissionWillBeKilled is
        // true, and any name outside the three handled ones maps to false, so those polls never
        // report a grant.
        subscribeHalfAutoPermissionCheckTimer = rx.Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .map(new rx.functions.Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        if ("toast_permission".equals(permission) && !OSUtil.isPhoneSystemOpenPermissionWillBeKilled()) {
                            return CallerShowUtils.checkFloatingWindowPermission(PermissionGuideHalfAutoActivity.this);
                        } else if ("dial_noti_permission".equals(permission)) {
                            return CallerShowUtils.checkNotificationSettingPermission(PermissionGuideHalfAutoActivity.this);
                        } else if ("call_ringtone_permission".equals(permission)) {
                            return CallerShowUtils.checkSysModifyPermission(PermissionGuideHalfAutoActivity.this);
                        } else {
                            return false;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Observer<Boolean>() {

                    @Override
                    public void onCompleted() {
                        TLog.e("papapa", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e("papapa", e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        // On the first grant the poll stops, the done tag is stored, and this
                        // activity is started again from the app context with
                        // FLAG_ACTIVITY_NEW_TASK, which the non-activity context requires.
                        if (granted) {
                            if (subscribeHalfAutoPermissionCheckTimer != null) {
                                subscribeHalfAutoPermissionCheckTimer.unsubscribe();
                            }
                            CallerShowUtils.setHalfAutoPermissionDoneTag(permission);
                            Intent intent = new Intent(BaseUtil.getAppContext(), PermissionGuideHalfAutoActivity.class);     // 重新启动，重新显示自己，相当于刷新
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }

                });

    }

    /**
     * Pending one-second auto-click; replaced on each call to delayToAutoClickItem.
     */
    private rx.Subscription subscribeDelayAutoClick;

    private void delayToAutoClickItem(final View v) {
        // Cancelling first means only the most recently requested row gets auto-clicked.
        if (subscribeDelayAutoClick != null) {
            subscribeDelayAutoClick.unsubscribe();
            subscribeDelayAutoClick = null;
        }
        if (v == null) return;

        // Fires once after one second on the main thread and calls doClickView directly, so it
        // works even while isItemCanClick is false.
        subscribeDelayAutoClick = rx.Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Observer<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        isNeedHalfAutoCheckDialog = !CallerShowUtils.isCanUserHalfAutoCheck(v.getTag().toString());
                        doClickView(v);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void doClickView(View v) {
        // Finds the row index by tag; if no entry matches, mClickIndex keeps its previous value.
        for (int i = 0; i < mPermissions.size(); i++) {
            if (mPermissions.get(i).equals(v.getTag().toString())) {
                mClickIndex = i;
                break;
            }
        }

        String permission = (String) v.getTag();
        clickedPermission = permission;
        // On these ROMs and security apps the strategy opens the setting and the poll watches for
        // the grant; on any other device the single-permission guide screen is opened instead.
        if (OSUtil.isMiuiV6() || OSUtil.isMiuiV7()
                || OSUtil.isMiuiV5()
                || OSUtil.isMiuiV8()
                || OSUtil.isMiuiV9()
                || OSUtil.isNubioNx569H()
                || OSUtil.isJianGuoPro2s()
                || OSUtil.isMiuiV10()
                || PackageUtil.isPackageInstalled("com.huawei.systemmanager")
                || PackageUtil.isPackageInstalled(PackageUtil.OPPO_2_0_PERMISSION_SETTING_PACKAGE_NAMES)
                || PackageUtil.isPackageInstalled(PackageUtil.OPPO_PERMISSION_SETTING_PACKAGE_NAMES)
                || PackageUtil.isPackageInstalled(PackageUtil.OPPO_COLOROS_PERMISSION_SETTING_PACKAGE_NAMES)
                || PackageUtil.isPackageInstalled("com.meizu.safe")
                || PackageUtil.isPackageInstalled("com.iqoo.secure")
                || OSUtil.isSamsungNote3KitKat()
                || PackageUtil.isPackageInstalled(PackageUtil.SAMSUNG_PERMISSION_SETTINGS_PACKAGE_NAMES)
            ) {
            mPermissionGuideStrategy.generateButtonFunction(permission);
            startHalfAutoPermissionCheckTimer(permission);
        } else {
            launchSpecificPermissionGuide(permission);
        }

        int position = mPermissions.indexOf(permission);
        // Each click adds the permission's status bits. The flag is persisted only when the
        // accumulated value is exactly 4 and the device matches
        // isPhoneSystemOpenPermissionWillBeKilled; any other click clears it, and onCreate reads
        // it after a restart.
        mCurrentState |= IPermissionGuideStrategy.statusMap.get(permission);
        if (mCurrentState == 4 && OSUtil.isPhoneSystemOpenPermissionWillBeKilled()) {
            CallerShowSPUtils.setParam(this, "key_is_Phone_System_Open_Permission_Will_Be_Killed", true);
        } else {
            CallerShowSPUtils.setParam(this, "key_is_Phone_System_Open_Permission_Will_Be_Killed", false);
        }
        StatRecorder.record("path_permission_guide", "permission_guide_click_index", position);

        // Clicked permissions are collected only while this preference is unset or true.
        if (PrefUtil.getKeyBoolean("permissionlist_guide_first_show", true)) {
            mClickedPermissions.add(mPermissions.get(position));
        }

        // Progress only moves forward: clicking row 1 from mSelectedIndex 0 with three rows gives
        // mSelectedIndex 1 and mEnabledIndex 2, while clicking row 2 leaves mEnabledIndex
        // unchanged since no row follows.
        if (position > mSelectedIndex) {
            mSelectedIndex = position;
            if (position < buttons.size() - 1) {
                mEnabledIndex = position + 1;
            }
        }
    }

    /**
     * Manual taps reach doClickView only when isItemCanClick is true.
     */
    View.OnClickListener mClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!PermissionGuideHalfAutoActivity.this.isItemCanClick) {
                return;
            }
            doClickView(v);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are stopped so neither fires into a destroyed activity; exceptions while
        // unsubscribing are logged, not thrown.
        try {
            if (subscribeHalfAutoPermissionCheckTimer != null && !subscribeHalfAutoPermissionCheckTimer.isUnsubscribed())
                subscribeHalfAutoPermissionCheckTimer.unsubscribe();
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }

        try {
            if (subscribeDelayAutoClick != null && !subscribeDelayAutoClick.isUnsubscribed())
                subscribeDelayAutoClick.unsubscribe();
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
        // Clears the open status and the persisted flag, so the next start that restores no saved
        // marker auto-clicks the first row rather than showing the dialog.
        CallerShowUtils.setHalAutoActivityOpenStatus(false);
        CallerShowSPUtils.setParam(this, "key_is_Phone_System_Open_Permission_Will_Be_Killed", false);
    }
}
