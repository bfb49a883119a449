/*
 * Sends a personal number to the account-recovery endpoint and shows the server's answer. The
 * click handler first stores the number in Globals as the user name, so later screens send it as
 * Pno. It then posts the number as Uname with Volley. The StatusMsg of a JSON reply is shown in a
 * dialog, and a network failure gives a toast.
 */
package com.zenberio.sherali.zenberio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import im.delight.android.location.SimpleLocation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends AppCompatActivity {
    EditText etuname, etpass, etcpass;
    String pass;
    Button register;
    String lat;
    String lon;
    /**
     * The application context: the request queue and the error toast use it, while the dialog uses
     * the activity itself because a dialog needs an activity window.
     */
    Context context;

    String url;
    String imei;

    private SimpleLocation location;
    Globals globals = Globals.getInstance();

    String device_id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        getSupportActionBar().setTitle("Find Me/ Forget Password");


        context = getApplicationContext();
        // Uses the Live string resource as host, unlike the document screens, which use Service.
        url = "https://" + getResources().getString(R.string.Live) + "/ForgetPassword";

        etuname = (EditText) findViewById(R.id.forgetpersonalnumber);
        register = findViewById(R.id.btnnextforgetpass);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mPersonalnumber = etuname.getText().toString();
                // Stored before the request is sent, so Globals holds the number even if the
                // request fails.
                globals.setUname(mPersonalnumber);
                sendRequest(mPersonalnumber);
            }
        });

    }

    public void sendRequest(String Puname) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The default shown when the reply is not a JSON object or lacks
                        // StatusMsg; the dialog then reads 0.
                        String message = "0";
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            message = jsonObject.getString("StatusMsg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Show_alert(message, "", "Ok");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // Puname is the raw content of the text field, sent unchanged, including an empty
                // string.
                map.put("Uname", Puname);
                return map;
            }
        };

        // A new queue for each request, stopped by Globals once this request finishes.
        Globals.newRequestQueue(context).add(stringRequest);
    }

    public void Show_alert(String message, String header, final String btntxt) {
        final AlertDialog.Builder show_alert_dialog = new AlertDialog.
                Builder(ForgetPassword.this);
        show_alert_dialog.setMessage(message);
        show_alert_dialog.setTitle(header);
        show_alert_dialog.setPositiveButton(btntxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        // Not cancelable, so only the button closes it, and its handler does nothing else.
        show_alert_dialog.setCancelable(false);
        AlertDialog alertDialog = show_alert_dialog.create();
        alertDialog.show();

    }

}
