/*
 * Shows the document statuses for the personal number in Globals as a RecyclerView list. One list
 * object is created in onCreate and shared with RBDCDocumentAdapter. getdata clears and refills
 * that list from the getRBDCDocumentStatus endpoint, then notifies the adapter. onCreate fetches
 * once and every onResume fetches again. Because onResume always follows onCreate, the first
 * opening sends two requests, and each response rebuilds the list.
 */
package com.zenberio.sherali.zenberio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenberio.sherali.zenberio.adapter.RBDCDocumentAdapter;
import com.zenberio.sherali.zenberio.model.RBDCDocumentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RBDCEditDocuments extends AppCompatActivity {
    Context context;

    //region RecyclerView
    RecyclerView rvrbdc;
    private RecyclerView.Adapter adapter;
    /**
     * The adapter keeps this same list, so the list must be cleared and refilled in place.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    private List<RBDCDocumentModel> rbdcdocumentarray;
    //endregion

    Globals globals = Globals.getInstance();
    String url = "";
    String mpno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbdcedit_documents);
        context = getApplicationContext();
        getSupportActionBar().setTitle("RBDC Editing");
        url = "https://" + getResources().getString(R.string.Service) + "/getRBDCDocumentStatus";
        rbdcdocumentarray = new ArrayList<>();
        mpno = globals.getPNOVAL();
        // The request is queued before the adapter is set, which is fine. Volley delivers
        // responses on the main thread, and onCreate holds that thread until the adapter is
        // attached below.
        getdata(mpno);
        rvrbdc = (RecyclerView) findViewById(R.id.rvrbdcdocument);
        adapter = new RBDCDocumentAdapter(RBDCEditDocuments.this, rbdcdocumentarray);
        rvrbdc.setLayoutManager(new LinearLayoutManager(RBDCEditDocuments.this));
        rvrbdc.setAdapter(adapter);

    }

    //region alert Dialog
    public void Show_alert(String msg, String title, String ok) {
        // Builds a dialog with one button, and that button only closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RBDCEditDocuments.this);

        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setTitle(title);

        // button only dismisses the dialog
        alertDialogBuilder
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // With cancel turned off, neither back nor a tap outside closes the dialog; only the
        // button does.
        alertDialogBuilder.setCancelable(false);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
    //endregion

    @Override
    protected void onResume() {
        super.onResume();
        // Empties the list when returning to the screen. The adapter is not told until getdata's
        // response calls notify.
        rbdcdocumentarray.clear();
        getdata(mpno);
    }

    /**
     * Each array element becomes one model. PBName becomes the document name, PensionType the
     * remarks, VerificationStatus the docid and StatusMsg the status.
     */
    public void getdata(String pno) {
        StringRequest sr1 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //Creating json array from response string
                    JSONArray jsonarr = new JSONArray(response);
                    Log.d("TAG", "Array Size: " + jsonarr.length());
                    // Clearing inside the response makes each reply replace the list rather than
                    // add to it. The two replies that arrive when the screen first opens, each
                    // with 3 items, leave 3 rows, not 6.
                    rbdcdocumentarray.clear();
                    //looping through all the elements in json array
                    if (jsonarr.length() != 0) {

                        for (int i = 0; i < jsonarr.length(); i++) {
                            //Creating json object from json array
                            JSONObject json = jsonarr.getJSONObject(i);
                            String result = json.getString("PBName") ;
                            String remarks = json.getString("PensionType");
                            String DocId = json.getString("VerificationStatus");
                            String status = json.getString("StatusMsg");
                            Log.d("TAG", "Result "+result+" Remarks:"+remarks);
                            RBDCDocumentModel rbdcmodel = new RBDCDocumentModel();
                            rbdcmodel.setDocumentName(result);
                            rbdcmodel.setRemarks(remarks);
                            rbdcmodel.setDocid(DocId);
                            rbdcmodel.setStatus(status);
                            rbdcdocumentarray.add(rbdcmodel);
                        }
                    }
                } catch (JSONException e) {
                    Log.d("Volley Exception ", "Exception is : " + e.getMessage());
                    e.printStackTrace();
                    // Elements added before the malformed one stay in the list, and the alert
                    // explains that loading failed.
                    Show_alert("Can not load the documents, Try Again", "", "Ok");
                }
                // This runs after the catch block as well, so a partly built list is still
                // displayed.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the adapter is not notified, so the list as last drawn stays
                // on screen.
                Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();
                Log.d("TAG", "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Add the parameters
                params.put("Pno", pno);
                return params;
            }

        };
        //Adding the request to the queue
        Globals.newRequestQueue(context).add(sr1);
    }
}
