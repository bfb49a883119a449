/*
 * Screen that lets the signed-in user change their password through a web service. A click checks
 * that the new and confirm fields match, then POSTs the user name from Globals, the old password
 * and the new one. The reply's StatusMsg is kept in result and shown in a dialog. Only when that
 * message is exactly "Password Changed Successfully" does confirming the dialog reset the stored
 * remember values and open the login screen. A network error shows only a toast.
 */
package com.zenberio.sherali.zenberio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {

    EditText oldpass,newpass,confirmpass;
    Button btnchangepass;
    /**
     * The request callbacks write result, and the dialog button reads it; url is built once in
     * onCreate from the Live string resource.
     */
    String result,url;
    Context context;
    ProgressDialog progressDialog;
    Globals globals=Globals.getInstance();
    DatabaseAccess databaseAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        oldpass=(EditText) findViewById(R.id.currentpassword);
        url="https://"+getResources().getString(R.string.Live)+"/ChangePassword";
        newpass=(EditText) findViewById(R.id.pass1);
        confirmpass=(EditText) findViewById(R.id.pass2);
        btnchangepass=(Button) findViewById(R.id.btnChangePassword);
        progressDialog =new ProgressDialog(this);
        databaseAccess = DatabaseAccess.getInstance(this);

        progressDialog.setMessage("Processing, Please Wait...");
        context= getApplicationContext();
        btnchangepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=globals.getUname();
                String oldpasswrd=oldpass.getText().toString();
                String newpasswor=newpass.getText().toString();
                String con=confirmpass.getText().toString();
                // The old password is not checked here; only matching new and confirm values are
                // sent to the server.
                if (newpasswor.equals(con)) {
                    progressDialog.show();
                    sendRequest(name,oldpasswrd,newpasswor);
                } else
                {
                    Show_alert("Password and Confirm password does not match","","OK","1");
                }
            }
        });
    }

    public void sendRequest(final String username, final String opass, final String newpass ) {
        // Volley delivers these listeners on the main thread, so they can touch the dialogs
        // directly.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    result=json.getString("StatusMsg");

                } catch (JSONException e) {
                    // A reply without a StatusMsg string is shown as "0", which never matches the
                    // success text.
                    result="0";
                    e.printStackTrace();
                }
                progressDialog.cancel();
                Show_alert(result,"","Ok","2");
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No dialog is shown here, so the screen stays open for another try once the
                // progress dialog closes.
                result="0";
                progressDialog.cancel();
                Toast.makeText(context,"Can not Connect to Server.",Toast.LENGTH_SHORT).show();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> user = new HashMap<>();
                user.put("Uname",   username);
                user.put("oldpass",opass);
                user.put("newPass",newpass);
                return user;
            }
        };
        RequestQueue queue= Globals.newRequestQueue(context);
        queue.add(stringRequest);

    }






    /**
     * Flag "1" marks a local message whose button only closes the dialog; flag "2" marks a server
     * reply that can lead to the login screen.
     */
    public void Show_alert(String message,String title,String b_text,final String flag)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(b_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(flag.equals("2")) {
                    if (result.equals("Password Changed Successfully")) {
                        databaseAccess.open();
                        // Calls Updateremeber with N, 0, 0 before the login screen opens;
                        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing login
                        // activity in the task.
                        databaseAccess.Updateremeber("N","0","0");
                        databaseAccess.close();

                        Intent intent = new Intent(ChangePassword.this, LoginActivityPage.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }
        });

        // Back presses and outside taps do not dismiss the dialog, so leaving it goes through the
        // button handler above.
        builder.setCancelable(false);
        AlertDialog alert1 = builder.create();
        alert1.show();
    }
}
