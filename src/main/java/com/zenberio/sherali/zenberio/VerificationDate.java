/*
 * Fetches a pensioner's biometric verification date from the service's Verification endpoint and
 * shows it as two notices, one in English and one in Urdu. onCreate builds the endpoint URL from
 * the Service string resource, reads the personal number and display name from the shared Globals
 * singleton, then calls sendRequest. The Volley response callback parses the JSON reply and fills
 * both TextViews: the English notice uses the date exactly as received, while the Urdu notice uses
 * it reformatted whenever it parses.
 */
package com.zenberio.sherali.zenberio;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationDate extends AppCompatActivity
{
    TextView tvenglish,tvurdu;
    /**
     * Process-wide singleton; onCreate reads uname and pendata from it, so both hold whatever an
     * earlier screen stored there before this activity opened.
     */
    Globals globals = Globals.getInstance();

    /**
     * verificationDate keeps the raw PBDOB value; result becomes PBName on success, a single space
     * on a JSON error and "0" on a network error.
     */
    String verificationDate,url,result;
    Context context;

    String pbname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_date);
        getSupportActionBar().setTitle("Verification Detail");

        context=getApplicationContext();

        // sendRequest posts to this field, so it must be built before the request is sent.
        url = "https://"+getResources().getString(R.string.Service)+"/Verification";

        String pno = globals.getUname();
        pbname =globals.getPendata();
        // Must run after pbname is set, because the response listener reads pbname when building
        // the English notice.
        sendRequest(pno);
    }

    public void sendRequest( final String pno)
    {
        // Volley delivers both callbacks on the main thread, so the listeners can update the views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(response);
                    // getString throws JSONException when a key is missing, which skips both
                    // setText calls and leaves the views as laid out.
                    result = jsonObj.getString("PBName");
                    verificationDate = jsonObj.getString("PBDOB");

                    tvenglish = findViewById(R.id.verifyEnglish);
                    tvurdu = findViewById(R.id.verifyurdu);


                    // The greeting uses the name from Globals, not the PBName value in the reply.
                    String englishtext ="Dear "+pbname +" Your Biometric verification date is "+verificationDate +". Please visit your nearest District Account Office before verification date.";
                    tvenglish.setText(englishtext);

                    // The reformatted date is only used for the Urdu text; the field keeps the server value
                    String displayDate = verificationDate;
                    // Reformatting is attempted only for a non-blank value; otherwise the Urdu
                    // notice shows the value unchanged.
                    if (!displayDate.equals("") & !displayDate.equals(" ") & (!displayDate.equals(null)) )
                    {
                        // Parses the server's day-month-year form with an abbreviated month name
                        // in the device's default locale.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                        Date date=null;
                        try {
                            date = sdf.parse(displayDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // When parsing fails, date stays null and the Urdu notice falls back to
                        // the raw server text.
                        if (date != null) {
                            String strDateFormat = "MMM, dd yyyy";
                            SimpleDateFormat sdf1 = new SimpleDateFormat(strDateFormat);
                            // Rewrites the date from the dd-MMM-yyyy layout into the MMM, dd yyyy
                            // layout, so the day and month swap places and a comma follows the
                            // month.
                            displayDate = sdf1.format(date);
                        }
                    }


                    String urdutext =  "\u0645\u0639\u0632\u0632 \u067e\u0646\u0634\u0646\u0631! \u0622\u067e \u06a9\u06cc \u0628\u0627\u0626\u06cc\u0648\u0645\u06cc\u0679\u0631 \u06a9 \u062a\u0635\u062f\u06cc\u0642 \u06a9\u06cc \u062a\u0627\u0631\u06cc\u062e  "+displayDate +" \u06c1\u06d2- \u0628\u0631\u0627\u0626\u06d2 \u06a9\u0631\u0645 \u0645\u0642\u0631\u0631\u06c1 \u062a\u0627\u0631\u06cc\u062e \u0633\u06d2 \u067e\u06c1\u0644\u06d2 \u0627\u067e\u0646\u06cc \u062a\u0635\u062f\u06cc\u0642 \u06a9\u0631\u0627\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 \u0642\u0631\u06cc\u0628\u06cc \u0627\u06a9\u0627\u0624\u0646\u0679 \u0622\u0641\u0633 \u062a\u0634\u0631\u06cc\u0641 \u0644\u0627\u0626\u06cc\u06ba\u06d4 ";
                    tvurdu.setText(urdutext);

                }
                catch (JSONException e) {
                    result=" ";
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure only a toast appears; both text views keep their layout
                // text.
                result="0";
                Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as the form field Pno in the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("Pno",pno);
                return params;
            }
        };

        RequestQueue requestQueue = Globals.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

}
