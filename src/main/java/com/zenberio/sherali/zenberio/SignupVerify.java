/*
 * Completes registration. The verify button gathers the name SignUp saved in Globals, the device
 * id and a location fix, and sendRequest posts them as Uname, Lat, Lon and IMEI to CreateLogin on
 * the Service host. The reply's StatusMsg is always toasted, and only "Success" moves on to
 * LoginActivityPage with CLEAR_TOP. The phone-state permission must already be granted, because
 * this screen never asks for it.
 */
package com.zenberio.sherali.zenberio;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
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

public class SignupVerify extends AppCompatActivity {

    /**
     * Uname comes from this singleton, so SignUp must have stored it before the button is tapped.
     */
    Globals globals=Globals.getInstance();
    String device_id=null,pass,lat,lon,url,imei;
    Context context;
    private SimpleLocation location;
    Button verifycode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_verify);
        getSupportActionBar().setTitle("Verify Code");
        verifycode=(Button)findViewById(R.id.btnverify);
        // Uses the Service string resource, a different host resource from the Live one SignUp
        // posts to.
        url="https://"+getResources().getString(R.string.Service)+"/CreateLogin";
        context=getApplicationContext();


        verifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uname=globals.getUname();
                TelephonyManager telephonyManager;
                // Without READ_PHONE_STATE the tap does nothing at all; the permission is expected
                // to have been granted from SignUp's prompt.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                else
                {
                    telephonyManager=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    device_id=telephonyManager.getDeviceId();
                    location = new SimpleLocation(SignupVerify.this);
                    // Settings may open, but the coordinates below are still read straight away.
                    if (!location.hasLocationEnabled()) {
                        SimpleLocation.openSettings(context);
                    }
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    lat=Double.toString(latitude);
                    lon=Double.toString(longitude);
                    // pass is forwarded but not put in the form body; the device id travels as the
                    // imei parameter.
                    sendRequest(uname,pass,lat,lon,device_id);

                }
            }
        });
    }
    /**
     * The imei parameter shadows the imei field, so getParams sends the passed device id, not the
     * field.
     */
    public void sendRequest(final String uname, final String pass, final String lat, final String lon, final String imei){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Message keeps "0" when parsing fails, and that text is toasted like any other
                // status.
                String Message="0";
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    Message=jsonObject.getString("StatusMsg");

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                Toast.makeText(SignupVerify.this,""+Message.toString(),Toast.LENGTH_SHORT).show();
                if (Message.toString().equals("Success")){
                    Intent intent=new Intent(SignupVerify.this,LoginActivityPage.class);
                    // If a LoginActivityPage is already in the task, CLEAR_TOP closes the
                    // activities above it, so back does not lead into these sign-up screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,"Can not Connect to Server.",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("Uname",uname);
                params.put("Lat",lat);
                params.put("Lon",lon);
                params.put("IMEI",imei);
                return params;
            }
        };
        RequestQueue requestQueue= Globals.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }
}
