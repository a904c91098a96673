/*
 * Holds string pieces for building server paths, a native-ad loader that places an AdMob unified
 * native ad into the activity's fl_adplaceholder frame, permission helpers, and a nested Utils
 * class of static app-wide values. shownative_ad builds an AdLoader and starts a request. On load
 * it replaces the retained nativeAd, fills a fresh nativeview layout through
 * populateUnifiedNativeAdView, and adds it to the frame only while the static adloaded flag
 * allows; on failure it redisplays the last loaded ad. The instance methods read activity and
 * pre_permissions, which must be set before they are called, and getnatve feeds the adapters'
 * thumbnail URLs.
 */
package com.bradelix.statusdownloader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public class sharefile {
    /**
     * Evaluated once when the class is initialized, so later changes to the two
     * AdRequestHandler_Fb fields are not reflected here; getnatve, by contrast, reads nativeview
     * on every call.
     */
    public static String sharedata = AdRequestHandler_Fb.nativeview +AdRequestHandler_Fb.loadad;
    /**
     * Static, so shared by all instances; a freshly loaded ad is added to the frame only while
     * this is true, and onAdFailedToLoad sets it false and then true again around redisplaying the
     * last ad, leaving it false if the frame is missing.
     */
    public static boolean adloaded = true;
    private SharedPreferences pre_permissions;
    Activity activity;
    UnifiedNativeAd unifiedNativeAd1;
    /**
     * Last ad shown; kept so a failed reload can redisplay it, and destroyed when a newer ad
     * replaces it.
     */
    private UnifiedNativeAd nativeAd;
    public static String getname() {
        return "/";
    }
    public static String idname() {
        return ".php";
    }
    public static String getnatve() {
        // Returns nativeview followed by "res/"; the adapters append "videothum/<id>.jpg" to url
        // plus this.
        return AdRequestHandler_Fb.nativeview +"res/";
    }

    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Registering each asset view with the ad view lets the SDK attribute clicks and
        // impressions to them.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A missing call to action keeps its space (INVISIBLE), whereas a missing icon below
        // collapses (GONE).
        if (nativeAd.getCallToAction() == null){
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        }
        else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null)
            adView.getIconView().setVisibility(View.GONE);
        else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The advertiser also uses INVISIBLE, so the layout does not shift when it is absent.
        if (nativeAd.getAdvertiser() == null){
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        }
        else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // setNativeAd comes after every asset view is registered and filled, so the ad view binds
        // the finished set.
        adView.setNativeAd(nativeAd);
        nativeAd.getVideoController();
    }
    public void shownative_ad() {
        // The ad unit id comes from the admob_native_id string resource, and a new loader is built
        // on each call.
        AdLoader adLoader = new AdLoader.Builder(activity, this.activity.getResources().getString(R.string.admob_native_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The previous ad is destroyed before its reference is replaced; otherwise
                        // it would be dropped without being destroyed.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        // Searches the activity's whole view tree and returns the first
                        // fl_adplaceholder found, which need not be in the row that asked for the
                        // ad.
                        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);

                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.nativeview, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        // The null checks let an ad load while no placeholder is on screen; the ad
                        // is then kept in nativeAd but not shown.
                        if (frameLayout != null)
                        frameLayout.removeAllViews();
                        if (sharefile.adloaded){
                        if (frameLayout != null)
                             frameLayout.addView(adView);}

                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // With no ad loaded yet there is nothing to show in its place.
                        if (nativeAd == null) {
                            return;
                        }
                        // Cleared while the old ad is re-rendered and set back to true only if the
                        // frame exists; with no frame it stays false, so later successful loads
                        // are not added.
                        sharefile.adloaded = false;
                        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);

                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.nativeview, null);
                        populateUnifiedNativeAdView(nativeAd, adView);
                        if (frameLayout != null)
                             frameLayout.removeAllViews();
                        if (frameLayout != null){
                            sharefile.adloaded = true;
                             frameLayout.addView(adView);}
                        Log.e("ddddd","dddddddd");
                    }
                }).build();

        // loadAd starts the request, and results arrive through the two callbacks above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * False when there is no active network (for example in airplane mode) or when it is not
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    public static String shownad() {
        return "ec";
    }

    /**
     * Keeps each permission that is neither granted nor marked as not to ask: wanted [CAMERA,
     * RECORD_AUDIO], with CAMERA granted and RECORD_AUDIO stored false, gives an empty list.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm) && shouldWeAsk(perm)) {
                result.add(perm);
            }
        }
        return result;
    }
    private boolean shouldWeAsk(String permission) {
        // Defaults to true when no preference is stored, so a permission is asked about until a
        // false is saved under its name.
        return (pre_permissions.getBoolean(permission, true));
    }

    /**
     * checkSelfPermission on an Activity needs API 23, so callers must use this only on
     * Marshmallow or later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String permission) {
        return (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Static fields shared app-wide; count starts at 0 and page at 1, and the rest start null or
     * false.
     */
    public static class Utils {
        public static int count = 0;
        public static int page = 1;
        public static boolean trend = false;
        public static boolean fullscreen = false;

        public static String str;
        public static String typeText;
        public static String item;
        public static String catName;
        public static String filePath;
        public static String catpos;
        public static String s1;
        public static String s2;
        public static String search;
        public static String lan;
        public static Typeface tMedium, tBold;
    }
}
