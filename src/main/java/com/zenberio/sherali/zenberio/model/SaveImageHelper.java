package com.zenberio.sherali.zenberio.model;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Saves the image Picasso loads into the phone's gallery under the given name and description.
 */
public class SaveImageHelper implements Target {

    // Picasso holds its targets weakly: each one is kept here until its image is saved
    private static final Set<SaveImageHelper> pending = new HashSet<>();
    private Context context;
    private AlertDialog alertDialog;
    private ContentResolver contentResolver;
    private String name, desc;

    public SaveImageHelper(Context context, AlertDialog alertDialog, ContentResolver contentResolver, String name, String desc) {
        this.context = context;
        this.alertDialog = alertDialog;
        this.contentResolver = contentResolver;
        this.name = name;
        this.desc = desc;
        pending.add(this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        pending.remove(this);
        MediaStore.Images.Media.insertImage(contentResolver, bitmap, name, desc);
        alertDialog.dismiss();
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        pending.remove(this);
        alertDialog.dismiss();
        Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
