/*
 * Gathers pension inputs, checks a retirement date (DOR) and opens one of two calculator screens.
 * onCreate sets up two spinners, a commutation seek bar capped at 35, three date-picker buttons
 * and the Calculate button. RadioChange switches between online mode, where only the personal
 * number and DOR are visible, and offline mode, where every pay and date field is shown; it does
 * this through online() and offline(). Values are shared through objects from
 * Globals.getInstance() and offlinepensionclass.getInstance(). The personal number, commutation
 * percentage, mode code and DOR are written there before the next activity starts. When no
 * personal number is stored yet, mdialog must get one, or the screen closes.
 */
package com.zenberio.sherali.zenberio;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Collects either a personal number and retirement date (online) or the full set of pay and date inputs
 * (offline), checks the retirement date, and opens the matching calculator screen.
 */
public class PensionCalMain extends AppCompatActivity {
    Spinner mspinner,mareaspinner;
    EditText etpno, etdor, etdob,etdoa,etlbp,etbps,etqp,etsp,etpp,etop,etspa,etmode;
    Button BtnCalculate;
    /**
     * Retirement mode code, "0" to "4", passed to Globals.setDist. It starts empty and keeps its
     * previous value if the selected mode matches none of the five names.
     */
    String nv = "";
    offlinepensionclass offonpclass = offlinepensionclass.getInstance();
    Globals globals = Globals.getInstance();
    Context context;
    TextView tvpno,tvdob,tvdoa,tvlbp,tvbps,tvpp,tvqp,tvsp,tvop,tvspa,tvdor,tvseekprog;
    RadioButton comm,pensal,online,offline;
    String rmode;
    /**
     * 1 means online and 0 means offline. RadioChange sets it and Calculate reads it to pick the
     * next screen. It starts at 1 to match the online() call in onCreate.
     */
    int radiocheckonlineoffline=1;
    RadioGroup rg;
    private InterstitialAd mInterstitialAd;
    String spinnerchange;
    Globals g = Globals.getInstance();
    /**
     * Target of the shared date listener. Each calendar button points it at its own field before
     * opening the picker, so the picked date lands in the field whose button was pressed last.
     */
    EditText etglobal;
    SeekBar seek1;
    /**
     * Region names listed by the area spinner.
     */
    String [] area ={"KP","Punjab","Sindh","Balochistan","Fedral"};
    Button caldor,caldob,caldoa;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_cal_main);
        getSupportActionBar().setTitle("Pension Calculator");
        final Calendar myCalendar = Calendar.getInstance();

        mspinner = (Spinner) findViewById(R.id.penCalcMode1);
        mareaspinner =findViewById(R.id.penCalcarea);
        context = getApplicationContext();
        tvpno = (TextView) findViewById(R.id.tvpno);
        tvseekprog=findViewById(R.id.seekprogress);
        seek1=findViewById(R.id.seekbar1);

        tvdob=findViewById(R.id.tvpencdob);
        tvdoa=findViewById(R.id.tvpencdoa);
        tvlbp=findViewById(R.id.tvpenclbp);
        tvbps=findViewById(R.id.tvpencbps);
        tvsp=findViewById(R.id.tvpencsp);
        tvpp=findViewById(R.id.tvpencpp);
        tvqp=findViewById(R.id.tvpencqp);
        tvop=findViewById(R.id.tvpencop);
        tvspa=findViewById(R.id.tvpencspa);
        // Sets the default commutation of 35 directly. The setProgress(35) call below runs before
        // the seek bar listener is attached, so that call never reports the value.
        g.setCommper(35);
        BtnCalculate = (Button) findViewById(R.id.btnpencalculate);
        //////****Retirement Modes Spinner*****//////
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.retirmentmodes));
        // The listener below and Calculate compare the selected text with fixed names. Entries in
        // the retirmentmodes array must match those names exactly, or the seek bar and mode code
        // won't update.
        mspinner.setAdapter(adapter);

        ArrayAdapter<String> adapter1=new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, area);
        mareaspinner.setAdapter(adapter1);

        etpno = (EditText) findViewById(R.id.penCalPNO);
        etdor = (EditText) findViewById(R.id.penCalDOR);
        etdob=findViewById(R.id.penofflineDOB);
        etdoa=findViewById(R.id.penofflineDOA);
        etlbp=findViewById(R.id.penofflineBasicPay);
        etbps=findViewById(R.id.penofflineBPS);
        etsp=findViewById(R.id.penofflineSpecialPay);
        etpp=findViewById(R.id.penofflinePersonalPay);
        etqp=findViewById(R.id.penofflinequalificationpay);
        etop=findViewById(R.id.penofflineOverseas);
        etspa=findViewById(R.id.penofflinesenorpost);

        caldor=findViewById(R.id.btncalendordor);
        caldob=findViewById(R.id.btncalendordob);
        caldoa=findViewById(R.id.btncalendordoa);

        // Three modes, In Service Death, Restoration and Pension Selling, pin commutation at 35
        // and lock the seek bar. The other two unlock it without changing the value. The selected
        // name is then saved in offonpclass whichever it is.
        mspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinnerchange = mspinner.getSelectedItem().toString();
                if (spinnerchange.equals("Self Retired")) {
                    seek1.setEnabled(true);
                } else if (spinnerchange.equals("In Service Death")) {
                    seek1.setProgress(35);
                    seek1.setEnabled(false);
                } else if (spinnerchange.equals("Death after retirement")) {
                    seek1.setEnabled(true);
                } else if(spinnerchange.equals("Restoration")){
                    seek1.setProgress(35);
                    seek1.setEnabled(false);
                }
                else if (spinnerchange.equals("Pension Selling")){
                    seek1.setProgress(35);
                    seek1.setEnabled(false);
                }

                rmode=mspinner.getSelectedItem().toString();
                offonpclass.setRetirementMode(rmode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Reuses a personal number already kept in Globals; otherwise asks for one at once through
        // mdialog.
        if (!globals.getPNOVAL().isEmpty()) {
            etpno.setText(globals.getPNOVAL());
        } else {
            mdialog();
        }

        // Starts in online mode and hides the offline-only fields. The DOR field and its calendar
        // button stay visible in both modes.
        online();
        seek1.setMax(35);
        seek1.setProgress(35);
        seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
             // Progress maps straight to a percentage from 0 up to the maximum of 35, and each
             // change is stored through setCommper.
             tvseekprog.setText("Commutation: "+i+"%");
             g.setCommper(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Shared by all three calendar buttons. myCalendar keeps the last picked date, so the next
        // picker opens on it.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Writes d/M/yyyy without zero padding and shifts the 0-based month up by one. For
                // example, 5 March 2020 becomes "5/3/2020", which Calculate accepts through the
                // d/M/yyyy pattern.
                etglobal.setText(dayOfMonth+"/"+(monthOfYear+1)+"/"+year);
            }

        };

        caldor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etglobal = etdor;
                new DatePickerDialog(PensionCalMain.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        caldoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etglobal = etdoa;
                new DatePickerDialog(PensionCalMain.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        caldob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etglobal = etdob;
                new DatePickerDialog(PensionCalMain.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        BtnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("SimpleDateFormat")
            public void onClick(View v) {

                // This local shadows the field g; both come from Globals.getInstance().
                Globals g = Globals.getInstance();
                Boolean b = false;
                String pnoval = etpno.getText().toString();
                String dorval = etdor.getText().toString();
                // Three patterns are tried because a typed date may or may not be padded.
                // isValidFormat needs an exact round trip, so "5/3/2020" passes only d/M/yyyy and
                // "05/3/2020" passes only dd/M/yyyy.
                b = isValidFormat("dd/MM/yyyy", dorval);
                Boolean b1 = isValidFormat("d/M/yyyy", dorval);
                Boolean b2 = isValidFormat("dd/M/yyyy", dorval);
                String Calculatorsdate = getResources().getString(R.string.calculatordate);
                Boolean value1 = false;
                Boolean value2 = false;
                // Falls back to dd/MM/yyyy when no pattern matched, so a parse is still attempted
                // below.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                if (b == true) {
                     dateFormat= new SimpleDateFormat("dd/MM/yyyy");
                } else if (b1 == true) {
                     dateFormat= new SimpleDateFormat("d/M/yyyy");
                } else if (b2 == true) {
                     dateFormat= new SimpleDateFormat("dd/M/yyyy");
                }
                try {
                    // The calculator date from resources is parsed with the same pattern as the
                    // DOR. If either parse throws, the exception is dropped and value1 and value2
                    // both stay false.
                    Date datecal = dateFormat.parse(Calculatorsdate);
                    Date dateadd = dateFormat.parse(dorval);
                    // value1 is true when the DOR is strictly after the calculator date. value2 is
                    // its inverse: true when the DOR falls on or before that date.
                    value1 = (dateadd.after(datecal)) ? true : false;
                    if (value1 == false) {
                        value2 = true;
                    }
                } catch (Exception ex) {

                }
                // From here on, value1 is true when the DOR matches an accepted format, and also when
                // it is after the calculator date.
                if (b == true || b1 == true || b2 == true) {
                    value1 = true;
                }

                // Going on needs both flags. value2 shows the DOR parsed and is not after the
                // calculator date; value1, forced above, shows it matched a pattern. Both are
                // Boolean objects, so & unboxes them and evaluates both sides.
                if(value2&value1) {

                        // Reads the mode again and maps its name to a code: Self Retired 0, In
                        // Service Death 1, Death after retirement 2, Restoration 3, Pension
                        // Selling 4.
                        rmode = mspinner.getSelectedItem().toString();
                        if (rmode.equals("Self Retired")) {
                            nv = "0";
                        } else if (rmode.equals("In Service Death")) {
                            nv = "1";
                        } else if (rmode.equals("Death after retirement")) {
                            nv = "2";
                        } else if(rmode.equals("Restoration")) {
                            nv = "3";
                        }else if(rmode.equals("Pension Selling")){
                            nv="4";
                        }
                        g.setPNOVAL(pnoval);
                        // The DOR string is stored through setUname and the mode code through
                        // setDist.
                        g.setUname(dorval);
                        g.setDist(nv);

                        // Offline mode copies every typed field into offonpclass before starting
                        // the offline calculator. Online mode starts PensionCalculator with only
                        // the Globals values set just above.
                        if (radiocheckonlineoffline == 0) {
                            offonpclass.setBps(etbps.getText().toString());
                            offonpclass.setBasicPay(etlbp.getText().toString());
                            offonpclass.setDOA(etdoa.getText().toString());
                            offonpclass.setDOB(etdob.getText().toString());
                            offonpclass.setDOR(etdor.getText().toString());

                            // Optional pay fields left empty are stored as "0". BPS, basic pay and
                            // the three dates are copied as typed, even when empty.
                            if(etop.getText().toString().isEmpty()){
                                offonpclass.setOverseasPay("0");
                            }
                            else {
                                offonpclass.setOverseasPay(etop.getText().toString());
                            }
                            if (etqp.getText().toString().isEmpty()){
                                offonpclass.setQualificationPay("0");
                            }
                            else {
                                offonpclass.setQualificationPay(etqp.getText().toString());

                            }
                            if (etsp.getText().toString().isEmpty()){
                                offonpclass.setSpecialPay("0");
                            }

                            else {
                                offonpclass.setSpecialPay(etsp.getText().toString());

                            }
                            if(etpp.getText().toString().isEmpty()){
                                offonpclass.setPersonalPay("0");
                            }

                            else {
                                offonpclass.setPersonalPay(etpp.getText().toString());
                            }

                            if(etspa.getText().toString().isEmpty()){
                                offonpclass.setSeniorPostAllowance("0");
                            }
                            else {
                                offonpclass.setSeniorPostAllowance(etspa.getText().toString());
                            }

                            offonpclass.setPno(etpno.getText().toString());
                            offonpclass.setSpinval(nv);
                            offonpclass.setRetirementMode(rmode);
                            Intent myIntent = new Intent(PensionCalMain.this, PensionCalculatorOffline.class);
                            startActivity(myIntent);
                        } else if (radiocheckonlineoffline == 1) {
                            Intent myIntent = new Intent(PensionCalMain.this, PensionCalculator.class);
                            startActivity(myIntent);

                        }
                    }

                    else {
                        // value1 without value2 (a DOR after the calculator date, or one that matches
                        // a pattern but doesn't parse) gets the DOR message, the rest the format message.
                        if (!value2 && value1) {
                            etdor.setError("DoR must be less than " + Calculatorsdate);
                        } else {
                            etdor.setError("Invalid Date Format,Use DD/MM/YYYY");
                        }
                    }

            }
        });

    }

    /**
     * Builds a prompt for the personal number that can't be cancelled, so only its two buttons
     * close it. OK with an empty field shows a toast and calls mdialog again, because the button
     * click dismisses the current dialog. OK with a number saves it to Globals and the PNO field.
     * Dismiss leaves the screen through onBackPressed.
     */
    public void mdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PensionCalMain.this);
        final View view1 = getLayoutInflater().inflate(R.layout.custom_dialog, null);
        final EditText mPno = view1.findViewById(R.id.customdialogpno);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!mPno.getText().toString().isEmpty()) {
                    globals.setPNOVAL(mPno.getText().toString());
                    etpno.setText(mPno.getText().toString());
                    dialogInterface.dismiss();
                } else {
                    Toast.makeText(context, "Please Enter Personal Number", Toast.LENGTH_SHORT).show();
                    mdialog();
                }
            }
        });
        builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Toast.makeText(context, "You can't Proceed without Personal Number", Toast.LENGTH_SHORT).show();
                PensionCalMain.this.onBackPressed();
            }
        });
        builder.setView(view1);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns true only if value parses with format and formats back to exactly the same text. The
     * round trip rejects padding mismatches. It also rejects dates the lenient parser would roll
     * over, such as "32/01/2020" read as 01/02/2020 under dd/MM/yyyy. A ParseException is printed
     * and gives false.
     */
    public static boolean isValidFormat(String format, String value) {
        Date date = null;
        boolean test=false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            date = sdf.parse(value);
            test=value.equals(sdf.format(date));

            if (!test) {
                return false;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Takes a View, the form an XML onClick attribute requires. It re-reads which of the two radio
     * buttons is checked and switches both the flag and the visible fields. If neither is checked,
     * nothing changes.
     */
    public void RadioChange(View view){
        rg=findViewById(R.id.rgpensionmode);

        int id=rg.getCheckedRadioButtonId();

        offline=findViewById(R.id.rboffline);
        online=findViewById(R.id.rbonline);

        if (offline.isChecked()){
            radiocheckonlineoffline=0;
            offline();
        }
        else if(online.isChecked()){
            radiocheckonlineoffline=1;
            online();

        }
    }

    /**
     * Hides the offline-only inputs, their labels and the DOB and DOA calendar buttons; offline()
     * shows the same set again.
     */
    private void online(){
        etdob.setVisibility(View.GONE);
        etdoa.setVisibility(View.GONE);
        etlbp.setVisibility(View.GONE);
        etbps.setVisibility(View.GONE);
        etsp.setVisibility(View.GONE);
        etpp.setVisibility(View.GONE);
        etqp.setVisibility(View.GONE);
        etop.setVisibility(View.GONE);
        etspa.setVisibility(View.GONE);
        tvdob.setVisibility(View.GONE);
        tvdoa.setVisibility(View.GONE);
        tvlbp.setVisibility(View.GONE);
        tvbps.setVisibility(View.GONE);
        tvsp.setVisibility(View.GONE);
        tvpp.setVisibility(View.GONE);
        tvqp.setVisibility(View.GONE);
        tvop.setVisibility(View.GONE);
        tvspa.setVisibility(View.GONE);
        caldoa.setVisibility(View.GONE);
        caldob.setVisibility(View.GONE);

    }
    private void offline(){
        etdob.setVisibility(View.VISIBLE);
        etdoa.setVisibility(View.VISIBLE);
        etlbp.setVisibility(View.VISIBLE);
        etbps.setVisibility(View.VISIBLE);
        etsp.setVisibility(View.VISIBLE);
        etpp.setVisibility(View.VISIBLE);
        etqp.setVisibility(View.VISIBLE);
        etop.setVisibility(View.VISIBLE);
        etspa.setVisibility(View.VISIBLE);
        tvdob.setVisibility(View.VISIBLE);
        tvdoa.setVisibility(View.VISIBLE);
        tvlbp.setVisibility(View.VISIBLE);
        tvbps.setVisibility(View.VISIBLE);
        tvsp.setVisibility(View.VISIBLE);
        tvpp.setVisibility(View.VISIBLE);
        tvqp.setVisibility(View.VISIBLE);
        tvop.setVisibility(View.VISIBLE);
        tvspa.setVisibility(View.VISIBLE);
        caldoa.setVisibility(View.VISIBLE);
        caldob.setVisibility(View.VISIBLE);
    }
    /**
     * Only defers to the default back handling. mdialog's Dismiss button calls it to leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
