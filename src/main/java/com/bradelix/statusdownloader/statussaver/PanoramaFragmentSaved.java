/*
 * Lists the files in the app's save folder on external storage and shows them in a grid. The
 * folder's entries are collected into the static IMAGE_GALLERY, and a new GallaryAdapter over that
 * list is set on the grid. This happens when the view is created and again whenever the page
 * becomes visible after its view exists. The list, grid, adapter and activity fields are static,
 * so every instance of the fragment shares them.
 */
package com.bradelix.statusdownloader.statussaver;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bradelix.statusdownloader.R;

import java.io.File;
import java.util.ArrayList;

public class PanoramaFragmentSaved extends Fragment {

    /**
     * Argument key that newInstance stores its int under; nothing in this class reads the argument
     * back.
     */
    public static String EXTRA_STATUS = "status_a";
    public static Activity activity;
    public static GridView g1;
    public static GallaryAdapter gallaryAdapter;
    public static ArrayList<String> IMAGE_GALLERY = new ArrayList<>();


    public PanoramaFragmentSaved() {
    }

    public static PanoramaFragmentSaved newInstance(int status) {
        Bundle b = new Bundle();
        b.putInt(EXTRA_STATUS, status);
        PanoramaFragmentSaved f = new PanoramaFragmentSaved();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_saved, container, false);
        g1 = rootView.findViewById(R.id.gridView1);
        activity = getActivity();

        // The resource string is joined to the storage root with no separator added, so it must
        // start with a path separator for targetPath to point inside the root.
        String root = String.valueOf(Environment.getExternalStorageDirectory());

        String path = MyApplication.getContext().getResources().getString(R.string.save_foldername_with) + "/WhatsApp Statuses";
        // IMAGE_GALLERY is static and listAllImages only appends to it, so without this clear each
        // new view would repeat the earlier listing.
        IMAGE_GALLERY.clear();


        String targetPath = root + path;

        listAllImages(new File(targetPath));
        gallaryAdapter = new GallaryAdapter(getActivity(), IMAGE_GALLERY);
        g1.setAdapter(gallaryAdapter);

        return rootView;
    }

    /**
     * This rebuilds the grid each time the page is shown, so files saved from the status page
     * appear without restarting the screen. Before the view exists, onCreateView lists them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            activity = getActivity();

            String root = String.valueOf(Environment.getExternalStorageDirectory());

            String path = MyApplication.getContext().getResources().getString(R.string.save_foldername_with) + "/WhatsApp Statuses";
            IMAGE_GALLERY.clear();

            String targetPath = root + path;
            listAllImages(new File(targetPath));
            gallaryAdapter = new GallaryAdapter(getActivity(), IMAGE_GALLERY);
            g1.setAdapter(gallaryAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Appends the full path of every direct entry of dir to IMAGE_GALLERY, in listFiles order. It
     * does not clear the list first and does not filter by file type, and subdirectories are added
     * as entries without being opened. A missing or unreadable directory makes listFiles return
     * null, so nothing is added.
     */
    public static void listAllImages(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String thefilename = files[i].toString();
                IMAGE_GALLERY.add(thefilename);
            }
        }
    }

}
