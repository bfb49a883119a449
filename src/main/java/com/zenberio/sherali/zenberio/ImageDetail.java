/*
 * Shows one image full screen in a zoomable PhotoView with the action bar hidden. The logo appears
 * first, and Picasso then replaces it with the image at the left-index URL stored in Globals.
 */
package com.zenberio.sherali.zenberio;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

public class ImageDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        PhotoView photoView=(PhotoView)findViewById(R.id.imagedetail);
        getSupportActionBar().hide();
        photoView.setImageResource(R.drawable.logo);
        Globals globals=Globals.getInstance();
        String lindex=globals.getLindex();
        Picasso.get().load(lindex).into(photoView);
        Log.d("TAG", "onClick: "+lindex);
    }
}
