/*
 * Builds a full-screen list for one category: onCreate finds the views, initializes the networking
 * library with a Jackson parser, starts the ads SDK, sizes and loads the banner, then calls
 * fetchdata for the page in Utils.page. fetchdata creates the adapter over videoList and records
 * the page count; the scroll listener then advances Utils.page and calls loadmore, which appends
 * to the same list through the adapter's swap. Utils.page is shared static state: reaching the
 * last page sets it to 0 and going back sets it to 1, which decides where the next list starts.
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
import com.jacksonandroidnetworking.JacksonParserFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the videos of one category from "/appGetHierarchyVideoListById", with an adaptive banner
 * at the bottom and the same scroll-to-end paging as ThirdFragment. The category id is taken from
 * Utils.catId.
 */
public class ThumClass extends Activity {
    RecyclerView rc;
    ViewAdapter adapter;
    /**
     * JSON keys read from each "list" element: id as an int, and nm, vc and lan as strings.
     */
    String id = "id";
    String nm = "nm";
    String vc = "vc";
    String art = "art";
    String lan = "lan";
    String cat = "cat";
    /**
     * The one list every page is appended to, and the adapter's backing list.
     */
    ArrayList<DataParser> videoList;
    ArrayList<DataParser> mainfinal;
    String catName;
    /**
     * entries and data are reassigned by each response and hold only the last parsed array and
     * row.
     */
    JSONArray entries;
    DataParser data;
    LinearLayoutManager linearLayoutManager;
    ImageView back;
    TextView textView;
    /**
     * Page count from fetchdata's "tpage"; it is 0 until that response is parsed.
     */
    int totalPages;
    boolean item = false;
    String pageText;
    /**
     * Updated on each downward scroll; last is the scroll target after each list update, and it is
     * 0 on the first load.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount, last;
    ProgressBar progress;
    AdView adview;
    /**
     * Cleared when a page is requested and set again when a page is applied or fails, so scrolling
     * keeps at most one page request in flight.
     */
    private boolean loading = true;
    ImageView search;



    /**
     * Runs the default back handling, which finishes this activity, and then resets the shared
     * page to 1, so whichever list opens next starts at its first page.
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
        Intent i = getIntent();
        mainfinal = new ArrayList<DataParser>();
        catName = i.getStringExtra("catName");
        videoList = new ArrayList<DataParser>();
        rc = findViewById(R.id.recycle);
        progress = findViewById(R.id.item_progress_bar);
        back = findViewById(R.id.back);
        // Tells the RecyclerView that its own size does not change with its contents.
        rc.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        rc.setLayoutManager(linearLayoutManager);
        textView = findViewById(R.id.txt);
        search = findViewById(R.id.search_img);
        textView.setText("Categories");
        textView.setTypeface(Utils.font);
        // The back button runs the same page reset as the system back key before finishing.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // The networking library is initialized, with Jackson for parsing, before fetchdata sends
        // the first request below.
        AndroidNetworking.initialize(getApplicationContext());

        AndroidNetworking.setParserFactory(new JacksonParserFactory());

        // Utils.page is 0 once an earlier scroll reached the last page's end, so paging restarts
        // at 1. Otherwise the stored page is resumed.
        if (Utils.page == 0) {
            Utils.page = 1;
            pageText = String.valueOf(Utils.page);
        } else {
            pageText = String.valueOf(Utils.page);
        }
        // The completion callback is empty, so the banner load further down does not wait for
        // initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // The container must be found and adView created and added before loadBanner, which sets
        // its size and loads it.
        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);

        loadBanner();

        fetchdata();


        // Opens SearchActivity over this screen; this activity stays in the back stack.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(ThumClass.this, SearchActivity.class);
                startActivity(searchIntent);
            }
        });
        // Same end-of-list rule as fetchdata's caller: with 4 children from position 26 and 30
        // items, 30 >= 30 requests the next page. This only happens while Utils.page < the
        // "tpage" count.
        rc.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            if (Utils.page < totalPages) {
                                Utils.page = Utils.page + 1;
                                pageText = String.valueOf(Utils.page);
                                // Posted on the main thread's handler; loadmore runs 200 ms later
                                // with pageText already advanced.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        Log.e("haint", "Load More 2");
                                        loadmore();
                                    }
                                }, 200);
                            } else {
                                // loading stays false after this, so further scrolling here
                                // requests nothing, and the 0 makes the next list start from page
                                // 1 again.
                                Utils.page = 0;
                                Toast.makeText(getApplicationContext(), "Loading data completed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

    }


    /**
     * Declared here but assigned in onCreate before loadBanner runs.
     */
    private FrameLayout adContainerView;
    private AdView adView;

    /**
     * Builds an ad request with one test device registered and loads it into adView at the
     * adaptive size; the size has to be set before loadAd is called.
     */
    public void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


