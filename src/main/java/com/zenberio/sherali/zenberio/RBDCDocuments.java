/*
 * Final step of the RBDC form. It collects two cropped pictures, of the pensioner and of the
 * retirement notification, and submits them with the query prepared in RBDC. Each ImageView's tag
 * marks whether a picture was chosen: the submit handler blocks while a tag reads "Def", and a
 * successful crop sets it to "New". img and im record which slot the next cropper result belongs
 * to, and img survives activity recreation through the saved state. The submit posts the query
 * from getLthumb, the number from getPNOVAL and both Base64 images to RBDCInsert, and a "1" reply
 * moves on to RBDCStep2.
 */
package com.zenberio.sherali.zenberio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class RBDCDocuments extends AppCompatActivity {
    ImageView im, notfi, perpic, NF, NB;
    /**
     * 1 selects the pensioner picture and 2 the notification, and imgno mirrors the same value.
     */
    int img;
    int imgno = 0;
    String url = "";
    Context context;
    Button next;
    String encoded = "";
    /**
     * pbpic and notif hold the Base64 text of the two pictures and stay null until each is
     * cropped.
     */
    String notif, pbpic, sboo2, sbook1, nicf, nicb;
    String flag = "a";
    /**
     * flag and flag2 receive the two image tags at submit time.
     */
    String flag2 = "a", flag3 = "a", flag4 = "a", flag5 = "a", flag6 = "a";
    ProgressDialog progressDialog;
    ImageView sb1, sb2;
    Globals globals = Globals.getInstance();
    private static final String TAG = "Encode";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbdcdocuments);
        context = getApplicationContext();
        url = "https://" + getResources().getString(R.string.Service) + "/RBDCInsert";
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing, Please Wait...");
        perpic = (ImageView) findViewById(R.id.personpicture);
        notfi = (ImageView) findViewById(R.id.notification);
        // After recreation, img is restored and im rebound so a pending cropper result lands in
        // the right view: 2 maps to notfi and any other value to perpic.
        if (savedInstanceState != null) {
            img = imgno = savedInstanceState.getInt("img");
            im = img == 2 ? notfi : perpic;
        }
        next = (Button) findViewById(R.id.btnRBDCsubmit);
        next.setOnClickListener(new View.OnClickListener() {
            private static final String TAG = "Logs";

            @Override
            public void onClick(View v) {
                // String.valueOf yields "null" for a missing tag, so only a tag exactly equal to
                // "Def" blocks submission.
                flag = String.valueOf(perpic.getTag());
                flag2 = String.valueOf(notfi.getTag());
                // The pensioner picture is checked first, so only one missing picture is reported
                // per click.
                if (flag.toString().equals("Def")) {
                    Show_alert("Pensioner Picture is Required", "", "Ok");
                } else if (flag2.toString().equals("Def")) {
                    Show_alert("Retirement Notification Picture is Required", "", "Ok");
                } else {
                    // ld is the insert statement built by RBDC, and sendpno is the number it
                    // stored from the server response.
                    String ld = globals.getLthumb();
                    String sendpno = globals.getPNOVAL();
                    // Cancelled by the response and error listeners of senddata.
                    progressDialog.show();
                    senddata(ld, sendpno, pbpic, notif);
                    Log.d(TAG, "onClick: query " + ld);
                }
            }
        });
        perpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchTakePictureIntent(1);
            }
        });
        notfi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchTakePictureIntent(2);
            }
        });
    }


    private void dispatchTakePictureIntent(int s) {

        // The slot is recorded before the cropper starts because the result arrives in a separate
        // callback. A value other than 1 or 2 leaves im unchanged.
        img = s;
        imgno = img;
        if (img == 1) {
            im = perpic;
        } else if (img == 2) {
            im = notfi;
        }
        CropImage.activity().start(this);


    }

    public void setPicture(String pbp2, String flag) {
        // Decodes Base64 text into a bitmap, and a flag of "F" targets NF while anything else
        // targets NB.
        byte[] b = Base64.decode(pbp2, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        if (flag.equals("F")) {
            NF.setImageBitmap(bitmap);
        } else {
            NB.setImageBitmap(bitmap);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending slot so onCreate can rebind im if the activity is recreated while the
        // cropper is open.
        outState.putInt("img", img);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The cropped URI is shown first so the view's drawable can be read back as a
                // bitmap for encoding.
                im.setImageURI(resultUri);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bm = ((BitmapDrawable) im.getDrawable()).getBitmap();
                bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] b = baos.toByteArray();
                encoded = Base64.encodeToString(b, Base64.DEFAULT);
                // Setting the tag to "New" lets the submit check pass for that picture, and the
                // text is copied out because encoded is overwritten by every crop.
                if (img == 1) {

                    perpic.setTag("New");
                    pbpic = encoded;
                } else if (img == 2) {

                    notfi.setTag("New");
                    notif = encoded;
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
            }
        }


    }

    ///////ALERT/////

    public void Show_alert(String message, String title, String btnMsg) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(message);
        builder1.setTitle(title);
        builder1.setPositiveButton(
                btnMsg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        builder1.setCancelable(false);

        builder1.create().show();

    }

    ////////send data///////

    public void senddata(final String qry, final String pno, final String RBpic, final String snot) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is cancelled before parsing, so it also closes when the reply is
                    // not valid JSON.
                    progressDialog.cancel();
                    JSONObject object = new JSONObject(response);
                    String msg = object.getString("StatusMsg");
                    Log.d(TAG, "onResponse: MSG" + msg);
                    Log.d(TAG, "onResponse: MSG" + object.toString());
                    // "2" means the form already exists and "1" means success. Any other value
                    // shows nothing.
                    if (msg.equals("2")) {
                        Toast.makeText(context, "Form Already Submitted", Toast.LENGTH_SHORT).show();

                    } else if (msg.equals("1")) {
                        // The alert is created on this activity just before RBDCStep2 is started
                        // on top of it.
                        Show_alert("Form Submitted Successfully", "", "Ok");
                        Intent in = new Intent(RBDCDocuments.this, RBDCStep2.class);
                        startActivity(in);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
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
                // Sends four parameters: the number, the insert statement and both Base64
                // pictures.
                Map<String, String> params = new HashMap<String, String>();
                params.put("pno", pno);
                params.put("qry", qry);
                params.put("PBPIC", RBpic);
                params.put("notif", snot);
                return params;
            }
        };
        Globals.newRequestQueue(context).add(request);

    }
}
