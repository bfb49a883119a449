/*
 * Loads a pensioner's record from a web service and fills the RBDC form with it. On submit, it
 * turns the form into an SQL insert statement and hands that to the document screen. The personal
 * number comes from the shared Globals singleton, and the POST request with that number runs as
 * soon as the screen is created. Pressing the button sends nothing to the server. It stores the
 * finished query and the displayed number back in Globals and opens RBDCDocuments, which reads
 * them and posts them together with the pictures.
 */
package com.zenberio.sherali.zenberio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RBDC extends AppCompatActivity {
    TextView vtxtpno;
    EditText vtxtnational, vtxtacc, vtxtbank, vtxtdoa, vtxtlwp, vtxtappallow, vtxtcomm, vtxtbasicpay, vtxtdor, vtxtcnic, vtxtcontact, vtxtaddress, vtxtpbname,
            vtxtFName, vtxtdept, vtxtDesignation, vtxtbranch, vtxtemail, vtxtBPS, vtxtDoB;
    Button vloadbutton;
    Button vGeneratePaper;
    String vPBName, vCNIC, vFatherName, vDoB, vBPS;
    Spinner sp;
    Context context;
    String pno;
    /**
     * Both endpoints are empty until onCreate builds them, so any request must be made after that
     * point.
     */
    String url = "", url2 = "";
    /**
     * Set to 1 once the query has been handed to the document screen.
     */
    int next = 0;
    /**
     * Shared singleton that carries the personal number and the prepared query between activities.
     */
    Globals globals = Globals.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbdc);
        context = getApplicationContext();
        getSupportActionBar().setTitle("RBDC Form");
        getSupportActionBar().hide();
        // Both endpoints share the host held in R.string.Live, and url must be set before
        // sendRequest because the request reads it when it is built.
        url = "https://" + getResources().getString(R.string.Live) + "/GetPnoforRBDC"; //Web Service Domain Name
        url2 = "https://" + getResources().getString(R.string.Live) + "/InsertIntoDB"; //Web Service Domain Name

////binding elements to java objects
        vtxtpno = (TextView) findViewById(R.id.EDtxtpno);
        vtxtpbname = (EditText) findViewById(R.id.txtPenName);
        vtxtcnic = (EditText) findViewById(R.id.txtPenCNIC);
        vtxtFName = (EditText) findViewById(R.id.txtPenFName);
        vtxtDoB = (EditText) findViewById(R.id.txtDoB);
        vtxtDesignation = (EditText) findViewById(R.id.txtPendesignation);
        vtxtBPS = (EditText) findViewById(R.id.txtPenBPS);
        vtxtdept = (EditText) findViewById(R.id.txtPenDept);
        vtxtcontact = (EditText) findViewById(R.id.txtMobileNo);
        vtxtbank = (EditText) findViewById(R.id.txtBank);
        vtxtbranch = (EditText) findViewById(R.id.txtBankBranch);
        vtxtacc = (EditText) findViewById(R.id.txtAcctNo);
        vtxtdor = (EditText) findViewById(R.id.txtRetireDate);
        vtxtdoa = (EditText) findViewById(R.id.txtDOA);
        vtxtaddress = (EditText) findViewById(R.id.txtAddress);
        vGeneratePaper = (Button) findViewById(R.id.btnRBDC);
        sp = (Spinner) findViewById(R.id.RBDCSpinner);
        // The options come from the retirmenttype string array, and the selected text becomes the
        // RetirementType column value.
        ArrayAdapter arr = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.retirmenttype));
        sp.setAdapter(arr);
        // The personal number left in Globals by the previous screen is posted to the server as
        // PPNO.
        pno = globals.getPNOVAL();
        // The request is asynchronous, so the fields fill only when the response arrives. A click
        // made before that builds the query from whatever the fields hold at that moment.
        sendRequest(pno);
