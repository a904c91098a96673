package com.bradelix.statusdownloader;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Loads AdMob native ads into fixed container ids of the given activity, and a Facebook
 * interstitial with an AdMob interstitial as fallback. Every shownative_* method writes the same
 * nativeAd field, so only the latest ad is held.
 */
public class AdRequestHandler_Fb {

    public static String adview = "http:";
    public static String loadad = "script/V1";
    public static String nativeview = "app/VideoStatus/";
    /**
     * The system property api.host, when set, gives the host and port in place of the fixed one.
     */
    public static String url = adview+ "//" + System.getProperty("api.host", "203.0.113.10") + "/";
    private InterstitialAd interstitialAd;
    Context ctx;
    com.google.android.gms.ads.InterstitialAd admob_int;
    private Runnable displayAd;
    private Handler mHandler;


    /**
     * Static, so one flag is shared by every instance and by every native slot except
     * shownative_ad. A success callback clears its container and adds its view only while this is
     * true. A failure callback, once MainActivity's ad has loaded, sets it false, and back to true
     * only when its container is found.
     */
    public static boolean adloaded=true;
    /**
     * Per-instance counterpart of adloaded, read and written only by shownative_ad.
     */
    public boolean adlarge=true;

    private UnifiedNativeAd nativeAd;


    FrameLayout frameLayout = null;

    final Activity activity;
    String banerid;


    /**
     * Starts loading the AdMob interstitial at once so it is ready to serve as the fallback in
     * requestIntrestial_handler's runnable.
     */
    public AdRequestHandler_Fb(Context ctx, Activity activity) {

        this.ctx=ctx;
        this.activity=activity;

        admob_int=new com.google.android.gms.ads.InterstitialAd(activity);
        admob_int.setAdUnitId(ctx.getResources().getString(R.string.admob_interstial));
        admob_int.loadAd(new AdRequest.Builder().build());


    }

    /**
     * Leaves ctx and admob_int null. Instances built here can load native ads and the Facebook
     * interstitial, but have no AdMob interstitial.
     */
    public AdRequestHandler_Fb(Activity activity) {
       this.activity=activity;


    }

    public void loadrequestIntrestial(Context context) {
        // Each call replaces any earlier Facebook interstitial with a new, unloaded one.
        interstitialAd = new InterstitialAd(activity, context.getResources().getString(R.string.fb_interstial));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("display", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("error", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("load", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);

       interstitialAd.loadAd();
    }


    /**
     * Targets R.id.fl_adplaceholder with the large layout. The callbacks look up the container
     * when they fire, so a missing view only skips the add.
     */
    public void shownative_ad() {




        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak. The ad MainActivity preloaded is shared
                // by the fallbacks, so it is left alone.
                if (nativeAd != null && nativeAd != MainActivity.nativeAd) {
                    // Keeps at most one loaded native ad alive per handler. The previous ad is
                    // destroyed before it is replaced, unless it is the shared one.
                    nativeAd.destroy();
                }
                nativeAd = ad;

                FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);


                // Inflated with a null parent, so the root's layout_ attributes are ignored and
                // the FrameLayout supplies default params on addView.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.nativeviewlarge, null);
                populateUnifiedNativeAdView1(ad, adView);

                if (frameLayout != null) {
                    // The container is emptied before the flag check, so a false adlarge leaves
                    // the slot blank rather than showing an older ad.
                    frameLayout.removeAllViews();
                }
                if (!adlarge) {
                    return;
                }
                if (frameLayout != null) {
                    frameLayout.addView(adView);
                }
            }

        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the native ad preloaded by MainActivity, once it has loaded.
                if (MainActivity.nativeAd == null) {
                    return;
                }
                adlarge = false;
                FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
                // Falls back to the ad MainActivity preloaded. After this, nativeAd refers to that
                // shared instance, which the next successful load here replaces without
                // destroying it.
                nativeAd = MainActivity.nativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.nativeviewlarge, null);
                populateUnifiedNativeAdView1(nativeAd, adView);


