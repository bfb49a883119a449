/*
 * Shows the RBDC status for the personal number in Globals. onCreate builds the CheckRBDCstatus
 * URL, binds the status view and posts the number once. The returned StatusMsg text is placed in
 * the view as it is.
 */
package com.zenberio.sherali.zenberio;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RBDCStatus extends AppCompatActivity {
    Context context;
    Globals globals = Globals.getInstance();
    TextView tvstatus;
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbdcstatus);
        context = getApplicationContext();
        url = "https://" + getResources().getString(R.string.Service) + "/CheckRBDCstatus";
        tvstatus = (TextView) findViewById(R.id.rbdcstatus);
        String pno = globals.getPNOVAL();
        senddata(pno);
    }

    /**
     * Sends the number under the lowercase key pno and expects a JSON object with a StatusMsg
     * field.
     */
    public void senddata(final String pno) {
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonRootObject = new JSONObject(response);
                    String res = jsonRootObject.getString("StatusMsg");
                    tvstatus.setText("" + res);
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks StatusMsg leaves the status view unchanged
                    // and only prints the stack trace.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After a network failure the status view keeps its layout text, and nothing
                // retries the request.
                Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();
                Log.d("TAG", "onErrorResponse: Response " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Add the parameters
                params.put("pno", pno);
                return params;
            }

        };
        //Adding the request to the queue
        Globals.newRequestQueue(context).add(sr);
    }

}
