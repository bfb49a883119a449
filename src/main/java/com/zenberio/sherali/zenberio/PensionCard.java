/*
 * Collects the details for a card request and submits them to a remote service. On start, if
 * Globals already holds a PNO value, Receivedata posts it to the pencarddata endpoint and fills
 * the form from the JSON reply. Otherwise a dialog that cannot be cancelled asks for the value
 * first. Tapping the picture or the edit button opens a crop screen, and onActivityResult shows
 * the cropped image and keeps it Base64-encoded in encoded. Submit refuses to send until the
 * picture tag has changed, then shows progressDialog and posts every field plus encoded through
 * Senddata; that request's listeners dismiss the dialog.
 */
package com.zenberio.sherali.zenberio;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PensionCard extends AppCompatActivity {
    ImageView im;
    /**
     * Holds the Base64 text of the last cropped picture. It is filled only by onActivityResult and
     * sent as the PIC parameter on submit.
     */
    String encoded = "";
    Context context;
    Button btnsubmit, btnedit;
    EditText cpname, cpfather, cdesignation, cdept, cnic, cdob, cdor, cmark, ccontact, caddress, cgender;
    String url,url2;
    TextView etpno;
    Spinner bg;
    Globals globals = Globals.getInstance();
    Spinner gender;
    String pic;
    /**
     * Shown by the submit handler before Senddata and dismissed or cancelled only by that
     * request's response and error listeners.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_card);
        getSupportActionBar().setTitle("Pension Card");
        getSupportActionBar().hide();
        context = getApplicationContext();
        // url is used for fetching existing data and url2 for inserting the card. Both hosts come
        // from the Service string resource.
        url = "https://" + getResources().getString(R.string.Service) + "/pencarddata";
        url2 = "https://" + getResources().getString(R.string.Service) + "/InsertCard";
        btnedit = findViewById(R.id.btneditpicture);
        cpname = findViewById(R.id.cardpname);
        cpfather = findViewById(R.id.cardfname);
        cdesignation = findViewById(R.id.carddesg);
        cdept = findViewById(R.id.carddept);
        cnic = findViewById(R.id.cardnic);
        cdob = findViewById(R.id.carddob);
        cdor = findViewById(R.id.carddor);
        cmark = findViewById(R.id.cardmark);
        ccontact = findViewById(R.id.cardcontact);
        caddress = findViewById(R.id.cardaddress);
        im = findViewById(R.id.idpersonpicture);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchTakePictureIntent(1);
            }
        });

        bg = findViewById(R.id.cardbloodgrp);
        gender = findViewById(R.id.cardgender);
        btnsubmit = findViewById(R.id.btnsubmitcard);
        progressDialog = new ProgressDialog(this);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Values are read at click time, so edits made after the prefill arrives are what
                // gets sent.
                String pnoval=globals.getPNOVAL();
                String name = cpname.getText().toString();
                String father = cpfather.getText().toString();
                String DOB = cdob.getText().toString();
                String DOR = cdor.getText().toString();
                String Designation = cdesignation.getText().toString();
                String Department = cdept.getText().toString();
                String Bloodgrp = bg.getSelectedItem().toString();
                String Idmark = cmark.getText().toString();
                String Contact = ccontact.getText().toString();
                String address=caddress.getText().toString();
                String cnic1= cnic.getText().toString();
                String Gender=gender.getSelectedItem().toString();
                // A successful crop sets the tag to "New". While the tag still equals "card", no
                // picture has been chosen and the request is not sent.
                if (im.getTag().toString().equals("card")) {
                    Show_alert("Person Picture is required","","Ok");
                } else {
                    progressDialog.setMessage("Processing Please wait...");
                    progressDialog.show();
                    Senddata(pnoval, name, father, cnic1, DOB, DOR, Designation, Department, Bloodgrp, Idmark, Contact, address,Gender,encoded);
                }
            }
        });

        // The blood group spinner gets its entries from the bloodgroup array, so Bloodgrp above is
        // one of those strings.
        ArrayAdapter<String> BGA = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.bloodgroup));
        bg.setAdapter(BGA);
        // The form is prefilled only when a value is already stored. The empty case is handled
        // below by mdialog, whose OK handler calls Receivedata itself.
        if(!globals.getPNOVAL().isEmpty()) {
            Receivedata(globals.getPNOVAL());
        }

        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchTakePictureIntent(1);
            }
        });
        etpno=findViewById(R.id.pencardpno);
        // The header shows the stored value, or prompts for one when none is stored yet.
        if(!globals.getPNOVAL().isEmpty()){
            etpno.setText(globals.getPNOVAL());
        }else{
            mdialog();
        }
    }
    /**
     * Asks for the PNO value in a custom layout, stores it in Globals, shows it in etpno and
     * triggers the prefill request.
     */
    public void mdialog(){

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.custom_dialog, null);
        final EditText mPno = view.findViewById(R.id.customdialogpno);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // An empty entry shows a toast and calls mdialog again to build a fresh dialog.
                // The clicked dialog closes after its button handler, so without this re-show the
                // user would be left with no value.
                if(!mPno.getText().toString().isEmpty()){
                globals.setPNOVAL(mPno.getText().toString());
                etpno.setText(mPno.getText().toString());
                    Receivedata(globals.getPNOVAL());}
                else
                {
                    Toast.makeText(context,"Please Enter Personal Number",Toast.LENGTH_SHORT).show();
                    mdialog();
                }
            }
        });
        builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Toast.makeText(context,"You can't Proceed without Personal Number",Toast.LENGTH_SHORT).show();
                // Dismissing leaves the screen, because the form cannot be fetched or submitted
                // without a value.
                onBackPressed();
            }
        });
        builder.setView(view);
        // With cancelable off, back or outside taps cannot close the dialog. The only ways out are
        // OK with text or Dismiss.
        builder.setCancelable(false);
        builder.create().show();
    }
    public void Show_alert(String message, String title, String btn) { // simple funtion to use alertDialogs
        // Uses the framework AlertDialog rather than the appcompat one imported above. The button
        // listener is empty, so pressing it only closes the dialog.
        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(this);
        builder1.setMessage(message);
        builder1.setTitle(title);
        builder1.setPositiveButton(btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder1.setCancelable(false);

        android.app.AlertDialog alertDialog = builder1.create();
        alertDialog.show();

    }
    /**
     * Posts pno as form field PPNO and copies the reply's fields into the form. Volley delivers
     * the response on the main thread, so the views can be updated directly.
     */
    public void Receivedata(final String pno) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            private static final String TAG = "";

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String msg = obj.getString("StatusMsg");
                    // The fields are filled before StatusMsg is checked, so a "2" reply still
                    // populates the form. A missing key throws JSONException at that point, and
                    // the fields after it keep their previous text.
                    cpname.setText(obj.getString("PBName"));
                    // The father field receives SpouceName and the department field receives
                    // PensionType. Mark, contact, address and gender are left for the user to fill
                    // in.
                    cpfather.setText(obj.getString("SpouceName"));
                    cdept.setText(obj.getString("PensionType"));
                    cdesignation.setText(obj.getString("Designation"));
                    cdob.setText(obj.getString("PBDOB"));
                    cdor.setText(obj.getString("DOR"));
                    cnic.setText(obj.getString("PBCNIC"));
                    Log.d(TAG, "onResponse: MSG" + msg);
                    Log.d(TAG, "onResponse: MSG" + obj.toString());
                    // StatusMsg "2" only shows a toast. Submit stays enabled and the prefilled
                    // data stays on screen.
                    if (msg.equals("2")) {
                      Toast.makeText(context,"Form Already Submitted",Toast.LENGTH_SHORT).show();

                    } else if (msg.equals("1")) {
                        Log.d(TAG, "onResponse: Data received");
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
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("PPNO", pno);
                return params;
            }
        };
        RequestQueue requestQueue = Globals.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the form as form fields to url2. The pic argument shadows the pic field, so the Base64
     * string passed in is what goes out as PIC.
     */
    public void Senddata(final String pno, final String pname, final String fname, final String nic, final String idob, final String idor,
                         final String des, final String dept, final String bloodgrp, final String idmark, final String Contact, final String addr, final String gender, final String pic) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url2, new Response.Listener<String>() {
            private static final String TAG = "";

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String msg = obj.getString("StatusMsg");
                    // On "1" the activity is closed through onBackPressed. Any other status shows
                    // a failure toast and leaves the form open so it can be resubmitted.
                    if (msg.equals("1")) {
                        Toast.makeText(context, "Form Submitted Successfully", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        Toast.makeText(context, "Submission Failed", Toast.LENGTH_SHORT).show();
                    }
                    // The progress dialog is dismissed on every path, including unparseable
                    // replies and network errors, so it cannot stay on screen after a request
                    // ends.
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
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
                params.put("pno", pno);
                params.put("pname", pname);
                params.put("fname", fname);
                params.put("nic", nic);
                params.put("dob", idob);
                params.put("dor", idor);
                params.put("desig", des);
                params.put("Dept", dept);
                params.put("Bloodgroup", bloodgrp);
                params.put("IDmark", idmark);
                params.put("ContactNO", Contact);
                params.put("address",addr);
                params.put("Gender",gender);
                params.put("PIC", pic);
                return params;
            }
        };
        RequestQueue requestQueue = Globals.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }
    /**
     * Starts the CropImage activity with default options. The result comes back to
     * onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void dispatchTakePictureIntent(int actionCode) {
        CropImage.activity()
                .start(this);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The image is first set on the view and then read back from its drawable. This
                // relies on setImageURI producing a BitmapDrawable.
                im.setImageURI(resultUri);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bitmap = ((BitmapDrawable) im.getDrawable()).getBitmap();
                // PNG is lossless, so the quality value 100 has no effect. The bytes are encoded
                // with Base64.DEFAULT, which wraps the text into lines.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                encoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                // Marking the tag is what lets the submit check pass.
                im.setTag("New");
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                // Shows the exception's toString text.
                Toast.makeText(context,error+"",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
