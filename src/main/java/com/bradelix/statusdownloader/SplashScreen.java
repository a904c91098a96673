/*
 * Shows the splash layout for 5.5 seconds while loading an AdMob native ad into a placeholder and
 * an interstitial through AdRequestHandler_Fb, then starts MainActivity, shows the interstitial
 * and finishes. onCreate starts both loads; the native-ad callback inflates the nativeview layout,
 * fills it through populateUnifiedNativeAdView and replaces any earlier static nativeAd. adloaded
 * starts true and is set false when the native load fails, after which an ad that loads later is
 * not added to the placeholder.
 */
package com.bradelix.statusdownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class SplashScreen extends Activity
{
	/**
	 * Static, so it outlives this activity instance; the previous ad is destroyed when a new one
	 * loads.
	 */
	public static UnifiedNativeAd nativeAd;
	UnifiedNativeAdView adview;
	AdRequestHandler_Fb adhandler;

	/**
	 * Delay in milliseconds before MainActivity is started.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 5500;
	public boolean adloaded = true;
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		// The asset views are registered before setNativeAd so the ad view knows which views show
		// the ad's parts.
		adView.setMediaView(adView.findViewById(R.id.ad_media));
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

		// INVISIBLE keeps the button's space in the layout, while a missing icon below uses GONE
		// and frees its space.
		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		}

		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(
					nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}

		adview = adView;
		// Called after every asset is filled, so the view is complete when the ad is attached.
		adView.setNativeAd(nativeAd);


		nativeAd.getVideoController();


	}



	public void shownative_ad() {

		AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_id));
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

				// Destroys the ad already held before the new one takes its place in the static
				// field.
				if (nativeAd != null) {
					nativeAd.destroy();
				}
				FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
				UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
						.inflate(R.layout.nativeview, null);
				populateUnifiedNativeAdView(unifiedNativeAd, adView);

				nativeAd = unifiedNativeAd;
				// Guards against a layout without the placeholder; the old ad view is removed
				// before the new one is added.
				if (frameLayout != null) {
					frameLayout.removeAllViews();
				}
				if (adloaded) {
					if (frameLayout != null) {
						frameLayout.addView(adView);
					}
				}


			}
		});
		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// From now on, loaded ads are still kept in nativeAd but not shown.
				adloaded = false;

			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		adhandler=new AdRequestHandler_Fb(getApplicationContext(),this);
		adhandler.requestIntrestial_handler(this);

		MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

			}
		});
		shownative_ad();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The runnable is never removed, so it fires after 5500 ms even if the user has already
		// left the splash; it then does nothing.
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run()
			{
				// If the activity is already finishing, neither MainActivity nor the interstitial
				// is shown.
				if (isFinishing()) {
					return;
				}
				Intent i = new Intent(SplashScreen.this, MainActivity.class);
				startActivity(i);

				// The interstitial is requested after MainActivity starts, so it appears over the
				// new screen.
				adhandler.showInterstitial();
				finish();
			}
		}, SPLASH_DISPLAY_LENGTH);
	}

}
