package com.daltedex.dialer.base.advertisement;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.NativeAdSource;
import com.daltedex.dialer.base.advertisement.bean.AdEx;
import com.daltedex.dialer.base.advertisement.sspstat.SSPStat;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps really decode and draw, which centerColor relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdPresenterTest {
    private Activity activity;
    private FrameLayout frame;
    /**
     * Each load result the presenter reports, in order.
     */
    private final List<Boolean> heard = new ArrayList<>();
    /**
     * The ads whose onClicked ran, in order.
     */
    private final List<AD> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
    }

    /** An ad whose image is a local PNG of one colour (none when color is 0); clicks are noted. */
    private AD ad(String title, int color) throws Exception {
        // A null url gives an ad with no image.
        String url = null;
        if (color != 0) {
            // The file is named after the title, so titles must differ within a test or images
            // overwrite each other.
            File file = new File(activity.getCacheDir(), title + ".png");
            Bitmap bitmap = Bitmap.createBitmap(68, 32, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the decoded pixels keep the exact colour that the asserts
                // compare.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            url = file.getAbsolutePath();
        }
        return new AD(title, title + " desc", null, url) {
            @Override
            public void onClicked(View view) {
                clicked.add(this);
            }
        };
    }

    private AdPresenter show(int tu, AD... ads) {
        NativeAdSource.put(tu, Arrays.asList(ads));
        // Asks for exactly as many ads as were stocked for this tu, and heard::add records each
        // load result.
        return new AdPresenter(activity, frame, tu, ads.length, heard::add);
    }

    /** Runs the main looper until done holds (Glide decodes on its own threads), at most ~5 s. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms. At the limit it returns without failing, and the asserts
        // that follow report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Runs posted main-thread work, where results from Glide's threads arrive.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private boolean drawn(int id) {
        ImageView view = frame.findViewById(id);
        // A set drawable is taken to mean the image has loaded.
        return view != null && view.getDrawable() != null;
    }

    private static int centerColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        // The view must already be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
        drawable.draw(new Canvas(bitmap));
        // The centre pixel stays clear of any edges that scaling or cropping may change.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The ad stats recorded so far, by key. */
    private TreeMap<String, Object> stats() {
        TreeMap<String, Object> stats = new TreeMap<>();
        for (Map.Entry<String, ?> entry : StatRecorder.getRecords(activity).getAll().entrySet()) {
            // Strips the SSPStat path prefix, so keys read like "ed_103804_0".
            stats.put(entry.getKey().replace(SSPStat.PATH + "/", ""), entry.getValue());
        }
        return stats;
    }

    @Test
    public void threePictures_loadEach_countExposuresOnce_andClick() throws Exception {
        AD second = ad("b", Color.GREEN);
        show(103804, ad("a", Color.RED), second, ad("c", Color.BLUE));
        ImageView[] images = new ImageView[3];
        // The three images load separately, so wait for all of them before reading any.
        waitFor(() -> drawn(R.id.ad_image_1) && drawn(R.id.ad_image_2) && drawn(R.id.ad_image_3));
        int[] ids = {R.id.ad_image_1, R.id.ad_image_2, R.id.ad_image_3};
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            images[i] = frame.findViewById(ids[i]);
            assertEquals(View.VISIBLE, images[i].getVisibility());
            // Each slot shows its own ad's colour, which shows that the ad order is kept.
            assertEquals(colors[i], centerColor(images[i]));
        }
        // One exposure key per ad, indexed by position. TreeMap keeps the keys sorted, which makes
        // this order fixed.
        assertEquals(Arrays.asList("ed_103804_0", "ed_103804_1", "ed_103804_2"), new ArrayList<>(stats().keySet()));
        // The record holds the ad's title, so index 1 is ad b.
        assertTrue(stats().get("ed_103804_1").toString().contains("title=b"));

        // Clicking the second image reaches the second ad and adds one click record, so three
        // exposures plus one click make 4.
        images[1].performClick();
        assertEquals(Arrays.asList(second), clicked);
        assertTrue(stats().containsKey("click_103804_1"));
        assertEquals(4, stats().size());
    }

    @Test
    public void oneImage_atRatio_tellsLoaded() throws Exception {
        show(103802, ad("one", Color.MAGENTA));
        // Success is reported only once the image has loaded.
        waitFor(() -> !heard.isEmpty());
        assertEquals(Arrays.asList(true), heard);
        ImageView image = frame.findViewById(R.id.tv_ad);
        waitFor(() -> image.getHeight() > 0);
        // Laid out at 340:160, about 2.125, within 0.02.
        assertEquals(340.0 / 160, (double) image.getWidth() / image.getHeight(), 0.02);
        assertEquals(Color.MAGENTA, centerColor(image));
        // The tag is visible once an ad is shown.
        assertEquals(View.VISIBLE, frame.findViewById(R.id.tv_tag).getVisibility());
    }

    @Test
    public void noImageUrl_orNoAds_tellFailure() throws Exception {
        // An ad with no image is reported as a failure, and nothing is added to the frame.
        show(103802, ad("bare", 0));
        waitFor(() -> !heard.isEmpty());
        assertEquals(Arrays.asList(false), heard);
        assertEquals(0, frame.getChildCount());

        heard.clear();
        // No test stocks 103805, so no ads come back.
        new AdPresenter(activity, frame, 103805, 2, heard::add);
        waitFor(() -> !heard.isEmpty());
        assertEquals(Arrays.asList(false), heard);

        heard.clear();
        // An empty ad list fails at once, without any looper run.
        AdViewShowHelper.getInst(null, activity, frame, 103803, new ArrayList<>(), heard::add).doShowAdView();
        assertEquals(Arrays.asList(false), heard);
    }

    @Test
    public void iViewConstructor_handsAdsAsAdEx() throws Exception {
        AD first = ad("x", Color.RED);
        NativeAdSource.put(103802, Arrays.asList(first, ad("y", Color.RED)));
        List<AD> got = new ArrayList<>();
        // This constructor hands ads to the view as AdEx, whose ad field is the stocked ad.
        new AdPresenter(activity, got::addAll, 103802, 2);
        waitFor(() -> !got.isEmpty());
        assertEquals(2, got.size());
        assertTrue(got.get(0) instanceof AdEx && got.get(1) instanceof AdEx);
        assertEquals(first, ((AdEx) got.get(0)).ad);
    }

    @Test
    public void fetchIfNeeded_asksAgainOnlyOnceBatchIsUsedUp() throws Exception {
        // No images are needed: this test only follows the fetching.
        AD second = ad("s", 0);
        AD third = ad("t", 0);
        NativeAdSource.put(103803, Arrays.asList(ad("f", 0), second, third));
        List<AD> got = new ArrayList<>();
        // Count 1, so the batch of three is handed out one ad at a time.
        AdPresenter presenter = new AdPresenter(activity, got::addAll, 103803, 1);
        waitFor(() -> got.size() == 1);
        // The first ad has not been exposed yet, so no further ad is handed out.
        presenter.fetchIfNeeded();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, got.size());

        presenter.onNativeExposed(frame, got.get(0));
        // Exposing the same ad twice records one exposure only.
        presenter.onNativeExposed(frame, got.get(0));
        assertEquals(Arrays.asList("ed_103803_0"), new ArrayList<>(stats().keySet()));
        // After the exposure, the next ad in the batch is handed out.
        presenter.fetchIfNeeded();
        shadowOf(getMainLooper()).idle();
        assertEquals(second, ((AdEx) got.get(1)).ad);

        // After xNative, fetchIfNeeded hands out the third ad.
        presenter.xNative();
        presenter.fetchIfNeeded();
        shadowOf(getMainLooper()).idle();
        assertEquals(third, ((AdEx) got.get(2)).ad);
    }

    @Test
    public void destroy_stopsShowingAndRecording() throws Exception {
        // This presenter is destroyed at once, and by the end it has recorded nothing.
        show(103804, ad("p", Color.RED), ad("q", Color.RED)).destroy();
        AdPresenter presenter = show(103802, ad("r", Color.RED));
        // one task at a time up to the render, so the image cannot load before destroy
        while (frame.getChildCount() == 0) {
            shadowOf(getMainLooper()).runOneTask();
        }
        presenter.destroy();
        ImageView image = frame.findViewById(R.id.tv_ad);
        // Let the image finish loading after destroy, so the checks below cover a late load.
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        // The rendered view stays, but no result, click or tag follows destroy.
        assertEquals(1, frame.getChildCount());
        assertTrue(heard.isEmpty());
        assertTrue(clicked.isEmpty());
        assertEquals(View.GONE, frame.findViewById(R.id.tv_tag).getVisibility());
        // Only 103802's first exposure is recorded; the presenter destroyed at once recorded none.
        assertEquals(Arrays.asList("ed_103802_0"), new ArrayList<>(stats().keySet()));
    }
}
