package com.bradelix.statusdownloader.statussaver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bradelix.statusdownloader.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The Status grid: a thumbnail per file, images and video frames alike.
 */
public class StatusFragmentAdapter extends ArrayAdapter<FileItem> {
    private final int layout;

    public StatusFragmentAdapter(Context context, int layout, ArrayList<FileItem> items) {
        super(context, layout, items);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return thumbnail(getContext(), layout, convertView, parent, getItem(position).getFilePath());
    }

    /**
     * Reuses convertView or inflates the layout, an ImageView, and loads the file into it.
     */
    static View thumbnail(Context context, int layout, View convertView, ViewGroup parent, String path) {
        ImageView image = (ImageView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false));
        Glide.with(context).load(new File(path)).placeholder(R.drawable.placeholder).into(image);
        return image;
    }
}
