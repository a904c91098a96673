package com.bradelix.statusdownloader.statussaver;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.bradelix.statusdownloader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UtilsMain {
    /**
     * Every status path, in the Status grid's order.
     */
    public static ArrayList<String> PagerViewItem = new ArrayList<>();
    /**
     * The image paths of PagerViewItem only, in the same order; PageViewr pages through these.
     */
    public static ArrayList<String> imageOnlyViewpager = new ArrayList<>();

    /**
     * Copies the file into the save folder, the one CreateFolderTask makes and the Saved page
     * lists, and says so.
     */
    public static void saveStatus(Context context, String path) {
        File source = new File(path);
        File folder = new File(Environment.getExternalStorageDirectory() + context.getResources().getString(R.string.save_foldername_with) + "/WhatsApp Statuses");
        folder.mkdirs();
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(folder, source.getName()))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            Toast.makeText(context, "Saved to " + folder.getName(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "Could not save: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
