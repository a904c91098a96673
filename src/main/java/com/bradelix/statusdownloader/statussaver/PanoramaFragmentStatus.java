/*
 * Scans the status folder on external storage in the background on every resume, shows the entries
 * in a multi-select grid, and opens a tapped entry in an image pager or a video screen.
 * onCreateView inflates the layout and starts CreateFolderTask to make the save folder. onResume
 * starts ScanTask: its doInBackground runs fetchdata to fill fileItems and the static lists in
 * UtilsMain, and its onPostExecute builds the adapter and the click handler on the UI thread.
 * onPause cancels the scan and dismisses its dialog. Tap handling relies on fetchdata keeping
 * fileItems and UtilsMain.PagerViewItem in the same order.
 */
package com.bradelix.statusdownloader.statussaver;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bradelix.statusdownloader.R;

import java.io.File;
import java.util.ArrayList;

public class PanoramaFragmentStatus extends Fragment {
    @Nullable
    public static String EXTRA_STATUS = "status_a";

    private GridView gridView;
    private StatusFragmentAdapter adapter;
    ActionBar actionBar;

    Parcelable savedState;
    TextView textView;
    TextView nofound;
    ImageView openwp;
    private File[] listFile;
    public static ActionMode imageActionMode;
    private ArrayList<FileItem> fileItems = new ArrayList<>();
    private ProgressDialog dialogbox = null;
    /**
     * The scan started by the latest onResume. onPause reads it, so onPause depends on onResume
     * having run first.
     */
    private ScanTask scanTask;

    public PanoramaFragmentStatus() {
    }

    public static PanoramaFragmentStatus newInstance(int status) {

        Bundle b = new Bundle();
        b.putInt(EXTRA_STATUS, status);

        PanoramaFragmentStatus f = new PanoramaFragmentStatus();
        f.setArguments(b);
        return f;
    }


    @Override
    public void onResume() {
        super.onResume();

        // A fresh task is created on each resume because an AsyncTask instance can be executed
        // only once.
        scanTask = new ScanTask();
        scanTask.execute();


    }

    /**
     * A scan still running is dropped with its dialog, which would outlive the activity; the next
     * resume scans again.
     */
    @Override
    public void onPause() {
        super.onPause();
        // cancel(false) does not interrupt a fetchdata call that is already running, but the task
        // then calls onCancelled instead of onPostExecute, so that run never rebuilds the grid.
        scanTask.cancel(false);
        scanTask.progressDialog.dismiss();
    }



