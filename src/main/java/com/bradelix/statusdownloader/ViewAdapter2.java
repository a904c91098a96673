/*
 * Shows DataParser items in a RecyclerView with null entries standing for ad slots, using the
 * addview2 layout and the handler's shownative_ad1 for ad rows. Each created holder gets a new
 * AdRequestHandler_Fb that requests an interstitial. Each bind initializes MobileAds and, for
 * CONTENT rows, sets the name and count text, loads a thumbnail with Glide, and wires a tap to
 * show the interstitial and open VideoClass. swap and filterList replace the backing list and
 * redraw, and the three-argument constructor is the one that sets list and layoutInflater, which
 * getItemCount and onCreateViewHolder read.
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

public class ViewAdapter2 extends RecyclerView.Adapter<ViewAdapter2.MyHolder> {
    /**
     * Context for Glide, the ad handler and the VideoClass intent.
     */
    private Context c;
    private static final int CONTENT = 0;
    private static final int AD = 1;
    ArrayList<DataParser> list;
    DataParser data;
    Activity activity;
    LayoutInflater layoutInflater=null;
    /**
     * Overwritten on each onCreateViewHolder; tap listeners read it at tap time, so every row uses
     * the newest handler.
     */
    AdRequestHandler_Fb adhandler_fb;

    public ViewAdapter2(Context c, Activity activity) {
        this.activity = activity;
        this.c = c;
    }

    public ViewAdapter2(Context c, ArrayList<DataParser> list, Activity activity) {
        this.list = list;
        this.c = c;
        this.activity = activity;
        layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Runs per holder creation, so the interstitial request repeats for each holder the
        // RecyclerView builds.
        adhandler_fb = new AdRequestHandler_Fb(c, activity);
        adhandler_fb.requestIntrestial_handler(c);
        View view;
        // AD means the list held null at this position, as decided in getItemViewType.
        if (viewType == AD) {
            view = layoutInflater.inflate(R.layout.addview2, parent, false);
            adhandler_fb.shownative_ad1();
        }
        else {
            view = layoutInflater.inflate(R.layout.list_itemview, parent, false);
        }
        return new MyHolder(view, viewType);

    }
    @Override
    public int getItemViewType(int position) {
        // A null element marks an ad row: list [null, a] yields AD at 0 and CONTENT at 1.
        if (list.get(position) == null)
            return AD;
        else
            return CONTENT;
    }
    /**
     * Adopts the given list object itself and redraws every row.
     */
    public void swap(ArrayList<DataParser> data) {
        list = data;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        // Called on every bind, not once per adapter; the empty listener ignores the
        // initialization result.
        MobileAds.initialize(c, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

              final DataParser data = list.get(position);

        // Binding is skipped for AD rows, whose data is null; nothing below runs for them.
        if (holder.getItemViewType() == CONTENT) {
            holder.nm.setText(data.getNm());
            // Builds text like "120 Views | en".
            holder.vc.setText(data.getvc() + " Views" + " | " + data.getLan());
            holder.nm.setTypeface(Utils.font);
            holder.vc.setTypeface(Utils.font);
            try {
                // Loads a URL ending in "res/videothum/<id>.jpg", built from
                // AdRequestHandler_Fb.url and sharefile.getnatve(); exceptions while starting the
                // load are swallowed and the placeholder stays.
                Glide.with(c).load(AdRequestHandler_Fb.url+sharefile.getnatve()+"videothum/" + data.getId() + ".jpg").placeholder(R.drawable.placeholder).into(holder.img);
            }catch (Exception e){}
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adhandler_fb.showInterstitial();
                Intent videoIntent = new Intent(c, VideoClass.class);
                // Required for startActivity when c is not an Activity context.
                videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The id, name, view count and language go to VideoClass under the keys video,
                // name, views and lan.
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
        // Includes null ad slots in the count.
        return list.size();
    }

    /**
     * Replaces the backing list as swap does and redraws all rows.
     */
    public void filterList(ArrayList<DataParser> filteredList) {
        list = filteredList;
        notifyDataSetChanged();
    }



    /**
     * The holder fetches vc, nm, img and the gmm frame from whichever layout was inflated; ids
     * missing from that layout leave the field null, and only CONTENT rows read vc, nm and img.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView vc,nm,art,lan;
        FrameLayout fm;
        ImageView img;


        public MyHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            vc = itemView.findViewById(R.id.vc);
            nm = itemView.findViewById(R.id.nm);
            fm = itemView.findViewById(R.id.gmm);
            img = itemView.findViewById(R.id.img);


        }

    }


}
