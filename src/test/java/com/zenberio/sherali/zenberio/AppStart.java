/*
 * After phone(), opens LoginActivityPage and prints its visible texts in view-tree order. It then
 * lays the window out at 1080 by 1920, draws it into a bitmap and writes that bitmap out as a PNG.
 */
package com.zenberio.sherali.zenberio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start under Robolectric, its host (README.md): starts the web service stand-in, opens the launcher
 * screen, prints the texts it shows and saves a screenshot as target/LoginActivityPage.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.phone();
        LoginActivityPage login = TestSupport.open(LoginActivityPage.class);
        View root = login.getWindow().getDecorView();
        System.out.println("== " + login.getTitle() + " ==");
        print(root);
        // The decor view has no size until it is measured and laid out, so both steps must run
        // before draw, or the bitmap stays empty.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream throws if the target folder does not exist; try-with-resources closes
        // the file even when compress fails.
        try (OutputStream out = new FileOutputStream("target/LoginActivityPage.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/LoginActivityPage.png");
    }

    private static void print(View v) {
        // A view that is not VISIBLE is skipped together with its whole subtree, since this return
        // comes before the walk into children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Text that is shown wins; an empty EditText prints its hint in brackets, and any
            // other empty TextView prints nothing.
            String shown = t.getText().length() > 0 ? t.getText().toString() : v instanceof EditText ? "[" + t.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