                if (frameLayout != null) {
                    // adlarge returns to true only when the container exists. Otherwise it stays
                    // false, and the next successful load clears this slot without filling it.
                    adlarge = true;
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
                Log.e("ddddd", "dddddddd");
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }
    /**
     * Targets R.id.gmm with the large layout. Unlike shownative_ad, it is gated by the static
     * adloaded flag.
     */
    public void shownative_ad1() {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak. The ad MainActivity preloaded is shared
                // by the fallbacks, so it is left alone.
                if (nativeAd != null && nativeAd != MainActivity.nativeAd) {
                    nativeAd.destroy();
                }
                nativeAd = ad;

              FrameLayout  frameLayout = activity.findViewById(R.id.gmm);


                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.nativeviewlarge, null);
                populateUnifiedNativeAdView1(ad, adView);

                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                }
                if (!adloaded) {
                    return;
                }
                if (frameLayout != null) {
                    frameLayout.addView(adView);
                }
            }

        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the native ad preloaded by MainActivity, once it has loaded.
                if (MainActivity.nativeAd == null) {
                    return;
                }
                adloaded = false;

                FrameLayout  frameLayout = activity.findViewById(R.id.gmm);

                nativeAd = MainActivity.nativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.nativeviewlarge, null);
                populateUnifiedNativeAdView1(nativeAd, adView);


                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                }

                if (frameLayout != null) {
                    adloaded = true;
                    frameLayout.addView(adView);
                }
                Log.e("ddddd", "dddddddd");
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Targets R.id.fmm with nativeviewmid1, filled without a media view.
     */
    public void shownative_add() {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak. The ad MainActivity preloaded is shared
                // by the fallbacks, so it is left alone.
                if (nativeAd != null && nativeAd != MainActivity.nativeAd) {
                    nativeAd.destroy();
                }
                nativeAd = ad;

                FrameLayout frameLayout = activity.findViewById(R.id.fmm);


                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.nativeviewmid1, null);
                populateUnifiedNativeAdView(ad, adView);

                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                }
                if (!adloaded) {
                    return;
                }
                if (frameLayout != null) {
                    frameLayout.addView(adView);
                }
            }

        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the native ad preloaded by MainActivity, once it has loaded.
                if (MainActivity.nativeAd == null) {
                    return;
                }
                adloaded = false;
                nativeAd = MainActivity.nativeAd;
                FrameLayout frameLayout = activity.findViewById(R.id.fmm);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.nativeviewmid1, null);
                populateUnifiedNativeAdView(nativeAd, adView);


                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                }

                if (frameLayout != null) {
                    adloaded = true;
                    frameLayout.addView(adView);
                }
                Log.e("ddddd", "dddddddd");
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());


    }

    /**
     * Targets R.id.frame with nativeviewmid1set on success.
     */
    public void shownative_addview() {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak. The ad MainActivity preloaded is shared
                // by the fallbacks, so it is left alone.
                if (nativeAd != null && nativeAd != MainActivity.nativeAd) {
                    nativeAd.destroy();
                }
                nativeAd = ad;

                FrameLayout frameLayout = activity.findViewById(R.id.frame);

                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.nativeviewmid1set, null);
                populateUnifiedNativeAdView(ad, adView);

                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                }
                if (!adloaded) {
                    return;
                }
                if (frameLayout != null) {
                    frameLayout.addView(adView);
                }
            }

        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the native ad preloaded by MainActivity, once it has loaded.
                if (MainActivity.nativeAd == null) {
                    return;
                }
                adloaded = false;
                nativeAd = MainActivity.nativeAd;
                FrameLayout frameLayout = activity.findViewById(R.id.frame);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.nativeviewmid1, null);
                populateUnifiedNativeAdView(nativeAd, adView);


                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                }

                if (frameLayout != null) {
                    adloaded = true;
                    frameLayout.addView(adView);
                }
                Log.e("ddddd", "dddddddd");
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());


    }

    /**
     * Targets R.id.nav with the nativeview layout.
     */
    public void shownative_small() {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak. The ad MainActivity preloaded is shared
                // by the fallbacks, so it is left alone.
                if (nativeAd != null && nativeAd != MainActivity.nativeAd) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                // Unlike the other slots, this stores the container in the frameLayout field,
                // which only this callback writes.
                frameLayout = activity.findViewById(R.id.nav);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.nativeview, null);
                populateUnifiedNativeAdView(ad, adView);


                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                }
                if (!adloaded) {
                    return;
                }
                if (frameLayout != null) {
                    frameLayout.addView(adView);
                }
            }

        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the native ad preloaded by MainActivity, once it has loaded.
                if (MainActivity.nativeAd == null) {
                    return;
                }
                adloaded = false;
                FrameLayout  frameLayout = activity.findViewById(R.id.nav);
                nativeAd = MainActivity.nativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.nativeview, null);
                // This fallback fills the view with populateUnifiedNativeAdView1, so the
                // nativeview layout needs an R.id.ad_media view here.
                populateUnifiedNativeAdView1(nativeAd, adView);


                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                }

                if (frameLayout != null) {
                    adloaded = true;
                    frameLayout.addView(adView);
                }
                Log.e("ddddd", "dddddddd");
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());


    }

    /**
     * For layouts that contain R.id.ad_media, since it registers a MediaView.
     * populateUnifiedNativeAdView is the variant without media.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void populateUnifiedNativeAdView1(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        // Must be registered before setNativeAd, which fills the MediaView from the ad.
        unifiedNativeAdView.setMediaView(mediaView);

        // Set other ad assets.
        // The headline view is later cast to TextView without a null check, so every layout passed
        // in needs a TextView with id ad_headline.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));



        // The headline and media content are guaranteed to be in every UnifiedNativeAd.
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // GONE rather than INVISIBLE, so a missing icon takes no space in the layout.
        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adView's MediaView
        // with the media content from this native ad.
        unifiedNativeAdView.setNativeAd(nativeAd);

        // Get the video controller for the ad. One will always be provided, even if the ad doesn't
        // have a video asset.
        nativeAd.getVideoController();
    }

    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        // Set the ad assets.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));



        // The headline is guaranteed to be in every UnifiedNativeAd.
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Posts displayAd to the main looper with a 1 ms delay, so it runs on the UI thread after the
     * caller's current message finishes. Each call replaces mHandler with a new Handler.
     */
    public void showInterstitial() {

        mHandler = new  Handler(Looper.getMainLooper());
        mHandler.postDelayed(displayAd, 1);

    }

    /**
     * Must run before showInterstitial, because it builds the displayAd runnable that
     * showInterstitial posts. Each call also starts a fresh Facebook interstitial load.
     */
    public void requestIntrestial_handler(Context context) {
        // Shows the Facebook interstitial if ready, otherwise the AdMob one.
        displayAd = new Runnable() {
            public void run() {
                // This already runs on the main looper, so runOnUiThread executes the body
                // immediately instead of reposting it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Facebook is tried first and AdMob second. When neither has loaded,
                        // nothing is shown and nothing is retried. admob_int is only created by
                        // the two-argument constructor.
                        if(interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }else if(admob_int != null && admob_int.isLoaded()){
                            admob_int.show();
                        }
                    }
                });
            }
        };

        loadrequestIntrestial(context);
    }


}
