/*
 * Calculates a leave-encashment amount and a benevolent-fund amount from the service length, basic
 * pay, BPS, leave figures and two spinner choices, and shows both results. Everything happens in
 * the Calculate button's click handler. It checks the required fields, fills blank leave fields
 * with "0" and re-runs itself, then works out encashable days and the amount from daily pay. Next
 * it applies the 26-year rule for two retirement types, and finally picks a fixed fund amount by
 * retirement type and BPS band.
 */
package com.zenberio.sherali.zenberio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

public class LPRandBenevolentFund extends AppCompatActivity {
    /**
     * vusedtotal is not looked up separately; it is set to the same EditText as vearnedleave, so
     * the earned-leave figure is what gets subtracted from the accrued days.
     */
    EditText vearnedleave, vbps, vbasicpay,lenofservice,vusedtotal,vusedinyear;
    TextView vleaveencashmentamount,vbenevolentfundamount,tvlpr,etday,etperday;
    Button Calculate;
    Spinner papertype,depttype;
    /**
     * Encashable days from the last calculation, after the 365-day cap and the in-year deduction.
     */
    double days;
    /**
     * Kept as a field, so a BPS outside every band below leaves the amount from the previous
     * calculation, or "0" before any.
     */
    String BenFund ="0";
    int years;
    /**
     * Set from the spinner text: "0" Self Retired, "1" Superannuation, "2" In Service Death, "3"
     * Medical Invalid; the fund and 26-year checks compare against these codes.
     */
    String PensionTypeID;
    View vllbenevolentfund,vllencashment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lprand_benevolent_fund);

        vearnedleave = (EditText)findViewById(R.id.txtEarnedLeave);
        vbps = (EditText)findViewById(R.id.txtPenBPS);
        vbasicpay = (EditText)findViewById(R.id.txtBasicPay);
        vleaveencashmentamount = (TextView) findViewById(R.id.viewLPRAmount);
        vbenevolentfundamount = (TextView)findViewById(R.id.viewBenevolentFundAmount);
        vllbenevolentfund = findViewById(R.id.LLBenevolentFund);
        vllencashment = findViewById(R.id.LLLeaveEncashmentAmount);
        lenofservice = (EditText)findViewById(R.id.txtqslpr);
        papertype = (Spinner) findViewById(R.id.sppentype);
        tvlpr = (TextView)findViewById(R.id.tvlpr);
        depttype = (Spinner)findViewById(R.id.sppenerdept);
        // Aliases the earned-leave field rather than a separate view.
        vusedtotal = vearnedleave;
        vusedinyear =(EditText)findViewById(R.id.txtUsedLeavesRatyear);
        etday = (TextView)findViewById(R.id.etdays);
        etperday =(TextView)findViewById(R.id.etperday);

        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.encashmenttype));
        papertype.setAdapter(arrayAdapter);
        ArrayAdapter<String> arrayAdapter2=new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.depttype));;
        depttype.setAdapter(arrayAdapter2);

        Button rs = (Button) findViewById(R.id.btnCalculate);

        rs.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                String entypeval = papertype.getSelectedItem().toString();
                String depttypeval = depttype.getSelectedItem().toString();
                // Required fields are checked one at a time, so only the first blank one gets an
                // error and focus per click.
                if (lenofservice.getText().toString().isEmpty()) {
                    lenofservice.setError("Enter your Length of service");
                    lenofservice.requestFocus();
                } else if (vbasicpay.getText().toString().isEmpty()) {

                    vbasicpay.setError("Enter your Last Basic Pay");
                    vbasicpay.requestFocus();
                } else if (vbps.getText().toString().isEmpty()) {

                    vbps.setError("Enter your BPS");
                    vbps.requestFocus();

                } else if (vearnedleave.getText().toString().isEmpty()) {
                    // A blank leave field is treated as zero: the handler writes "0" and calls
                    // itself again, which then passes this check and continues with the remaining
                    // checks.
                    vearnedleave.setText("0");
                    onClick(view);
                }
                else if (vusedinyear.getText().toString().isEmpty()) {
                    vusedinyear.setText("0");
                    onClick(view);
                }
                else {
                    tvlpr.setVisibility(View.VISIBLE);
                    years = Integer.parseInt(lenofservice.getText().toString());

                    if(entypeval.equals("Self Retired")){
                        PensionTypeID = "0";
                    }else if(entypeval.equals("Superannuation")){
                        PensionTypeID = "1";
                    }else if(entypeval.equals("In Service Death")){
                        PensionTypeID = "2";
                    }else if(entypeval.equals("Medical Invalid")){
                        PensionTypeID = "3";
                    }

                    double ttldays=0;
                    if(depttypeval.equals("Vocational")){
                        // Days accrue per year of service, 12 for Vocational and 48 for
                        // Non-Vocational; if neither matches, accrual stays 0. For example, 10
                        // years Non-Vocational gives 480.
                        ttldays = 12*years;
                    }else if(depttypeval.equals("Non-Vocational")){
                        ttldays = 48*years;
                    }

                    if (!vusedtotal.getText().toString().isEmpty()) {
                        ttldays = ttldays - (Integer.parseInt(vusedtotal.getText().toString()));
                    }

                    // The cap is applied after the earned-leave deduction but before the in-year
                    // deduction. Continuing the example, 480 - 20 = 460, which is capped to 365,
                    // and then 365 - 5 in-year gives 360 days.
                    if(ttldays>365){
                        ttldays=365;
                    }

                    days = ttldays - Integer.parseInt(vusedinyear.getText().toString()) ;


                    // Daily pay is annual pay over 365. For a basic pay of 30000, annual pay is
                    // 360000 and per day is about 986.30, so 360 days gives 355068.49, which
                    // rounds to 355068 and shows as "355,068".
                    int annualpay = 12*(Integer.parseInt(vbasicpay.getText().toString()));
                    double perdaypay =(annualpay/365.0);
                    etperday.setText(String.valueOf(perdaypay));
                    etday.setText(String.valueOf(days));
                    double finalamount = (Double.valueOf(annualpay) / 365) * days;
                    vllencashment.setVisibility(View.VISIBLE);
                    vllbenevolentfund.setVisibility(View.VISIBLE);

                    long roundamount = Math.round(finalamount);
                    DecimalFormat formatter = new DecimalFormat("#,###,###");
                    String formattedamount = formatter.format(roundamount);
                    vleaveencashmentamount.setText(getString(R.string.Rs) + " " + formattedamount);

                    // Self Retired and Superannuation need at least 26 years of service. Below
                    // that, the computed amount already shown is replaced with an explanatory
                    // message and an alert, and the LPR label is hidden.
                    if ((PensionTypeID.equals("0")|| PensionTypeID.equals("1")) && (Integer.parseInt(lenofservice.getText().toString()))<26) {
                        vleaveencashmentamount.setText("0");
                        Show_alert("26 Years of service is compulsory for Leave Encashment in Self Retirement & Superannuation", "", "Ok");
                        tvlpr.setVisibility(View.GONE);
                        vleaveencashmentamount.setText("For Self Retirement and Superannuation 26 years of service is compulsory.");
                    }

                    // Fund amounts by BPS band: 16 and above gets 500000 for every type. For Self
                    // Retired, 1–4 gets 250000 and 5–15 gets 350000; for other types these are
                    // 230000 and 330000.
                    if(PensionTypeID.equals("0")) {
                        if(((Integer.parseInt(vbps.getText().toString()))>=16)){
                            BenFund = "500000";
                        }
                        else if(((Integer.parseInt(vbps.getText().toString()))>=1 && (Integer.parseInt(vbps.getText().toString()))<=4)) {
                            BenFund = "250000";
                        }
                        else if(((Integer.parseInt(vbps.getText().toString()))>=5 && (Integer.parseInt(vbps.getText().toString()))<=15)) {
                            BenFund = "350000";
                        }
                    }else {
                        if(((Integer.parseInt(vbps.getText().toString()))>=16)){
                            BenFund = "500000";
                        }
                        else if(((Integer.parseInt(vbps.getText().toString()))>=1 && (Integer.parseInt(vbps.getText().toString()))<=4)) {
                            BenFund = "230000";
                        }
                        else if(((Integer.parseInt(vbps.getText().toString()))>=5 && (Integer.parseInt(vbps.getText().toString()))<=15)) {
                            BenFund = "330000";
                        }

                    }
                    DecimalFormat formatter2 = new DecimalFormat("#,###,###");
                    // DecimalFormat groups thousands, so 350000 shows as "350,000".
                    String BenFundtostr = formatter2.format(Integer.parseInt(BenFund));
                    vbenevolentfundamount.setText(getString(R.string.Rs) + " " + BenFundtostr);

                }
            }
        });
    }
    /**
     * Shows a message dialog that cannot be dismissed by back or outside touch; its one button has
     * no action of its own and only closes the dialog.
     */
    public void Show_alert(String message, String title, String btntext){
        AlertDialog.Builder builder = new AlertDialog.Builder(LPRandBenevolentFund.this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(btntext,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {}
                });
        // Set other dialog properties
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
