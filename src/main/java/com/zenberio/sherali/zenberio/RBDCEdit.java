/*
 * Lets the user edit a pension record chosen by the personal number kept in Globals. onCreate
 * builds three endpoint URLs from the Service string resource, binds the form views, then sends
 * two separate POST requests. One returns the names of the fields whose rows should be shown, and
 * the other fills the fields with the current values. Volley runs both asynchronously, so rows may
 * appear before or after the text fills in. The update button builds an SQL update from the field
 * texts and posts it with the personal number. A returned status of "1" closes the screen.
 */
package com.zenberio.sherali.zenberio;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RBDCEdit extends AppCompatActivity {
    Context context;
    String pno;
    TextView vtxtpno;
    Button update;
    LinearLayout ly;
    /**
     * Shared singleton; onCreate reads the personal number from it once.
     */
    Globals globals = Globals.getInstance();
    /**
     * url returns the field names to show, url2 returns the stored values, and url3 applies the
     * update. All three stay null until onCreate assigns them, so the request methods must not run
     * before that.
     */
    String url, url2, url3;
    EditText vtxtpbname,vtxtcnic,vtxtDesignation,vtxtcomm,vtxtbasicpay,vtxtappallow,vtxtdoa,vtxtFName,vtxtbank,vtxtbranch,vtxtaddress;
    EditText vtxtdept,vtxtDoB,vtxtdor,vtxtemail,vtxtlwp,vtxtnational,vtxtcontact,vtxtacc,vtxtBPS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbdcedit);
        getSupportActionBar().setTitle("Edit Document");
        // The application context is used for the toasts and the request queues, so neither holds
        // a reference to this activity.
        context = getApplicationContext();
        url = "https://" + getResources().getString(R.string.Service) + "/rbdcfieldstatus";
        url2 = "https://" + getResources().getString(R.string.Service) + "/GetRBDCEditedData";
        url3 = "https://" + getResources().getString(R.string.Service) + "/UpdateDB";
        // The same number keys both loads and the update's where clause, and updaterequest also
        // sends it.
        pno = globals.getPNOVAL();
        // Must run before sendRequest, whose response handler writes into the views bound here.
        initializeitems();
        update = (Button) findViewById(R.id.editbtnRBDC);
        // Only reveals rows. The values are loaded separately by the next call.
        senddata(pno);
        sendRequest(pno);

        //region Update Request
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qry;
                // One UPDATE on RBDCMain sets fifteen columns, each value passed through
                // RBDC.sqlText, for the row whose personalNumber matches pno. Every column is
                // written whatever rows are visible. A hidden field therefore sends back the value
                // sendRequest loaded, or empty text if that load has not finished.
                qry = "update RBDCMain set "+"Name='" + RBDC.sqlText(vtxtpbname.getText().toString())+"',"
                        +"CNIC='" + RBDC.sqlText(vtxtcnic.getText().toString())+"',"
                        +"FatherName='" + RBDC.sqlText(vtxtFName.getText().toString())+"',"
                        +"LastPosition='" + RBDC.sqlText(vtxtDesignation.getText().toString())+"',"
                        +"BPS='" + RBDC.sqlText(vtxtBPS.getText().toString())+"', "
                        +"DepartmentName='" + RBDC.sqlText(vtxtdept.getText().toString())+"',"
                        +"LastPostingStation='" + RBDC.sqlText(vtxtdept.getText().toString())+"',"
                        +" DoB='" + RBDC.sqlText(vtxtDoB.getText().toString())+"',"
                        +"DoA='" + RBDC.sqlText(vtxtdoa.getText().toString())+"', "
                        +"DoR='" + RBDC.sqlText(vtxtdor.getText().toString())+"',"
                        +" PresentAddress='" + RBDC.sqlText(vtxtaddress.getText().toString())+"',"
                        +" ContatctNumber='" + RBDC.sqlText(vtxtcontact.getText().toString())+"',"
                        +" BankName='" + RBDC.sqlText(vtxtbank.getText().toString())+"',"
                        +" BankBranch='" + RBDC.sqlText(vtxtbranch.getText().toString())+"',"
                        +" AccountNO='" + RBDC.sqlText(vtxtacc.getText().toString())+"'"+
                        " where personalNumber='"+RBDC.sqlText(pno)+"'";
                // The log line contains the full statement, including the entered personal data.
                Log.d("TAG", "onClick: Update query "+qry);
                updaterequest(qry);
            }
        });
        //endregion

    }

    /**
     * Binds the personal-number label and fourteen edit fields. The load handler and the update
     * query read and write through these references.
     */
    private void initializeitems() {
        vtxtpno = (TextView) findViewById(R.id.EditEditpno);
        vtxtpbname = (EditText) findViewById(R.id.EditPenName);
        vtxtcnic = (EditText) findViewById(R.id.EditPenCNIC);
        vtxtFName = (EditText) findViewById(R.id.EditPenFName);
        vtxtDoB = (EditText) findViewById(R.id.EditDoB);
        vtxtDesignation = (EditText) findViewById(R.id.EditPendesignation);
        vtxtBPS = (EditText) findViewById(R.id.EditPenBPS);
        vtxtdept = (EditText) findViewById(R.id.EditPenDept);
        vtxtcontact = (EditText) findViewById(R.id.EditMobileNo);
        vtxtbank = (EditText) findViewById(R.id.EditBank);

        vtxtbranch = (EditText) findViewById(R.id.EditBankBranch);
        vtxtacc = (EditText) findViewById(R.id.EditAcctNo);
        vtxtdor = (EditText) findViewById(R.id.EditRetireDate);
        vtxtdoa = (EditText) findViewById(R.id.EditDOA);
        vtxtaddress = (EditText) findViewById(R.id.EditAddress);
    }

    /**
     * Posts the number under key Pno and expects a JSON array of objects, each with a PBName field
     * name. Every name is passed to show_layout. For example,
     * [{"PBName":"CNIC"},{"PBName":"Bank"}] makes the editcnic and editbankname rows visible. An
     * empty array changes nothing.
     */
    public void senddata(final String Pno) {
        StringRequest sr1 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //Creating json array from response string
                    JSONArray jsonarr = new JSONArray(response);
                    for (int i = 0; i < jsonarr.length(); i++) {
                        //Creating json object from json array
                        JSONObject json = jsonarr.getJSONObject(i);
                        String PBName = json.getString("PBName") ;
                        Log.d("TAG", "onResponse: Field Name "+PBName);
                        show_layout(PBName);
                    }
                } catch (JSONException e) {
                    // A malformed element stops the loop there, and rows shown for earlier
                    // elements stay visible.
                    Log.d("TAG", "onResponse: Field Exception"+e.getMessage());
                    e.printStackTrace();
                }            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure no row is revealed, but the fields may still be filled by
                // sendRequest.
                Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();
                Log.d("TAG", "onErrorResponse: "+error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Add the parameters
                params.put("Pno", Pno);
                return params;
            }

        };
        Globals.newRequestQueue(context).add(sr1);
    }
    /**
     * Maps a server field name to its row by exact, case-sensitive match. "DOB" selects editdob,
     * while "DoB" matches nothing. "FName" selects editfname and "ContactNo" selects editmobile.
     */
    public void show_layout(String PBName) {
        if (PBName.equals("Name"))
        {
            ly = (LinearLayout) findViewById(R.id.editname);
        }
        else if (PBName.equals("FName"))
        {
            ly = (LinearLayout) findViewById(R.id.editfname);
        }
        else if (PBName.equals("CNIC"))
        {
            ly = (LinearLayout) findViewById(R.id.editcnic);
        }
        else if (PBName.equals("BPS"))
        {
            ly = (LinearLayout) findViewById(R.id.editbps);
        }
        else if (PBName.equals("Designation"))
        {
            ly = (LinearLayout) findViewById(R.id.editdesignation);
        }
        else if (PBName.equals("Dept"))
        {
            ly = (LinearLayout) findViewById(R.id.editdept);
        }
        else if (PBName.equals("DOR"))
        {
            ly = (LinearLayout) findViewById(R.id.editdor);
        }
        else if (PBName.equals("DOB"))
        {
            ly = (LinearLayout) findViewById(R.id.editdob);
        }
        else if (PBName.equals("DOA"))
        {
            ly = (LinearLayout) findViewById(R.id.editdoa);
        }
        else if (PBName.equals("DOA"))
        {
            ly = (LinearLayout) findViewById(R.id.editdoa);
        }
        else if (PBName.equals("ContactNo"))
        {
            ly = (LinearLayout) findViewById(R.id.editmobile);
        }
        else if (PBName.equals("Address"))
        {
            ly = (LinearLayout) findViewById(R.id.editaddress);
        }
        else if (PBName.equals("Bank"))
        {
            ly = (LinearLayout) findViewById(R.id.editbankname);
        }
        else if (PBName.equals("Branch"))
        {
            ly = (LinearLayout) findViewById(R.id.editbranch);
        }
        else if (PBName.equals("Account"))
        {
            ly = (LinearLayout) findViewById(R.id.editaccountno);
        }
        else
        {
            // Returning here matters because ly is shared across calls. Falling through would act
            // on the row matched last, or on null if nothing has matched yet.
            return; // a field this form has no row for
        }
        // The method only ever sets rows to visible and never hides one.
        ly.setVisibility(View.VISIBLE);
    }
    /**
     * Posts the number under key PPNO, not the Pno key senddata uses, and expects one JSON object
     * of values.
     */
    public void sendRequest(String pnoval) {
        StringRequest sr1 = new StringRequest(Request.Method.POST, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // getString throws on the first missing key, so the fields after it stay
                    // unfilled. For example, if "DoR" is missing, the Designation and Dept fields
                    // are set, but DoR, DoB, BPS and everything below it are not.
                    JSONObject json = new JSONObject(response);
                    vtxtpno.setText(json.getString("PNO"));
                    vtxtpbname.setText(json.getString("PBName"));
                    vtxtcnic.setText(json.getString("PBCNIC"));
                    vtxtFName.setText(json.getString("PBFName"));
                    vtxtDesignation.setText(json.getString("Designation"));
                    vtxtdept.setText(json.getString("Dept"));
                    vtxtdor.setText(json.getString("DoR"));
                    vtxtDoB.setText(json.getString("DoB"));
                    vtxtBPS.setText(json.getString("BPS"));
                    vtxtdoa.setText(json.getString("DoA"));

                    vtxtcontact.setText(json.getString("contact"));
                    vtxtaddress.setText(json.getString("address"));
                    vtxtbank.setText(json.getString("BankName"));
                    vtxtbranch.setText(json.getString("Branch"));
                    vtxtacc.setText(json.getString("Account"));
                } catch (JSONException e) {
                    // A parse failure is only printed, so the user sees whichever fields were
                    // filled before it.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            private static final String TAG = "Error";

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Volley Error" + error.toString(), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("PPNO", pnoval);
                return params;
            }

        };
        Globals.newRequestQueue(context).add(sr1);
    }
    /**
     * Posts the prepared statement as qry together with the activity's pno field.
     */
    public void updaterequest(final String qry) {
        StringRequest sr1 = new StringRequest(Request.Method.POST, url3, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonRootObject = new JSONObject(response);
                    String StatusMsg = jsonRootObject.getString("StatusMsg");
                    // Only the exact string "1" counts as success. The toast shows and
                    // onBackPressed leaves the screen. Any other value keeps the form open so the
                    // user can retry.
                    if (StatusMsg.equals("1")) {
                        Toast.makeText(context, "Form Updated Successfully", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        Toast.makeText(context, "Can Not Update Records, Try Again", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks StatusMsg gives the user no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            private static final String TAG = "Error";

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Volley Error" + error.toString(), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("qry", qry);
                params.put("pno", pno);
                return params;
            }

        };
        Globals.newRequestQueue(context).add(sr1);
    }
}
