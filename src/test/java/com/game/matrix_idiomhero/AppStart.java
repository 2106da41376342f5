package com.game.matrix_idiomhero;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric (not a test): creates TPApplication from the manifest, starts
 * the launcher activity or the one named as the first argument, prints the visible texts of its
 * window and saves a PNG of it in target/.
 */
public class AppStart {

    public static void main(String[] args) {
        // JUnitCore builds Host itself and passes it no arguments, so the activity name travels in
        // this system property; with no argument it is Main2Activity.
        System.setProperty("start.activity", args.length > 0 ? args[0] : "Main2Activity");
        // Running Host through JUnit lets the Robolectric runner set up the Android environment
        // the activity needs.
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the run had no failures.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public static class Host {
        @Test
        public void start() throws Exception {
            String name = System.getProperty("start.activity");
            // A name with a dot is taken as a full class name; one without is looked up in
            // com.game.matrix_idiomhero.
            String className = name.contains(".") ? name : "com.game.matrix_idiomhero." + name;
            Intent intent = new Intent().setComponent(
                    new ComponentName("com.game.matrix_idiomhero", className));
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
            // setup() takes the activity through create, start and resume; idling the main looper
            // then runs tasks it posted before the window is measured.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            // 1080 x 1920 px is the 360 x 640 dp screen of the qualifiers at xxhdpi (3x).
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            System.out.println("== " + className);
            printTexts(root);

            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target folder must already exist, or FileOutputStream throws and the run fails.
            File png = new File("target", "start-" + cls.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png.getAbsolutePath());
        }

        /**
         * A view that is not VISIBLE ends the walk for its whole subtree, and TextViews with empty
         * text print nothing.
         */
        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
