/*
 * Drives a RecyclerView over a list of DataParser items in which each null entry marks an ad slot.
 * getItemViewType maps null to AD and anything else to CONTENT. onCreateViewHolder inflates the
 * matching layout and, for AD rows, calls shownative_ad on a freshly created AdRequestHandler_Fb.
 * onBindViewHolder fills CONTENT rows with text, a Glide thumbnail and a tap handler that shows an
 * interstitial and opens VideoClass. swap and filterList replace the list and redraw everything,
 * and only the three-argument constructor sets list and layoutInflater, which getItemCount and
 * onCreateViewHolder read.
 */
package com.bradelix.statusdownloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class ViewAdapter extends RecyclerView.Adapter<ViewAdapter.MyHolder> {
    private static final int CONTENT = 0;
    private static final int AD = 1;
    /**
     * Used for Glide loads, for building the ad handler and for starting VideoClass from a row
     * tap.
     */
    private Context c;
    ArrayList<DataParser> list;
    DataParser data;
    LayoutInflater layoutInflater=null;
    Activity activity;
    /**
     * Replaced on every onCreateViewHolder call; tap listeners read this field when tapped, so
     * they use the handler from the latest holder creation, not the one made for their own row.
     */
    AdRequestHandler_Fb adhandler_fb;

    public ViewAdapter(Context c, Activity activity) {
        this.activity = activity;
        this.c = c;
    }

    public ViewAdapter(Context c, ArrayList<DataParser> list, Activity activity) {
        this.list = list;
        this.c = c;
        this.activity = activity;
        layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @NonNull
    @Override
    public MyHolder  onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // requestIntrestial_handler runs once per created holder, not once per adapter.
        adhandler_fb = new AdRequestHandler_Fb(c, activity);
        adhandler_fb.requestIntrestial_handler(c);
        MobileAds.initialize(c, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        View view;
        // viewType comes from getItemViewType, so AD here means the list entry at that position
        // was null.
        if (viewType == AD){
            view = layoutInflater.inflate(R.layout.addview, parent, false);
        adhandler_fb.shownative_ad();}
            else{
            view = layoutInflater.inflate(R.layout.list_itemview, parent, false);}
        return new MyHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is the ad marker: for [a, null, b], positions 0, 1 and 2 give CONTENT, AD
        // and CONTENT.
        if (list.get(position) == null)
            return AD ;
        else
            return CONTENT;
    }

    /**
     * Adopts the given list object by reference and redraws every row; later edits to that list
     * show only after another notify call.
     */
    public void swap(ArrayList<DataParser> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        final DataParser data = list.get(position);

            // AD rows get no binding: their element is null, and data is only dereferenced inside
            // this branch.
            if (holder.getItemViewType() == CONTENT) {
                holder.nm.setText(data.getNm());
                // Second line reads like "120 Views | en", built from the view count and language.
                holder.vc.setText(data.getvc() + " Views" + " | " + data.getLan());
        holder.nm.setTypeface(Utils.font);
        holder.vc.setTypeface(Utils.font);
        Log.e("aaa",AdRequestHandler_Fb.url+sharefile.getnatve()+"videothum/" + data.getId() + ".jpg");
        try {
            // The thumbnail URL is AdRequestHandler_Fb.url + sharefile.getnatve() + "videothum/" +
            // id + ".jpg", so id 42 ends in "res/videothum/42.jpg"; the placeholder shows until
            // the image arrives, and any exception thrown while starting the load is ignored.
            Glide.with(c).load(AdRequestHandler_Fb.url+sharefile.getnatve()+"videothum/" + data.getId() + ".jpg").placeholder(R.drawable.placeholder).into(holder.img);
        }catch (Exception e){}
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adhandler_fb.showInterstitial();
                Intent videoIntent = new Intent(c, VideoClass.class);
                // NEW_TASK lets startActivity succeed when c is an application context rather than
                // an Activity.
                videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // VideoClass receives the item's id, name, view count and language under the keys
                // video, name, views and lan.
                videoIntent.putExtra("video", data.getId());
                videoIntent.putExtra("name", data.getNm());
                videoIntent.putExtra("views", data.getvc());
                videoIntent.putExtra("lan", data.getLan());
                c.startActivity(videoIntent);
                Log.d("data id", data.getId() + "");
            }
        });
    }
  }

    @Override
    public int getItemCount() {
        // Counts ad slots too, since null entries are list elements.
        return list.size();
    }

    /**
     * Same effect as swap: the filtered list becomes the backing list and all rows are redrawn.
     */
    public void filterList(ArrayList<DataParser> filteredList) {
        list = filteredList;
        notifyDataSetChanged();
    }



    /**
     * Each holder looks up all its views whatever its type; findViewById gives null for ids absent
     * from the inflated layout, and only CONTENT holders use vc, nm and img.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView vc,nm,art,lan;
        FrameLayout fm;
        ImageView img;


        public MyHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            vc = itemView.findViewById(R.id.vc);
            nm = itemView.findViewById(R.id.nm);
            fm = itemView.findViewById(R.id.fl_adplaceholder);
            img = itemView.findViewById(R.id.img);

        }

    }


}
