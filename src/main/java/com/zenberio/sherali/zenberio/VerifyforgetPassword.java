/*
 * Submits a verification code to complete a password change: a button click posts the stored user
 * name and the typed code to the ChangePass endpoint. The reply's StatusMsg decides the outcome.
 * "Success" shows a toast and a dialog, then opens LoginActivityPage with FLAG_ACTIVITY_CLEAR_TOP.
 * Any other value is shown verbatim in a dialog, and a network failure only shows a toast.
 */
package com.zenberio.sherali.zenberio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class VerifyforgetPassword extends AppCompatActivity {
    String url, pass,device_id = null;
    Button verifycode;
    String imei;
    Context context;
    EditText code;

    private SimpleLocation location;
    String lat,lon;
    Globals globals=Globals.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifyforget_password);
        getSupportActionBar().setTitle("Verification Code");
        verifycode=(Button)findViewById(R.id.btnverifyforget);
        // Built once here; every later click posts to this URL.
        url = "https://"+getResources().getString(R.string.Service)+"/ChangePass";
        context=getApplicationContext();

        verifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at click time, so the name is whatever Globals holds when the button is
                // pressed.
                String uname=globals.getUname();
                code=(EditText)findViewById(R.id.verificationcodeforget);
                // An empty field is sent as an empty code string; there is no local check.
                sendRequest(uname,code.getText().toString());
            }
        });


    }

    public void sendRequest(final String uname,final String vcode) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObj = null;
                // Starts as "0", so a malformed reply or a missing StatusMsg key falls through to
                // the else branch and the dialog shows "0".
                String status = "0";
                try {
                    jsonObj = new JSONObject(response);
                    status = jsonObj.getString("StatusMsg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only an exact, case-sensitive "Success" counts as a successful change.
                if (status.equals("Success")) {
                    Toast.makeText(VerifyforgetPassword.this, "Password Changed Successfully", Toast.LENGTH_SHORT).show();

                    Show_alert("Password Changed Successfully", "", "Ok");
                    Intent i = new Intent(context, LoginActivityPage.class);
                    // If LoginActivityPage is already in the task, the activities above it are
                    // closed and that instance is brought forward.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else {
                    // Server-provided text is shown as the dialog message with an empty title.
                    Show_alert(status,"","Ok");

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields Uname and ecode carry the user name and the typed code.
                Map<String, String> params = new HashMap<>();
                params.put("Uname", uname );
                params.put("ecode", vcode);

                return params;
            }
        };

        RequestQueue requestQueue = Globals.newRequestQueue(context);
        requestQueue.add(stringRequest);

    }


    /**
     * Builds a modal dialog; the button listener is empty, so pressing it only dismisses the
     * dialog.
     */
    public void Show_alert(String msg, String title,String btnTxt){
        AlertDialog.Builder ad=new AlertDialog.Builder(this);
        ad.setMessage(msg);
        ad.setTitle(title);
        ad.setPositiveButton(btnTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Non-cancelable, so back or an outside tap will not close it; only the button does.
        ad.setCancelable(false);
        AlertDialog alertDialog=ad.create();
        alertDialog.show();
    }




}
