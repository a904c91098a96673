/*
 * Shows the videos of one language in a vertical list, fetched by POST from the
 * appGetHierarchyVideoListById endpoint with the language id sent as idCL, and shows an adaptive
 * banner ad. onCreate reads the intent and starts fetchdata for the current page. It then sets up
 * the banner and the scroll listener that calls loadmore for later pages. fetchdata's response
 * builds the ViewAdapter over videoList and records the page total, and loadmore appends to that
 * same list. The loading flag and the shared Utils.page counter keep one request in flight at a
 * time and step the page back when a request fails.
 */
package com.bradelix.statusdownloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity listing the videos for one language. The language's numeric id and display name come
 * from the "id" and "lang" intent extras. Paging shares the static Utils.page counter with other
 * list screens, and pageText holds its string form, which is posted as "pn".
 */
public class LanguageList extends Activity {
    RecyclerView rc;
    ViewAdapter adapter;
    ArrayList<DataParser> videoList;
    JSONArray entries;
    /**
     * Key names looked up in each list entry. This screen reads id, nm, vc and lan.
     */
    String id = "id", nm = "nm",vc = "vc", lan = "lan", cat = "cat",art = "art";
    DataParser data;
    Context context;
    LinearLayoutManager linearLayoutManager;
    /**
     * These scroll measurements are refreshed on every downward scroll. last is also where each
     * response scrolls back to, and it stays 0 until the first downward scroll.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    int last;
    ProgressBar progress;
    private boolean loading = true;
    String pageText,langId,langNm;
    ImageView back,search;
    TextView textView;
    /**
     * Language id from the intent's "id" extra, or 0 when that extra is absent. langId is its
     * string form and is posted as idCL.
     */
    int langC;
    /**
     * Page total from fetchdata's "tpage". It stays 0 until that response arrives, or if the field
     * is missing.
     */
    int totalPages;
    AdRequestHandler_Fb adhandler_fb;
    private FrameLayout adContainerView;
    private AdView adView;

