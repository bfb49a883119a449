/*
 * Computes a gross and a net pension from three fixed dates and shows both in a toast when the add
 * button is pressed. AgeCalculator gives the day, month and year parts between two dates. The span
 * from the joining date to the end date sets the service years. The calculator built from the
 * first date and the end date supplies DORMonth and DORday for the insurance amount step.
 */
package com.zenberio.sherali.zenberio;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GpFundMain extends AppCompatActivity {
    DatabaseAccess databaseAccess;
    String toDate,fromDate;
    String bps;
    Button add;
    AgeCalculator objAge = AgeCalculator.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gp_fund_main);
        getSupportActionBar().setTitle("GP Fund Calculator");
         databaseAccess = DatabaseAccess.getInstance(this);
        add = (Button) findViewById(R.id.btnpromotionadd);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               calculateage();
            }

        });
    }

        public void calculateage()    {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date d1 = dateFormat.parse("25/07/1958");
                Date d2 = dateFormat.parse("12/12/2018");
                Date joinDate = dateFormat.parse("25/07/1996");
                objAge = new AgeCalculator(d1,d2);
                AgeCalculator objAge2 = new AgeCalculator(joinDate,d2);
                int days = objAge2.calcAge("D");
                int months = objAge2.calcAge("M");
                int years;
                // Service years round up when the remainder reaches six months and at least one
                // day; otherwise the whole years stand.
                if (days>=1&&months>=6)
                {
                    years = objAge2.calcAge("Y")+1;
                }
                else
                {
                    years = objAge2.calcAge("Y");
                }

                Integer basicpay=0,groupinsurance=0,netpension=0;
                days = objAge.calcAge("D");
                months = objAge.calcAge("M");
                if (days>=1&&months>=6) {
                    objAge.calcAge("Y") ;
                }
                else
                {
                    objAge.calcAge("Y");
                }

                Date minDate = new SimpleDateFormat("dd/MM/yyyy").parse("30/11/2001");
                if (!d2.before(minDate))
                {
                    objAge.DOR.equals(minDate);
                }
                // The base amount is 15000, raised to 18000 when the calculator's DORMonth is at
                // least 6 and DORday is at least 2.
                groupinsurance=15000;
                if(objAge.DORMonth>=6&&objAge.DORday>=2)
                {
                    groupinsurance=groupinsurance+3000;
                }
                double GF=0;
                // Service years are capped at 30; e.g. 22 years gives 7*15000*22 = 2310000, which
                // divided by 300 is 7700.0. The product uses int arithmetic, and the largest case,
                // 7*18000*30 = 3780000, fits.
                if(years<30)
                {
                    GF=  7*groupinsurance*years;
                    GF=GF/300;
                }
                else
                {
                    GF=  7*groupinsurance*30;
                    GF=GF/300;
                }


                double NP = 0;
                // netpension is 0 at this point, so NP is 65% of GF; with GF 7700.0 that is
                // 5005.0.
                if (netpension==0)
                {
                    NP = 65.0 * GF/100;
                }else if (netpension==1)
                {
                    NP = 75.0 * GF/100;
                }
                else if (netpension==2)
                {
                    NP = 65.0 * GF/100;
                    NP = NP * 75.0/100;
                }
                else if (netpension==3||netpension==4)
                {
                   NP = GF;
                }
                // Shows both raw doubles without formatting.
                Toast.makeText(this, "Gross Pension "+GF+" Net Pension "+NP, Toast.LENGTH_SHORT).show();

            } catch (ParseException e)    {
                // A parse failure prints a stack trace and shows nothing to the user.
                e.printStackTrace();
            }

        }

}
