package com.daltedex.module_idiomhero.crosswords;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    @Test
    public void everyBuilderOpensDialogWithItsView() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        for (int i = 0; i < 6; i++) {
            TextView view = new TextView(activity);
            view.setText("dialog " + i);
            Dialog dialog;
            switch (i) {
                case 0: dialog = DialogManager.buildFullscreenDialog(activity, view, "full"); break;
                case 1: dialog = DialogManager.buildBaseDialog(activity, view, "base"); break;
                case 2: dialog = DialogManager.buildBaseDialog(activity, view, "offset", 50); break;
                case 3: dialog = DialogManager.buildBottomDialog(activity, view, "bottom"); break;
                case 4: dialog = DialogManager.buildTopDialog(activity, view, "top"); break;
                default:
                    // the blank builder leaves showing to its caller
                    dialog = DialogManager.buildBlankDialog(activity, view, "blank");
                    dialog.show();
            }
            assertTrue(dialog.isShowing());
            assertSame(dialog.getWindow().getDecorView(), view.getRootView());
            dialog.dismiss();
        }
        // a finishing activity gets no title list
        activity.finish();
        assertNull(DialogManager.showJiangHuTouXianDialog(activity));
    }
}
