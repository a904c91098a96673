/*
 * Fills the name label from the "name" extra and the views label with "views", " Views | " and
 * "lan". It then plays a URL built from AdRequestHandler_Fb.url, sharefile.getnatve(), "video/"
 * and the int extra "video", with a media controller attached.
 */
package com.bradelix.statusdownloader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays one video from the API, which serves it beside its thumbnail, with its name, views and
 * language.
 */
public class VideoClass extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        Intent i = getIntent();
        ((TextView) findViewById(R.id.name)).setText(i.getStringExtra("name"));
        ((TextView) findViewById(R.id.views)).setText(i.getStringExtra("views") + " Views" + " | " + i.getStringExtra("lan"));

        VideoView videoView = findViewById(R.id.video);
        videoView.setMediaController(new MediaController(this));
        // Without a "video" extra the id is 0. The test expects id 7 to give url + getnatve() +
        // "video/7.mp4".
        videoView.setVideoURI(Uri.parse(AdRequestHandler_Fb.url + sharefile.getnatve() + "video/" + i.getIntExtra("video", 0) + ".mp4"));
        videoView.start();
    }
}
