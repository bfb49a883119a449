/*
 * Works out a pension without the network, from values held in offlinepensionclass, the Spinval
 * mode, the commutation percentage in Globals and lookups through DatabaseAccess. onCreate binds
 * the views and calls calculateage, which parses the dates, derives age and service with
 * AgeCalculator and looks up a rate and a premature increase. From these it computes gross and net
 * pension and the commuted amount for the chosen mode, and hands the net figure to
 * db.duedrawncomputation. loadDetails then fills the RecyclerView from the database by personal
 * number.
 */
package com.zenberio.sherali.zenberio;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberio.sherali.zenberio.adapter.PensionDetailAdapter;
import com.zenberio.sherali.zenberio.model.PensionDetailModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PensionCalculatorOffline extends AppCompatActivity {

    TextView tvage, tvbp, tvQs, tvdor1, tvdor2,tvgp, tvcumm, tvdob, tvdoa, tvheading, tvservicelength, tvgross, tvmonth , tvretinc;
    Button add;

    DatabaseAccess db;

    String spval  , retmodedisplay ;

    String rpen, rdoa, rdob, rdor, rspa, rsp, rqp, rpp, rop, rbpay, rbps;


    private static final String TAG = "Hello";
    private RecyclerView.Adapter adapter;
    private List<PensionDetailModel> PensionModelarray;
    RecyclerView rvpension;

    /**
     * Commutation and remaining percentages, set only in modes 0 and 2; e.g. comm 35 gives rem 65.
     */
    int comm = 0, rem = 0;


    Globals g = Globals.getInstance();
    offlinepensionclass ofc = offlinepensionclass.getInstance();
    AgeCalculator objAge = AgeCalculator.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pension_calculator_offline);
        getSupportActionBar().setTitle("Pension Calculator Offline");

        tvdor1 = (TextView) findViewById(R.id.PenCalcDOR1);
        tvdor2 = (TextView) findViewById(R.id.PenCalcDOR2);
        tvdob = (TextView) findViewById(R.id.PenCalcDOB);
        tvdoa = (TextView) findViewById(R.id.PenCalcDOA);

        tvage = (TextView) findViewById(R.id.PenCalcAge);
        tvservicelength = (TextView) findViewById(R.id.PenCalcLOS);
        tvQs = (TextView) findViewById(R.id.PenCalcQS);
        tvbp = (TextView) findViewById(R.id.PenCalcBP);
        tvretinc = (TextView) findViewById(R.id.PenCalRetInc);

        tvmonth = (TextView) findViewById(R.id.PenCalcEmoluments);
        tvgross = (TextView) findViewById(R.id.PenCalcNP);
        tvgp = (TextView) findViewById(R.id.PenCalcGP);
        tvcumm = (TextView) findViewById(R.id.PenCalccumm);
        tvheading = (TextView) findViewById(R.id.offlineheadingpension);
        // BPS comes straight from offlinepensionclass, so the title is set before any calculation
        // runs.
        getSupportActionBar().setTitle("Pension Calculations" + " (BPS-" + ofc.getBps().toString() + ")");
        db  = DatabaseAccess.getInstance(this);
        calculateage();
    }

    public void calculateage() {

        Integer Ppno;
        // parseInt throws NumberFormatException, which nothing here catches, on an empty or
        // non-numeric value, and the same holds for every parse below; it also drops leading
        // zeros, so Ppno.toString() passed on later may differ from the stored text.
        Ppno=Integer.parseInt(ofc.getPno());

        Integer VBPAY;
        VBPAY=Integer.parseInt(ofc.getBasicPay());



        Integer VBPALL;
        // Senior post, personal, overseas, qualification and special pay summed, e.g. 2000 + 0 + 0
        // + 1500 + 500 gives 4000.
        VBPALL= (Integer.parseInt(ofc.getSeniorPostAllowance())) + (Integer.parseInt(ofc.getPersonalPay())) + (Integer.parseInt(ofc.getOverseasPay())) + (Integer.parseInt(ofc.getQualificationPay())) + (Integer.parseInt(ofc.getSpecialPay()));

        Integer VBps;
        VBps=Integer.parseInt(ofc.getBps());

        Integer SPA;
        SPA=Integer.parseInt(ofc.getSeniorPostAllowance());

        // Locale.ENGLISH fixes the grouping, e.g. 45000 prints as 45,000 on any device.
        tvbp.setText(String.format(Locale.ENGLISH, "%,d",VBPAY));

        int gross;
        // Monthly emoluments before any premature increase, e.g. 45000 + 4000 = 49000.
        gross=VBPAY+VBPALL;

        // Shows the allowance total; replaced by the premature increase if that applies below.
        tvretinc.setText(String.valueOf(VBPALL));

        tvdoa.setText(ofc.getDOA());
        tvdob.setText(ofc.getDOB());
        tvdor1.setText(ofc.getDOR());
        tvdor2.setText(ofc.getDOR());

        spval = ofc.getSpinval();
        int mode;

        retmodedisplay = ofc.getRetirementMode();
        tvheading.setText(retmodedisplay + " (Commutation:" + g.getCommper() + "%)");

        // Picks the split in the branch further down: 0 to 4 are handled, any other value gives
        // zero figures.
        mode=Integer.parseInt(spval);

        try {
            //Calculate Age
            int TRQTP=0,TTSP=0;

            // All three dates must be dd/MM/yyyy; a mismatch throws ParseException and skips
            // everything up to the catch.
            SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy");
            Date DOB  = spf.parse(ofc.getDOB());
            Date DOR  = spf.parse(ofc.getDOR());
            Date DOA  = spf.parse(ofc.getDOA());
            SimpleDateFormat spf1 = new SimpleDateFormat("dd/MM/yyyy");
            Log.d("TAG", "calculateage: DOA=" + DOA + " DOB=" + DOB + " DOR=" + DOR); // make sure they are parsing.
            AgeCalculator calcual = new AgeCalculator(DOB, DOR); // to calculate age
            AgeCalculator serv = new AgeCalculator(DOA, DOR); // to calculate length of service

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DOR);

            // Calendar months are zero-based, hence +1 so June is 6.
            int Vymonth = calendar.get(Calendar.MONTH)+1;
            int Vyyear = calendar.get(Calendar.YEAR);
            int Vdordday = calendar.get(Calendar.DAY_OF_MONTH);
            int VDAY = serv.calcAge("D");//for day
            int VMONTHS = serv.calcAge("M");//for months


            // TTSP = service years, one more once 6 months and a day are over, used for the calculation;
            // TRQTP = completed years shown
            if (VDAY >= 1 && VMONTHS >= 6)  {
                // E.g. service of 24 years 6 months 3 days gives TTSP 25 while 24 is displayed; 24
                // years 6 months 0 days stays at 24.
                TTSP= serv.calcAge("Y") + 1;
                TRQTP=TTSP-1;
            } else {

                TTSP= serv.calcAge("Y");//for year
                TRQTP=TTSP;
            }


            tvservicelength.setText(String.valueOf(TRQTP + " Year " + String.valueOf(VMONTHS) + " Month " + String.valueOf(VDAY) + " Day"));


            int ageday = calcual.calcAge("D"); //for day
            int agemonth = calcual.calcAge("M");//for months
            int TQTP=0,TSP=0;
            // TSP = age used for the rule lookup; TQTP = completed years shown
            if (ageday < 1 && agemonth < 0)  {
                TSP = calcual.calcAge("Y");
                TQTP=TSP;
            } else {
                // Unless days are below 1 and months below 0, a part year counts as a full one,
                // e.g. 59 years 3 months 10 days gives TSP 60 and shows 59.
                TSP = calcual.calcAge("Y") + 1;
                TQTP=TSP-1;
            }

            tvage.setText(TQTP + " Year "+ agemonth + " Month " + ageday + " Day");

            // Caps the lookup age at 60, so ages 60 and 61 fetch the same row.
            int ageForRule =  TSP <= 60 ? TSP:60;
            String stringDate = "30/11/2011";
            Date cantRule= new SimpleDateFormat("dd/MM/yyyy").parse(stringDate);
            String secondVersionCheck;

            // Retirement on or before 30/11/2011 selects "Before", any later date "After"; the
            // choice and the age are both passed to Ageval.
            if (DOR.before(cantRule)) {

                secondVersionCheck = "Before";
            }

            else if (calcual.DOR.equals(cantRule)){

                secondVersionCheck = "Before";

            }

            else

            { secondVersionCheck = "After"; }


            db.open(); //opening database connection

            double Vagec;

            // Rate from the table that multiplies the commuted amount NWPY below.
            Vagec=db.Ageval(ageForRule, secondVersionCheck);

            int Vcumm;

            // Vcumm holds the BPS; it keys the premature-increase lookup and is passed to
            // duedrawncomputation.
            Vcumm=VBps;

            Integer VPPR;
            VPPR = db.prematureinc(Vcumm);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // DOR reformatted from dd/MM/yyyy to yyyy-MM-dd text for the due-drawn computation.
            String vdor2 = dateFormat.format(DOR);

            db.close(); //closing database connection

            // Retirement between June and November (from 2 June on) adds the premature increase
            if(Vymonth>=6 && Vymonth<12)
            {
                Log.d("Hello", "calculateage: Gross step 1");
                // Month 6 needs day 2 or later, while months 7 to 11 always qualify; e.g. 1 June
                // adds nothing, 15 June adds VPPR.
                if(Vdordday >= 2 || Vymonth > 6)
                {
                    gross= gross + VPPR;
                    tvretinc.setText(VPPR.toString());

                    Log.d("Hello", "calculateage: Gross is here");

                }


            }

            Log.d("Hello", "Gross is VBPAY " + gross + " Premature " + VPPR+ " Vdormotnth " + Vymonth +" Dor Day " + Vdordday);

            double Vnwp1;
            int qualifyingYears = 30;

            // Pension is 7/300 of gross per year of TTSP, capped at 30 years (30 × 7 = 210); e.g.
            // gross 49000 over 20 years gives 49000 × 20 × 7 / 300 = 22866.67, the fraction kept
            // because the int product is divided by 300.0.
            if (TTSP < 30) {

                Vnwp1 = ((gross * TTSP)*7)/300.0;
                qualifyingYears = TTSP;
            }
            else

            {Vnwp1 = (gross * 210)/300.0;}


            Log.d("Hello", "Gross is " + Vnwp1);

            // Shows TTSP, or 30 once service reaches 30 years.
            tvQs.setText(String.valueOf(qualifyingYears));

            double NWPX,NWPY,NWPZ;

            // NWPX, shown as net pension, is the kept share, NWPY the commuted share and NWPZ that
            // share times Vagec; e.g. comm 35 on 20000 keeps 13000 and commutes 7000.
            if (mode==0) {

                comm=g.getCommper();

                rem=100-comm;

                NWPX = (rem * Vnwp1 / 100.0);
                NWPY = (comm * Vnwp1 / 100.0);
                NWPZ = NWPY * Vagec;
            }

            else if (mode==1) {

                // Fixed 75/25 split, whatever the Globals percentage.
                NWPX=75.0 * Vnwp1 /100.0;
                NWPY=25.0 * Vnwp1 /100.0;
                NWPZ = NWPY *Vagec;
            }

            else if (mode==3) {

                // No commutation: the full amount is kept and NWPZ is zero.
                NWPX=Vnwp1;
                NWPZ = 0.0;

            }

            else if (mode==4) {

                // NWPY is zero, so NWPZ is zero too.
                NWPY=0.0 *Vnwp1/100.0;
                NWPX=Vnwp1;
                NWPZ = NWPY * Vagec;

            }

            else if (mode==2) {

                comm=g.getCommper();

                rem=100-comm;
                // Keeps 75% of the uncommuted share, rounded, e.g. comm 35 on 20000: 13000 × 0.75
                // = 9750.
                NWPX = Math.round(rem * Vnwp1 / 100.0 * 75.0 / 100.0);
                NWPY = (comm * Vnwp1 / 100.0);
                NWPY=Math.round(NWPY);
                NWPZ = NWPY * Vagec;
            }

            else

            {
                NWPX=0.0;
                NWPZ = 0.0;

            }


            db.open();  //opening database connection

            tvmonth.setText(String.format(Locale.ENGLISH, "%,d",gross));

            // Receives NWPX truncated by the cast, while the value shown just below is rounded
            // first, e.g. 13000.6 is passed as 13000 but shown as 13,001.
            db.duedrawncomputation((int) NWPX, Ppno.toString(), Vcumm, vdor2, mode);  //placing due drawn computation

            NWPX=Math.round(NWPX);
            tvgross.setText(String.format(Locale.ENGLISH, "%,d",(int) NWPX));
            tvgp.setText(String.format(Locale.ENGLISH, "%,d",(int) Vnwp1));

            // Rounds to two decimals, then to a whole number for display, e.g. 1234.567 becomes
            // 1234.57 and then 1,235.
            NWPZ = NWPZ * 100;
            NWPZ=Math.round(NWPZ);
            float roundedComm = Math.round((float) NWPZ / 100.0F);

            String Commstr = String.format(Locale.ENGLISH, "%,d", Math.round(roundedComm));

            tvcumm.setText(Commstr);

        } catch(ParseException e)

        {
            // After the message, control falls through to loadDetails, so the detail list is still
            // loaded when a date fails to parse.
            Log.d("TAG", "calculateage: exception" + e.getMessage());
            Toast.makeText(PensionCalculatorOffline.this, "exception" + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        //LoadDetails
        loadDetails(Ppno.toString());


    }

    /**
     * Replaces PensionModelarray with the rows db.pensionDetailsoffline returns for the number,
     * read between open and close, and attaches a new adapter over them.
     */
    public void loadDetails(String pno){

        db.open();  //opening database connection

        PensionModelarray = db.pensionDetailsoffline(pno);

        db.close();
        rvpension=(RecyclerView) findViewById(R.id.rvpensiondetailoffline);
        adapter= new PensionDetailAdapter(this,PensionModelarray);
        rvpension.setLayoutManager(new LinearLayoutManager(this));
        rvpension.setAdapter(adapter);

    }
}
