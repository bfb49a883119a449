package com.zenberio.sherali.zenberio;

import androidx.appcompat.app.AppCompatActivity;

import fingerprint.FingerprintReader;

/**
 * Base of the screens that read the fingerprint reader. CaptureFingerPrint keeps the template of the
 * thumb on the reader in Globals' Lthumb and its quality in Globals' qlty.
 */
public abstract class HiddenActivity extends AppCompatActivity {

    public int CaptureFingerPrint() {
        Globals globals = Globals.getInstance();
        FingerprintReader reader = FingerprintReader.getInstance();
        globals.setLthumb(reader.captureTemplate());
        globals.setQlty(reader.getQuality());
        return globals.getQlty();
    }

    public abstract void Show_alert(String message, String title, String buttontext);
}
