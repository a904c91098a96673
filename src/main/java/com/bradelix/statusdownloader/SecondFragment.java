/*
 * Shows a home screen with a horizontal strip of languages and a vertical list of categories, both
 * filled from one POST request whose JSON response holds "categories" and "languages" arrays.
 * onCreateView sets window flags, asks once for storage permissions, prepares the two
 * RecyclerViews and calls fetchData. The response callback builds fresh lists and installs new
 * LanguageAdapter and CustomListAdapter instances. Tapping a row starts LanguageList or ThumClass,
 * passing the chosen id and name through intent extras or the shared Utils statics. Without an
 * active network an offline panel is shown, and tapping it retries the fetch through
 * AsyncHttpTask1.
 */
package com.bradelix.statusdownloader;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jacksonandroidnetworking.JacksonParserFactory;
import com.bradelix.statusdownloader.statussaver.HomeTab;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondFragment extends Fragment {

    /**
     * entries, data and i serve as scratch space for the response parser, so after a fetch they
     * hold the last array and item parsed.
     */
    JSONArray entries;
    DataParser data;
    ArrayList<DataParser> languageList;
    CustomListAdapter catListAdapter;
    AdRequestHandler_Fb adhandler_fb;
    LinearLayoutManager layoutManager, linearLayoutManager;
    private RecyclerView lv;
    /**
     * JSON keys read from every category and language object.
     */
    String nm = "nm";
    String id = "id";

    int i;
    String catId;
    RecyclerView recy, recy1;
    LanguageAdapter adapter;
    Context c;
    TextView t1;
    ProgressBar progress;
    LinearLayout linyer;
    /**
     * Static, and reassigned from getActivity() on each onCreateView, so it points at the activity
     * of the most recently created view.
     */
    static Context context;
    LinearLayout network;

    ArrayList<DataParser> categoryList;
    ArrayList<DataParser> artistList;
    /**
     * The list handed to CustomListAdapter; a null element in it would be reported as an ad row by
     * getItemViewType.
     */
    ArrayList<DataParser> mainfinal;

    private TextView lang, asrt, headerText;
    private View headerSpace;
    private ArrayList<String> permissionsToRequest;
    private boolean overlaysPermission;
    /**
     * Preference file "request_permissions", read per permission name with a default of true; this
     * class only reads it.
     */
    private SharedPreferences pre_permissions;
    private String[] listPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_second, container, false);
        // Both flags go on the host activity's window, so they stay set after this fragment is
        // gone.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Initialization and the Jackson parser factory are set before fetchData sends its
        // request.
        AndroidNetworking.initialize(getActivity());

        context = getActivity();
        AndroidNetworking.setParserFactory(new JacksonParserFactory());

        pre_permissions = getActivity().getSharedPreferences("request_permissions", Context.MODE_PRIVATE);
        // Runtime permissions exist only from API 23; on older versions no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Example: READ already granted, WRITE not granted and not marked false in
            // preferences, gives a request for WRITE alone.
            permissionsToRequest = findUnAskedPermissions(new ArrayList<String>(Arrays.asList(listPermission)));

            if (permissionsToRequest.size() > 0) {
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 200);
            }
        }

        // Starts an interstitial load at once; CustomListAdapter.onCreateViewHolder later replaces
        // this same field, so the tab click below uses whichever handler was created last.
        adhandler_fb = new AdRequestHandler_Fb(context, getActivity());
        adhandler_fb.requestIntrestial_handler(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // canDrawOverlays exists only from API 23, so earlier versions count overlays as
            // allowed.
            overlaysPermission = Settings.canDrawOverlays(getActivity());
        } else {
            overlaysPermission = true;
        }

        LinearLayout mainTab = v.findViewById(R.id.r1);

        mainTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is shown and HomeTab started right away, without waiting for
                // the ad to close.
                adhandler_fb.showInterstitial();
                Intent inte = new Intent(getActivity(), HomeTab.class);
                startActivity(inte);
            }
        });

        network = v.findViewById(R.id.network);


        mainfinal = new ArrayList<>();
        categoryList = new ArrayList<DataParser>();
        languageList = new ArrayList<DataParser>();
        artistList = new ArrayList<DataParser>();

        progress = v.findViewById(R.id.progress);
        recy = v.findViewById(R.id.lay);
        // Horizontal manager for the language strip; the category list below scrolls vertically.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recy.setLayoutManager(linearLayoutManager);
        recy.setHasFixedSize(true);

        lv = v.findViewById(R.id.list_view);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lv.setLayoutManager(layoutManager);

        // fetchData only queues the request and returns, so both lists are filled later in the
        // response callback.
        fetchData();

        // The request is sent even when offline; the panel is shown here, and onError shows it
        // again when the request fails.
        if (!isNetworkAvailable()) {
            network.setVisibility(View.VISIBLE);
        }


        // On the first view creation adapter is still null here, so the strip stays empty until
        // the response installs a LanguageAdapter; a recreated view reuses the previous one.
        recy.setAdapter(adapter);

        network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While still offline the panel just stays visible; once a network is active the
                // fetch is retried.
                if (!isNetworkAvailable()) {
                    network.setVisibility(View.VISIBLE);
                } else {
                    new AsyncHttpTask1().execute();
                }
            }
        });

        return v;
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and isConnected is
        // false while a connection is still being set up.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Keeps each permission that is neither granted nor marked false in preferences, in the order
     * given.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm) && shouldWeAsk(perm)) {
                result.add(perm);
            }
        }

        return (result);
    }

    private boolean shouldWeAsk(String permission) {
        // The default of true means a permission never recorded is always asked for.
        return (pre_permissions.getBoolean(permission, true));
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String permission) {
        return (getActivity().checkSelfPermission(permission) ==
                PackageManager.PERMISSION_GRANTED);
    }

    public void fetchData() {
        // The URL joins AdRequestHandler_Fb.url, sharefile.sharedata, the path and
        // sharefile.idname(); the two parameters are sent as form fields in the body.
        AndroidNetworking.post(AdRequestHandler_Fb.url + sharefile.sharedata + "/appGetHierarchyList"+ sharefile.idname())
                .addBodyParameter("pwd", "YOUR_API_PASSWORD")
                .addBodyParameter("pkg", "com.pkg.id.here")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The two try blocks are separate, so a missing or malformed "categories"
                        // array still lets "languages" load. Exceptions are swallowed, and entries
                        // parsed before a failing element stay in the lists. A later fetch fills new
                        // lists, so the adapters shown until then keep theirs.
                        categoryList = new ArrayList<DataParser>();
                        mainfinal = new ArrayList<>();
                        languageList = new ArrayList<DataParser>();
                        try {
                            entries = response.getJSONArray("categories");
                            Log.e("dgdhs",""+entries);
                            // Uses the shared field i as its counter; a missing "id" or "nm" key
                            // throws out of the loop into the empty catch.
                            for (i = 0; i < entries.length(); i++) {
                                data = new DataParser();
                                JSONObject c = entries.getJSONObject(i);
                                data.setId(c.getInt(id));
                                data.setNm(c.getString(nm));

                                categoryList.add(data);

                            }

                            // mainfinal is an in-order copy of categoryList with no ad slots
                            // inserted.
                            for (int ii = 0; ii < categoryList.size(); ii++) {
                                mainfinal.add(categoryList.get(ii));
                            }
                            Log.e("dddd", mainfinal.toString());

                            // A new adapter is built on each successful response and replaces the
                            // one shown.
                            catListAdapter = new CustomListAdapter(getActivity(), mainfinal, getActivity());

                            lv.setAdapter(catListAdapter);


                        } catch (Exception e) {
                        }
                        try {
                            entries = response.getJSONArray("languages");
                            // This local i shadows the field used by the category loop.
                            for (int i = 0; i < entries.length(); i++) {
                                data = new DataParser();
                                JSONObject c = entries.getJSONObject(i);
                                data.setId(c.getInt(id));
                                data.setNm(c.getString(nm));

                                languageList.add(data);
                            }
                            // The adapter is created only after the whole array parsed; a throw
                            // before this line leaves the strip with its previous adapter.
                            adapter = new LanguageAdapter(getActivity(), languageList);
                            recy.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }


                    }

                    // On failure nothing is cleared; the lists keep whatever they held, and the
                    // offline panel offers a retry.
                    @Override
                    public void onError(ANError anError) {
                        // handle error
                        Log.e("eror", "" + anError);
                        // Showing the panel lets the user retry through its click listener.
                        network.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Adapter for the horizontal language strip, one text button per language, each opening
     * LanguageList.
     */
    class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyHolder> {

        private ArrayList<DataParser> list;
        private Context c;
        private int i1 = 0;
        int colorRes = 0;

        public LanguageAdapter(Context a, ArrayList<DataParser> list) {
            this.list = list;
            this.c = a;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater li = LayoutInflater.from(c);
            View convertView = li.inflate(R.layout.list_language, parent, false);
            return new MyHolder(convertView, viewType);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {

            final DataParser data = list.get(position);
            holder.txt.setText(data.getNm());
            holder.txt.setTypeface(Utils.font);

            // Backgrounds repeat in a cycle of five: positions 0–4 and 5–9 get the same sequence,
            // so position 7 gets the gujarati drawable; from position 10 on no background is set
            // and a recycled view keeps its old one.
            if (position == 0) {
                holder.txt.setBackground(getResources().getDrawable(R.drawable.english_unpresed));
            } else if (position == 1) {
                holder.txt.setBackground(getResources().getDrawable(R.drawable.hindi_unpresed));
            } else if (position == 2) {
                holder.txt.setBackground(getResources().getDrawable(R.drawable.gujarati_unpresed));
            } else if (position == 3) {
                holder.txt.setBackground(getResources().getDrawable(R.drawable.punjabi_unpresed));
            } else if (position == 4) {
                holder.txt.setBackground(getResources().getDrawable(R.drawable.marathi_unpresed));
            } else if (position == 5) {
                holder.txt.setBackground(getResources().getDrawable(R.drawable.english_unpresed));
            } else if (position == 6) {
                holder.txt.setBackground(getResources().getDrawable(R.drawable.hindi_unpresed));
            } else if (position == 7) {
                holder.txt.setBackground(getResources().getDrawable(R.drawable.gujarati_unpresed));
            } else if (position == 8) {
                holder.txt.setBackground(getResources().getDrawable(R.drawable.punjabi_unpresed));
            } else if (position == 9) {
                holder.txt.setBackground(getResources().getDrawable(R.drawable.marathi_unpresed));
            }
            holder.txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses MainActivity's static handler, not this fragment's adhandler_fb.
                    MainActivity.adhandler_fb.showInterstitial();
                    Intent inte = new Intent(getActivity().getBaseContext(), LanguageList.class);
                    // LanguageList receives the language id as an int under "id" and its name
                    // under "lang".
                    inte.putExtra("id", data.getId());
                    inte.putExtra("lang", data.getNm());
                    startActivity(inte);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView txt;

            public MyHolder(View convertView, int viewType) {
                super(convertView);
                txt = convertView.findViewById(R.id.lang);
            }
        }


    }

    /**
     * Adapter for the vertical category list; a null item is typed as an ad row, any other item
     * shows an image and name and opens ThumClass when tapped.
     */
    public class CustomListAdapter extends RecyclerView.Adapter<CustomListAdapter.MyHolder> {

        private static final int AD = 1;
        private static final int CONTENT = 0;
        /**
         * Taps on positions divisible by 3 (0, 3, 6, …) show an interstitial first.
         */
        private static final int LIST_AD_DELTA = 3;
        private Context context;
        private ArrayList<DataParser> items;
        Activity act;
        int width;
        int height;

        FrameLayout native_adcontainer;

        LayoutInflater layoutInflater = null;

        public CustomListAdapter(Context context, ArrayList<DataParser> items, Activity act) {
            this.context = context;
            this.items = items;
            this.act = act;

            // Half the screen width in pixels, e.g. 1080 gives 540 for both width and height.
            width = (context.getResources().getDisplayMetrics().widthPixels ) / 2;
            height = width;
            layoutInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
//      1 = Ad Banner, 0 = content.
        @Override
        public int getItemViewType(int position) {
            int viewType;
            // Null items mark ad slots; every non-null item is content.
            if (items.get(position) == null) {
                viewType = AD;
            } else {
                viewType = CONTENT;
            }
            return viewType;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // This runs for every new holder, so MobileAds.initialize is called and a fresh
            // interstitial handler loaded each time a row view is inflated, each replacing the
            // fragment's adhandler_fb.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            adhandler_fb = new AdRequestHandler_Fb(context, act);
            adhandler_fb.requestIntrestial_handler(context);

            // Both view types use the list_item layout; only binding tells them apart.
            View view = layoutInflater.inflate(R.layout.list_item, parent, false);
            return new MyHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {

            DataParser currentItem = items.get(position);

            if (holder.getItemViewType() == CONTENT) {

                // Image URL is url + getnatve() + "cat/" + id + ".png"; an item with id 12 loads
                // ".../cat/12.png".
                Glide.with(getActivity()).load(AdRequestHandler_Fb.url + sharefile.getnatve() + "cat/" + currentItem.getId() + ".png")
                        .centerCrop()
                        .fitCenter().into(holder.circleImageView);

                // This is overwritten on every bind, so it holds the name of the last row bound,
                // not necessarily the row tapped; a tap sends its own row's name.
                Utils.catName = currentItem.getNm();

                holder.txt.setText(currentItem.getNm());
                holder.txt.setTypeface(Utils.font);


                holder.rel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time; a row bound at position 3 shows the
                        // ad, one at 4 does not.
                        if (position % LIST_AD_DELTA == 0) {
                            adhandler_fb.showInterstitial();
                        }

                        // The tapped id reaches ThumClass only through the static Utils.catId.
                        catId = String.valueOf(currentItem.getId());
                        Log.e("dddd", catId);
                        Utils.catId = catId;
                        Intent inte = new Intent(getActivity().getBaseContext(), ThumClass.class);
                        // ThumClass reads the name under "catName".
                        inte.putExtra("catName", currentItem.getNm());
                        startActivity(inte);
                    }
                });
            } else {
                // Ad rows only ask the handler for a small native ad; the holder's frameLayout is
                // not passed to it.
                adhandler_fb.shownative_small();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            CircleImageView circleImageView;
            TextView txt;
            RelativeLayout rel;
            FrameLayout frameLayout;

            public MyHolder(View convertView, int viewType) {

                super(convertView);

                txt = convertView.findViewById(R.id.nm);
                circleImageView = convertView.findViewById(R.id.id_img);
                frameLayout = convertView.findViewById(R.id.nav);
                rel = convertView.findViewById(R.id.rel);
            }

        }

    }

    /**
     * Shows the progress bar, calls fetchData from a background thread, then hides the progress
     * bar and the offline panel.
     */
    public class AsyncHttpTask1 extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // fetchData only enqueues the request, so this returns before any response arrives.
            fetchData();
            return null;
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);

            // Runs right after the request is queued, so both views are hidden whatever the
            // outcome; onError makes the panel visible again if the request fails.
            progress.setVisibility(View.GONE);
            network.setVisibility(View.GONE);

        }
    }
}
