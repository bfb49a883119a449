package com.zenberio.sherali.zenberio.model;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Saves the image Picasso loads into the phone's gallery under the given name and description, and closes the
 * download's dialog after the last one.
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
        // The dialog closes once no image is left to save. An image already in memory arrives while the
        // download still starts the others, so the check waits until they are started.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pending.isEmpty()) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        pending.remove(this);
        // a failed image closes the dialog without its report of a complete download
        alertDialog.setOnDismissListener(null);
        alertDialog.dismiss();
        Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
