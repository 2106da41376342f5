/*
 * Shows the level-complete screen. It reads the finished level and its idioms from the launching
 * intent, plays celebration animations and lists the idioms in a three-column grid. It also
 * manages tickets (stamina) kept through PrefUtil: tapping next spends one ticket, moves the
 * stored refill time forward and opens the next level after 1.2 s. While fewer than 10 tickets
 * remain, a TicketTimeCountRefresh countdown runs; when it finishes it adds a ticket and calls
 * setupTicketData again. onDestroy detaches the callback.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomContants;
import com.daltedex.module_idiomhero.crosswords.view.IdiomAdapter;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.module_idiomhero.utils.TicketTimeCountRefresh;

import java.util.List;

public class GameDoneActivity extends FullScreenBaseAppCompatActivity {

    public static final String TAG = "GameDoneActivity";

    /**
     * These are the intent extra keys. A missing DONE_LEVEL reads as 1, and IDIOM_LIST must be
     * sent as a String ArrayList extra.
     */
    public static final String DONE_LEVEL = "done_level";
    public static final String IDIOM_LIST = "idiom_list";

    private LottieAnimationView mLightLottie;
    private LottieAnimationView mFlyLottie;
    private ImageView mSuccessIv;
    private ImageView mNextLevel;
    private int mDoneLevel;
    private ImageView mBack;
    private List<String> mIdiomList;
    private StrokeGradientColorFontTextView mLevelTv;
    private RecyclerView mIdiomRv;
    private IdiomAdapter mAdapter;

    private TextView mCountDownTv;
    private TextView mTicketTv;
    private ImageView mTicketIv;
    /**
     * The timer is non-null only while this screen has a countdown callback registered; onFinish
     * clears it so the next setupTicketData can register a new one.
     */
    private TicketTimeCountRefresh ticketTimer;
    private TicketTimeCountRefresh.TicketTimerCallBack ticketCallBack;
    /**
     * This is the in-memory copy of KEY_HERO_TICKET, and each change is written back to PrefUtil
     * at once.
     */
    private int currentTicket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_done);
        Intent intent = getIntent();
        // With a null intent, initView is skipped, so no views are bound and no listeners are set.
        if (intent != null){
            mDoneLevel = intent.getIntExtra(DONE_LEVEL,1);
            mIdiomList = intent.getStringArrayListExtra(IDIOM_LIST);
            initView();
        }
    }

    /**
     * 初始化界面View
     */
    private void initView(){
        mSuccessIv = findViewById(R.id.idiom_finish);
        mLightLottie = findViewById(R.id.lottie_light);
        mLightLottie.setImageAssetsFolder("lottie/rotate_light/images");
        mLightLottie.setAnimation("lottie/rotate_light/data.json");
        mLightLottie.loop(true);
        AnimationUtil.startLightAlpha(mLightLottie);
        mLightLottie.playAnimation();

        mFlyLottie = findViewById(R.id.lottie_fly);
        mFlyLottie.setImageAssetsFolder("lottie/ribbon_fly/images");
        mFlyLottie.setAnimation("lottie/ribbon_fly/data.json");
        // The ribbon animation starts 800 ms after the rotating light and the success scale.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFlyLottie != null){
                    mFlyLottie.playAnimation();
                }
            }
        },800);

        mCountDownTv = findViewById(R.id.ticket_time);
        mTicketTv = findViewById(R.id.ticket_count);
        mTicketIv = findViewById(R.id.ticket_iv_move);

        mNextLevel = findViewById(R.id.next);
        AnimationUtil.startSuccessScale(mSuccessIv);

        mNextLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled on the first tap and only re-enabled after the 1.2 s
                // delay, so quick double taps spend one ticket and open one level.
                if (!mNextLevel.isEnabled()){
                    return;
                }
                mNextLevel.setEnabled(false);

                // With no tickets left, a toast says stamina is too low and the button is
                // re-enabled so the user can try again later.
                if (currentTicket <= 0){
                    Toast.makeText(GameDoneActivity.this,"您的体力值不足~",Toast.LENGTH_LONG).show();
                    mNextLevel.setEnabled(true);
                    return;
                }
                long time;
                // The stored value is the time all tickets are back: from a full count of 10 it
                // starts now, otherwise it moves on from the stored one.
                if (currentTicket == 10){
                    time = System.currentTimeMillis();
                } else {
                    time = PrefUtil.getKeyLong(IdiomContants.KEY_LASTTICKET_TIMECOUNT,System.currentTimeMillis());
                }
                // Five minutes per spent ticket; the next refill stays where it was, since the
                // countdown is the time left modulo five minutes.
                PrefUtil.setKey(IdiomContants.KEY_LASTTICKET_TIMECOUNT,time + IdiomContants.DEFAULT_TICKET_COUNTTIME_MIN * 60 * 1000L);

                // As an example, with the refill interval N minutes and a spend from 10 tickets at
                // time T, T + N is stored. A second spend at 9 then stores T + 2N.
                currentTicket--;
                mTicketTv.setText(String.valueOf(currentTicket));
                PrefUtil.setKey(IdiomContants.KEY_HERO_TICKET,currentTicket);
                // The ticket icon flies to a point 120 dp right of and 2 dp below the next
                // button's top-left corner, converted to pixels by dp2px.
                float next_x = mNextLevel.getX() + DensityUtil.dp2px(120);
                float next_y = mNextLevel.getY() + DensityUtil.dp2px(2);
                AnimationUtil.startTranslate(mTicketIv, next_x, next_y);
                // The play screen opens after 1200 ms so the ticket animation can play first; the
                // button becomes tappable again only then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The next level is mDoneLevel + 1, so finishing level 3 opens level 4.
                        IntentUtils.goToPlay(GameDoneActivity.this,mDoneLevel + 1);
                        mNextLevel.setEnabled(true);
                    }
                },1200);

            }
        });

        mLevelTv = findViewById(R.id.done_level);
        mLevelTv.setText(String.format(getString(R.string.idiom_level_name),mDoneLevel));
        mLevelTv.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start),getResources().getColor(R.color.idiom_level_name_end));
        mLevelTv.setBorderColor(R.color.idiom_level_name_border);
        mBack = findViewById(R.id.home);
        mIdiomRv = findViewById(R.id.idiom_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(this,3,RecyclerView.VERTICAL,false);
        mIdiomRv.setLayoutManager(layoutManager);
        // The adapter is set only for a non-empty list; otherwise the grid stays empty.
        if (mIdiomList != null && mIdiomList.size() > 0){
            mAdapter = new IdiomAdapter(this,mIdiomList);
            mIdiomRv.setAdapter(mAdapter);
        }

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.goToHome(GameDoneActivity.this);
            }
        });
        setupTicketData();
    }

    private void setupTicketData(){
        // DEFAULT_TICKET_COUNT is used until a count has been stored.
        currentTicket = PrefUtil.getKeyInt(IdiomContants.KEY_HERO_TICKET, IdiomContants.DEFAULT_TICKET_COUNT);
        mTicketTv.setText(String.valueOf(currentTicket));
        // Below 10 tickets the countdown is shown; at 10 or more the text reads full. A timer is
        // started only when this screen has none registered, so repeated calls don't stack
        // callbacks.
        if (currentTicket < 10){
            mCountDownTv.setVisibility(View.VISIBLE);
            if (ticketTimer == null) {
                ticketTimer = TicketTimeCountRefresh.getInstance();
                ticketCallBack = new TicketTimeCountRefresh.TicketTimerCallBack() {
                    @Override
                    public void onTick(String timeText) {
                        mCountDownTv.setText(timeText);
                    }

                    @Override
                    public void onFinish() {
                        // The field is cleared before the delayed setupTicketData call, so that
                        // call registers a fresh callback and restarts the countdown if tickets
                        // are still below 10.
                        ticketTimer = null;
                        // One ticket is added per finished countdown. At 8 it becomes 9 and
                        // counting goes on; at 9 it becomes 10, the text shows full, and the next
                        // setupTicketData takes the else branch.
                        currentTicket ++;
                        mTicketTv.setText(String.valueOf(currentTicket));
                        PrefUtil.setKey(IdiomContants.KEY_HERO_TICKET,currentTicket);
                        if (currentTicket >= 10){
                            mCountDownTv.setText("已满");
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setupTicketData();
                            }
                        },1000);
                    }
                };
                ticketTimer.setOnTicketCallBack(ticketCallBack);
                ticketTimer.startCountTime();
            }
        } else {
            mCountDownTv.setText("已满");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default handling finishes this activity, and then the home screen is launched.
        IntentUtils.goToHome(GameDoneActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the callback stops the timer from updating this destroyed screen's views. If
        // onFinish already cleared ticketTimer, there is nothing to remove.
        if (ticketTimer != null) {
            ticketTimer.removeOnTicketCallBack(ticketCallBack);
        }
    }
}
