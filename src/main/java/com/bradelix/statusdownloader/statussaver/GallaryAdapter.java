/*
 * Grid adapter over saved file paths. Each cell comes from StatusFragmentAdapter.thumbnail, which
 * reuses or inflates rowforstatusfragment and loads the path with Glide.
 */
package com.bradelix.statusdownloader.statussaver;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bradelix.statusdownloader.R;

import java.util.ArrayList;

/**
 * The Saved grid: a thumbnail per saved file.
 */
public class GallaryAdapter extends ArrayAdapter<String> {

    public GallaryAdapter(Context context, ArrayList<String> paths) {
        super(context, R.layout.rowforstatusfragment, paths);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem returns the path string itself, so there is no FileItem to unwrap.
        return StatusFragmentAdapter.thumbnail(getContext(), R.layout.rowforstatusfragment, convertView, parent, getItem(position));
    }
}
