/*
 * Second RBDC step: the user captures cropped photos of the front and back of an NIC, and the
 * screen uploads them. Tapping either image starts the CropImage flow and records which side it is
 * for. onActivityResult shows the crop, encodes it as PNG in Base64, stores that text for the side
 * and tags the view "New". The next button refuses while either view's tag is "Def". Otherwise it
 * posts both strings with the personal number to RBDCStepUpdate, and a status of "1" opens
 * RBDCStep3.
 */
package com.zenberio.sherali.zenberio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RBDCStep2 extends AppCompatActivity {
    Context context;
    Button next;
    /**
     * imgno and img both hold 3 for the front or 4 for the back. img decides where
     * onActivityResult stores the crop and is saved across recreation.
     */
    int imgno = 0;
    String url = "";
    ProgressDialog progressDialog;
    ImageView NB, NF, perpic, notfi, sb1, sb2, im;
    int img;
    String nicb, nicf, pbpic, notif, sbook1, sboo2;
    /**
     * encoded holds the most recent crop's Base64 text. tag1 and tag2 are sent so the server can
     * tell which picture is front and which is back.
     */
    String encoded = "",tag1="NICF",tag2="NICB";
    Globals globals = Globals.getInstance();
    private static final String TAG = "Encode";
    String flag = "a";
    String flag2 = "a";
    String flag3 = "a";
    String flag4 = "a";
    String flag5 = "a";
    String flag6 = "a";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbdcstep2);
        getSupportActionBar().setTitle("Step-2");
        context = getApplicationContext();
        url = "https://" + getResources().getString(R.string.Service) + "/RBDCStepUpdate";
        NF = (ImageView) findViewById(R.id.cnicf);
        NB = (ImageView) findViewById(R.id.cniCB);
        if (savedInstanceState != null) {
            // Restores the target side if the activity was recreated while the cropper was open.
            // Any saved value other than 4, including 0 when nothing was picked, points im at the
            // front view.
            img = imgno = savedInstanceState.getInt("img");
            im = img == 4 ? NB : NF;
        }
        progressDialog = new ProgressDialog(RBDCStep2.this);
        progressDialog.setMessage("Processing Please Wait..");
        next = (Button) findViewById(R.id.btnRBDCstep2);
        next.setOnClickListener(new View.OnClickListener() {
            private static final String TAG = "Logs";

            @Override
            public void onClick(View v) {
                flag3 = String.valueOf(NF.getTag());
                flag4 = String.valueOf(NB.getTag());
                if (flag3.toString().equals("Def")) {
                    Show_alert("NIC Front Picture is Required", "", "Ok");
                } else if (flag4.toString().equals("Def")) {
                    Show_alert("NIC Back Notification Picture is Required", "", "Ok");
                } else {
                    String pno = globals.getPNOVAL();
                    // Every reply path cancels this dialog. The success handler cancels before
                    // parsing, and the error handler cancels after its toast.
                    progressDialog.show();
                    senddata(pno, nicf,  nicb);
                }
            }
        });
        NF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent(3);
            }
        });
        NB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent(4);
            }
        });
    }

    /**
     * im must be set before the cropper starts, because onActivityResult draws into it. A value
     * other than 3 or 4 leaves im as it was.
     */
    private void dispatchTakePictureIntent(int img) {
        this.img = img;
        imgno = img;
        if (img == 3) {
            im = NF;

        } else if (img == 4) {

           im = NB;
        }
        CropImage.activity()
                .start(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("img", img);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results from other requests. A crop the user cancels returns neither OK nor the
        // error code, so tags and strings stay as they were.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                im.setImageURI(resultUri);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The bitmap is read back from the view's drawable just set from the Uri. PNG is
                // lossless, so the quality value 100 has no effect.
                Bitmap bitmap = ((BitmapDrawable) im.getDrawable()).getBitmap();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] imageBytes = byteArrayOutputStream.toByteArray();
                // Base64.DEFAULT inserts line breaks into the output, and the text is sent in that
                // form.
                encoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                if (img == 3) {
                    // The "New" tag is what lets the next button's check pass for this side. The
                    // encoded text is kept per side, so cropping again replaces only that side.
                    NF.setTag("New");
                    nicf=encoded;

                } else if (img == 4) {
                    NB.setTag("New");
                    nicb=encoded;
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                // The toast shows the cropper's exception text directly.
                Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //region alert Dialog
    public void Show_alert(String msg, String title, String ok) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RBDCStep2.this);

        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setTitle(title);

        // button only dismisses the dialog
        alertDialogBuilder
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        alertDialogBuilder.setCancelable(false);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
    //endregion

    public void senddata(final String pno, final String Pic1, final String Pic2) {
        // Posts the personal number with the front picture as PIC1 and the back as PIC2, labeled
        // by tag1 "NICF" and tag2 "NICB".
        StringRequest sr1 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.cancel();
                    JSONObject jsonRootObject = new JSONObject(response);
                    String StatusMsg = jsonRootObject.getString("StatusMsg");
                    // The alert belongs to this activity, which stays under RBDCStep3 in the back
                    // stack. It is still showing here when the user comes back.
                    if (StatusMsg.equals("1")) {
                        Show_alert("Form Submitted Successfully", "", "Ok");
                        Intent i = new Intent(RBDCStep2.this, RBDCStep3.class);
                        startActivity(i);
                    } else {
                        Toast.makeText(context, "Error while uploading picture", Toast.LENGTH_SHORT).show();
                        progressDialog.cancel();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON is reported to the user the same way as a rejected
                    // upload.
                    Toast.makeText(context, "Error while uploading picture", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();
                Log.d("TAG", "onErrorResponse: " + error.getMessage());
                progressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Add the parameters
                params.put("pno", pno);
                params.put("PIC1", Pic1);
                params.put("PIC2", Pic2);
                params.put("tag1",tag1);
                params.put("tag2",tag2);
                return params;
            }

        };
        //Adding the request to the queue
        Globals.newRequestQueue(context).add(sr1);
    }
}
