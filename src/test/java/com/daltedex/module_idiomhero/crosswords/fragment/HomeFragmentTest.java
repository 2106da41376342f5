package com.daltedex.module_idiomhero.crosswords.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.utils.TicketTimeCountRefresh;
import com.game.matrix_idiomhero.Main2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void resetSharedTimer() {
        // the refill timer is a process-wide singleton; each test starts from stored prefs
        ReflectionHelpers.setStaticField(TicketTimeCountRefresh.class, "sInstance", null);
        // frames only when the test moves the clock: the looping hero animation would otherwise
        // keep pushing it on by itself
        ShadowChoreographer.setPaused(true);
    }

    private Activity start() {
        Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // a few frames, so that messages held back until the first layout pass get through
        idle(100);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Moves the clock on frame by frame, so that each frame's layout pass gets its turn. */
    private static void idle(long ms) {
        for (long done = 0; done < ms; done += 10) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void freshHomeShowsLevelOneAndFullTickets() {
        Activity activity = start();
        assertEquals("第1关", text(activity, R.id.currentlevel));
        assertEquals("10", text(activity, R.id.heroticket));
        assertEquals("已满", text(activity, R.id.ticket_time));
        // no title yet: levels still needed for the first one
        assertEquals(View.GONE, activity.findViewById(R.id.imgunlock_levelup).getVisibility());
        assertEquals(" 5 ", text(activity, R.id.leveup_tips));
    }

    @Test
    public void goSpendsTicketStartsCountdownAndOpensNextLevel() {
        Activity activity = start();
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.gotoAck).performClick();
        assertEquals("9", text(activity, R.id.heroticket));
        assertEquals(9, PrefUtil.getKeyInt("KEY_HERO_TICKET", -1));
        assertTrue(PrefUtil.getKeyLong("KEY_LASTTICKET_TIMECOUNT", 0) >= before + 300000L);

        idle(1700);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(GamePlayActivity.EXTRA_LEVEL, -1));
        assertTrue(TicketTimeCountRefresh.getInstance().isRunning());
        assertTrue(text(activity, R.id.ticket_time).matches("0[45]:\\d\\d"));
    }

    @Test
    public void leavingRightAfterGoOpensNothingAndDropsTheCountdown() {
        PrefUtil.setKey("KEY_HERO_TICKET", 7);
        PrefUtil.setKey("KEY_LASTTICKET_TIMECOUNT", System.currentTimeMillis() + 12 * 60000L);
        ActivityController<Main2Activity> home = Robolectric.buildActivity(Main2Activity.class).setup();
        idle(100);
        TextView countdown = home.get().findViewById(R.id.ticket_time);
        home.get().findViewById(R.id.gotoAck).performClick();
        home.pause().stop().destroy();
        String shown = countdown.getText().toString();
        idle(2000);
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        assertEquals(shown, countdown.getText().toString());
    }

    @Test
    public void recreatedHomeHoldsOneHomeScreen() {
        Bundle saved = new Bundle();
        Robolectric.buildActivity(Main2Activity.class).setup().pause().saveInstanceState(saved).stop().destroy();
        Activity again = Robolectric.buildActivity(Main2Activity.class).setup(saved).get();
        idle(100);
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.fragment_container)).getChildCount());
        assertEquals("第1关", text(again, R.id.currentlevel));
    }

    @Test
    public void noTicketShowsToastAndOpensNothing() {
        PrefUtil.setKey("KEY_HERO_TICKET", 0);
        Activity activity = start();
        activity.findViewById(R.id.gotoAck).performClick();
        idle(2000);
        assertEquals("您的体力值不足~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("0", text(activity, R.id.heroticket));
        assertTrue(activity.findViewById(R.id.gotoAck).isEnabled());
    }

    @Test
    public void ticketsRefillFromStoredFullTime() {
        PrefUtil.setKey("KEY_HERO_TICKET", 7);
        PrefUtil.setKey("KEY_LASTTICKET_TIMECOUNT", System.currentTimeMillis() + 12 * 60000L);
        Activity activity = start();
        assertEquals("7", text(activity, R.id.heroticket));
        String[] left = text(activity, R.id.ticket_time).split(":");
        int seconds = Integer.parseInt(left[0]) * 60 + Integer.parseInt(left[1]);
        assertTrue(seconds > 0 && seconds <= 120);
    }

    @Test
    public void pastFullTimeGivesTenTickets() {
        PrefUtil.setKey("KEY_HERO_TICKET", 7);
        PrefUtil.setKey("KEY_LASTTICKET_TIMECOUNT", System.currentTimeMillis() - 1000L);
        Activity activity = start();
        assertEquals("10", text(activity, R.id.heroticket));
        assertEquals("已满", text(activity, R.id.ticket_time));
    }

    @Test
    public void unlockAtTitleLevelStoresTitleAndShowsItsHero() {
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 5);
        Activity activity = start();
        View unlock = activity.findViewById(R.id.imgunlock_levelup);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.leveup_tipscon).getVisibility());

        unlock.performClick();
        idle(1000);
        assertEquals(0, PrefUtil.getKeyInt(TitleManager.CURRENT_TITLE_INDEX, -1));
        assertEquals("恭喜你，解锁新头衔!", ShadowToast.getTextOfLatestToast());
        assertEquals("初出茅庐", text(activity, R.id.leveltitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.leveltitlecontainer).getVisibility());
        assertEquals(View.GONE, unlock.getVisibility());
        LottieAnimationView hero = activity.findViewById(R.id.hero);
        assertEquals("lottie/hero/herolevel2/images", hero.getImageAssetsFolder());
        for (int i = 0; i < 100 && hero.getComposition() == null; i++) {
            idle(100);
        }
        assertTrue(hero.getComposition() != null);
    }

    @Test
    public void heroTapOpensTitleListWithReachedTitlesSetApart() {
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 25);
        PrefUtil.setKey(TitleManager.CURRENT_TITLE_INDEX, 1);
        Activity activity = start();
        activity.findViewById(R.id.hero).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 4000);
        RecyclerView list = dialog.findViewById(R.id.rv_jianghutouxian);
        int count = TitleManager.getInstance().getTitleList().size();
        assertEquals(count, list.getAdapter().getItemCount());
        assertEquals(count, list.getChildCount());
        // newest title first; the two reached ones (index 0 and 1) are the last rows
        for (int i = 0; i < count; i++) {
            View row = list.getChildAt(i);
            int pos = list.getChildAdapterPosition(row);
            String name = TitleManager.getInstance().getTitleList().get(count - 1 - pos).getNick_name();
            assertEquals(name, ((TextView) row.findViewById(R.id.tv_touxian)).getText().toString());
            int box = pos >= count - 2 ? R.drawable.idiom_mingqi_box_02 : R.drawable.idiom_mingqi_box;
            assertEquals(box, shadowOf(row.getBackground()).getCreatedFromResId());
        }
        dialog.findViewById(R.id.img_close_dialog).performClick();
        assertTrue(!dialog.isShowing());
    }
}
