package com.daltedex.module_idiomhero.crosswords;

import android.app.Activity;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.data.AnswerWordPiece;
import com.daltedex.module_idiomhero.crosswords.view.WordBlockView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the play screen's board cells and answer grid. */
public class PlayBoard {

    /** The board cell at column x, row y (cells are added column by column). */
    public static WordBlockView cell(Activity activity, int x, int y) {
        GridLayout land = activity.findViewById(R.id.game_land);
        return (WordBlockView) land.getChildAt(x * land.getColumnCount() + y);
    }

    public static String text(Activity activity, int x, int y) {
        return ((TextView) cell(activity, x, y).findViewById(R.id.text_entity)).getText().toString();
    }

    public static GridView answers(Activity activity) {
        return activity.findViewById(R.id.answer_grid);
    }

    /** Taps the cell, then the first unapplied answer choice holding the word. */
    public static void put(Activity activity, int x, int y, String word) {
        cell(activity, x, y).performClick();
        GridView grid = answers(activity);
        for (int i = 0; i < grid.getCount(); i++) {
            AnswerWordPiece piece = (AnswerWordPiece) grid.getItemAtPosition(i);
            if (!piece.isApplied() && piece.getWord().equals(word)) {
                grid.getChildAt(i).findViewById(R.id.word_container).performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        fail("no choice " + word);
    }
}
