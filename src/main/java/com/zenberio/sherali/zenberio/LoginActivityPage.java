/*
 * Logs a user in by posting the username and password to a server endpoint and, on success, moves
 * to the main screen. When the screen opens, it checks connectivity, wires the buttons and reads
 * any saved "remember me" credentials, which start an automatic login if the saved flag is "Y".
 * The manual login button and the automatic path both go through sendRequest. That method parses
 * the JSON reply, stores the user's name, display name and designation in the shared Globals
 * singleton, and saves the remember flag with the credentials. The remember field is shared
 * between the checkbox handler, the auto-login path and the saved record.
 */
package com.zenberio.sherali.zenberio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class LoginActivityPage extends AppCompatActivity {

    Button login, newuser, forget;
    CheckBox remem;
    DatabaseAccess databaseAccess;
    /**
     * remember holds "Y" or "N" and is written back to the database on each successful login.
     */
    String remember, designation;
    Context context;
    /**
     * status holds the server's StatusMsg; any value other than "1" counts as failure. url is the
     * CheckLogin endpoint on the host named by the Live string resource.
     */
    String status, url, pbname;
    ProgressDialog progressDialog;
    Globals globals = Globals.getInstance();
    EditText txtUsername, txtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        getSupportActionBar().hide();
        status = "0";
        progressDialog = new ProgressDialog(LoginActivityPage.this);
        login = (Button) findViewById(R.id.btnLogin);
        newuser = (Button) findViewById(R.id.btnnewuser);
        url = "https://" + getResources().getString(R.string.Live) + "/CheckLogin";
        forget = (Button) findViewById(R.id.btnforgetPass);
        txtUsername = (EditText) findViewById(R.id.UserName);
        txtPassword = (EditText) findViewById(R.id.UserPass);
        remem = (CheckBox) findViewById(R.id.cbremeberme);
        context = getApplicationContext();

        // Without WiFi or mobile data at start-up, only a toast is shown: databaseAccess is never
        // fetched and no button gets a listener, so the screen must be reopened once connected.
        if (!haveNetwork()) {
            Toast.makeText(context, "You are not connected to Internet", Toast.LENGTH_LONG).show();
        } else {
            databaseAccess = DatabaseAccess.getInstance(LoginActivityPage.this);

            forget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivityPage.this, ForgetPassword.class);
                    startActivity(intent);
                }
            });

            // Runs only after databaseAccess is set just above, since it opens the database.
            Checkremeber();
            newuser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivityPage.this, ForgetPassword.class);
                    startActivity(intent);
                }
            });

            // The progress dialog is shown before the connectivity check, so the offline branch
            // has to cancel it again.
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();
                    final String username = txtUsername.getText().toString();
                    final String password = txtPassword.getText().toString();

                    if (!haveNetwork()) {
                        progressDialog.cancel();
                        Toast.makeText(context, "You are not connected to Internet", Toast.LENGTH_LONG).show();
                    } else {
                        sendRequest(username, password);
                    }

                }
            });
        }
    }

    /**
     * RemeberUser is read as a three-element array: the flag, the username and the password. Only
     * a flag of exactly "Y" ticks the checkbox and logs in with the saved pair.
     */
    public void Checkremeber() {
        databaseAccess.open();
        String[] creds = databaseAccess.RemeberUser();
        databaseAccess.close();

        String chk = creds[0];
        String Kname = creds[1];
        String Pname = creds[2];

        if (chk.equals("Y")) {
            remem.setChecked(true);
            remember = "Y";
            progressDialog.setMessage("Logging you in. Please Wait...");
            progressDialog.show();
            sendRequest(Kname, Pname);
        }
    }

    /**
     * Keeps remember in step with the checkbox; the View argument is not used.
     */
    public void ChangeRememberme(View view) {
        if (remem.isChecked()) {
            remember = "Y";
        } else {
            remember = "N";
        }
    }

    /**
     * Sends uname and Pass as POST form fields Uname and Pass. Volley calls the listeners on the
     * main thread, so they can update views and the progress dialog directly.
     */
    public void sendRequest(String uname, String Pass) {
        StringRequest postReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            status = json.getString("StatusMsg");
                            pbname = json.getString("PBName");
                            designation = json.getString("Designation");
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or lacks one of the three keys, is
                            // treated as a failed login.
                            status = "0";
                            e.printStackTrace();
                        }

                        if (status.equals("1")) {
                            globals.setUname(uname.toUpperCase());
                            // Capitalises only the first character of the display name, so "ABC
                            // DEF" becomes "Abc def".
                            pbname = pbname.toLowerCase();
                            String cap = pbname.substring(0, 1);
                            String remainder = pbname.substring(1);

                            pbname = cap.toUpperCase() + remainder;
                            globals.setPendata(pbname.toString());
                            globals.setNewPersonal(designation);

                            txtUsername.setText("");
                            txtPassword.setText("");

                            // The stored record is replaced with the current remember flag and
                            // these credentials, so unticking the box saves "N" and stops later
                            // automatic logins.
                            databaseAccess.open();
                            databaseAccess.Updateremeber(remember, uname, Pass);
                            databaseAccess.close();
                            globals.setPNOVAL(uname);

                            // Both branches open MainActivityPhone, so tablet and phone currently
                            // lead to the same screen.
                            if (isTablet(context)) {
                                progressDialog.cancel();
                                Intent telephone = new Intent(LoginActivityPage.this, MainActivityPhone.class);
                                startActivity(telephone);
                            } else {
                                progressDialog.cancel();
                                Intent telephone = new Intent(LoginActivityPage.this, MainActivityPhone.class);
                                startActivity(telephone);
                            }
                        }
                        else
                        {
                            progressDialog.cancel();
                            Toast.makeText(LoginActivityPage.this,"Invalid Username or Password",Toast.LENGTH_SHORT).show();
                            // Failure shows both a short toast and a modal alert with the same
                            // text.
                            Show_alert("Invalid Username or Password","","Ok");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors reset status and close the progress dialog, so
                        // the user can try again.
                        status = "0";
                        progressDialog.cancel();
                        Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Uname", uname);
                params.put("Pass", Pass);
                return params;
            }
        };

        // The request is added to the queue that Globals.newRequestQueue returns for the
        // application context.
        RequestQueue requestQueue = Globals.newRequestQueue(context);
        requestQueue.add(postReq);
    }

    /**
     * Counts the screen as a tablet when its size bits in screenLayout are LARGE or XLARGE.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Looks at every network the device reports and returns true if a WIFI or MOBILE one is
     * connected; other network types are ignored.
     */
    private boolean haveNetwork() {
        boolean have_WIFI = false;
        boolean have_MobileData = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info : networkInfos) {
            if (info.getTypeName().equalsIgnoreCase("WIFI")) {
                if (info.isConnected()) have_WIFI = true;
            } else if (info.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (info.isConnected()) have_MobileData = true;
            }
        }
        return have_WIFI || have_MobileData;
    }

    /**
     * Same modal one-button dialog as elsewhere, built with the AndroidX AlertDialog; the empty
     * title passed on failure leaves the dialog untitled.
     */
    public void Show_alert(String message, String title, String btntext){
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivityPage.this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(btntext,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        // Set other dialog properties
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
