/*
 * Shows a vertically scrolling list of trending videos, fetched page by page from the
 * "/appGetTrendVideoList" endpoint. onCreateView sets up the window, the list and the ad handler,
 * then runs loaddata, whose worker thread calls trendVideo to fetch the page named by Utils.page,
 * build the adapter and record the page count. The scroll listener then calls loadmore for each
 * further page, which needs the adapter from trendVideo and appends to the same videoList.
 * Utils.page is static and shared with other screens, so the page a new instance starts from
 * depends on where the last one stopped.
 */
package com.bradelix.statusdownloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdFragment extends Fragment {

    /**
     * Keys read from each object in the response's "list" array: id as an int, and nm, vc, cat and
     * lan as strings.
     */
    String id = "id";
    String nm = "nm";
    String vc = "vc";
    String art = "art";
    String lan = "lan";
    String cat = "cat";
    RecyclerView trendRc;
    ViewAdapter adapter;
    LinearLayoutManager la;
    /**
     * The single list every page is appended to; the adapter is given this instance, so earlier
     * rows keep their positions as pages arrive.
     */
    ArrayList<DataParser> videoList;
    /**
     * entries and data are overwritten by each response and only hold the last parsed array and
     * row.
     */
    JSONArray entries;
    DataParser data;
    /**
     * Static, set to the host activity in onCreateView; trendVideo casts it to Activity when
     * building the adapter.
     */
    public static Context context;
    /**
     * Page count from the first response's "tpage"; the scroll listener stops paging once
     * Utils.page reaches it.
     */
    int totalPages;
    private boolean loading = true;
    String pageText;
    /**
     * Filled on each downward scroll; last, the last fully visible position, is where both
     * callbacks scroll back to after the list changes, and it is 0 before any scroll.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount, last;
    ProgressBar progress;
    AdRequestHandler_Fb adhandler_fb;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_third, container, false);

        // Both flags are set on the host activity's window, and this class never clears them.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        trendRc = v.findViewById(R.id.trendRc);
        progress = v.findViewById(R.id.progress);
        context = getActivity();
        // The second argument is the static context kept by SecondFragment, cast to Activity.
        // AdRequestHandler_Fb.adloaded, read when later pages are appended, decides whether those
        // pages get null slots.
        adhandler_fb = new AdRequestHandler_Fb(context, (Activity) SecondFragment.context);
        adhandler_fb.requestIntrestial_handler(context);
        // Kept in a field because the scroll listener reads child counts and positions from it.
        la = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        trendRc.setLayoutManager(la);
        videoList = new ArrayList<DataParser>();

        // Utils.page is 0 after an earlier scroll reached the end of the last page, so paging
        // restarts at page 1. Any other value resumes from that page. pageText carries it as the
        // "pn" body parameter.
        if (Utils.page == 0) {
            Utils.page = 1;
            pageText = String.valueOf(Utils.page);
        } else {
            pageText = String.valueOf(Utils.page);
        }

        // Starts the first fetch for pageText; the scroll listener below only pages further once
        // that response has set totalPages and the adapter.
        new ThirdFragment.loaddata().execute();

        trendRc.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = la.getChildCount();
                    totalItemCount = la.getItemCount();
                    pastVisiblesItems = la.findFirstVisibleItemPosition();
                    last = la.findLastCompletelyVisibleItemPosition();
                    // loading is cleared when a page is requested and set again only after a
                    // response has been applied or has failed, so each arrival at the end triggers
                    // one request, and a failed page is asked for again. If parsing throws,
                    // loading stays false and scrolling requests nothing more.
                    if (loading) {
                        // The end counts as reached when the visible children reach the item
                        // count: 5 children from position 15 with 20 items gives 5 + 15 = 20 >=
                        // 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            Log.v("...", "Last Item Wow !");

                            // totalPages is the "tpage" count from the first response and is 0
                            // until that arrives. With tpage 3 and Utils.page 2, page 3 is
                            // requested next.
                            if (Utils.page < totalPages) {
                                Utils.page = Utils.page + 1;
                                pageText = String.valueOf(Utils.page);
                                // new Handler() is bound to the main thread running onScrolled, so
                                // loadmore runs there 200 ms later, after Utils.page and pageText
                                // have been advanced.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        Log.e("haint", "Load More 2");
                                        loadmore();
                                    }
                                }, 200);

                            } else {
                                // loading is left false here, so this instance requests nothing
                                // more; the 0 makes the next instance start again from page 1.
                                Utils.page = 0;
                                Toast.makeText(getActivity(), "Loading data completed", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            }
        });

        return v;
    }

    /**
     * Appends the page in pageText to videoList and hands the same list to the adapter. This needs
     * the adapter that trendVideo created.
     */
    private void loadmore() {
        Log.e("Dddd", pageText);
        // Same endpoint and body as trendVideo; only the pn value differs from call to call.
        AndroidNetworking.post(AdRequestHandler_Fb.url + sharefile.sharedata + "/appGetTrendVideoList" + sharefile.idname())
                .addBodyParameter("pwd", "YOUR_API_PASSWORD")
                .addBodyParameter("pkg", "com.pkg.id.here")
                .addBodyParameter("pn", pageText).setTag("test")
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
                                data.setCat(c.getString(cat));
                                data.setLan(c.getString(lan));

                                Log.e("dddd", "" + AdRequestHandler_Fb.adloaded);
                                // With an ad loaded, a null goes before rows 0, 5, 10 and so on of
                                // each page, so a 12-row page adds 15 entries. Without one, only
                                // the rows are added.
                                if (AdRequestHandler_Fb.adloaded == true) {

                                    if (i % 5 == 0)
                                        videoList.add(null);
                                    videoList.add(data);
                                } else {
                                    videoList.add(data);
                                }

                            }

                            // The list passed in is the one the adapter was built over, now
                            // holding the appended rows.
                            adapter.swap(videoList);
                            trendRc.setHasFixedSize(true);
                            // Returns to the last fully visible position recorded before the
                            // request, so the user stays at the old end of the list.
                            trendRc.scrollToPosition(last);
                            loading = true;

                        } catch (Exception e) {
                            // A missing key or wrong type stops the loop. Rows added before it
                            // stay in videoList, but the swap and the loading reset are skipped.
                            Log.d("aaaa", e.toString());
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        Log.d("error", error.toString());
                        // Example: after page 4 fails, Utils.page goes back to 3, so the next
                        // increment produces 4 again.
                        Utils.page = Utils.page - 1;
                        loading = true;
                    }
                });
    }

    /**
     * Fetches the page in pageText, usually the first one shown, appends its rows to videoList,
     * and builds and attaches the adapter that loadmore later relies on. The page count is taken
     * from the same response.
     */
    public void trendVideo() {
        Log.e("Dddd", pageText);
        AndroidNetworking.post(AdRequestHandler_Fb.url + sharefile.sharedata + "/appGetTrendVideoList" + sharefile.idname())
                .addBodyParameter("pwd", "YOUR_API_PASSWORD")
                .addBodyParameter("pkg", "com.pkg.id.here")
                .addBodyParameter("pn", pageText).setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Dddd", response.toString());
                        try {
                            entries = response.getJSONArray("list");
                            for (int i = 0; i < entries.length(); i++) {
                                data = new DataParser();
                                JSONObject c = entries.getJSONObject(i);
                                data.setId(c.getInt(id));
                                data.setNm(c.getString(nm));
                                data.setVc(c.getString(vc));
                                data.setCat(c.getString(cat));
                                data.setLan(c.getString(lan));


                                    // Unlike loadmore, nulls are inserted whether or not an ad has
                                    // loaded, and never before row 0: a 12-row page gets a null
                                    // before rows 5 and 10, 14 entries in all.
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


                            }

                            // A new adapter wraps videoList, and later pages append to this same
                            // list.
                            adapter = new ViewAdapter(getActivity(), videoList, (Activity) context);
                            adapter.notifyDataSetChanged();
                            trendRc.setHasFixedSize(true);
                            // setAdapter replaces whatever adapter the list had; a second call of
                            // trendVideo would keep appending to videoList, not restart it.
                            trendRc.setAdapter(adapter);
                            trendRc.scrollToPosition(last);
                            loading = true;
                            // The layout's progress view is hidden only once a page has been
                            // applied; a parse failure leaves it shown.
                            progress.setVisibility(View.GONE);

                        } catch (Exception e) {
                            Log.d("aaaa", e.toString());
                        }
                        // This is read in its own try, so a missing "tpage" cannot undo the list
                        // update, and a failure parsing "list" still records the count. If it is
                        // absent, totalPages keeps its old value.
                        try {
                            totalPages = response.getInt("tpage");
                        } catch (Exception e) {
                            Log.d("bbbb", e.toString());
                        }

                    }

                    // Nothing is reset on failure: the progress view stays shown, totalPages keeps
                    // its value and no retry is made.
                    @Override
                    public void onError(ANError error) {
                        // handle error
                        Log.d("error", error.toString());

                    }
                });
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which counts as
     * unavailable; otherwise the network must report itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Wraps the first fetch in a non-cancelable dialog that is shown from the UI thread before the
     * background step.
     */
    public class loaddata extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity(), R.style.Alert);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // trendVideo only builds and queues the request and returns; the response reaches its
            // listener later, so onPostExecute may dismiss the dialog before any rows arrive, and
            // the layout's progress view covers the rest of the wait.
            trendVideo();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            progressDialog.dismiss();

        }
    }
}