///submit and generate button
        vGeneratePaper.setOnClickListener(new View.OnClickListener() {
            // Rebuilt on every click, so only the latest field values are stored.
            String qry = "";

            @Override
            public void onClick(View v) {
                String i = sp.getSelectedItem().toString();
                // Each value is passed through sqlText and wrapped in single quotes, in the same
                // order as the column list, and status is always the literal '0'. The department
                // box supplies both DepartmentName and LastPostingStation, and the number used is
                // the one fetched at creation, not the displayed one.
                qry = "insert into RBDCMain(PersonalNumber, Name, CNIC, FatherName, LastPosition, BPS, DepartmentName, LastPostingStation, DoB, DoA, DoR, PresentAddress ,ContatctNumber, RetirementType," +
                        "BankName,BankBranch,AccountNO,status) values ('" + sqlText(pno) +
                        "','" + sqlText(vtxtpbname.getText().toString()) + "','" + sqlText(vtxtcnic.getText().toString()) + "','" + sqlText(vtxtFName.getText().toString()) + "','" + sqlText(vtxtDesignation.getText().toString()) + "','" + sqlText(vtxtBPS.getText().toString()) +
                        "','" + sqlText(vtxtdept.getText().toString()) + "','" + sqlText(vtxtdept.getText().toString()) + "','" + sqlText(vtxtDoB.getText().toString()) +
                        "','" + sqlText(vtxtdoa.getText().toString()) + "','" + sqlText(vtxtdor.getText().toString()) + "','" + sqlText(vtxtaddress.getText().toString()) + "','" + sqlText(vtxtcontact.getText().toString()) + "','" + sqlText(i) + "'" +
                        ",'" + sqlText(vtxtbank.getText().toString()) + "','" + sqlText(vtxtbranch.getText().toString()) + "','" + sqlText(vtxtacc.getText().toString()) + "','0')";
                // Stored under Lthumb so RBDCDocuments can read it with getLthumb and post it as
                // qry.
                globals.setLthumb(qry);
                // PNOVAL is overwritten with the number shown from the server response, and
                // RBDCDocuments sends that value as pno.
                globals.setPNOVAL(vtxtpno.getText().toString());
                next = 1;
                Intent rt = new Intent(RBDC.this, RBDCDocuments.class);
                startActivity(rt);
            }


        });


    }

    // doubles single quotes so entered text cannot break out of the SQL string literal
    static String sqlText(String value) {
        // Null passes through unchanged. Each single quote is doubled, so it's becomes it''s
        // inside the quoted literal.
        return value == null ? null : value.replace("'", "''");
    }

//////SEND REQUEST TO GET PENSIONER's DETAIL BY PASSING THEIR PNO

    public void sendRequest(final String pno) {

        // POSTs the form parameter from getParams to GetPnoforRBDC and expects a single JSON
        // object back.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // getString throws JSONException when a key is missing. Fields set before that
                    // key keep their new values, the rest stay as they were, and the toast is
                    // shown.
                    final JSONObject jsonObject = new JSONObject(response);
                    vtxtpno.setText(jsonObject.getString("PNO"));
                    // Name, CNIC, father name and birth date are first held in fields and only
                    // written to their boxes after all other keys have been read.
                    vPBName = jsonObject.getString("PBName");
                    vCNIC = jsonObject.getString("PBCNIC");
                    vFatherName = jsonObject.getString("PBFName");
                    vtxtDesignation.setText(jsonObject.getString("Designation"));
                    vtxtdept.setText(jsonObject.getString("Dept"));
                    vtxtdor.setText(jsonObject.getString("DoR"));
                    vDoB = jsonObject.getString("DoB");
                    vtxtBPS.setText(jsonObject.getString("BPS"));
                    vtxtdoa.setText(jsonObject.getString("DoA"));
                    vtxtcontact.setText(jsonObject.getString("contact"));
                    vtxtaddress.setText(jsonObject.getString("address"));
                    vtxtbank.setText(jsonObject.getString("BankName"));
                    vtxtbranch.setText(jsonObject.getString("Branch"));
                    vtxtacc.setText(jsonObject.getString("Account"));

                    vtxtpbname.setText(vPBName);
                    vtxtcnic.setText(vCNIC);
                    vtxtFName.setText(vFatherName);
                    vtxtDoB.setText(vDoB);


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Can not load your details", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            String TAG = "Error";

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures show the Volley error text and log its message.
                Toast.makeText(context, "Volley Error" + error.toString(), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("PPNO", pno);
                return params;
            }
        };
        // The request is added to the queue that Globals supplies for the application context.
        Globals.newRequestQueue(context).add(stringRequest);
    }

/////SEND REQUEST TO SERVER TO SAVE THIS APPLICATION'S RECORD

    public void senddata(final String qry) {
        // Posts a ready-made query string as qry to the InsertIntoDB endpoint.
        StringRequest request = new StringRequest(Request.Method.POST, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String obj=object.getString("StatusMsg");
                    // A StatusMsg of "0" shows nothing, and any other value is reported as an
                    // already submitted form.
                    if(!obj.equals("0"))
                        Toast.makeText(context, "Your Form is already submitted", Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    // A malformed reply is only logged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("qry", qry);
                return params;
            }
        };
        Globals.newRequestQueue(context).add(request);

    }


    ///////ALREADY FORM EXIST DIALOG
    public void mdialog() {
        // Builds a two-button dialog. The Edit Form listener has an empty body and View Status
        // only dismisses the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setPositiveButton("Edit Form", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialogBuilder.setNegativeButton("View Status",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();
    }


}
