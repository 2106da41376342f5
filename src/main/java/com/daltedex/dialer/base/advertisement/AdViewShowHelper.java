package com.daltedex.dialer.base.advertisement;

import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.advertisement.util.GlideRoundTransform;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.ui.TouchPalTypeface;

import java.util.List;

/**
 * Builds the ad view for one batch inside the given ViewGroup, choosing the layout by ad unit id
 * (tu).
 */
public class AdViewShowHelper {
    private static final String TAG = "AdViewShowHelper";
    private int tu;
    private ViewGroup viewGroup;
    private List<AD> ads;
    private Handler mHandler = new Handler();
    private Context context;
    /**
     * Rotation for the in-app banner: shows one ad every 10 seconds, skipping null entries without
     * delay, then hides the container and asks for a fresh fetch once the list is used up.
     */
    private Runnable run = new Runnable() {
        // The index lives in the runnable and is never reset, so rotation runs through the list
        // once per helper.
        int index = 0;

        @Override
        public void run() {
            // Reads ads and viewGroup without null checks; destroy removes pending posts before
            // those fields are cleared.
            if (index == ads.size()) {
                adPresenter.fetchIfNeeded();
                viewGroup.setVisibility(View.GONE);
                mHandler.removeCallbacks(run);
                return;
            }
            AD ad = ads.get(index);
            if (ad != null) {
                triggerInappAd(ad);
            }
            index++;
            if (ad != null) {
                mHandler.postDelayed(run, 10 * 1000);
            } else {
                mHandler.post(run);
            }
        }
    };
    private AdPresenter.IFetchAd iFetchAd;
    private AdPresenter adPresenter;

    private AdViewShowHelper() {
    }

    /**
     * data is kept as given, not copied, so later changes to the list show up here.
     */
    private AdViewShowHelper(AdPresenter adPresenter, Context context, ViewGroup viewGroup, int tu, List<AD> data, AdPresenter.IFetchAd iFetchAd) {
        this.viewGroup = viewGroup;
        this.tu = tu;
        ads = data;
        this.iFetchAd = iFetchAd;
        this.adPresenter = adPresenter;
        this.context = context;
    }

    public static AdViewShowHelper getInst(AdPresenter adPresenter, Context context, ViewGroup viewGroup, int tu, List<AD> data, AdPresenter.IFetchAd iFetchAd) {
        return new AdViewShowHelper(adPresenter, context, viewGroup, tu, data, iFetchAd);
    }

    // Picks the layout by ad unit id
    public AdViewShowHelper doShowAdView() {
        // An unlisted tu shows nothing and never calls iFetchAd.
        switch (tu) {
            case 103802:
                dealNoBgRatioAdView("340:160");
                break;
            case 103803:
            case 103805:
                dealNoBgRatioAdView("340:140");
                break;
            case 103804:
                dealThreePicView();
                break;

        }
        return this;
    }

