/*
 * Drives the home page: a looping hero animation, the next level number, the title and upgrade
 * hint, and an energy ticket counter capped at 10 that refills over time. onCreateView binds
 * views, and onActivityCreated recomputes the ticket count from the stored refill deadline. Each
 * time the page becomes visible, setupData redraws everything and restarts the ticket countdown.
 * KEY_LASTTICKET_TIMECOUNT holds the moment the counter will be full again, and spending a ticket
 * moves it one refill interval later. Delayed work goes through mHandler and is cleared in
 * onDestroy.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomContants;
import com.daltedex.module_idiomhero.crosswords.DialogManager;
import com.daltedex.module_idiomhero.crosswords.base.IdiomheroBaseFragment;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.module_idiomhero.utils.TicketTimeCountRefresh;

public class HomeFragment extends IdiomheroBaseFragment {

    private View mRootView;
    private ImageButton btnGo;

    private StrokeGradientColorFontTextView leveupTils;

    private StrokeGradientColorFontTextView txtCurrentLevel;
    private TextView txtLevelTitle;

    private View vLevelTitleContainer;

    /**
     * Count of finished levels read from prefs; the level shown and launched is this value plus
     * one.
     */
    private int currentLevel;

    private ImageView imgLevelupUnlock;

    private LottieAnimationView heroView;

    private ImageView imgShanDian;

    private TextView txtUserTicket;
    /**
     * Ticket count, clamped to 0..10 by initUserTickets and written back to KEY_HERO_TICKET after
     * each change.
     */
    private int currentTicket;

    private TextView txtTicketTimeCountDown;

    private View leveup_tipscon;

    /**
     * Shared instance from getInstance, so the callback is removed in onDestroy to stop it
     * reaching this fragment.
     */
    private TicketTimeCountRefresh ticketTimer;
    private TicketTimeCountRefresh.TicketTimerCallBack ticketCallBack;
    /**
     * All delayed launch, restore and refresh steps are posted here so onDestroy can drop them in
     * one call.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        setupViews(mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before onResume triggers the first onFragmentVisible, so setupTicketData later
        // reads the corrected count from prefs.
        initUserTickets();
    }

    /**
     * Only looks up views and sets the hero click; their contents are filled by setupData each
     * time the page becomes visible.
     */
    private void setupViews(View root) {
        heroView = (LottieAnimationView) root.findViewById(R.id.hero);
        heroView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showJiangHuTouXianDialog(getActivity());
            }
        });

        leveupTils = (StrokeGradientColorFontTextView) root.findViewById(R.id.leveup_tips);
        leveupTils.setBorderColor(R.color.idiom_word_leveup_tips_border);

        btnGo = (ImageButton) root.findViewById(R.id.gotoAck);

        txtCurrentLevel = (StrokeGradientColorFontTextView) root.findViewById(R.id.currentlevel);
        txtLevelTitle = (TextView) root.findViewById(R.id.leveltitle);
        vLevelTitleContainer = root.findViewById(R.id.leveltitlecontainer);
        imgLevelupUnlock = (ImageView) root.findViewById(R.id.imgunlock_levelup);
        imgShanDian = (ImageView) root.findViewById(R.id.imgSd);
        txtUserTicket = (TextView) root.findViewById(R.id.heroticket);
        txtTicketTimeCountDown = (TextView) root.findViewById(R.id.ticket_time);

        leveup_tipscon = root.findViewById(R.id.leveup_tipscon);
    }

    private void setupData() {
        // Cancels the running animation before swapping the asset folder and json, since setupData
        // reruns on every visibility change and refresh.
        heroView.cancelAnimation();
        String heroImagePath = TitleManager.getInstance().getHeroImagePath();
        String imageFolder = String.format("lottie/hero/%s/images", heroImagePath);
        TLog.i("zccokie", imageFolder);
        heroView.setImageAssetsFolder(imageFolder);
        heroView.setAnimation(String.format("lottie/hero/%s/data.json", heroImagePath));
        heroView.loop(true);
        heroView.playAnimation();
        currentLevel = PrefUtil.getKeyInt(IdiomContants.KEY_FINISHED_LEVEL, 0);
        // A stored value outside 0..6000 skips the level text, go button, title and upgrade views
        // and only refreshes tickets.
        if (currentLevel < 0 || currentLevel > 6000) {
            setupTicketData();
            return;
        }
        txtCurrentLevel.setText(String.format("第%d关", currentLevel + 1));
        txtCurrentLevel.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start), getResources().getColor(R.color.idiom_level_name_end));
        txtCurrentLevel.setBorderColor(R.color.idiom_level_name_border);

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled for the whole spend sequence, so taps during the 1500
                // ms animation window are ignored.
                if (!btnGo.isEnabled()) {
                    return;
                }
                btnGo.setEnabled(false);
                // With no tickets the button is re-enabled at once and nothing is spent.
                if (currentTicket <= 0) {
                    btnGo.setEnabled(true);
                    Toast.makeText(getActivity(), "您的体力值不足~", Toast.LENGTH_LONG).show();
                } else {
                    long refreshTimeCount = 0;
                    // A full counter has no deadline running, so the new one starts from now;
                    // otherwise the existing deadline is extended. Example: a deadline at T with 7
                    // tickets becomes T plus one interval after spending, leaving 6.
                    if (currentTicket == 10) { //如果是满的
                        refreshTimeCount = System.currentTimeMillis();
                        txtTicketTimeCountDown.setText("");
                    } else {
                        refreshTimeCount = PrefUtil.getKeyLong(IdiomContants.KEY_LASTTICKET_TIMECOUNT, System.currentTimeMillis());
                    }
                    PrefUtil.setKey(IdiomContants.KEY_LASTTICKET_TIMECOUNT, refreshTimeCount + IdiomContants.DEFAULT_TICKET_COUNTTIME_MIN * 60 * 1000L);
                    currentTicket--;
                    txtUserTicket.setText(String.valueOf(currentTicket));
                    PrefUtil.setKey(IdiomContants.KEY_HERO_TICKET, currentTicket);
                    // move the energy icon toward the go button, then open the level
                    float imgSDOldX = imgShanDian.getX();
                    float imgSDOldY = imgShanDian.getY();
                    float floatX = btnGo.getX() + DensityUtil.dp2px(120);
                    float floatY = btnGo.getY() + DensityUtil.dp2px(2);
                    AnimationUtil.startTranslate(imgShanDian, floatX, floatY);
                    // The launch at 1200 ms comes before the restore at 1500 ms, so the icon
                    // returns to place only after play has been started.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IntentUtils.goToPlay(getActivity(), currentLevel + 1);
                        }
                    }, 1200);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnGo.setEnabled(true);
                            imgShanDian.setX(imgSDOldX);
                            imgShanDian.setY(imgSDOldY);
                            setupData();// restore the icon and refresh once the animation is over
                        }
                    }, 1500);
                }
            }
        });

        String title = TitleManager.getInstance().getCurrentTitle();
        if (TextUtils.isEmpty(title)) {
            txtLevelTitle.setText("");
            vLevelTitleContainer.setVisibility(View.INVISIBLE);
        } else {
            txtLevelTitle.setText(title);
            vLevelTitleContainer.setVisibility(View.VISIBLE);
        }

        // Either the unlock image or the remaining-level count is shown, never both.
        if (TitleManager.getInstance().canUpgrade(currentLevel)) {
            imgLevelupUnlock.setVisibility(View.VISIBLE);
            leveup_tipscon.setVisibility(View.GONE);
        } else {
            imgLevelupUnlock.setVisibility(View.GONE);
            leveup_tipscon.setVisibility(View.VISIBLE);
            int count = TitleManager.getInstance().getToNextCount(currentLevel);
            leveupTils.setText(String.format(" %d ", count));
        }
        imgLevelupUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setupData reruns after 1000 ms to redraw the title, hero and hint for the
                // upgraded state.
                TitleManager.getInstance().upgrade(currentLevel);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupData();
                    }
                }, 1000);
                Toast.makeText(getActivity(), "恭喜你，解锁新头衔!", Toast.LENGTH_LONG).show();
            }
        });

        setupTicketData();
    }

    /**
     * Rebuilds the count from the deadline. Out-of-range values are clamped and saved, and a count
     * below 10 is recomputed from the time remaining.
     */
    private void initUserTickets() {
        currentTicket = PrefUtil.getKeyInt(IdiomContants.KEY_HERO_TICKET, IdiomContants.DEFAULT_TICKET_COUNT);
        // A negative count is reset to 0, and a deadline a fixed offset ahead is stored so
        // refilling starts.
        if (currentTicket < 0) {
            currentTicket = 0;
            PrefUtil.setKey(IdiomContants.KEY_HERO_TICKET, currentTicket);
            PrefUtil.setKey(IdiomContants.KEY_LASTTICKET_TIMECOUNT, System.currentTimeMillis() + 3000000L);
        } else {
            if (currentTicket > 10) {
                currentTicket = 10;
                PrefUtil.setKey(IdiomContants.KEY_HERO_TICKET, currentTicket);
            } else if (currentTicket < 10) {
                long timeStamp = PrefUtil.getKeyLong(IdiomContants.KEY_LASTTICKET_TIMECOUNT, 0);
                // With no stored deadline, the stored count is kept as is and nothing is written.
                if (timeStamp <= 0) {
                    return;
                } else {
                    long now = System.currentTimeMillis();
                    if (now >= timeStamp) {
                        currentTicket = 10;
                    } else {
                        // one ticket per 5 minutes still missing until the stored full time
                        long diffTime = timeStamp - now;
                        // Whole intervals still needed; a partial interval costs one more ticket.
                        // Example with a 5 minute interval: 12 minutes left gives diffM 2 and a
                        // remainder of 2, so 10 - 2 - 1 = 7, while exactly 10 minutes left gives
                        // 8.
                        long diffM = diffTime / (IdiomContants.DEFAULT_TICKET_COUNTTIME_MIN * 60 * 1000L);
                        diffTime = diffTime - IdiomContants.DEFAULT_TICKET_COUNTTIME_MIN * 60 * 1000L * diffM;
                        if (diffM >= 0) {
                            if (diffTime > 0) {
                                currentTicket = (int)(10 - diffM - 1);
                            } else {
                                currentTicket = (int)(10 - diffM);
                            }
                        }
                    }
                    // Clamps the result when the deadline lies more than ten intervals ahead.
                    if (currentTicket < 0) {
                        currentTicket = 0;
                    }
                    if (currentTicket > 10) {
                        currentTicket = 10;
                    }
                    PrefUtil.setKey(IdiomContants.KEY_HERO_TICKET, currentTicket);
                }
            }
        }
    }

    /**
     * Re-reads the count from prefs rather than trusting the field, then shows either a live
     * countdown or the full label.
     */
    private void setupTicketData() {
        currentTicket = PrefUtil.getKeyInt(IdiomContants.KEY_HERO_TICKET, IdiomContants.DEFAULT_TICKET_COUNT);
        txtUserTicket.setText(String.valueOf(currentTicket));
        if (currentTicket < 10) {
            txtTicketTimeCountDown.setVisibility(View.VISIBLE);
            ticketTimer = TicketTimeCountRefresh.getInstance();
            ticketCallBack = new TicketTimeCountRefresh.TicketTimerCallBack() {
                @Override
                public void onTick(String text) {
                    txtTicketTimeCountDown.setText(text);
                }

                @Override
                public void onFinish() {
                    // Each finished countdown adds one ticket and saves it. After 1000 ms,
                    // setupTicketData rereads prefs and restarts the timer while the count is
                    // still under 10.
                    currentTicket++;
                    txtUserTicket.setText(String.valueOf(currentTicket));
                    PrefUtil.setKey(IdiomContants.KEY_HERO_TICKET, currentTicket);
                    if (currentTicket >= 10) {
                        txtTicketTimeCountDown.setVisibility(View.INVISIBLE);
                        txtTicketTimeCountDown.setText("-:-");
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setupTicketData();
                        }
                    }, 1000);
                }
            };
            ticketTimer.setOnTicketCallBack(ticketCallBack);
            ticketTimer.startCountTime();
        } else {
            txtTicketTimeCountDown.setText("已满");
            txtTicketTimeCountDown.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Clears stale countdown text before setupData redraws; a full counter then gets its label
        // from setupTicketData.
        txtTicketTimeCountDown.setText("");
        setupData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, so delayed launches, restores and refreshes
        // never run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (ticketTimer != null) {
            ticketTimer.removeOnTicketCallBack(ticketCallBack);
        }
    }
}
