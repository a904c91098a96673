/*
 * Shows a vertical list of popular videos fetched by POST from the appGetPopularVideoList
 * endpoint, and grows it one page at a time as the user scrolls down. onCreateView sets up the
 * list and calls trendVideo. trendVideo's response builds a ViewAdapter2 over videoList and
 * records the page total. After that the scroll listener calls loadmore, which appends later pages
 * to the same list. The loading flag and Utils.page keep these steps in order: a page is advanced
 * only when no request is in flight, and a failed request steps the page back. While adloaded is
 * set, null entries are mixed into videoList every five items.
 */
package com.bradelix.statusdownloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

/**
 * Fragment that lists popular videos page by page. The page counter is the shared static
 * Utils.page, so it carries over between screens that use it. This class keeps only its string
 * form in pageText, which is posted as "pn".
 */
public class Fourthfragment extends Fragment {
    /**
     * Holds the "list" array of the latest response. Each request overwrites it.
     */
    JSONArray entries;
    /**
     * Key names looked up in each entry of a response's list array.
     */
    String id = "id",nm = "nm", cat = "cat",vc = "vc",art = "art", lan = "lan";
    RecyclerView popular;
    DataParser data;
    ArrayList<DataParser> videoList;
    /**
     * Static, and set to the host activity in onCreateView. It is cast to Activity when the
     * adapter is built, so it holds whichever activity last created this fragment's view.
     */
    static Context context;
    LinearLayoutManager manger;
    ProgressBar progress;
    ViewAdapter2 adapter;
    /**
     * These scroll measurements are refreshed on every downward scroll. last is also the position
     * each response scrolls back to, and it is 0 until the first downward scroll.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    int last;
    int totalPages;
    String pageText;
    private boolean loading = true;

    /**
     * Inflates the layout and puts the host window in keep-screen-on and fullscreen mode. It then
     * starts the first page request before attaching the scroll listener.
     */
    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fourth, container, false);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        popular = view.findViewById(R.id.popular);
        progress = view.findViewById(R.id.progress);
        context = getActivity();
        manger = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        popular.setLayoutManager(manger);
        popular.setHasFixedSize(true);
        videoList = new ArrayList<>();
        // A page of 0, which the end-of-list branch below leaves behind, restarts the list at page
        // 1. Any other value resumes from that page: if another screen left Utils.page at 3, the
        // first request here asks for page 3.
        if(Utils.page == 0){
            Utils.page = 1;
            pageText = String.valueOf(Utils.page);
        }
        else {
            pageText = String.valueOf(Utils.page);
        }
        trendVideo();

        // onScrolled runs for every scroll step, so the checks below repeat many times, and the
        // loading flag keeps them from firing twice for one end of list.
        popular.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) can trigger paging.
                if(dy > 0){
                    visibleItemCount = manger.getChildCount();
                    totalItemCount = manger.getItemCount();
                    pastVisiblesItems = manger.findFirstVisibleItemPosition();
                    last = manger.findLastCompletelyVisibleItemPosition();

                    // loading allows one page request at a time. It is cleared before a request
                    // and set back to true only after a page has been parsed or the request
                    // failed, when that page is asked for again. An unparsable response stops
                    // further paging in this view.
                    if (loading) {
                        // True once the last item is on screen. For example, with 20 items, the
                        // first visible item at 15 and 5 children shown, 15 + 5 >= 20.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            // totalPages holds "tpage" from the first response. It stays 0 if that
                            // field was missing, and then the first time the end is reached takes
                            // the else branch.
                            if(Utils.page < totalPages) {
                                Utils.page = Utils.page + 1;
                                pageText = String.valueOf(Utils.page);
                                // The request runs 200 ms later through a Handler built on the UI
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
                                // Resetting to 0 makes the next creation of this view start again
                                // at page 1. loading stays false here, so this view makes no
                                // further requests.
                                Utils.page = 0;
                                Toast.makeText(getActivity(),"Loading data completed",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            }
        });

        return view;
    }

    /**
     * Appends the page named in pageText to videoList. It relies on adapter having been built by
     * trendVideo's response.
     */
    private void loadmore(){
        // Same endpoint and body as trendVideo. Only the pn value changes between calls.
        AndroidNetworking.post(AdRequestHandler_Fb.url+sharefile.sharedata+"/appGetPopularVideoList"+sharefile.idname())
                .addBodyParameter("pwd", "YOUR_API_PASSWORD")
                .addBodyParameter("pkg", "com.pkg.id.here")
                .addBodyParameter("pn",pageText)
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
                                // getInt and getString throw on a missing key, which ends the
                                // loop. Items already added stay in videoList, but the adapter
                                // is not told.
                                data.setId(catData.getInt(id));
                                data.setNm(catData.getString(nm));
                                data.setVc(catData.getString(vc));
                                data.setCat(catData.getString(cat));
                                data.setLan(catData.getString(lan));
                                // While adloaded is true, a null entry goes before items 0, 5, 10
                                // and so on of this page. A page of 10 items therefore adds 12
                                // entries: null, 5 items, null, 5 items.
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
                            // The adapter already holds videoList, so swap receives that same
                            // list, now longer.
                            adapter.swap(videoList);
                            // Returns to the last fully visible position recorded before the
                            // request.
                            popular.scrollToPosition(last);
                            loading = true;
                        }catch (Exception e){
                            Log.d("aaaa",e.toString());
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.d("error",anError.toString());
                        // For example, if page 4 fails, Utils.page drops back to 3, and the next
                        // end-of-list event raises it to 4 again and rebuilds pageText from it.
                        Utils.page = Utils.page - 1;
                        loading = true;
                    }
                });
    }

    /**
     * Requests the page in pageText, builds the adapter from it and reads the page total. It runs
     * once per onCreateView. Unlike loadmore, it puts no null before the first item: 12 items with
     * adloaded give nulls before items 5 and 10, for 14 entries.
     */
    public void trendVideo() {
        AndroidNetworking.post(AdRequestHandler_Fb.url+sharefile.sharedata+"/appGetPopularVideoList"+sharefile.idname())
                .addBodyParameter("pwd", "YOUR_API_PASSWORD")
                .addBodyParameter("pkg", "com.pkg.id.here")
                .addBodyParameter("pn",pageText)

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
                                data.setCat(catData.getString(cat));
                                data.setLan(catData.getString(lan));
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
                            // The adapter is built over videoList itself, which loadmore keeps
                            // appending to. The cast needs context to be the host activity, as set
                            // in onCreateView.
                            adapter = new ViewAdapter2(getActivity(),videoList,(Activity) context);
                            adapter.notifyDataSetChanged();
                            popular.setAdapter(adapter);
                            popular.scrollToPosition(last);
                            loading = true;
                            // The progress bar is hidden only here, so it stays visible if this
                            // response fails or its list cannot be parsed.
                            progress.setVisibility(View.GONE);

                        }catch (Exception e){
                            Log.d("aaaa",e.toString());
                        }

                        // Read in a separate try so that the page total is still kept when parsing
                        // the list failed.
                        try {
                            totalPages = response.getInt("tpage");
                        } catch (Exception e) {
                            Log.d("bbbb",e.toString());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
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
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
