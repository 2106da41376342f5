package com.daltedex.module_idiomhero.crosswords.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.utils.TicketTimeCountRefresh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static com.daltedex.module_idiomhero.crosswords.PlayBoard.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameDoneActivityTest {

    private static final String HOME = "com.game.matrix_idiomhero.Main2Activity";

    private GameDoneActivity done() {
        Intent intent = new Intent().putExtra(GameDoneActivity.DONE_LEVEL, 1)
                .putStringArrayListExtra(GameDoneActivity.IDIOM_LIST,
                        new ArrayList<>(Arrays.asList("一心一意", "心花怒放", "意气风发")));
        GameDoneActivity activity = Robolectric.buildActivity(GameDoneActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLevelAndIdioms() {
        GameDoneActivity activity = done();
        assertEquals("第1关", shown(activity, R.id.done_level));
        RecyclerView idioms = activity.findViewById(R.id.idiom_rv);
        assertEquals(3, idioms.getAdapter().getItemCount());
        assertEquals("心花怒放", ((TextView) idioms.getChildAt(1).findViewById(R.id.idiom_tv)).getText().toString());
        // the outlined text view also works when built in code
        StrokeGradientColorFontTextView built = new StrokeGradientColorFontTextView(activity);
        ((ViewGroup) idioms.getParent()).addView(built);
        built.measure(0, 0);
    }

    /** "next" spends a ticket and plays level 2 in the play screen already open. */
    @Test
    public void nextSpendsTicketAndPlaysNextLevel() {
        ActivityController<GamePlayActivity> play = Robolectric.buildActivity(GamePlayActivity.class,
                new Intent().putExtra(GamePlayActivity.EXTRA_LEVEL, 1)).setup();
        GameDoneActivity activity = done();
        assertEquals("10", shown(activity, R.id.ticket_count));
        activity.findViewById(R.id.next).performClick();
        assertEquals(9, PrefUtil.getKeyInt("KEY_HERO_TICKET", 10));
        assertEquals("9", shown(activity, R.id.ticket_count));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), next.getComponent().getClassName());
        // the play screen under this one is brought back, this one closed
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(reuse, next.getFlags() & reuse);
        play.newIntent(next);
        shadowOf(getMainLooper()).idle();
        assertEquals("第2关", shown(play.get(), R.id.level_name));
        assertEquals("马", text(play.get(), 1, 0));
    }

    @Test
    public void noTicketShowsToast() {
        PrefUtil.setKey("KEY_HERO_TICKET", 0);
        GameDoneActivity activity = done();
        activity.findViewById(R.id.next).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("您的体力值不足~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, PrefUtil.getKeyInt("KEY_HERO_TICKET", 10));
    }

    @Test
    public void closedScreenNoLongerFollowsTheCountdown() {
        ReflectionHelpers.setStaticField(TicketTimeCountRefresh.class, "sInstance", null);
        PrefUtil.setKey("KEY_HERO_TICKET", 9);
        ActivityController<GameDoneActivity> done = Robolectric.buildActivity(GameDoneActivity.class, new Intent()).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView countdown = done.get().findViewById(R.id.ticket_time);
        String shown = countdown.getText().toString();
        // setup moves the looper clock on by up to a minute, so the text is checked against the
        // time the shared timer has left
        TicketTimeCountRefresh timer = TicketTimeCountRefresh.getInstance();
        long left = timer.millisUntilFinished;
        assertEquals(String.format("%02d:%02d", left / 60000, left % 60000 / 1000), shown);
        done.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(timer.millisUntilFinished < left);
        assertEquals(shown, countdown.getText().toString());
    }

    @Test
    public void homeAndBackGoHome() {
        GameDoneActivity activity = done();
        activity.findViewById(R.id.home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HOME, home.getComponent().getClassName());
        // the game screens above home are closed
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(HOME, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
