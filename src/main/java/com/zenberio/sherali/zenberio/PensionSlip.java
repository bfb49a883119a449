/*
 * Fetches the pension slip data for the Globals PNO value from the PenSlipData endpoint on the
 * Live host and fills a set of text views. onCreate binds the views, then starts loadslipmaindata
 * with the URL and the PNO value. Its background step only calls Receivedata, which queues a
 * Volley POST. The reply reaches the views later through Volley's listener, which runs on the main
 * thread, independently of the task's lifecycle.
 */
package com.zenberio.sherali.zenberio;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class PensionSlip extends AppCompatActivity {
    String url;
    Context context;
    TextView tvpno,tvname,tvfather,tvdob,tvdoa,tvdor,tvbps,tvdesig,tvpentype,tvdept,tvgross,tvnet,tvbasicpay,tvmonthly,tvinc,tv10,tv15,tvtotal;
    TextView tvheader,tvrec;
    Globals globals=Globals.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_slip);
        context=getApplicationContext();
        // Unlike the card screen, the URL is built from the Live string resource.
        url = "https://" + getResources().getString(R.string.Live) + "/PenSlipData";
        getSupportActionBar().hide();
        tvpno=findViewById(R.id.PenSlipPNO);
        tvname=findViewById(R.id.PenSlipName);
        tvfather=findViewById(R.id.PenSlipFname);
        tvdob=findViewById(R.id.PenSlipDOB);
        tvdoa=findViewById(R.id.PenSlipDOA);
        tvdor=findViewById(R.id.PenSlipDOR);
        tvbps=findViewById(R.id.PenSlipBPS);
        tvdesig=findViewById(R.id.PenSlipdesignation);
        tvpentype=findViewById(R.id.PenSlipType);
        tvdept=findViewById(R.id.PenSlipDept);
        tvgross=findViewById(R.id.PenSlipGP);
        tvnet=findViewById(R.id.PenSlipNP);
        tvbasicpay=findViewById(R.id.PenSlipBasicPay);
        tvmonthly=findViewById(R.id.PenSlipMP);
        tvinc=findViewById(R.id.PenSlipIN);
        tv10=findViewById(R.id.PenSlipAL10);
        tv15=findViewById(R.id.PenSlipAL15);
        tvtotal=findViewById(R.id.PenSlipPP);
        tvheader=findViewById(R.id.tvheadingpenslip);
        tvrec=findViewById(R.id.PenSlipRec);
        String pno=globals.getPNOVAL();
        loadslipmaindata csr = new loadslipmaindata();
        // Arguments are passed in order: params[0] is the URL and params[1] is the PNO value.
        // doInBackground uses only params[1], and Receivedata reads the url field instead.
        csr.execute(url,pno);
    }
    /**
     * Posts pno as PPNO, the same field name the card screen uses, and shows the slip fields when
     * StatusMsg is "1".
     */
    public void Receivedata(final String pno) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            private static final String TAG = "";

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String msg = obj.getString("StatusMsg");
                    // Fields are written only for status "1". If a key is missing partway through,
                    // the views already set keep their new text and the catch block shows "Data
                    // Not Found".
                    if(msg.equals("1")) {
                        tvpno.setText(obj.getString("PNO"));
                        tvname.setText(obj.getString("PBName"));
                        tvfather.setText(obj.getString("PBFName"));
                        tvdob.setText(obj.getString("DoB"));
                        tvdor.setText(obj.getString("DoR"));
                        tvbps.setText(obj.getString("BPS"));
                        tvdesig.setText(obj.getString("Designation"));
                        tvpentype.setText(obj.getString("Pentype"));
                        tvdept.setText(obj.getString("Dept"));
                        tvmonthly.setText(obj.getString("Monthly"));
                        tvinc.setText(obj.getString("Peninc"));
                        tv10.setText(obj.getString("Med10"));
                        tv15.setText(obj.getString("Med15"));
                        tvrec.setText(obj.getString("Recovery"));
                        tvtotal.setText(obj.getString("Net"));
                        // The heading view receives the UpdateMonth value rather than fixed text.
                        tvheader.setText(obj.getString("UpdateMonth"));
                        Log.d(TAG, "onResponse: MSG" + msg);
                        Log.d(TAG, "onResponse: MSG" + obj.toString());
                    }
                    else
                    {
                        // Any status other than "1" leaves every view unchanged.
                        Toast.makeText(context,"Data Not Found",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context,"Data Not Found",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show a short toast, while missing data shows a long one.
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
 * A task whose only work is to call Receivedata. The pre- and post-execute hooks just call super.
 */
private class loadslipmaindata extends AsyncTask<String, Integer, Void> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(String... params) {
        // Adding to a Volley queue returns at once, so this task finishes before the reply
        // arrives. onPostExecute therefore does not mean the data has loaded.
        Receivedata(params[1]);
        return null;
    }

    @Override
    protected void onPostExecute(Void b) {
        super.onPostExecute(b);

    }
}
}
