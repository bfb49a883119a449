/*
 * Shows a tutorial screen in a titleless, resized window with two players: a WebView that loads an
 * embedded YouTube iframe from inline HTML, and a VideoView whose source depends on the language
 * index in Globals. Index "2" picks the bundled raw tutorial resource, and any other value picks a
 * remote RTSP stream. The close button behaves like the back key.
 */
package com.zenberio.sherali.zenberio;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class VideoTutorial extends AppCompatActivity {
    ImageButton close;
    String poition;
    Globals globals=Globals.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this line comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_tutorial);

        close=(ImageButton)findViewById(R.id.videoclose);


        // Sizes and offsets are raw pixels, not dp, so the window's on-screen proportion varies
        // with screen density.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = -20;
        params.height = 1200;
        params.width = 800;
        params.y = -10;

        this.getWindow().setAttributes(params);

        final VideoView videoView=(VideoView) findViewById(R.id.videoView);


        WebView wv=(WebView)findViewById(R.id.tutwebview);
        String video= "<iframe width=\"560\" height=\"315\" src=\"https://www.youtube.com/embed/YvVFnYf4p4g\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>";
        wv.loadData(video, "text/html", "utf-8");
        // The iframe player needs JavaScript and a WebChromeClient; page loading is asynchronous,
        // so setting these right after loadData still takes effect.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebChromeClient(new WebChromeClient());

        MediaController mediaController=new MediaController(this);
        mediaController.setAnchorView(videoView);

        // getLindex must return non-null here, or equals throws NullPointerException.
        poition=globals.getLindex();
        Uri Uri_Video;
        // Only the exact string "2" selects the local resource.
        if (poition.equals("2"))
        {
            Uri_Video= Uri.parse("android.resource://" + getPackageName() +"/" + R.raw.tutorial);
        }
        else
            {
            Uri_Video= Uri.parse("rtsp://r3---sn-npoeene7.googlevideo.com/Cj0LENy73wIaNAmIp_iHnUX1YhMYDSANFC3T8H9dMOCoAUIASARgwd6k-qXv6JJdigELUzBDTjBHTnBnVFUM/2DD50DADBA620856F29CDD6A08EBA3A24DF121BD.ED09CCCCBC94A8156C713E803B7AD67EE0658F97/yt8/1/video.3gp");
            }
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri_Video);
        // No start call follows, so the user begins playback through the media controller.
        videoView.requestFocus();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
