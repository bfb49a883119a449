/*
 * Collects two cropped photos of a service book (front and back), holds each as Base64 PNG text
 * and posts both, with a number taken from Globals, to the RBDCStepUpdate endpoint. Tapping an
 * image records which slot it fills (5 or 6) in img and im, then opens the crop screen.
 * onActivityResult reads that slot back to decide where the result goes. View tags act as the
 * "picture present" markers checked by the submit button. The server's StatusMsg is kept in res so
 * the alert's button knows whether to navigate away.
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

public class RBDCStep3 extends AppCompatActivity {
    ImageView sb1,sb2,NF,NB,perpic,notfi;
    Button next;
    ImageView im;
    /**
     * Slot of the pending crop: 5 means front (sb1), 6 means back (sb2); saved in
     * onSaveInstanceState so the result still lands in the right view after the activity is
     * recreated.
     */
    int img;
    int imgno=0;
    /**
     * StatusMsg from the last server response; only the value "1" makes the alert button open
     * MainActivityPhone.
     */
    String res;
    Context context;
    ProgressDialog progressDialog;
    String url = "";
    private static final String TAG = "Encode";
    String encoded = "";
    /**
     * Only sbook1 and sboo2 are filled, with the Base64 text of the front and back pictures.
     */
    String nicf, nicb,pbpic,notif,sbook1,sboo2;
    /**
     * Sent unchanged with every upload as labels for PIC1 and PIC2.
     */
    String tag1="SBFRONT",tag2="SBBACK";
    String flag="a",flag2="a",flag3="a",flag4="a",flag5="a",flag6="a";
    Globals globals = Globals.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbdcstep3);
        getSupportActionBar().setTitle("Step-3");
        context = getApplicationContext();
        url="https://"+getResources().getString(R.string.Service)+"/RBDCStepUpdate";
        sb1 = findViewById(R.id.servicebook1);
        sb2 = findViewById(R.id.servicebook2);
        // Restores the slot after recreation; 6 selects sb2 and any other saved value falls back
        // to sb1.
        if (savedInstanceState != null) {
            img = imgno = savedInstanceState.getInt("img");
            im = img == 6 ? sb2 : sb1;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing Please Wait..");


        next =(Button) findViewById(R.id.btnRBDCstep3);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // String.valueOf turns a missing tag into "null", so a null tag is never mistaken
                // for "Def" and the check cannot throw.
                flag5=String.valueOf(sb1.getTag());
                flag6=String.valueOf(sb2.getTag());

                // Submission is blocked while either view's tag is "Def"; onActivityResult
                // replaces it with "New" once a picture has been cropped for that view.
                if(flag5.toString().equals("Def")){
                    Show_alert("Service Book Front Picture is Required","","Ok");
                }else if(flag6.toString().equals("Def")){
                    Show_alert("Service Book Back Notification Picture is Required","","Ok");
                }else{

                        String pno=globals.getPNOVAL();
                        // The dialog shown here is cancelled in both the success and error
                        // listeners of senddata.
                        progressDialog.show();
                        senddata(pno,sbook1,sboo2);
                }

            }
        }) ;

        sb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent(5);
            }
        });
        sb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent(6);
            }
        });

    }
    /**
     * Records the target slot before launching, because the crop result arrives later in
     * onActivityResult with no slot information of its own.
     */
    private void dispatchTakePictureIntent(int img) {
        this.img=img;
        imgno=img;
        if(img==5){
            im=sb1;
        }
        else if(img==6){
            im=sb2;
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
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode
                    == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The picture is shown first and then read back from the view's drawable, so the
                // encoded bytes are exactly what the user sees.
                im.setImageURI(resultUri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                BitmapDrawable drawable = (BitmapDrawable) im.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byte_arr = stream.toByteArray();
                // Base64.DEFAULT inserts line breaks into long output, and these go into the POST
                // parameter as they are.
                encoded = Base64.encodeToString(byte_arr, Base64.DEFAULT);

                if(img==5)
                {
                    sb1.setTag("New");
                    sbook1 = encoded;
                }
                else if(img==6)
                {
                    sb2.setTag("New");
                    sboo2 = encoded;
                }

            }
            else if (resultCode
                    == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop failure only shows a toast; the tag stays unchanged, so validation still
                // blocks submission.
                Exception error = result.getError();
                Toast.makeText(context,""+error,Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Used both for validation messages and for the success message; the button only navigates
     * when res is "1", clearing activities above MainActivityPhone.
     */
    public void Show_alert(String msg,String title,String btntxt){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setPositiveButton(btntxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // res is still unset when the alert comes from validation
                if("1".equals(res)){
                    Intent i = new Intent(RBDCStep3.this, MainActivityPhone.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

            }
        });
        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Volley runs both listeners on the main thread, which is why they can update dialogs and
     * toasts directly.
     */
    public void senddata(final String pno, final String Pic1, final String Pic2){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            progressDialog.cancel();
                            JSONObject obj = new JSONObject(response);
                            // A missing StatusMsg throws JSONException, which is only printed; the
                            // progress dialog has already been cancelled above it.
                            res = obj.getString("StatusMsg");
                            if(res.equals("1")){
                                Show_alert("Form Submitted Successfully","","Ok");
                            }
                            else{
                                Toast.makeText(context,"Error while uploading picture",Toast.LENGTH_SHORT).show();
                                progressDialog.cancel();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context,"Can not Connect to Server.",Toast.LENGTH_SHORT).show();
                        Log.d("TAG", "onErrorResponse: "+error.getMessage());
                        progressDialog.cancel();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("pno", pno);
                params.put("PIC1", Pic1);
                params.put("PIC2", Pic2);
                params.put("tag1", tag1);
                params.put("tag2", tag2);
                return params;
            }

        };
        Globals.newRequestQueue(context).add(stringRequest);
    }
}