    /**
     * Resets the shared counter to 1 after the default back handling, so the next list screen that
     * reads Utils.page starts from page 1 instead of where this screen stopped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.page = 1;
        pageText = String.valueOf(Utils.page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoList = new ArrayList<>();
        // The application context, not the activity. The adapter built in fetchdata receives the
        // activity separately as LanguageList.this.
        context = getApplicationContext();
        rc = findViewById(R.id.recycle);
        textView = findViewById(R.id.txt);
        back = findViewById(R.id.back);
        search = findViewById(R.id.search_img);
        // Placeholder adapter, so loadmore always has one to swap into. fetchdata's response
        // replaces it with one built over videoList.
        adapter = new ViewAdapter(getApplicationContext(), this);
        rc.setHasFixedSize(true);

        Intent b = getIntent();
        // getIntExtra returns 0 when "id" was not supplied, and that 0 is then posted as the
        // language id.
        langC = b.getIntExtra("id", 0);
        langId = String.valueOf(langC);
        langNm = b.getStringExtra("lang");

        textView.setText(langNm);
        // Applies the shared Utils.font typeface to the language title.
        textView.setTypeface(Utils.font);
        progress = findViewById(R.id.item_progress_bar);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false);
        rc.setLayoutManager(linearLayoutManager);

        // The search icon opens SearchActivity on top of this screen.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent b = new Intent(LanguageList.this,SearchActivity.class);
                startActivity(b);
            }
        });

        // A page of 0, left by the end-of-list branch below, restarts at page 1. Any other value
        // is reused: if another screen left Utils.page at 3, fetchdata first asks for page 3 of
        // this language.
        if(Utils.page == 0){
            Utils.page = 1;
            pageText = String.valueOf(Utils.page);
        }
        else {
            pageText = String.valueOf(Utils.page);
        }
        fetchdata();


        // Goes through onBackPressed so the page reset also happens for this button, and then
        // calls finish.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanguageList.this.onBackPressed();
                finish();
            }
        });

        // The banner below is requested right away, without waiting for this initialisation
        // callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainerView = findViewById(R.id.ad_view_container);
        // The AdView is created in code, given the banner unit id from resources and placed in the
        // container before loadBanner sets its size and loads it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();

        rc.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) can trigger paging.
                if(dy > 0){
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    last = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                    // One request at a time: loading is cleared before a request and set back only
                    // after a page parses or the request fails, when that page is asked for again.
                    // An unparsable response therefore ends paging on this screen.
                    if (loading) {
                        // True once the last item is on screen. For example, with 20 items, the
                        // first visible item at 15 and 5 children shown, 15 + 5 >= 20.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            // totalPages is "tpage" from the first response. It stays 0 if that
                            // field is missing, so the first end of list takes the else branch.
                            if(Utils.page < totalPages) {
                                Utils.page = Utils.page + 1;
                                pageText = String.valueOf(Utils.page);
                                // loadmore runs 200 ms later through a Handler created on the UI
                                // thread, where onScrolled is called.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("haint", "Load More 2");
                                        loadmore();
                                    }
                                }, 200);
                            }
                            else {
                                // Resetting to 0 lets the next list screen restart at page 1.
                                // loading stays false, so this screen makes no more requests.
                                Utils.page = 0;
                                Toast.makeText(getApplicationContext(),"Loading data completed",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a request that also registers a test device id, sets the adaptive size and then loads
     * it. The size is set first because an AdView needs its size before loadAd.
     */
    public void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    public AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to density-independent units. For example, 1080
        // pixels at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Returns an anchored adaptive banner size for that width in the current orientation.
        return AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    /**
     * Appends the page in pageText for langId to videoList. frCL is posted as the fixed value "2",
     * the same as in fetchdata.
     */
    private void loadmore(){
        // Same endpoint and body as fetchdata. Only the pn value differs between calls.
        AndroidNetworking.post(AdRequestHandler_Fb.url+sharefile.sharedata+"/appGetHierarchyVideoListById"+sharefile.idname())
                .addBodyParameter("pwd", "YOUR_API_PASSWORD")
                .addBodyParameter("pkg", "com.pkg.id.here")
                .addBodyParameter("idCL",langId)
                .addBodyParameter("pn",pageText)
                .addBodyParameter("frCL","2")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            entries = response.getJSONArray("list");
                            for (int i = 0; i < entries.length(); i++) {
                                data = new DataParser();
                                JSONObject catData = entries.getJSONObject(i);
                                // A missing key throws and ends the loop. Items already added stay
                                // in videoList without the adapter being told, and loading stays
                                // false.
                                data.setId(catData.getInt(id));
                                data.setNm(catData.getString(nm));
                                data.setVc(catData.getString(vc));
                                data.setLan(catData.getString(lan));
                                // While adloaded is true, a null entry goes before items 0, 5, 10
                                // and so on of this page. A page of 10 items adds 12 entries:
                                // null, 5 items, null, 5 items.
                                if(AdRequestHandler_Fb.adloaded){
                                    if(i % 5 == 0) {
                                        videoList.add(null);
                                    }
                                    videoList.add(data);
                                }
                                else {
                                    videoList.add(data);
                                }
                            }
                            // The adapter built in fetchdata already holds videoList, so swap
                            // receives that same list, now longer.
                            adapter.swap(videoList);
                            // Returns to the last fully visible position recorded before the
                            // request.
                            rc.scrollToPosition(last);
                            loading = true;
                        }catch (Exception e){

                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.d("error",anError.toString());
                        // For example, if page 4 fails, Utils.page returns to 3, and the next
                        // end-of-list event raises it to 4 again and rebuilds pageText from it.
                        Utils.page = Utils.page - 1;
                        loading = true;
                    }
                });
    }

    /**
     * Requests the first page shown on this screen, builds the adapter over videoList and reads
     * the page total. It runs once, from onCreate.
     */
    public void fetchdata(){
        AndroidNetworking.post(AdRequestHandler_Fb.url+sharefile.sharedata+"/appGetHierarchyVideoListById"+sharefile.idname())
                .addBodyParameter("pwd", "YOUR_API_PASSWORD")
                .addBodyParameter("pkg", "com.pkg.id.here")
                .addBodyParameter("idCL",langId)
                .addBodyParameter("pn",pageText)
                .addBodyParameter("frCL","2")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            entries = response.getJSONArray("list");
                            for (int i = 0; i < entries.length(); i++) {
                                data = new DataParser();
                                JSONObject catData = entries.getJSONObject(i);
                                data.setId(catData.getInt(id));
                                data.setNm(catData.getString(nm));
                                data.setVc(catData.getString(vc));
                                data.setLan(catData.getString(lan));
                                // Unlike loadmore, no null goes before the first item. With
                                // adloaded, 12 items get nulls before items 5 and 10, for 14
                                // entries.
                                if(AdRequestHandler_Fb.adloaded){
                                    if(i % 5 == 0) {
                                        if(i == 0){
                                            videoList.add(data);
                                        }
                                        else {
                                            videoList.add(null);
                                            videoList.add(data);
                                        }
                                    }
                                    else {
                                        videoList.add(data);
                                    }
                                }
                                else {
                                    videoList.add(data);
                                }
                            }
                            // Replaces the placeholder from onCreate with an adapter over
                            // videoList itself, which loadmore keeps appending to.
                            adapter = new ViewAdapter(getApplicationContext(),videoList,LanguageList.this);
                            adapter.notifyDataSetChanged();
                            rc.setAdapter(adapter);
                            rc.scrollToPosition(last);
                            loading = true;
                            // The progress bar is hidden only here. If this response fails or its
                            // list cannot be parsed, the bar stays visible and the placeholder
                            // adapter stays in place.
                            progress.setVisibility(View.GONE);

                        }catch (Exception e){

                        }

                        // Read in a separate try so that the page total is still kept when parsing
                        // the list failed.
                        try {
                            totalPages = response.getInt("tpage");
                        } catch (Exception e) {
                            Log.d("fdsf",e.toString());
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // On failure the placeholder adapter stays and totalPages stays 0.
                        Log.d("error",anError.toString());
                    }
                });
    }

    /**
     * Reports whether there is an active network and it is connected. A null active network counts
     * as not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
