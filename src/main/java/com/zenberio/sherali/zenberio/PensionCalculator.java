/*
 * Fetches a pension calculation from the server for the personal number held in Globals and shows
 * it. onCreate reads the inputs from Globals, builds both endpoint URLs from the Live string
 * resource, posts the first request and attaches an empty detail list to the RecyclerView. When
 * the first reply carries a real number, getData posts that number to the second endpoint and
 * fills the list row by row. A status value of "0" or "1" in the reply goes through onBackPressed,
 * which clears the Globals inputs and closes the screen.
 */
package com.zenberio.sherali.zenberio;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenberio.sherali.zenberio.adapter.PensionDetailAdapter;
import com.zenberio.sherali.zenberio.model.PensionDetailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PensionCalculator extends AppCompatActivity {

    TextView tvage, tvbp, tvQs, tvdor1, tvdor2, tvgp, tvcomm, tvdob, tvdoa, tvheading, tvservicelength, tvgross, tvmonth, tvretinc;
    Spinner modespinner;
    EditText edpno, eddor;
    Button pencal;

    Context context;

    /**
     * BPS value from the first response, used only in the action bar title once it is set.
     */
    String Bps;

    /**
     * Pno field of the first response, compared against the "0" and "1" status codes in
     * onResponse.
     */
    String Datacheck;
    /**
     * Endpoints built in onCreate from the Live string resource: url for the calculation summary,
     * url2 for the detail rows.
     */
    String url, url2;

    Globals globals = Globals.getInstance();
    offlinepensionclass ofc = offlinepensionclass.getInstance();

    /**
     * Commutation percentage sent as the comm parameter; holds "0" until onCreate overwrites it
     * with the Globals percentage.
     */
    String comm = "0";

    private RecyclerView.Adapter adapter;
    /**
     * Rows for the detail RecyclerView; created once in onCreate and only appended to by getData,
     * so the adapter built in setrv sees later rows after notifyDataSetChanged.
     */
    private  List<PensionDetailModel> PensionModelarray;
    RecyclerView rvpension;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_calculator);
        getSupportActionBar().setTitle("Pension Calculator");
        context= getApplicationContext();

        url =  "https://" + getResources().getString(R.string.Live) +"/pensioncal";
        url2 =    "https://" + getResources().getString(R.string.Live)+"/pensiondetail";

        tvdor1= (TextView) findViewById(R.id.PenCalcDOR1);
        tvdor2= (TextView) findViewById(R.id.PenCalcDOR2);
        tvdob= (TextView) findViewById(R.id.PenCalcDOB);

        tvdoa=  (TextView) findViewById(R.id.PenCalcDOA);
        tvage=  (TextView) findViewById(R.id.PenCalcAge);
        tvcomm=  (TextView) findViewById(R.id.PenCalocomm);
        tvgp=  (TextView) findViewById(R.id.PenCaloGP);

        tvservicelength= (TextView) findViewById(R.id.PenCalcLOS);
        tvQs= (TextView) findViewById(R.id.PenCalcQS);
        tvbp=  (TextView) findViewById(R.id.PenCalcBP);
        tvheading=(TextView) findViewById(R.id.tvheadingonline);


        tvretinc= (TextView) findViewById(R.id.PenCalRetInc);

        tvmonth=  (TextView) findViewById(R.id.PenCalcEmoluments);
        tvgross=  (TextView) findViewById(R.id.PenCalcNP);

        // Converted to text because request parameters are strings; the same integer also feeds
        // the heading below.
        comm = Integer.toString(globals.getCommper());

        // Read once here and captured by getParams in sendRequest; onBackPressed later sets these
        // Globals values to empty strings.
        final String PnoValue = globals.getPNOVAL();
        final String Uname = globals.getUname();
        final String dist = globals.getDist();

        String ModeVal = ofc.getRetirementMode();
        tvheading.setText(ModeVal + " (Commutation:" + globals.getCommper() + "%)");
        // The list must exist before setrv hands it to the adapter and before getData appends to
        // it.
        PensionModelarray= new ArrayList<PensionDetailModel>();

        // The request is only queued here and answered later, so setrv runs first and the adapter
        // wraps the still-empty list.
        sendRequest(PnoValue, Uname, dist);
        setrv();
    }

    /**
     * Builds a new PensionDetailAdapter over PensionModelarray and attaches it with a vertical
     * linear layout; called from onCreate and again for every row getData adds, each time
     * replacing the previous adapter over the same list.
     */
    public void setrv() {
        rvpension=(RecyclerView) findViewById(R.id.rvpensiondetail);
        rvpension.setDrawingCacheEnabled(true);
        rvpension.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        adapter= new PensionDetailAdapter(this,PensionModelarray);
        rvpension.setLayoutManager(new LinearLayoutManager(this));
        rvpension.setAdapter(adapter);
    }

    /**
     * Posts pno, dor, rid and comm to url; the reply either fills the summary views and starts
     * getData, or ends the screen through onBackPressed on a status of "0" or "1".
     */
    public void sendRequest(final String PnoValue, final String Uname, final String dist)
    {
        StringRequest s1=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not a JSON object, including an empty one, throws
                    // JSONException here. It is printed and the not-updated message is shown.
                    JSONObject jsonresponse = new JSONObject(response);

                    if (response.length()>0)
                    {

                        // Each getString throws JSONException on a missing key, so views set
                        // before that key keep their new text while the rest are skipped and the
                        // catch shows its message.
                        Datacheck = jsonresponse.getString("Pno");
                        tvdor1.setText(jsonresponse.getString("DoR"));
                        tvdor2.setText(jsonresponse.getString("DoR"));
                        tvdoa.setText(jsonresponse.getString("DoA"));

                        tvdob.setText(jsonresponse.getString("DoB"));
                        tvQs.setText(jsonresponse.getString("QualifingYears"));
                        tvgross.setText(jsonresponse.getString("NetPension"));
                        tvgp.setText(jsonresponse.getString("GrossPension"));
                        tvcomm.setText(jsonresponse.getString("Commutation"));
                        tvservicelength.setText(jsonresponse.getString("QualifyingServices"));
                        tvbp.setText(jsonresponse.getString("LastBasicPay"));

                        // "0" and "1" in Pno are status values, not personal numbers.
                        // onBackPressed clears the globals and finishes, and the rest of this
                        // handler is skipped.
                        if (Datacheck.equals("0") ) {
                            Toast.makeText(context, "Personal Number Not Found. Kindly Use Offline Calculator", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                            return;
                        }else if (Datacheck.equals("1") ) {
                            Toast.makeText(context, "Your Data is not updated in our system. Kindly use Offline calculator.", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                            return;
                        }

                        // Reached only for a real personal number; LastBasicPay fills both tvbp
                        // above and the emoluments view.
                        tvage.setText(jsonresponse.getString("Ageatretirement"));
                        tvmonth.setText(jsonresponse.getString("LastBasicPay"));

                        Bps = jsonresponse.getString("BPS");
                        // The detail request goes out only after a valid summary, and it uses the
                        // number from Globals rather than the Pno in the reply.
                        getData(PnoValue);
                        getSupportActionBar().setTitle("Pension Calculations" + " (BPS-" + Bps + ")");
                    } else  {
                        Toast.makeText(context, "Your Data is not updated in our system. Kindly use Offline calculator.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Your Data is not updated in our system. Kindly use Offline calculator.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures end here: only a message is shown and no view changes.
                Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Uname is sent under dor and dist under rid; comm is read when Volley builds the
                // body, so it carries the value set in onCreate.
                Map<String,String> params=new HashMap<String, String>();
                params.put("pno",PnoValue);
                params.put("dor",Uname);
                params.put("rid",dist);
                params.put("comm",comm);
                return params;
            }
        };
        RequestQueue r= Globals.newRequestQueue(context);
        r.add(s1);
    }

    /**
     * Posts the number to url2 and expects a JSON array; each element's PensionerName, Designation
     * and NetPension become the description, increment and net of one PensionDetailModel appended
     * to PensionModelarray.
     */
    private void getData(final String nPno) {

        StringRequest s1;
        s1 = new StringRequest(Request.Method.POST, url2, new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {

                JSONArray arrayresponse;
                try {
                    arrayresponse = new JSONArray(response);
                    // An empty array adds no rows; notifyDataSetChanged below still runs.
                    if (arrayresponse.length() != 0) {

                        for (int i = 0; i < arrayresponse.length(); i++) {
                            JSONObject object = null;
                            object = arrayresponse.getJSONObject(i);

                            final String name = object.getString("PensionerName");
                            final String designation = object.getString("Designation");
                            final String netP = object.getString("NetPension");

                            PensionDetailModel model = new PensionDetailModel();

                            model.setDescription(name);
                            model.setIncrement(designation);
                            model.setNet(netP);

                            PensionModelarray.add(model);
                            // Re-creates the adapter for every row, e.g. a three-element array
                            // builds three adapters, the last one over all three rows.
                            setrv();
                        }
                    }
                } catch (JSONException e) {
                    // A bad element stops the loop, but rows added before it stay in the list and
                    // are shown by the refresh below.
                    Log.d("Volley Exception ","Exception is : " + e.getMessage());
                    e.printStackTrace();
                }

                // Runs after both success and a parse failure, refreshing whichever adapter setrv
                // attached last.
                adapter.notifyDataSetChanged();

            }},new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(context, "Can not Connect to Server", Toast.LENGTH_SHORT).show();
                Log.d("TAG", "Volley error msg: "+error.getStackTrace());

            }})
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String,String> params=new HashMap<String, String>();
                params.put("pno",nPno);
                return params;
            }
        };


        RequestQueue r=Globals.newRequestQueue(this);
        r.add(s1);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        globals.setPNOVAL("");
        globals.setUname("");
        globals.setDist("");
        finish();
    }


}
