package com.game.matrix_idiomhero;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static com.daltedex.module_idiomhero.crosswords.PlayBoard.answers;
import static com.daltedex.module_idiomhero.crosswords.PlayBoard.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Enters the input in the level field and taps go; gives the intent MainActivity started, or
     * null if it started none.
     */
    private Intent go(String input) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.level_edit)).setText(input);
        activity.findViewById(R.id.go_button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void numberOpensThatLevel() {
        Intent intent = go("2");
        assertEquals(GamePlayActivity.class.getName(), intent.getComponent().getClassName());
        Activity play = Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
        // Runs tasks posted during setup so the checks below see the finished screen.
        shadowOf(getMainLooper()).idle();
        assertEquals("第2关", ((TextView) play.findViewById(
                com.daltedex.module_idiomhero.R.id.level_name)).getText().toString());
        assertEquals("马", text(play, 1, 0));
        assertEquals(6, answers(play).getCount());
    }

    @Test
    public void emptyNonNumericOrOutOfRangeOpensNothing() {
        // Each of these must start nothing: empty, not a number, and 0 and 6001, which lie outside
        // the accepted level range.
        for (String input : new String[]{"", "abc", "0", "6001"}) {
            assertNull(input, go(input));
        }
    }
}
