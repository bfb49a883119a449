/*
 * Shows a pensioner's anticipated restoration date. onCreate reads the number and name held in the
 * shared Globals singleton, then sendRequest posts the number to the Restoration endpoint through
 * Volley. The response listener parses the JSON reply and fills two paragraph views and four date
 * views, all built from the same reply fields. A failed request only raises a toast. Fields
 * written by the listener, such as result and the date strings, are activity state set
 * asynchronously after onCreate has returned.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RestorationDetail extends AppCompatActivity {
    /**
     * Singleton holding values set by earlier screens; the number and name read below must already
     * be stored before this activity starts.
     */
    Globals globals=    Globals.getInstance();
    String  url,result,pbname,dob,dor,dorestoration,dobeng,doreng,doburdu,dorurdu;
    Context context;
    TextView tvenglish,tvurdu;
    TextView tvdob,tvdor,tvdoburdu,tvdorurdu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restoration_detail);
        getSupportActionBar().setTitle("Restoration Details");
        // The host comes from the Live string resource, so pointing at another server means
        // editing that resource.
        url="https://"+getResources().getString(R.string.Live)+"/Restoration";
        tvenglish=(TextView)findViewById(R.id.restoreEnglish);
        tvurdu=(TextView)findViewById(R.id.restoreurdu);
        context=getApplicationContext();
        // getUname supplies the number sent as Pno; pbname is captured now because the response
        // listener builds the greeting from it later.
        String pno=globals.getUname();
        pbname=globals.getPendata();
        sendRequest(pno);

    }


    /**
     * Posts pno as the form field Pno; Volley delivers either onResponse or onErrorResponse on the
     * main thread, so both can touch views directly.
     */
    public void sendRequest(final String pno){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // getString throws JSONException if any of these four keys is missing, which
                    // skips every view update below.
                    result=jsonObject.getString("PBName");
                    dob=jsonObject.getString("PBDOB");
                    dor=jsonObject.getString("DOR");
                    dorestoration=jsonObject.getString("RegisterationDate");
                    // Views are looked up again here, so the listener does not rely on what
                    // onCreate assigned.
                    tvenglish=(TextView)findViewById(R.id.restoreEnglish);
                    tvurdu=(TextView)findViewById(R.id.restoreurdu);
                    tvdob=findViewById(R.id.restordob);
                    tvdor=findViewById(R.id.restoredor);
                    tvdoburdu=(TextView)findViewById(R.id.restordoburdu);
                    tvdorurdu=(TextView)findViewById(R.id.restoredorurdu);
                    // The greeting embeds pbname and RegisterationDate as received; a null pbname
                    // would print as "null".
                    String englishpara="Dear "+pbname+"!  Your anticipated Pension Restoration date is "+dorestoration+", " +
                            "calculated on the basis of following information." ;
                    tvenglish.setText(englishpara);

                            dobeng="Date of Birth : "+dob;
                            doreng="Date of Retirement : "+dor;
                            // Escaped label text is joined to the raw date strings exactly as the
                            // server sent them, with no date formatting.
                            doburdu="\u062a\u0627\u0631\u06cc\u062e \u067e\u06cc\u062f\u0627\u0626\u0634 : "+dob;
                            dorurdu="\u062a\u0627\u0631\u06cc\u062e \u0631\u06cc\u0679\u0627\u0626\u0631\u0645\u0646\u0679 : "+dor;
                    tvdob.setText(dobeng);
                    tvdor.setText(doreng);
                    String urdupara="\u0645\u0639\u0632\u0632 \u067e\u0646\u0634\u0646\u0631 \u0645\u0646\u062f\u0631\u062c\u06c1 \u0630\u06cc\u0644 \u0645\u0639\u0644\u0648\u0645\u0627\u062a  \u06a9\u06cc \u0628\u0646\u06cc\u0627\u062f \u067e\u0631 \u0627\u067e\u06a9\u06cc \u067e\u0646\u0634\u0646 \u0631\u064a\u0633\u0679\u0648\u0631\u064a\u0634\u0646 \u06a9\u06cc \u0645\u062a\u0648\u0642\u0639 \u062a\u0627\u0631\u06cc\u062e "+dorestoration+" \u06c1\u06d2- ";
                    tvurdu.setText(urdupara);
                    tvdoburdu.setText(doburdu);
                    tvdorurdu.setText(dorurdu);
                }
                catch (JSONException e)
                {
                    // result tracks the outcome: the PBName value on success, a single space on a
                    // parse failure, "0" on a network error.
                    result=" ";
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                result="0";
                // On a network failure only this toast appears, and the views keep their layout
                // text.
                Toast.makeText(context,"Can not Connect to Server.",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("Pno",pno);
                return params;
            }
        };

        // The request is queued asynchronously, so sendRequest returns before any reply arrives.
        RequestQueue requestQueue= Globals.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

}
