/*
 * Lets a pensioner review and submit pension-paper details. On start a modal dialog picks the
 * pension type, and if Globals holds a personnel number the form is prefilled from the GetPno1
 * service. The user sets dates through day, month and year spinners and edits the text fields.
 * Generate Paper checks each required entry, writes the spinner dates back into the date fields,
 * and builds a delete statement and an insert statement for the PensionPapers table as text. If
 * the retirement date is not after a cutoff date held in a string resource, both statements are
 * posted with the pension type to the InsertIntoDB service.
 */
package com.zenberio.sherali.zenberio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PensionPapers extends AppCompatActivity {
/**
 * Form fields bound in onCreate. Their values come from the lookup response and from user edits,
 * and are read back when the insert statement is built.
 */
EditText vtxtpno,vtxtcnic,vtxtFName,vtxtDoB,vtxtpbname,vtxtBPS, vtxtDesignation, vtxtdept, vtxtlwp,vtxtbasicpay, vtxtnational,vtxtcontact,vtxtcomm,vtxtemail,vtxtaddress,vtxtcompopt;
EditText vtxtbank, vtxtbranch, vtxtacc, vtxtdor, vtxtdoa,vtxtaccname ,vtxtSPA,vtxtPerPay,vtxtQualificationPay,vtxtSpecialPay,vtxtOrderlyAllow, vtxtRetNotificationNo,vtxtIssuedby;
    /**
     * Set to 1 right after senddata is called from the Generate Paper handler.
     */
    int complete =0;
    /**
     * The year adapters are kept as fields so the lookup response can find a year's spinner
     * position with getPosition.
     */
    ArrayAdapter<String> modeapaterYeardoa, modeapaterYeardob, newadp;
    /**
     * Both endpoint URLs are filled in onCreate from the ServerIP string resource and stay empty
     * until then.
     */
    String  url = "";
    String  url2 = "";
    /**
     * Raw lookup values held before being copied into their text fields.
     */
    String vPBName, vCNIC, vFatherName, vDoB, vBPS;
    Spinner vDoADay, vDoAMonth, vDoAYear, vDoBDay, vDoBMonth, vDoBYear,vDoRDay,vDoRMonth,vDoRYear; Context context;
    Button vloadbutton, vGeneratePaper;
    View vlayoutSPA, vlayoutPerPay, vlayoutQPA, vLayoutOrderly, vlayoutSpecialPayAllow;
    Globals globals = Globals.getInstance();
    /**
     * pno starts as the Globals value and is overwritten with the personnel-number field on each
     * Generate Paper click. dorr holds the retirement date as day/month/year for the cutoff check.
     */
    String pno, dorr;
    TextView viewPBName;
    Spinner spappointment;
    String vtxtapptype = "";
    Spinner vcmbDoBDay, vcmbDoBMonth, vcmbDoBYear;
    /**
     * "0" for Self Retired, "1" for In Service Death and "2" for any other dialog choice. It stays
     * null until Proceed is tapped in the type dialog.
     */
    String PensionTypeID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_papers);
        // The application context is used for toasts and for building the request queues.
        context = getApplicationContext();
        getSupportActionBar().setTitle("Pension Papers");
        getSupportActionBar().hide();
        // The type dialog is shown first and cannot be cancelled, so the user must pick a type
        // with Proceed or leave through Dismiss.
        mdialog();

        // GetPno1 returns the employee record used to prefill the form; InsertIntoDB receives the
        // built statements.
        url = "https://"+ getResources().getString(R.string.ServerIP) +"/PensionAPP/service.asmx/GetPno1";
        url2 = "https://"+ getResources().getString(R.string.ServerIP) +"/PensionAPP/service.asmx/InsertIntoDB";

        vtxtpno = (EditText) findViewById(R.id.EDtxtpno);
        vtxtpbname = (EditText) findViewById(R.id.txtPenName);
        vtxtcnic = (EditText) findViewById(R.id.txtPenCNIC);
        vtxtFName = (EditText) findViewById(R.id.txtPenFName);
        vtxtDoB = (EditText) findViewById(R.id.txtDoB);
        vtxtBPS = (EditText) findViewById(R.id.txtPenBPS);
        vtxtDesignation = (EditText) findViewById(R.id.txtPendesignation);
        vtxtdept = (EditText) findViewById(R.id.txtPenDept);
        vtxtcontact = (EditText) findViewById(R.id.txtMobileNo);
        vtxtlwp = (EditText) findViewById(R.id.txtLWP);
        vtxtbasicpay = (EditText) findViewById(R.id.txtBasicPay);
        vtxtnational = (EditText) findViewById(R.id.txtnationality);
        vtxtemail = (EditText) findViewById(R.id.txtEmail);
        vtxtbank = (EditText) findViewById(R.id.txtBank);
        vtxtbranch = (EditText) findViewById(R.id.txtBankBranch);
        vtxtacc = (EditText) findViewById(R.id.txtAcctNo);
        vtxtcomm = (EditText) findViewById(R.id.txtCommutation);
        vtxtdor = (EditText) findViewById(R.id.txtRetireDate);
        vtxtdoa = (EditText) findViewById(R.id.txtDoA);
        vtxtaddress = (EditText) findViewById(R.id.txtAddress);
        vtxtaccname = (EditText) findViewById(R.id.txtAcctitle);
        vtxtSPA = (EditText) findViewById(R.id.txtSPA);
        vtxtPerPay = (EditText) findViewById(R.id.txtPersonalPay);
        vtxtQualificationPay = (EditText) findViewById(R.id.txtQlyPayAllow);
        vtxtSpecialPay = (EditText) findViewById(R.id.txtSpecialPay);
        vtxtOrderlyAllow = (EditText) findViewById(R.id.txtOrdAllow);
        vtxtRetNotificationNo = (EditText) findViewById(R.id.txtRetNotification);
        vtxtIssuedby = (EditText) findViewById(R.id.txtIssuedby);
        vGeneratePaper = (Button) findViewById(R.id.btnForm3);
        vlayoutSPA = findViewById(R.id.LinLaySPA);
        vlayoutPerPay = findViewById(R.id.LinLayPerPay);
        vlayoutQPA = findViewById(R.id.LinLayQPA);
        vLayoutOrderly = findViewById(R.id.LinLayOAP);
        vlayoutSpecialPayAllow = findViewById(R.id.LinLaySPayAllow);
        pno = globals.getPNOVAL();
        viewPBName = (TextView) findViewById(R.id.viewtxtPBName);
        spappointment = (Spinner) findViewById(R.id.txtAppType);
        // Bound to the same view as vtxtcomm, so the commutation value loaded from the lookup is
        // what goes into PenCommutationOpt.
        vtxtcompopt = (EditText) findViewById(R.id.txtCommutation);

        // The lookup runs only when Globals carries a personnel number. It is started before the
        // spinners and year adapters below are bound. This works because Volley delivers the
        // response later on the main thread, after onCreate has finished.
        if (!globals.getPNOVAL().isEmpty()) {
            sendRequest(pno);
        }

        vDoRMonth = (Spinner) findViewById(R.id.DoRMonth);
        // The three date kinds share the same day and month arrays, while each date kind uses its
        // own year array.
        ArrayAdapter<String> Monthadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.cmbdateMonth));
        vDoRMonth.setAdapter(Monthadapter);
        vDoRMonth.setSelection(0);

        vDoRYear = (Spinner) findViewById(R.id.DoRYear);
        ArrayAdapter<String> YearDoRadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.cmbdateYearDoR));
        vDoRYear.setAdapter(YearDoRadapter);

        vDoRDay = (Spinner) findViewById(R.id.DoRDays);
        ArrayAdapter<String> Dayadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.cmbdateday));
        vDoRDay.setAdapter(Dayadapter);
        vDoRDay.setSelection(0);

        vDoBMonth = (Spinner) findViewById(R.id.DoBMonth);
        ArrayAdapter<String> DoBMonthadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.cmbdateMonth));
        vDoBMonth.setAdapter(DoBMonthadapter);
        vDoBMonth.setSelection(0);

        vDoBYear = (Spinner) findViewById(R.id.DoBYear);
        String[] year = getResources().getStringArray(R.array.cmbdateYear);
        modeapaterYeardob = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, year);
        vDoBYear.setAdapter(modeapaterYeardob);

        vDoBDay = (Spinner) findViewById(R.id.DoBDays);
        ArrayAdapter<String> DoBDayadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.cmbdateday));
        vDoBDay.setAdapter(DoBDayadapter);
        vDoBDay.setSelection(0);


        vDoAMonth = (Spinner) findViewById(R.id.DoAMonth);
        ArrayAdapter<String> DoAMonthadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.cmbdateMonth));
        vDoAMonth.setAdapter(DoAMonthadapter);
        vDoAMonth.setSelection(0);

        vDoAYear = (Spinner) findViewById(R.id.DoAYear);
        String[] yeardoa = getResources().getStringArray(R.array.cmbdateYearDoA);
        modeapaterYeardoa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, yeardoa);
        vDoAYear.setAdapter(modeapaterYeardoa);

        vDoADay = (Spinner) findViewById(R.id.DoADays);
        ArrayAdapter<String> DoADayadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.cmbdateday));
        vDoADay.setAdapter(DoADayadapter);
        vDoADay.setSelection(0);


        ArrayAdapter<String> appointmentadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.appointment));
        spappointment.setAdapter(appointmentadapter);
        spappointment.setSelection(0);


        // Validation stops at the first failure and shows an alert. For the date spinners and the
        // pay and BPS fields it also moves focus to the failing control. Nothing is sent unless
        // every check passes.
        vGeneratePaper.setOnClickListener(new View.OnClickListener() {

            // qry and del live in the listener, so they keep their values from one click to the
            // next.
            String qry = "";
            String del = "";
            int emolments=0;
            @Override
            public void onClick(View v) {
                // Read at click time so the current spinner choice goes into the insert.
                vtxtapptype = spappointment.getSelectedItem().toString();
                context = getApplicationContext();
                // Uses the personnel number now in the field, which may differ from the one first
                // looked up.
                pno = vtxtpno.getText().toString();
                // Each check compares the selected item to its placeholder text, so a spinner
                // still showing Day, Month or Year blocks submission.
                if (vDoRDay.getSelectedItem().equals("Day")) {
                    Show_alert("Day of DoR is Not Selected", "", "OK");
                    vDoRDay.requestFocus();
                } else if (vDoRMonth.getSelectedItem().equals("Month")) {
                    Show_alert("Month of DoR is Not Selected", "", "OK");
                    vDoRMonth.requestFocus();
                } else if (vDoRYear.getSelectedItem().equals("Year")) {
                    Show_alert("Year of DoR is Not Selected", "", "OK");
                    vDoRYear.requestFocus();
                } else if (vDoBDay.getSelectedItem().equals("Day")) {
                    Show_alert("Day of Date of birth is Not Selected", "", "OK");
                    vDoBDay.requestFocus();
                } else if (vDoBMonth.getSelectedItem().equals("Month")) {
                    Show_alert("Month of Date of birth is Not Selected", "", "OK");
                    vDoBMonth.requestFocus();
                } else if (vDoBYear.getSelectedItem().equals("Year")) {
                    Show_alert("Year of Date of birth is Not Selected", "", "OK");
                    vDoBYear.requestFocus();
                } else if (vDoADay.getSelectedItem().equals("Day")) {
                    Show_alert("Day of Date of appointment is Not Selected", "", "OK");
                    vDoADay.requestFocus();
                } else if (vDoAMonth.getSelectedItem().equals("Month")) {
                    Show_alert("Month of Date of appointment is Not Selected", "", "OK");
                    vDoAMonth.requestFocus();
                } else if (vDoAYear.getSelectedItem().equals("Year")) {
                    Show_alert("Year of Date of appointment is Not Selected", "", "OK");
                    vDoAYear.requestFocus();
                } else if( vtxtbasicpay.getText().toString().isEmpty() || vtxtbasicpay.getText().toString().equals("0"))  {
                    Show_alert("Basic Pay can not be empty or 0", "", "OK");
                    vtxtbasicpay.requestFocus();
                } else if( vtxtBPS.getText().toString().isEmpty() || vtxtBPS.getText().toString().equals("0"))  {
                    Show_alert("BPS can not be empty or 0", "", "OK");
                    vtxtBPS.requestFocus();
                }else if (vtxtFName.getText().toString().isEmpty()) {
                    Show_alert("Father Name can't be empty", "", "OK");
                } else if (vtxtemail.getText().toString().isEmpty()) {
                    Show_alert("Email can't be empty", "", "OK");
                } else if (vtxtcnic.getText().toString().isEmpty()) {
                    Show_alert("CNIC can't be empty", "", "OK");
                } else if (vtxtcontact.getText().toString().isEmpty()) {
                    Show_alert("Contact Number can't be empty", "", "OK");
                } else if (vtxtDesignation.getText().toString().isEmpty()) {
                    Show_alert("Designation can't be empty", "", "OK");
                } else if (vtxtdept.getText().toString().isEmpty()) {
                    Show_alert("Department Name can't be empty", "", "OK");
                } else if (vtxtbank.getText().toString().isEmpty()) {
                    Show_alert("Bank Name can't be empty", "", "OK");
                } else if (vtxtbranch.getText().toString().isEmpty()) {
                    Show_alert("Bank Branch can't be empty", "", "OK");
                } else if (vtxtaccname.getText().toString().isEmpty()) {
                    Show_alert("Account Title can't be empty", "", "OK");
                } else if (vtxtacc.getText().toString().isEmpty()) {
                    Show_alert("Account Number can't be empty", "", "OK");
                } else {

                    // Dates are rewritten as year-month-day from the spinner items: 2020, 03 and
                    // 05 give 2020-03-05. These rewritten values, not the loaded ones, go into the
                    // insert.
                    vtxtdor.setText(vDoRYear.getSelectedItem() + "-" + vDoRMonth.getSelectedItem() + "-" + vDoRDay.getSelectedItem());
                    vtxtDoB.setText(vDoBYear.getSelectedItem() + "-" + vDoBMonth.getSelectedItem() + "-" + vDoBDay.getSelectedItem());
                    vtxtdoa.setText(vDoAYear.getSelectedItem() + "-" + vDoAMonth.getSelectedItem() + "-" + vDoADay.getSelectedItem());


                    // The delete for this personnel number is sent alongside the insert in
                    // senddata.
                    del = "Delete from PensionPapers where Pno='" + RBDC.sqlText(pno) + "'";

                    // Only IDs "0" and "1" build an insert, and the two differ only in the
                    // PensionType literal. For any other ID qry keeps its previous value, which is
                    // empty on the first click.
                    if(PensionTypeID.equals("0")){

                    // emolments ends up equal to the basic pay parsed as an int, since every other
                    // term is zero.
                    emolments = 0 + Integer.parseInt(vtxtbasicpay.getText().toString()) +0
                            + 0 + 0 + 0;
                    // The column list and the value list each hold 29 entries in matching order,
                    // so adding a column means adding its value at the same place. Each value from
                    // a text field goes through RBDC.sqlText and is wrapped in single quotes.
                    qry = "Insert into PensionPapers (Pno,PenName,PenFatherName,PenCNIC,PenDoB,PenDoA,PenDoR,PenBPS, PenBankName, PenBankBranchName,  " +
                            "PenAccountTitle, PenAccountNo,PenMobileNo, PenNationality, PenEmailID, PenAddress," +
                            "PenDesignation, PenDepartment,NotificationNo, NotificationIssuedby, SeniorPostAllownce, PersonalPay," +
                            "SpecialPay, QualificationPay, OrderlyAllownce,PenBasicPay,PensionType,PenAppointmentType,PenCommutationOpt)" +
                            "values('" + RBDC.sqlText(vtxtpno.getText().toString()) + 	"','" + RBDC.sqlText(vtxtpbname.getText().toString()) + "','" + RBDC.sqlText(vtxtFName.getText().toString()) + "'," +
                            "'" + RBDC.sqlText(vtxtcnic.getText().toString()) + "','" + RBDC.sqlText(vtxtDoB.getText().toString()) + "','" + RBDC.sqlText(vtxtdoa.getText().toString()) + "'" +
                            ",'" + RBDC.sqlText(vtxtdor.getText().toString()) + "','" + RBDC.sqlText(vtxtBPS.getText().toString()) + "','" + RBDC.sqlText(vtxtbank.getText().toString()) + "'" +
                            ",'" + RBDC.sqlText(vtxtbranch.getText().toString()) + "','" + RBDC.sqlText(vtxtaccname.getText().toString()) + "','" + RBDC.sqlText(vtxtacc.getText().toString()) + "'" +
                            ",'" + RBDC.sqlText(vtxtcontact.getText().toString()) + "','" + RBDC.sqlText(vtxtnational.getText().toString()) + "','" + RBDC.sqlText(vtxtemail.getText().toString()) + "'" +
                            ",'" + RBDC.sqlText(vtxtaddress.getText().toString()) + "','" + RBDC.sqlText(vtxtDesignation.getText().toString()) + "','" + RBDC.sqlText(vtxtdept.getText().toString()) + "'" +
                            ",'" + RBDC.sqlText(vtxtRetNotificationNo.getText().toString()) + "','" + RBDC.sqlText(vtxtIssuedby.getText().toString()) + "','" + RBDC.sqlText(vtxtSPA.getText().toString()) + "'" +
                            ",'" + RBDC.sqlText(vtxtPerPay.getText().toString()) + "','" + RBDC.sqlText(vtxtSpecialPay.getText().toString()) + "'," +
                            "'" + RBDC.sqlText(vtxtQualificationPay.getText().toString()) + "','" + RBDC.sqlText(vtxtOrderlyAllow.getText().toString()) + "','" + RBDC.sqlText(vtxtbasicpay.getText().toString()) + "','Self','"+ vtxtapptype +"'," +
                            "'" + RBDC.sqlText(vtxtcompopt.getText().toString()) + "')";
                    }else if(PensionTypeID.equals("1")){
                        // Same statement as the Self branch except that PensionType is In Service
                        // Death. emolments is not computed here.
                        qry = "Insert into PensionPapers (Pno,PenName,PenFatherName,PenCNIC,PenDoB,PenDoA,PenDoR,PenBPS, PenBankName, PenBankBranchName,  " +
                                "PenAccountTitle, PenAccountNo,PenMobileNo, PenNationality, PenEmailID, PenAddress," +
                                "PenDesignation, PenDepartment,NotificationNo, NotificationIssuedby, SeniorPostAllownce, PersonalPay," +
                                "SpecialPay, QualificationPay, OrderlyAllownce,PenBasicPay,PensionType,PenAppointmentType,PenCommutationOpt)" +
                                "values('" + RBDC.sqlText(vtxtpno.getText().toString()) + 	"','" + RBDC.sqlText(vtxtpbname.getText().toString()) + "','" + RBDC.sqlText(vtxtFName.getText().toString()) + "'," +
                                "'" + RBDC.sqlText(vtxtcnic.getText().toString()) + "','" + RBDC.sqlText(vtxtDoB.getText().toString()) + "','" + RBDC.sqlText(vtxtdoa.getText().toString()) + "'" +
                                ",'" + RBDC.sqlText(vtxtdor.getText().toString()) + "','" + RBDC.sqlText(vtxtBPS.getText().toString()) + "','" + RBDC.sqlText(vtxtbank.getText().toString()) + "'" +
                                ",'" + RBDC.sqlText(vtxtbranch.getText().toString()) + "','" + RBDC.sqlText(vtxtaccname.getText().toString()) + "','" + RBDC.sqlText(vtxtacc.getText().toString()) + "'" +
                                ",'" + RBDC.sqlText(vtxtcontact.getText().toString()) + "','" + RBDC.sqlText(vtxtnational.getText().toString()) + "','" + RBDC.sqlText(vtxtemail.getText().toString()) + "'" +
                                ",'" + RBDC.sqlText(vtxtaddress.getText().toString()) + "','" + RBDC.sqlText(vtxtDesignation.getText().toString()) + "','" + RBDC.sqlText(vtxtdept.getText().toString()) + "'" +
                                ",'" + RBDC.sqlText(vtxtRetNotificationNo.getText().toString()) + "','" + RBDC.sqlText(vtxtIssuedby.getText().toString()) + "','" + RBDC.sqlText(vtxtSPA.getText().toString()) + "'" +
                                ",'" + RBDC.sqlText(vtxtPerPay.getText().toString()) + "','" + RBDC.sqlText(vtxtSpecialPay.getText().toString()) + "'," +
                                "'" + RBDC.sqlText(vtxtQualificationPay.getText().toString()) + "','" + RBDC.sqlText(vtxtOrderlyAllow.getText().toString()) + "','" + RBDC.sqlText(vtxtbasicpay.getText().toString()) + "','In Service Death','"+ vtxtapptype +"'," +
                                "'" + RBDC.sqlText(vtxtcompopt.getText().toString()) + "')";
                    }
                   // Built from the spinner items in day/month/year order for comparison with the
                   // cutoff date.
                   dorr = vDoRDay.getSelectedItem() + "/" + vDoRMonth.getSelectedItem() + "/" + vDoRYear.getSelectedItem();
                    Log.d("TAG", "onClick: Query " + qry);
                    Log.d("TAG", "onClick: Query del " + del);

                    // isValidFormat accepts a pattern only when parsing and reformatting gives
                    // back the same text. For 5/3/2020, dd/MM/yyyy reformats to 05/03/2020 and
                    // fails, while d/M/yyyy round-trips and succeeds.
                    Boolean isDdMmYyyy = isValidFormat("dd/MM/yyyy", dorr);
                    Boolean isDMYyyy = isValidFormat("d/M/yyyy", dorr);
                    Boolean isDdMYyyy = isValidFormat("dd/M/yyyy", dorr);

                    // Cutoff date from a string resource. It is parsed with the pattern chosen for
                    // the DoR, so it must be written in a form that pattern accepts.
                    String getCalculatorDate = getResources().getString(R.string.calculatordate);
                    Boolean elapsed = false;
                    Date date1;
                    // Parse with the pattern the DoR matches, dd/MM/yyyy if it matches none
                    SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    if (isDdMmYyyy) {
                        dates = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    } else if (isDMYyyy) {
                        dates = new SimpleDateFormat("d/M/yyyy", Locale.US);
                    } else if (isDdMYyyy) {
                        dates = new SimpleDateFormat("dd/M/yyyy", Locale.US);
                    }


                    try{
                        date1 = dates.parse(getCalculatorDate);

                        // A DoR later than the cutoff is rejected. A DoR equal to the cutoff is
                        // accepted, because after is strict.
                        if (dates.parse(dorr).after(date1)) {
                            Show_alert("Dor must be less than " + getCalculatorDate, "", "Ok");
                            elapsed = false;
                        } else {
                            // The success alert appears as soon as the request is queued, before
                            // the server has answered; the server's reply is handled in senddata.
                            senddata(qry, del);
                            complete = 1;
                            Show_alert("Your pension papers has been submitted for preparation. Kindly check your mail box after 5 minutes.", "", "OK");
                        }
                    } catch (Exception exception)
                    {
                        // A cutoff or DoR that cannot be parsed ends here, so nothing is sent and
                        // only a log line is written.
                        Log.d("TAG", "onClick: Error in conversion of Date");
                    }


                }
            }


        });


    }


    /**
     * Asks GetPno1 for the record of one personnel number and fills the form, optional rows and
     * date spinners from the JSON reply.
     */
    public void sendRequest(String pno) {


        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each key read with getString must be present. A missing key throws
                    // JSONException, which skips the rest of the fill, including the spinner
                    // updates, while fields already set keep their values.
                    JSONObject jsonResponse = new JSONObject(response);
                    vtxtpno.setText(jsonResponse.getString("PNO"));
                    vPBName = jsonResponse.getString("PBName");
                    vCNIC = jsonResponse.getString("PBCNIC");
                    vFatherName = jsonResponse.getString("PBFName");
                    vtxtDesignation.setText(jsonResponse.getString("Designation"));
                    vtxtdept.setText(jsonResponse.getString("Dept"));
                    vDoB = jsonResponse.getString("DoB");
                    vBPS = jsonResponse.getString("BPS");
                    vtxtlwp.setText(jsonResponse.getString("LWP"));
                    vtxtbasicpay.setText(jsonResponse.getString("BasicPay"));
                    vtxtnational.setText(jsonResponse.getString("Nationality"));
                    vtxtcontact.setText(jsonResponse.getString("contact"));
                    vtxtemail.setText(jsonResponse.getString("email"));
                    vtxtaddress.setText(jsonResponse.getString("address"));
                    vtxtbank.setText(jsonResponse.getString("BankName"));
                    vtxtbranch.setText(jsonResponse.getString("Branch"));
                    vtxtacc.setText(jsonResponse.getString("Account"));
                    vtxtcomm.setText(jsonResponse.getString("comm"));
                    vtxtaccname.setText(jsonResponse.getString("AccountTitle"));
                    vtxtSPA.setText(jsonResponse.getString("SPA"));
                    vtxtSpecialPay.setText(jsonResponse.getString("SPayAllow"));
                    vtxtPerPay.setText(jsonResponse.getString("PersonalPayAllow"));
                    vtxtQualificationPay.setText(jsonResponse.getString("QualificationPay"));
                    vtxtOrderlyAllow.setText(jsonResponse.getString("OrdAllow"));
                    vtxtpbname.setText(vPBName);
                    vtxtcnic.setText(vCNIC);
                    vtxtFName.setText(vFatherName);


                    vtxtBPS.setText(vBPS);
                    // DoR and DoA are read in their own try, so a missing key there does not stop
                    // the DoB and spinner handling below.
                    try {
                        vtxtdor.setText(jsonResponse.getString("DoR"));
                        vtxtdoa.setText(jsonResponse.getString("DoA"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        vtxtDoB.setText(vDoB);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An optional allowance row is hidden when its loaded value is empty; nothing
                    // in this class shows it again.
                    if (vtxtSPA.getText().toString().isEmpty()) {

                        vlayoutSPA.setVisibility(View.GONE);
                    }
                    if (vtxtOrderlyAllow.getText().toString().isEmpty()) {
                        vLayoutOrderly.setVisibility(View.GONE);
                    }
                    if (vtxtQualificationPay.getText().toString().isEmpty()) {
                        vlayoutQPA.setVisibility(View.GONE);
                    }
                    if (vtxtSpecialPay.getText().toString().isEmpty()) {
                        vlayoutSpecialPayAllow.setVisibility(View.GONE);
                    }
                    if (vtxtPerPay.getText().toString().isEmpty()) {
                        vlayoutPerPay.setVisibility(View.GONE);
                    }
                    // The DoB text is split on slashes. The first part becomes the month spinner
                    // position and the second the day position, so 3/15/1960 selects day 15 and
                    // month 3. The year is looked up by its text in the DoB year adapter.
                    try {
                        String dob = vtxtDoB.getText().toString();
                        String[] display = dob.split("/");
                        int dobdsp = Integer.parseInt(display[1]);
                        int dobmsp = Integer.parseInt(display[0]);
                        // getPosition returns -1 when the year text is not in the adapter's array.
                        int dobysp = modeapaterYeardob.getPosition(display[2].toString());
                        vDoBDay.setSelection(dobdsp);
                        vDoBMonth.setSelection(dobmsp);
                        vDoBYear.setSelection(dobysp);
                    } catch (Exception e) {
                        Toast.makeText(context, "Invalid DOB", Toast.LENGTH_SHORT).show();
                    }
                    // Same split and positions as the DoB, using the DoA year adapter.
                    try {
                        String doa = vtxtdoa.getText().toString();
                        String[] display = doa.split("/");
                        int doadsp = Integer.parseInt(display[1]);
                        int doamsp = Integer.parseInt(display[0]);
                        int doayrsp = modeapaterYeardoa.getPosition(display[2].toString());
                        vDoADay.setSelection(doadsp);
                        vDoAMonth.setSelection(doamsp);
                        vDoAYear.setSelection(doayrsp);
                    } catch (Exception e) {
                        Toast.makeText(context, "Invalid DOA", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }, new Response.ErrorListener() {
            private static final String TAG = "Error";

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed lookup only shows a toast, and the form keeps whatever it already
                // holds.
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

        // The request runs asynchronously, and the listeners above are called with its result.
        RequestQueue request = Globals.newRequestQueue(context);
        request.add(strReq);
    }

    /**
     * Posts the delete and insert text, the personnel number and the pension type to InsertIntoDB.
     */
    public void senddata(final String qry, final String del) {


        StringRequest strReq = new StringRequest(Request.Method.POST, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // Only a StatusMsg of OK produces an alert; any other status shows nothing,
                    // and a reply without StatusMsg is only logged.
                    if (jsonResponse.getString("StatusMsg").equals("OK")) {
                        Show_alert("Your Pension papers are prepared and mailed to you. Kindly ", "", "Ok");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error shows a toast in place of the status alert.
                Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                // getParams runs when the request is sent, so pno is read from the field at that
                // moment, while qry and del are the values passed in.
                Map<String, String> params = new HashMap<String, String>();
                params.put("qry", qry);
                params.put("pno", vtxtpno.getText().toString());
                params.put("del", del);
                params.put("PensionType", PensionTypeID);
                return params;

            }
        };

        RequestQueue request = Globals.newRequestQueue(context);
        request.add(strReq);
    }

    /**
     * Shows a one-button alert that the back key and outside taps cannot dismiss. Title may be
     * empty.
     */
    public void Show_alert(String Message, String Title, String Button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Message);
        builder.setTitle(Title);
        // Single button that only closes the dialog
        builder.setPositiveButton(Button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Builds the pension type chooser shown from onCreate. Its choice sets PensionTypeID, which
     * decides which insert the Generate Paper handler builds.
     */
    public void mdialog() {
        androidx.appcompat.app.AlertDialog.Builder mbuilder = new androidx.appcompat.app.AlertDialog.Builder(PensionPapers.this);

        View mView = getLayoutInflater().inflate(R.layout.custom_dialog_papers
                , null);
        final Spinner mspinner = (Spinner) mView.findViewById(R.id.penpaperSpinner);

        ArrayAdapter<String> mArray = new ArrayAdapter<String>(PensionPapers.this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.papermodes));
        mspinner.setAdapter(mArray);


        mbuilder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice text is matched exactly, and any entry other than the two names maps
                // to "2".
                String s = mspinner.getSelectedItem().toString();
                if(s.equals("Self Retired")){
                    PensionTypeID = "0";
                }else if(s.equals("In Service Death")){
                    PensionTypeID = "1";
                }else{
                    PensionTypeID = "2";
                }


            }
        });

        mbuilder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismiss goes back out of the activity, so the form is not used without a type.
                onBackPressed();
            }
        });
        mbuilder.setView(mView);
        // Not cancelable, so a back press or outside tap cannot skip the choice.
        mbuilder.setCancelable(false);
        androidx.appcompat.app.AlertDialog dialog = mbuilder.create();
        dialog.show();
    }


    /**
     * Returns true only when value parses with format and formats back to the identical string,
     * which rejects padding mismatches. The default locale is used.
     */
    public static boolean isValidFormat(String format, String value) {
        Date date = null;
        try {
            // Lenient parsing turns 32/01/2020 into a date in February. The round-trip compare
            // then fails because that date reformats as 01/02/2020.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            date = sdf.parse(value);
            if (!value.equals(sdf.format(date))) {
                return false;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
            // Text that does not parse at all counts as not matching the format.
            return false;
        }
        return true;
    }


}
