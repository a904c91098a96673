/*
 * Plays the status video whose path is in the static uri, as a local file URI with a media
 * controller. Its save button copies that same path through UtilsMain.saveStatus.
 */
package com.bradelix.statusdownloader.statussaver;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bradelix.statusdownloader.R;

import java.io.File;

/**
 * Plays one status video, whose path is set in uri before the screen starts.
 */
public class ViewVideoActivity extends Activity {
    /**
     * Must be assigned before the activity starts; new File(uri) throws a NullPointerException on
     * null.
     */
    public static String uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        VideoView videoView = findViewById(R.id.video);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.fromFile(new File(uri)));
        videoView.start();

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsMain.saveStatus(ViewVideoActivity.this, uri);
            }
        });
    }
}
