/*
 * Replaces one previously submitted RBDC document image. The document id comes from Globals
 * (getLindex). Tapping the image opens the CropImage cropper, and the cropped result is shown and
 * kept as a Base64 PNG in encoded. The resubmit button refuses to send until that string exists.
 * It then posts the image and id to updateRBDCDocument and, on any parseable reply, closes the
 * screen with onBackPressed.
 */
package com.zenberio.sherali.zenberio;

import android.app.ProgressDialog;
import android.content.Context;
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

public class RBDCDocumentEdit extends AppCompatActivity {
    /**
     * Id set by the previous screen under Lindex and posted as docid.
     */
    String docid;
    ImageView im;
    Context context;
    Button b1;
    /**
     * Null until a crop succeeds, and the resubmit handler uses that null to block sending.
     */
    String encoded;
    ProgressDialog progressDialog;
    String url;
    Globals globals = Globals.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbdcdocument_edit);
        getSupportActionBar().setTitle("Document Editing");
        docid = globals.getLindex();
        context=getApplicationContext();
        // This endpoint uses the R.string.Service host, not the Live host used for the form
        // lookup.
        url = "https://" + getResources().getString(R.string.Service) + "/updateRBDCDocument";
        Toast.makeText(this, "Document ID is " + docid, Toast.LENGTH_SHORT).show();
        im = (ImageView) findViewById(R.id.rbdceditimage);
        b1=(Button)findViewById(R.id.btnRBDCresubmit);
        progressDialog=new ProgressDialog(this);


        b1.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (encoded == null) {
                    Toast.makeText(context, "Document Picture is Required", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The progress dialog is cancelled in every response and error path of senddata.
                progressDialog.setMessage("Processing Please Wait..");
                progressDialog.show();
                senddata(encoded,docid);
                Toast.makeText(context, "DOC ID "+docid, Toast.LENGTH_SHORT).show();
            }
        });
        im.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The argument 0 is not read by the method.
                dispatchTakePictureIntent(0);
            }
        });

    }

    private void dispatchTakePictureIntent(int i) {
        // Launches the cropper activity, whose result comes back to onActivityResult with
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity().start(this);

    }
   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The URI is loaded into the view first so its drawable can be read back as a
                // bitmap, and the cast assumes the view holds a BitmapDrawable.
                im.setImageURI(resultUri);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bm = ((BitmapDrawable)im.getDrawable()).getBitmap();
                // PNG is lossless, so the quality value of 100 is ignored.
                bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                im.setImageBitmap(bm);
                byte[] b = baos.toByteArray();
                // With Base64.DEFAULT the encoded text contains line breaks, and each successful
                // crop replaces the previous value.
                encoded = Base64.encodeToString(b, Base64.DEFAULT);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //////sendata//


    public void senddata(final String doc, final String docid) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String stat = object.getString("StatusMsg");
                    // "0" means the server rejected the image, and any other value counts as
                    // success and is appended to the Done message.
                    if (stat.equals("0")) {
                        Toast.makeText(context, "Error Processing Image", Toast.LENGTH_SHORT).show();
                        progressDialog.cancel();
                    } else

                    {
                        Toast.makeText(context, "Done" +stat, Toast.LENGTH_LONG).show();
                    }
                    // The dialog is closed and the screen is left on both outcomes, so a failed
                    // update also returns to the previous screen.
                    progressDialog.cancel();
                    onBackPressed();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable reply keeps the user on this screen, so they can retry.
                    Toast.makeText(context, "Error Processing Image", Toast.LENGTH_SHORT).show();
                    progressDialog.cancel();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("doc", doc);
                params.put("docid", docid);
                return params;
            }
        };
        Globals.newRequestQueue(context).add(request);

    }

}
