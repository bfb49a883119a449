/*
 * Starts registration. On click the activity needs READ_PHONE_STATE; it then reads the device id
 * and a location fix and calls sendRequest, which posts the typed number to requestregistration. A
 * StatusMsg of "Code" stores the name in Globals and opens SignupVerify; any other reply is shown
 * in a dialog through Show_alert. Network errors only toast and log. The name stored in Globals is
 * what SignupVerify reads later, so this screen must succeed first.
 */
package com.zenberio.sherali.zenberio;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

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

public class SignUp extends AppCompatActivity {

    /**
     * lat and lon hold the coordinates as text produced by Double.toString.
     */
    String url,lat,lon,pass;
    Button register;
    EditText etuname,etpass,etcpass;
    String imei;
     String device_id=null;
Context context;
    private SimpleLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        getSupportActionBar().setTitle("Sign Up");
        context=getApplicationContext();
        url="https://"+getResources().getString(R.string.Live)+"/requestregistration";

        etuname=(EditText)findViewById(R.id.etsignuppno);

        // The location helper is created here and created again on each click with the activity as
        // context.
        location = new SimpleLocation(this);

        register=(Button)findViewById(R.id.btnregisternewuser);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uname=etuname.getText().toString();
                TelephonyManager telephonyManager;
                // Without the permission the click only asks for it and returns, so the user must
                // tap again after granting.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SignUp.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                    return;
                }
                else
                {
                    telephonyManager=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    device_id=telephonyManager.getDeviceId();
                    location = new SimpleLocation(SignUp.this);

                    // if we can't access the location yet
                    if (!location.hasLocationEnabled()) {
                        // ask the user to enable location access
                        SimpleLocation.openSettings(context);
                    }
                    // Coordinates are read right after the settings screen may have been opened,
                    // so they are whatever fix the helper holds at this moment.
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    lat=Double.toString(latitude);
                    lon=Double.toString(longitude);
                    // device_id, lat and lon are passed along, but getParams below puts only Uname
                    // into the form body.
                    sendRequest(uname,pass,lat,lon,device_id);

                }

            }
        });


    }

    public void sendRequest(final String uname, final String pass, final String lat, final String lon, final String device_id){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Message starts as "0", so an unparsable reply ends in a dialog showing "0"
                // instead of an exception.
                String Message="0";
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    Message=jsonObject.getString("StatusMsg");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                Log.d("TAG", "onResponse: "+Message);
                // Only the exact string "Code" counts as success; any difference in case or
                // spacing goes to the dialog branch.
                if (Message.toString().equals("Code")){
                    // uname is stored before starting SignupVerify, which reads it back from
                    // Globals.
                    Globals.getInstance().setUname(uname);
                    Intent i =new Intent(SignUp.this,SignupVerify.class);
                    startActivity(i);
                }
                else {
                    Show_alert(Message,"","OK");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,"Can not Connect to Server.",Toast.LENGTH_SHORT).show();
                Log.d("TAG", "onErrorResponse: "+error.toString());
            }
        }){
            // The form body carries the single field Uname.
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("Uname",uname);

                return params;
            }
        };
        RequestQueue requestQueue= Globals.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a modal dialog that back or outside touches cannot dismiss; the one button only
     * closes it. SignUp calls it with an empty title.
     */
    public void Show_alert(String message, String title, String buttontext){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(buttontext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog=builder.create();
        alertDialog.show();

    }
}
