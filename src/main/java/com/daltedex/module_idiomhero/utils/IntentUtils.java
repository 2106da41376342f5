package com.daltedex.module_idiomhero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltedex.module_idiomhero.crosswords.activity.GameDoneActivity;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;

import java.util.ArrayList;
import java.util.List;

public class IntentUtils {

    /** The launcher's home screen, in the app that hosts the game. */
    private static final String HOME_ACTIVITY = "com.game.matrix_idiomhero.Main2Activity";

    /**
     * Opens the level; a play screen already under the caller is brought back (screens above it
     * closed) and gets the level through onNewIntent.
     */
    public static void goToPlay(Context context, int level) {
        Intent intent = new Intent(context, GamePlayActivity.class);
        intent.putExtra(GamePlayActivity.EXTRA_LEVEL, level);
        // CLEAR_TOP closes the screens above an existing play screen. SINGLE_TOP keeps that
        // instance instead of recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Back to the home screen, closing the game screens above it.
     */
    public static void goToHome(Activity activity) {
        // Named by string because the class lives in the host app. If no such activity exists,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent().setClassName(activity, HOME_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Opens the level-done screen with the level and the idioms solved in it.
     */
    public static void goToDone(Activity activity, int level, List<String> idioms) {
        Intent intent = new Intent(activity, GameDoneActivity.class);
        intent.putExtra(GameDoneActivity.DONE_LEVEL, level);
        // The extra needs an ArrayList, so the list is copied. Null passes through as null.
        intent.putStringArrayListExtra(GameDoneActivity.IDIOM_LIST, idioms == null ? null : new ArrayList<>(idioms));
        activity.startActivity(intent);
    }
}
