/*
 * Sends a stored thumb template for verification. onCreate reads the device id and location once
 * READ_PHONE_STATE is granted, shows the pension data from Globals and wires the verify button. A
 * tap calls CaptureFingerPrint, toasts its quality, shows a progress dialog and calls
 * volleyrequest. volleyrequest posts PNO, the template held in Globals and the device id to
 * VerificationBioSys. The reply's StatusMsg picks one of three toasts, and both listeners dismiss
 * the dialog. Without the permission onCreate returns early, and onRequestPermissionsResult
 * recreates the activity once it is granted.
 */
package com.zenberio.sherali.zenberio;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import im.delight.android.location.SimpleLocation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThumbReaderActivity extends HiddenActivity {

    int Quality;
    ProgressDialog progressDialog;
    String TAG = "tag";
    String fingerTemplate = null;
    String device_id = null;
    /**
     * These "0.00" defaults remain whenever onCreate returns before the location is read.
     */
    String lat = "0.00", lon = "0.00";
    private SimpleLocation location;
    Button read, load;
    ImageView imv;
    TextView tvdetail;
    String PNO;
    ProgressBar spinner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumb_reader);

        Globals globals = Globals.getInstance();
        // One dialog is reused across taps: it is shown before each request and dismissed in
        // either listener.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing Please Wait...");

        TelephonyManager telephonyManager;
        // Returning here skips all view setup below, so the button has no listener until the
        // permission is granted and recreate runs onCreate again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            return;
        } else {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            device_id = telephonyManager.getDeviceId();
            location = new SimpleLocation(ThumbReaderActivity.this);

            if (!location.hasLocationEnabled()) {

                SimpleLocation.openSettings(this);
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            lat = Double.toString(latitude);
            lon = Double.toString(longitude);
        }

        // The getPendata text is shown unchanged.
        String data = globals.getPendata();
        tvdetail = (TextView) findViewById(R.id.PenData);
        tvdetail.setText(data);
        imv = findViewById(R.id.Thumbimp);
        read = (Button) findViewById(R.id.verify);
        spinner = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        spinner.getIndeterminateDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.MULTIPLY);
        spinner = (ProgressBar) findViewById(R.id.prog);
        spinner.setVisibility(View.GONE);
        // PNO is read from getPNOVAL and later sent under the key PBCNIC.
        PNO = globals.getPNOVAL();
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The capture result is only toasted; the template posted comes from
                // Globals.getLthumb, not from this return value.
                int quality = CaptureFingerPrint();
                Toast.makeText(ThumbReaderActivity.this, "Quality is" + quality, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onClick: Values error" + device_id + "-----" + PNO);
                progressDialog.show();
                // The request is sent whatever quality value was returned.
                volleyrequest();
            }
        });

    }

    public void volleyrequest() {
        EditText editText = findViewById(R.id.mEtPNO);
        RequestQueue requestQueue = Globals.newRequestQueue(this);
        StringRequest stringrequest = new StringRequest(Request.Method.POST,
                "https://" + getResources().getString(R.string.ServerIP) + "/PensionAPP/Service.asmx/VerificationBioSys",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed first, so it closes even when parsing below
                        // fails.
                        progressDialog.dismiss();
                        String Status = null;
                        try {
                            JSONObject j = new JSONObject(response);
                            Status = j.getString("StatusMsg");
                            Log.d(TAG, "onResponse: " + Status);

                            // Status is compared as a string: "1" means success, "0" means
                            // failure, and any other value, for example "2", shows the
                            // no-fingerprint toast.
                            if (Status.equals("1")) {

                                Toast.makeText(ThumbReaderActivity.this, "Verification Successfully",
                                        Toast.LENGTH_SHORT).show();
                            }
                            else if (Status.equals("0")){

                                Toast.makeText(ThumbReaderActivity.this, "Verification Failed", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Toast.makeText(ThumbReaderActivity.this, "No finger print found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {

                            // A body that is not JSON, or one without StatusMsg, lands here and
                            // shows the exception message.
                            Toast.makeText(ThumbReaderActivity.this, ""+e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        Log.d(TAG, "onResponse: " + response.toString());


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAG", "Volley error msg: " + error.getStackTrace());
                error.printStackTrace();
                Log.d(TAG, "onErrorResponse: Volley ERror" + error.getMessage());
                // The error path also dismisses the dialog, so it never stays up after a failed
                // request.
                progressDialog.dismiss();
                Toast.makeText(ThumbReaderActivity.this, "Volley Errors " + error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                // getParams runs when Volley builds the body, so PNO and getLthumb are read at
                // send time; IMEI and device carry the same device id.
                params.put("PBCNIC", PNO);
                params.put("thumbTemp", Globals.getInstance().getLthumb());
                params.put("IMEI", device_id);
                params.put("device", device_id);
                Log.d("Tag", PNO + "getParams: res ");
                return params;
            }
        };

        requestQueue.add(stringrequest);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested; a denial
        // leaves the activity as it is.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    @Override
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
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