    /**
     * Returns an anchored adaptive banner size for the current orientation, whose width is the
     * screen width in density-independent pixels.
     */
    public AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density, truncated: 1080 px at density 3.0 gives 360, and 1080 px at
        // 2.625 gives 411.43, cut to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }


    /**
     * Appends the page in pageText of category Utils.catId, with frCL "1", to videoList. Unlike
     * ThirdFragment, no category field is read here.
     */
    private void loadmore() {
        // Same endpoint and body as fetchdata, with idCL from Utils.catId; only pn changes between
        // calls.
        AndroidNetworking.post(AdRequestHandler_Fb.url + sharefile.sharedata + "/appGetHierarchyVideoListById" + sharefile.idname())
                .addBodyParameter("pwd", "YOUR_API_PASSWORD")
                .addBodyParameter("pkg", "com.pkg.id.here")
                .addBodyParameter("idCL", Utils.catId)
                .addBodyParameter("pn", pageText)
                .addBodyParameter("frCL", "1").setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            entries = response.getJSONArray("list");
                            for (int i = 0; i < entries.length(); i++) {
                                data = new DataParser();
                                JSONObject c = entries.getJSONObject(i);
                                data.setId(c.getInt(id));
                                data.setNm(c.getString(nm));
                                data.setVc(c.getString(vc));
                                data.setLan(c.getString(lan));


                                // With an ad loaded, a null goes before rows 0, 5, 10 and so on,
                                // so a 6-row page adds 8 entries. Otherwise only the rows are
                                // added.
                                if (AdRequestHandler_Fb.adloaded == true) {
                                    if (i % 5 == 0)
                                        videoList.add(null);
                                    videoList.add(data);
                                } else {
                                    videoList.add(data);
                                }
                            }
                            // Passes the grown list back to the adapter that fetchdata created,
                            // which must exist before any page is appended.
                            adapter.swap(videoList);
                            // Keeps the view at the last fully visible row from before the
                            // request.
                            rc.scrollToPosition(last);
                            // Paging is re-armed here and on a failed request. Any parse
                            // exception leaves loading false with nothing logged.
                            loading = true;
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        Log.d("error", error.toString());
                        // The page is asked for again on the next scroll to the end.
                        Utils.page = Utils.page - 1;
                        loading = true;
                    }
                });
    }

    /**
     * Fetches the page in pageText for category Utils.catId, builds and attaches the adapter over
     * videoList, and records the page count. Unlike loadmore, its rows never get a null before row
     * 0.
     */
    public void fetchdata() {
        AndroidNetworking.post(AdRequestHandler_Fb.url + sharefile.sharedata + "/appGetHierarchyVideoListById" + sharefile.idname())
                .addBodyParameter("pwd", "YOUR_API_PASSWORD")
                .addBodyParameter("pkg", "com.pkg.id.here")
                .addBodyParameter("idCL", Utils.catId)
                .addBodyParameter("pn", pageText)
                .addBodyParameter("frCL", "1").setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            entries = response.getJSONArray("list");
                            for (int i = 0; i < entries.length(); i++) {
                                data = new DataParser();
                                JSONObject c = entries.getJSONObject(i);
                                data.setId(c.getInt(id));
                                data.setNm(c.getString(nm));
                                data.setVc(c.getString(vc));
                                data.setLan(c.getString(lan));


                                // With an ad loaded, an 11-row page gets nulls before rows 5 and
                                // 10, 13 entries in all; with none loaded it adds 11.
                                if (AdRequestHandler_Fb.adloaded == true) {
                                    if (i % 5 == 0) {
                                        if (i == 0) {
                                            videoList.add(data);
                                        } else {
                                            videoList.add(null);
                                            videoList.add(data);
                                        }
                                    } else {
                                        videoList.add(data);
                                    }
                                } else {
                                    videoList.add(data);
                                }
                            }

                            // The adapter gets the application context and this activity;
                            // loadmore's swap depends on this adapter existing.
                            adapter = new ViewAdapter(getApplicationContext(), videoList, ThumClass.this);
                            adapter.notifyDataSetChanged();
                            rc.setAdapter(adapter);
                            // last is 0 unless the user has scrolled, so a first load normally
                            // stays at the top.
                            rc.scrollToPosition(last);
                            loading = true;
                            // The progress bar is hidden only after a page is applied; the empty
                            // catch leaves it shown on a parse failure, with nothing logged.
                            progress.setVisibility(View.GONE);

                        } catch (Exception e) {

                        }
                        // This is read in its own try, so a missing "tpage" does not undo the list
                        // update. totalPages keeps its previous value if it is absent.
                        try {
                            totalPages = response.getInt("tpage");
                        } catch (Exception e) {
                            Log.d("fdsf", e.toString());
                        }

                    }

                    // Nothing is reset here: the progress bar stays shown and totalPages keeps its
                    // value, with no retry.
                    @Override
                    public void onError(ANError error) {
                        // handle error
                        Log.d("error", error.toString());

                    }
                });
    }

    /**
     * No active network gives null, which counts as unavailable; otherwise the network must report
     * itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
