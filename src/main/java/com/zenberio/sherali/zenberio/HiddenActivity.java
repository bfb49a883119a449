package com.zenberio.sherali.zenberio;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import fingerprint.FingerprintReader;

/**
 * Base of the screens that read the fingerprint reader. CaptureFingerPrint keeps the template of the
 * thumb on the reader in Globals' Lthumb and its quality in Globals' qlty.
 */
public class HiddenActivity extends AppCompatActivity {

    public int CaptureFingerPrint() {
        Globals globals = Globals.getInstance();
        FingerprintReader reader = FingerprintReader.getInstance();
        globals.setLthumb(reader.captureTemplate());
        globals.setQlty(reader.getQuality());
        return globals.getQlty();
    }

    public void Show_alert(String message, String title, String buttontext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(buttontext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }
}
