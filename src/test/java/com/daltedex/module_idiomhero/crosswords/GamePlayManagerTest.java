package com.daltedex.module_idiomhero.crosswords;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomContants;
import com.daltedex.module_idiomhero.crosswords.activity.GameDoneActivity;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.data.AnswerWordPiece;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static com.daltedex.module_idiomhero.crosswords.PlayBoard.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamePlayManagerTest {

    private Activity play(int level) {
        Intent intent = new Intent().putExtra(GamePlayActivity.EXTRA_LEVEL, level);
        Activity activity = Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Level 1: 一心一意 / 心花怒放 / 意气风发, blanks 一(3,1) 意(4,1) 花(2,2) 放(2,4) 风(4,3). */
    @Test
    public void playLevelOneToTheEnd() {
        Activity activity = play(1);
        assertEquals("心", text(activity, 2, 1));
        assertEquals(5, answers(activity).getCount());

        // A wrong character in a full idiom is marked, and a tap gives it back.
        put(activity, 2, 2, "放");
        assertEquals("放", text(activity, 2, 2));
        put(activity, 2, 4, "花");
        TextView wrong = cell(activity, 2, 4).findViewById(R.id.text_entity);
        int red = activity.getResources().getColor(R.color.idiom_word_error);
        assertEquals(red, wrong.getCurrentTextColor());
        assertEquals(red, ((TextView) cell(activity, 2, 2).findViewById(R.id.text_entity)).getCurrentTextColor());
        assertFalse(cell(activity, 2, 4).isFixed());
        cell(activity, 2, 4).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("", text(activity, 2, 4));
        for (int i = 0; i < 5; i++) {
            AnswerWordPiece piece = (AnswerWordPiece) answers(activity).getItemAtPosition(i);
            if (piece.getWord().equals("花")) {
                assertFalse(piece.isApplied());
                assertEquals(View.VISIBLE, answers(activity).getChildAt(i)
                        .findViewById(R.id.word_container).getVisibility());
            }
        }

        // The right characters fill the blanks and a full right idiom is confirmed.
        cell(activity, 2, 2).performClick();
        put(activity, 2, 2, "花");
        put(activity, 2, 4, "放");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(cell(activity, 2, 2).isFixed() && cell(activity, 2, 4).isFixed());
        assertFalse(cell(activity, 3, 1).isFixed());

        put(activity, 3, 1, "一");
        put(activity, 4, 1, "意");
        assertEquals(0, PrefUtil.getKeyInt(IdiomContants.KEY_FINISHED_LEVEL, 0));
        put(activity, 4, 3, "风");
        assertEquals(1, PrefUtil.getKeyInt(IdiomContants.KEY_FINISHED_LEVEL, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDoneActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(1, done.getIntExtra(GameDoneActivity.DONE_LEVEL, 0));
        assertEquals(Arrays.asList("一心一意", "心花怒放", "意气风发"),
                done.getStringArrayListExtra(GameDoneActivity.IDIOM_LIST));
    }

    /** A level without data shows only its name and back, which goes home. */
    @Test
    public void levelWithoutDataShowsNameAndBack() {
        Activity activity = play(4);
        assertEquals("第4关", ((TextView) activity.findViewById(R.id.level_name)).getText().toString());
        assertEquals(0, ((GridLayout) activity.findViewById(R.id.game_land)).getChildCount());
        assertNull(answers(activity).getAdapter());
        activity.findViewById(R.id.back_btn).performClick();
        assertEquals("com.game.matrix_idiomhero.Main2Activity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