    /**
     * Fills up to three image slots from ads 0 to 2; unused slots stay INVISIBLE so the spacing of
     * the row does not change.
     */
    private void dealThreePicView() {
        if (ads == null || ads.size() == 0 || context == null) {
            viewGroup.setVisibility(View.GONE);
            return;
        }
        // Cleared first so a second call does not stack another three-picture row.
        viewGroup.removeAllViews();
        View adThreePicView = LayoutInflater.from(context).inflate(R.layout.base_ad_three_pic, null);
        ImageView adImage1 = adThreePicView.findViewById(R.id.ad_image_1);
        ImageView adImage2 = adThreePicView.findViewById(R.id.ad_image_2);
        ImageView adImage3 = adThreePicView.findViewById(R.id.ad_image_3);
        viewGroup.setVisibility(View.VISIBLE);
        // A null first ad leaves slot one empty but still shows the row.
        AD ad = ads.get(0);
        if (ad != null) {
            Glide.with(BaseUtil.getAppContext())
                    .load(ad.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(adImage1);

            adPresenter.onNativeExposed(adImage1, ad);
            adImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adPresenter.onNativeClicked(adImage1, ad);
                }
            });
        }

        if (ads.size() > 1) {
            adImage2.setVisibility(View.VISIBLE);
            AD ad2 = ads.get(1);
            if (ad2 != null) {
                Glide.with(BaseUtil.getAppContext())
                        .load(ad2.getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(adImage2);


                adPresenter.onNativeExposed(adImage2, ad2);
                adImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adPresenter.onNativeClicked(adImage2, ad2);
                    }
                });
            }


        } else {
            adImage2.setVisibility(View.INVISIBLE);
        }

        if (ads.size() > 2) {
            adImage3.setVisibility(View.VISIBLE);
            AD ad3 = ads.get(2);
            if (ad3 != null) {
                Glide.with(BaseUtil.getAppContext())
                        .load(ad3.getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(adImage3);

                adPresenter.onNativeExposed(adImage3, ad3);
                adImage3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adPresenter.onNativeClicked(adImage3, ad3);
                    }
                });
            }

        } else {
            adImage3.setVisibility(View.INVISIBLE);
        }
        viewGroup.addView(adThreePicView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Resets the rotation so that only one chain of posts is running before it starts again from
     * the runnable's current index.
     */
    private void dealInappAdView() {
        if (ads == null || ads.size() == 0 || context == null) {
            return;
        }

        mHandler.removeCallbacks(run);
        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.removeAllViews();
        // Attached to the container at once, so triggerInappAd can find R.id.text and R.id.root
        // through viewGroup.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tu_ad_inapp_layout, viewGroup, true);
        TextView cancel = view.findViewById(R.id.ad_close);
        cancel.setTypeface(TouchPalTypeface.ICON1_V6);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewGroup.setVisibility(View.GONE);
                mHandler.removeCallbacks(run);
            }
        });
        view.setVisibility(View.VISIBLE);
        mHandler.post(run);
    }

    /**
     * Expects the in-app layout to be inflated already; without it the finds return null and
     * setText throws.
     */
    private void triggerInappAd(final AD ad) {
        TextView textView = (TextView) viewGroup.findViewById(R.id.text);
        final View tuView = viewGroup.findViewById(R.id.root);
        String desc = ad.getDesc();
        textView.setText(TextUtils.isEmpty(desc) ? ad.getTitle() : desc);
        textView.setSelected(true);

        adPresenter.onNativeExposed(tuView, ad);
        tuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adPresenter.onNativeClicked(tuView, ad);
                // A click hides the banner and stops the rotation, so later ads are not shown.
                viewGroup.setVisibility(View.GONE);
                mHandler.removeCallbacks(run);
            }
        });
    }

    /**
     * Reads ads.get(0) before any check, so an empty list throws here rather than returning.
     */
    private void dealBgAdView() {
        final AD ad = ads.get(0);
        if (ad == null || context == null) {
            return;
        }
        viewGroup.removeAllViews();

        final View tuView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tu_ad_image_zhuanyun_layout, viewGroup, true);
        final ImageView imageView = tuView.findViewById(R.id.tv_ad);
        tuView.setVisibility(View.VISIBLE);
        Glide.with(BaseUtil.getAppContext())
                .load(ad.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        TLog.i("ADLOG", "onException");
                        // Failure is reported, but the view stays, unlike dealNoBgRatioAdView,
                        // which hides it.
                        checkIFetchAdSuccess(false, iFetchAd);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        TLog.i("ADLOG ", "onResourceReady");
                        if (context != null) {
                            checkIFetchAdSuccess(true, iFetchAd);
                            tuView.findViewById(R.id.tv_tag).setVisibility(View.VISIBLE);
                            tuView.findViewById(R.id.ad_close_iv).setVisibility(View.VISIBLE);
                            tuView.findViewById(R.id.ad_close_iv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tuView.setVisibility(View.GONE);
                                }
                            });
                        }
                        return false;
                    }
                })
                .transform(new CenterCrop(BaseUtil.getAppContext()), new GlideRoundTransform(BaseUtil.getAppContext(), 12))
                .into(imageView);


        // Exposure is counted when loading starts, not when the image appears.
        adPresenter.onNativeExposed(imageView, ad);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adPresenter.onNativeClicked(imageView, ad);
            }
        });
    }

    /**
     * ratio is a ConstraintLayout dimension ratio, for example "340:160" is width to height, so
     * 340dp across gives 160dp tall.
     */
    private void dealNoBgRatioAdView(final String ratio) {
        TLog.i("ADLOG", "showAdWtihTu");

        AD ad = ads == null || ads.isEmpty() ? null : ads.get(0);
        TLog.e("AdUtils", tu + "ad url = " + (ad == null ? null : ad.getImageUrl()));
        // No ad or a missing image URL counts as a failed fetch, so iFetchAd hears false.
        if (ad == null || context == null || TextUtils.isEmpty(ad.getImageUrl())) {
            TLog.e("AdUtils", tu + "ads.get(0)==null || ad url =null");
            checkIFetchAdSuccess(false, iFetchAd);
            return;
        }
        final ConstraintLayout tuView = (ConstraintLayout) LayoutInflater.from(context).
                inflate(R.layout.tu_ad_image_item_layout, null, false);
        // The container is not cleared, so a repeat call on the same container adds a second view.
        viewGroup.addView(tuView);
        final ImageView imageView = tuView.findViewById(R.id.tv_ad);
        dealImageVideShowRatio(tuView, imageView, ratio);


        Glide.with(BaseUtil.getAppContext())
                .load(ad.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        TLog.i("ADLOG", "onException");
                        tuView.setVisibility(View.GONE);
                        checkIFetchAdSuccess(false, iFetchAd);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        TLog.i("ADLOG ", "onResourceReady");
                        // context goes null on destroy, so a load that finishes after that changes
                        // nothing and is not reported.
                        if (context != null) {
                            tuView.setVisibility(View.VISIBLE);
                            checkIFetchAdSuccess(true, iFetchAd);
                            tuView.findViewById(R.id.tv_tag).setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                })
                .transform(new CenterCrop(BaseUtil.getAppContext()), new GlideRoundTransform(BaseUtil.getAppContext(), 4))
                .into(imageView);


        if (adPresenter != null) {
            adPresenter.onNativeExposed(imageView, ad);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adPresenter != null) {
                    adPresenter.onNativeClicked(imageView, ad);
                }

            }
        });
    }

    /**
     * An empty ratio leaves the layout's own constraints untouched.
     */
    private void dealImageVideShowRatio(ConstraintLayout constraintLayout, ImageView imageView, String ratio) {
        if (constraintLayout == null || imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(ratio)) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.setDimensionRatio(imageView.getId(), ratio);
            constraintSet.applyTo(constraintLayout);
        }

    }

    /**
     * Listener is told only while the helper is alive; after destroy, context is null and
     * callbacks are dropped.
     */
    private void checkIFetchAdSuccess(boolean isSuccess, AdPresenter.IFetchAd iFetchAd) {
        TLog.i("ADLOG", "checkIFetchAdSuccess");
        if (iFetchAd != null) {
            if (context != null) {
                TLog.i("ADLOG", "!= null");
                iFetchAd.isSuccess(isSuccess);
            }
        }
    }


    /**
     * Callbacks that are already queued are removed; Glide loads still in flight may finish but
     * then see the null context.
     */
    public void destroy() {
        if (context != null) {
            context = null;
        }
        if (viewGroup != null) {
            viewGroup = null;
        }

        if (iFetchAd != null) {
            iFetchAd = null;
        }

        if (adPresenter != null) {
            adPresenter = null;
        }

        mHandler.removeCallbacks(run);
    }

    public void removeHandler() {
        mHandler.removeCallbacks(run);
    }


}