    /**
     * Refills three lists from the same loop. fileItems and PagerViewItem hold every entry in the
     * same order, so a grid position doubles as an index into PagerViewItem. imageOnlyViewpager
     * holds only the image subset, in the same relative order.
     */
    private void fetchdata() {

        try {
            // The folder is the storage root joined directly to the resource string, with
            // ".Statuses" added as a child name.
            File targetDir = new File(Environment.getExternalStorageDirectory() + getActivity().getResources().getString(R.string.whatsapp_folsername), ".Statuses");
            // All three lists are cleared together so they start empty and stay aligned with one
            // another.
            fileItems.clear();
            UtilsMain.PagerViewItem.clear();
            UtilsMain.imageOnlyViewpager.clear();

            // If the folder is missing or is not a directory, the lists stay empty and the
            // empty-state views are shown below.
            if (targetDir.isDirectory()) {
                listFile = targetDir.listFiles();

                for (int i = 0; i < listFile.length; i++) {

                    FileItem file = new FileItem(listFile[i].getAbsolutePath());
                    UtilsMain.PagerViewItem.add(file.getFilePath());
                    fileItems.add(file);


                    String str = listFile[i].getAbsolutePath();
                    // lastIndexOf returns -1 when there is no dot, so +1 starts at 0 and the whole
                    // path is taken. For example, "/s/a.jpg" gives "jpg" and then ".jpg". A dot in
                    // a folder name with none in the file name gives text such as "y/file", which
                    // matches no image extension.
                    String extend = str.substring(str.lastIndexOf(".") + 1);
                    String lastd = "." + extend;
                    // The comparison is case-sensitive against a fixed set of spellings, so a
                    // mixed-case extension such as ".Jpg" is not counted as an image and is later
                    // opened by the video screen.
                    if (lastd.equals(".png") || lastd.equals(".PNG") || lastd.equals(".jpg") || lastd.equals(".JPG") || lastd.equals(".jpeg") ||
                            lastd.equals(".JPEG") || lastd.equals(".gif") || lastd.equals(".GIF") || lastd.equals(".bmp") || lastd.equals(".BMP") ||
                            lastd.equals(".webp") || lastd.equals(".WEBP") || lastd.equals(".jfif") || lastd.equals(".JFIF") || lastd.equals(".Exif")
                            || lastd.equals(".TIFF") || lastd.equals(".tiff") || lastd.equals(".PPM") || lastd.equals(".ppm") ||
                            lastd.equals(".pgm") || lastd.equals(".PGM") || lastd.equals(".PBM") || lastd.equals(".pbm") ||
                            lastd.equals(".pnm") || lastd.equals(".PNM") || lastd.equals(".WebP") || lastd.equals(".HEIF") ||
                            lastd.equals(".heif") || lastd.equals(".BAT") || lastd.equals(".bat") || lastd.equals(".BPG") || lastd.equals(".bpg")) {
                        UtilsMain.imageOnlyViewpager.add(listFile[i].getAbsolutePath());
                    }

                }

            }
            // Toggles the same empty state that onPostExecute sets again after the scan.
            if (fileItems.size() == 0) {
                textView.setVisibility(View.VISIBLE);
                nofound.setVisibility(View.VISIBLE);
                openwp.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
                nofound.setVisibility(View.GONE);
                openwp.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_status1, container, false);

        dialogbox = new ProgressDialog(getActivity());
        // Creates the save folder off the UI thread. Nothing waits for it to finish.
        new CreateFolderTask().execute();

        gridView = rootView.findViewById(R.id.grid);
        textView = rootView.findViewById(R.id.description);
        nofound = rootView.findViewById(R.id.nofound);
        openwp = rootView.findViewById(R.id.image11);
        // This button is shown only in the empty state.
        openwp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWhatsApp(getActivity());
            }
        });

        return rootView;
    }

    @SuppressLint("WrongConstant")
    public static void openWhatsApp(Context context) {
        try {
            Intent sendIntent = context.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            context.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Install WhatsApp first", 2000).show();
        }
    }

    /**
     * Being static, the task holds no reference to the fragment, so it reads resources through
     * MyApplication's context.
     */
    static class CreateFolderTask extends AsyncTask<Void, Void, Void> {

        protected Void createStatusFolder(Void... params1) {

            String root = String.valueOf(Environment.getExternalStorageDirectory());

            String path = MyApplication.getContext().getResources().getString(R.string.save_foldername_with) + "/WhatsApp Statuses";


            File targetDir = new File(root + path);

            if (!targetDir.exists()) {
                // mkdirs also creates any missing parent folders.
                targetDir.mkdirs();
            }


            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return createStatusFolder(params);
        }
    }
    /**
     * A non-static inner class, so it can fill and read the fragment's views and lists directly.
     */
    public class ScanTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            // The dialog is created on the UI thread before the scan starts. onPause dismisses
            // this same field.
            progressDialog = new ProgressDialog(getActivity(), R.style.Alert);
            progressDialog.setMessage("Please Wait...");
            // A non-cancelable dialog keeps the user from dismissing it while fetchdata is still
            // running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            fetchdata();
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            // A new adapter is built over fileItems after every scan, so the grid order matches
            // the order in which fetchdata listed the files.
            adapter = new StatusFragmentAdapter(getActivity(), R.layout.rowforstatusfragment, fileItems);
            gridView.setAdapter(adapter);
            // Lets a long press on the grid start a multi-select action mode.
            gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

            if (fileItems.size() == 0) {
                textView.setVisibility(View.VISIBLE);
                nofound.setVisibility(View.VISIBLE);
                openwp.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
                nofound.setVisibility(View.GONE);
                openwp.setVisibility(View.GONE);
            }


            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // i is a grid position. It is valid here because PagerViewItem was filled in
                    // the same order as the adapter's fileItems.
                    String path = UtilsMain.PagerViewItem.get(i);
                    String extend = path.substring(path.lastIndexOf(".") + 1);
                    String lastd = "." + extend;

                    // This is the same extension test fetchdata uses, so any path classed as an
                    // image here was also added to imageOnlyViewpager.
                    if (lastd.equals(".png") || lastd.equals(".PNG") || lastd.equals(".jpg") || lastd.equals(".JPG") || lastd.equals(".jpeg") ||
                            lastd.equals(".JPEG") || lastd.equals(".gif") || lastd.equals(".GIF") || lastd.equals(".bmp") || lastd.equals(".BMP") ||
                            lastd.equals(".webp") || lastd.equals(".WEBP") || lastd.equals(".jfif") || lastd.equals(".JFIF") || lastd.equals(".Exif")
                            || lastd.equals(".TIFF") || lastd.equals(".tiff") || lastd.equals(".PPM") || lastd.equals(".ppm") ||
                            lastd.equals(".pgm") || lastd.equals(".PGM") || lastd.equals(".PBM") || lastd.equals(".pbm") ||
                            lastd.equals(".pnm") || lastd.equals(".PNM") || lastd.equals(".WebP") || lastd.equals(".HEIF") ||
                            lastd.equals(".heif") || lastd.equals(".BAT") || lastd.equals(".bat") || lastd.equals(".BPG") || lastd.equals(".bpg")) {
                        Intent intent = new Intent(getActivity(), PageViewr.class);

                        //select pos with path from itemonly viewPager
                        for (int m = 0; m < UtilsMain.imageOnlyViewpager.size(); m++) {
                            if (UtilsMain.imageOnlyViewpager.get(m).equals(fileItems.get(i).getFilePath())) {
                                intent.putExtra("id", m);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), ViewVideoActivity.class);
                        // The video path is handed over through a static field that is set just
                        // before the activity starts.
                        ViewVideoActivity.uri = path;
                        startActivity(intent);

                    }
                }
            });

        }


    }

}
