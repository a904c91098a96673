/*
 * Searches a remote video list for the word typed into the text field, shows the results in a
 * vertical list, and fetches further pages as the user scrolls to the end. Each edit stores the
 * word in Utils.search, resets Utils.page to 1 and calls searchVideo. That reply replaces the
 * list, builds a fresh adapter and records the page count from "tpage". The scroll listener then
 * advances Utils.page and calls loadmore, which appends the next page to the same videoList and
 * hands it to the adapter. The loading flag, the static Utils.page and totalPages link the two
 * requests; until a searchVideo reply sets totalPages it stays 0, and no further page is
 * requested.
 */
package com.bradelix.statusdownloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends Activity {


    RecyclerView recyclerView;
    DataParser data;
    /**
     * Backing list for the adapter: search replies rebuild it and load-more replies append to it.
     * It may hold null entries placed between results when AdRequestHandler_Fb.adloaded is true.
     */
    ArrayList<DataParser> videoList;
    /**
     * Page number sent as the "pn" body parameter; it is set from Utils.page before each request.
     */
    String pageText;
    EditText searchEdit;
    TextView titleView;
    /**
     * This field and the next ones are the keys read from each JSON entry of the reply's "list"
     * array.
     */
    String id = "id";
    String nm = "nm";
    String vc = "vc";
    String art = "art";
    String lan = "lan";
    String cat = "cat";
    ImageView back;
    ProgressBar progress;
    LinearLayoutManager linearLayoutManager;

    ViewAdapter adapter;
    /**
     * last is the last fully visible position seen while scrolling, used to scroll back there
     * after the list is refreshed. totalPages comes from the "tpage" field of a search reply and
     * stays 0 until one arrives.
     */
    int last, totalPages;
    JSONArray entries;


    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * True when reaching the end of the list may start a page request; the scroll listener clears
     * it and the reply handlers set it back.
     */
    private boolean loading = true;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoList = new ArrayList<>();
        recyclerView = findViewById(R.id.searchRec);
        searchEdit = findViewById(R.id.searchtxt);
        titleView = findViewById(R.id.textView3);
        titleView.setText("Categories");
        titleView.setTypeface(Utils.font);
        back = findViewById(R.id.back);
        adapter = new ViewAdapter(getApplicationContext(), SearchActivity.this);
        recyclerView.setHasFixedSize(true);
        progress = findViewById(R.id.progress);


        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Utils.page is static, so it carries over between launches of this screen. A value of 0
        // means the count was reset after the last page or never set, so it restarts at 1;
        // otherwise the stored page is resumed.
        if (Utils.page == 0) {
            Utils.page = 1;
            pageText = String.valueOf(Utils.page);
        } else {
            pageText = String.valueOf(Utils.page);

        }
        // A word stored from an earlier visit is searched again at once, with the restored page.
        if (Utils.search != null) {
            searchVideo();
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity explicitly and finishes this screen instead of returning
                // through the back stack.
                startActivity(new Intent(SearchActivity.this, MainActivity.class));
                finish();

            }
        });
        // Created on the main thread, so the delayed load-more runnable also runs on the main
        // thread.
        final Handler handler = new Handler();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Upward scrolls skip the end-of-list check entirely.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    last = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                    if (loading) {
                        // The end is reached when the first visible position plus the visible
                        // child count covers the item count; for example, first 17 plus 3 visible
                        // is at least 20 items.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request and set back to true only after a page
                            // parses or the request fails. Further scrolls in between send no
                            // duplicate request.
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data

                            if (Utils.page < totalPages) {
                                // Advances only while the page is below totalPages. With
                                // totalPages 3, pages 2 and 3 are fetched, and the next scroll to
                                // the end takes the else branch.
                                Utils.page++;
                                pageText = String.valueOf(Utils.page);

                                // The request starts 200 ms later through the handler rather than
                                // inside the scroll callback.
                                handler.postDelayed(new Runnable() {


                                    @Override
                                    public void run() {

                                        Log.e("haint", "Load More 2");
                                        //Load more data
                                        loadmore();
                                    }
                                }, 200);


                            } else {

                                // Resets the shared page counter after the last page. loading is
                                // left false here, so later scrolls request nothing until a search
                                // reply sets it true again.
                                Utils.page = 0;
                                Toast.makeText(getApplicationContext(), "Loading data completed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        searchEdit.setTextIsSelectable(true);
        searchEdit.requestFocus();
        searchEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The touch is consumed by returning true, so the keyboard is shown explicitly
                // here.
                final InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, 0);
                return true;
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Empties the list before every edit; the reply to the new search fills it again.
                videoList.clear();

            }


            public void afterTextChanged(Editable s) {

                filter(s.toString());
                // s.toString() is never null, so every edit sends a new search request, which
                // starts from the first page.
                Utils.search = s.toString();
                if (Utils.search != null) {
                    Utils.page = 1;
                    pageText = String.valueOf(Utils.page);

                    searchVideo();
                }


            }
        });

    }

    /**
     * Appends the page named by pageText to videoList for the current Utils.search word. It is
     * called only from the scroll listener, after Utils.page was advanced.
     */
    private void loadmore() {


        // Same endpoint and body as searchVideo; only the pn value differs between the two calls.
        AndroidNetworking.post(AdRequestHandler_Fb.url + sharefile.sharedata + "/appSearchVideoList" + sharefile.idname())
                .addBodyParameter("pwd", "YOUR_API_PASSWORD")
                .addBodyParameter("pkg", "com.pkg.id.here")
                .addBodyParameter("searchWord", Utils.search)
                .addBodyParameter("pn", pageText)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // A missing key throws into the catch, which only logs. Entries parsed
                            // before the failing one stay in videoList, and loading stays false.
                            entries = response.getJSONArray("list");
                            for (int i = 0; i < entries.length(); i++) {
                                data = new DataParser();
                                final JSONObject c = entries.getJSONObject(i);
                                data.setId(c.getInt(id));
                                data.setNm(c.getString(nm));
                                data.setVc(c.getString(vc));
                                data.setCat(c.getString(cat));
                                data.setLan(c.getString(lan));

                                if (AdRequestHandler_Fb.adloaded) {
                                    // On load-more pages a null slot precedes positions 0, 5, 10
                                    // and so on, the first entry included; 12 entries thus add 15
                                    // slots.
                                    if (i % 5 == 0) {
                                        videoList.add(null);
                                    }
                                    videoList.add(data);
                                } else {
                                    videoList.add(data);
                                }


                            }
                            // The existing adapter receives the grown list, whereas searchVideo
                            // builds a new adapter.
                            adapter.swap(videoList);
                            // Returns to the last fully visible position recorded before the
                            // request.
                            recyclerView.scrollToPosition(last);
                            loading = true;

                        } catch (Exception e) {
                            Log.d("fdsf", e.toString());


                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        Log.d("error", error.toString());
                        // The page is asked for again on the next scroll to the end.
                        Utils.page--;
                        loading = true;

                    }
                });

    }

    /**
     * Keeps only the entries whose nm contains text (a case-sensitive match) and passes them to
     * the adapter; an empty text matches every entry.
     */
    void filter(String text) {
        ArrayList<DataParser> temp = new ArrayList();
        for (DataParser d : videoList) {
            if (d.getNm().contains(text)) {
                temp.add(d);
            }
        }
        //update recyclerview
        adapter.filterList(temp);
    }


    /**
     * Requests page pageText for Utils.search; the reply replaces the list rather than extending
     * it. Both callers check that Utils.search is not null first, which word.equals below relies
     * on.
     */
    public void searchVideo() {
        // Captured so the reply can be compared with the word current when it arrives.
        final String word = Utils.search;

        AndroidNetworking.post(AdRequestHandler_Fb.url + sharefile.sharedata + "/appSearchVideoList" + sharefile.idname())
                .addBodyParameter("pwd", "YOUR_API_PASSWORD")
                .addBodyParameter("pkg", "com.pkg.id.here")
                .addBodyParameter("searchWord", Utils.search)
                .addBodyParameter("pn", pageText)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only the reply to the latest word is shown, in place of any earlier one.
                        if (!word.equals(Utils.search)) {
                            return;
                        }
                        videoList.clear();
                        try {

                            entries = response.getJSONArray("list");
                            for (int i = 0; i < entries.length(); i++) {
                                data = new DataParser();
                                final JSONObject c = entries.getJSONObject(i);
                                data.setId(c.getInt(id));
                                data.setNm(c.getString(nm));
                                data.setVc(c.getString(vc));
                                data.setCat(c.getString(cat));
                                data.setLan(c.getString(lan));
                                // Here a null slot goes before positions 5, 10 and so on but not
                                // before the first entry. 7 entries give 8 slots: entries 0 to 4,
                                // a null, then entries 5 and 6.
                                if (AdRequestHandler_Fb.adloaded) {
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
                            // A fresh adapter holding videoList replaces the old one, so the next
                            // loadmore swaps its list into this adapter.
                            adapter = new ViewAdapter(getApplicationContext(), videoList, SearchActivity.this);
                            adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(adapter);
                            recyclerView.scrollToPosition(last);
                            loading = true;
                            // The progress bar is hidden only after a successful parse; a failed
                            // request leaves it showing.
                            progress.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Log.d("fdsf", e.toString());

                        }
                        // Read in its own try, so the page count is stored even when parsing
                        // "list" failed.
                        try {
                            totalPages = response.getInt("tpage");

                        } catch (Exception e) {

                            Log.d("fdsf", e.toString());

                        }


                    }

                    @Override
                    public void onError(ANError error) {
                        // Only logs: loading, the list and the progress bar stay as they were.
                        Log.d("error", error.toString());

                    }
                });

    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
