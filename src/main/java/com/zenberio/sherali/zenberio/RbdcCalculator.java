/*
 * Computes recovery and gratuity figures from a BPS value, a retirement date chosen in three
 * spinners and a retirement type, and shows every intermediate result in TextViews. Fixed
 * reference dates are parsed once in onCreate. Each button tap then validates the input, works out
 * recovery and recovered months with getMonthsDifference, and looks up three per-BPS amounts
 * through DatabaseAccess. It next picks a payable percentage from the date band the retirement
 * falls in and derives net recovery, gratuity and net payable. The fields hold the results of the
 * latest tap and are overwritten on every calculation.
 */
package com.zenberio.sherali.zenberio;

import android.annotation.SuppressLint;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RbdcCalculator extends AppCompatActivity {
    private static final String TAG = "Hello";
    int RecoveredMonths, RecoveryMonths, rate, recrate, NetRecoveryMonths, pct, emolment, nr;
    int np;
    int gp;

    Button calculate;
    EditText BPS;
    DatabaseAccess databaseAccess;
    String bps;
    SimpleDateFormat dateFormat;
    Spinner SpRettype;
    Globals globals = Globals.getInstance();

    String DOR;
    Spinner vDoRMonth,vDoRDay,vDoRYear;
    TextView tvrm,tvrdm,tvnrm,tvrr,tvtr,tvta,tvpa,tvgp,tvra,tvnp,tvAlradyrecovered,tvnetrecovery;
    /**
     * sd, dd and rd are the fixed reference dates set in onCreate; d1 to d4 bound the percentage
     * bands and are re-parsed on each tap.
     */
    Date d1, d2, d3, d4, sd,rd,dd,NDOR;
    String retiretype;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbdc_calculator);
        getSupportActionBar().hide();
        // The pattern must match the day-month-year string built from the spinners;
        // SimpleDateFormat is lenient by default, so an impossible day, such as 31 in a 30-day
        // month, rolls into the next month instead of failing.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        calculate = findViewById(R.id.rbdccalbtn);
        tvrm = findViewById(R.id.tvRM);
        tvrdm = findViewById(R.id.tvRDM);
        tvnrm = findViewById(R.id.tvNRM);
        tvrr = findViewById(R.id.tvRR);
        tvtr = findViewById(R.id.tvTR);
        tvta = findViewById(R.id.tvTA);
        tvpa = findViewById(R.id.tvPA);
        tvgp = findViewById(R.id.tvGP);
        tvra = findViewById(R.id.tvRA);
        tvnp = findViewById(R.id.tvNP);
        BPS = findViewById(R.id.rbdccalbps);
        tvAlradyrecovered = findViewById(R.id.tvAR);
        tvnetrecovery = findViewById(R.id.tvNR);
        BPS.setText(globals.getLthumbimage());
        SpRettype = findViewById(R.id.rbdccalrettype);

        try {
            sd = dateFormat.parse("06-11-2014");
            dd= dateFormat.parse("01-10-2016");
            rd= dateFormat.parse("01-09-2017");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        vDoRMonth = findViewById(R.id.DoRMonth);
        ArrayAdapter<String> myAdapter6 = new ArrayAdapter<>(RbdcCalculator.this,
                android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.cmbdateMonth));
        vDoRMonth.setAdapter(myAdapter6);
        vDoRMonth.setSelection(1);
        vDoRYear = findViewById(R.id.DoRYear);
        ArrayAdapter<String> myAdapter7 = new ArrayAdapter<>(RbdcCalculator.this,
                android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.cmbdateYearDoR));
        vDoRYear.setAdapter(myAdapter7);
        vDoRYear.setSelection(5);
        vDoRDay = findViewById(R.id.DoRDays);
        ArrayAdapter<String> myAdapter9 = new ArrayAdapter<>(RbdcCalculator.this,
                android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.cmbdateday));
        vDoRDay.setAdapter(myAdapter9);
        vDoRDay.setSelection(1);


        ArrayAdapter<String> myAdapter8 = new ArrayAdapter<>(RbdcCalculator.this,
                android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.rbdcretirementtype));
        SpRettype.setAdapter(myAdapter8);
        SpRettype.setSelection(0);

        Log.d(TAG, "onCreate: Months are "+getMonthsDifference(dd,rd));

        calculate.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Only one or two digits pass, so the Integer.parseInt calls below cannot throw;
                // "0" or "00" pass too, but fall in no BPS group further down.
                if (!BPS.getText().toString().matches("[0-9]{1,2}")) {
                    Toast.makeText(RbdcCalculator.this, "Please enter your BPS", Toast.LENGTH_SHORT).show();
                    return;
                }
                DOR=vDoRDay.getSelectedItem().toString()+"-"+vDoRMonth.getSelectedItem().toString()+"-"+vDoRYear.getSelectedItem().toString();
                databaseAccess = DatabaseAccess.getInstance(RbdcCalculator.this);
                try {
                    NDOR = dateFormat.parse(DOR);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // Reached when a spinner item is not a number, so no date can be parsed.
                    Toast.makeText(RbdcCalculator.this, "Please select the date of retirement", Toast.LENGTH_SHORT).show();
                    return;
                }




                // A retirement after dd always gets 23 recovery months; otherwise the count runs
                // from sd and is negative if the retirement precedes sd.
                if(NDOR.after(dd)) {
                    RecoveryMonths=23;
                }
                else {
                    RecoveryMonths = getMonthsDifference(sd, NDOR);
                }

                Log.d(TAG, "onCreate: Recovery Months are"+RecoveryMonths);
                tvrm.setText(String.valueOf(RecoveryMonths));

                // Months from rd to the retirement; a retirement before rd gives a negative count,
                // clamped to 0.
                RecoveredMonths=getMonthsDifference(rd,NDOR);
                if(RecoveredMonths<0){
                    RecoveredMonths=0;
                }

                NetRecoveryMonths=RecoveryMonths-RecoveredMonths;

                bps = BPS.getText().toString();

                databaseAccess.open();
                // All three amounts come from the same BPS with different keys, read between open
                // and close.
                rate = databaseAccess.rdbcrecoveryrate(Integer.parseInt(bps), "Arrears");
                recrate = databaseAccess.rdbcrecoveryrate(Integer.parseInt(bps), "RbdcRate-GI");
                emolment = databaseAccess.rdbcrecoveryrate(Integer.parseInt(bps), "FullPayment");

                databaseAccess.close();


                try {
                    d1 = dateFormat.parse("05-11-2014");
                    d2 = dateFormat.parse("05-11-2019");
                    d3 = dateFormat.parse("05-11-2024");
                    d4 = dateFormat.parse("05-11-2029");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                pct = 0;
                // Both ends of each band are inclusive, so a date exactly on d2 or d3 takes the
                // lower band; a date before d1 leaves pct at 0.
                if (NDOR.getTime() >= d1.getTime() && NDOR.getTime() <= d2.getTime()) {
                    pct = 25;
                } else if (NDOR.getTime() >= d2.getTime() && NDOR.getTime() <= d3.getTime()) {
                    pct = 50;
                } else if (NDOR.getTime() >= d3.getTime() && NDOR.getTime() <= d4.getTime()) {
                    pct = 75;
                } else if (NDOR.after(d4)) {
                    pct = 100;
                }
                retiretype=SpRettype.getSelectedItem().toString();
                // These two retirement types override the date band and always get 100 percent.
                if(retiretype.equals("Medical Invalid")||retiretype.equals("In-Service Death")){
                    pct=100;
                }

                tvpa.setText(String.valueOf(pct) + "%");


                //Net recovery: total recovery minus what was already recovered
                nr = (recrate * (RecoveryMonths)) - (rate * (RecoveredMonths));
                // Example: recrate 500 over 23 months gives 11500, minus rate 400 over 10 months
                // gives 4000, so nr = 7500; a negative result is clamped to 0.
                if(nr<0){
                    nr=0;
                }
                //Gratuity amount from the percentage
                gp=(emolment*pct)/100;


                //Net payable amount
                np=gp-nr;

                //Recovered months are capped by BPS group: 36, 24 or 12 months
                if(Integer.parseInt(bps)>=1 && Integer.parseInt(bps)<=10){
                    // When the cap is hit, net payable is reset to the full gratuity with no
                    // recovery deducted; nr and gp keep the values computed above.
                    if(RecoveredMonths>36){
                        RecoveredMonths=36;
                        np=gp;
                    }
                }

                else if(Integer.parseInt(bps)>=11 && Integer.parseInt(bps)<=16){
                    if(RecoveredMonths>24){
                        RecoveredMonths=24;
                        np=gp;
                    }
                }
                else if(Integer.parseInt(bps)>=17) {
                    if (RecoveredMonths > 12) {
                        RecoveredMonths = 12;
                        np=gp;
                    }
                }

                String rm=String.valueOf(RecoveredMonths);
                tvrdm.setText(rm);
                tvnrm.setText(getString(R.string.Rs)+String.valueOf(rate));
                tvrr.setText(getString(R.string.Rs)+String.valueOf(recrate));
                tvtr.setText("Rs: "+String.valueOf(recrate*RecoveryMonths));
                // Uses RecoveredMonths after the cap, while nr was computed from the uncapped
                // count.
                tvAlradyrecovered.setText("Rs: "+String.valueOf(rate*RecoveredMonths));
                tvnetrecovery.setText("Rs: "+String.valueOf(nr));
                tvta.setText("Rs: "+String.valueOf(emolment));
                tvgp.setText("Rs: "+String.valueOf(gp));
                // Shows the same nr value as tvnetrecovery.
                tvra.setText("Rs: "+String.valueOf(nr));
                tvnp.setText("Rs: "+String.valueOf(np));
            }
        });

    }
    /**
     * Returns 0 when either date is null. Otherwise the millisecond gap becomes whole days by
     * integer division, is divided by 30.14, and is truncated toward zero by the cast. For
     * example, 301 days gives 301 / 30.14 ≈ 9.99, so the result is 9. A later fromDate gives a
     * negative or zero result.
     */
    public static int getMonthsDifference(Date fromDate, Date toDate) {
        if (fromDate == null || toDate == null)
            return 0;

        return (int) ((toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24)/30.14);
    }
}
