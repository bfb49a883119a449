/*
 * Screen that collects a from date, a to date and a text value, saves them through
 * DatabaseAccess.Addcontribution, and then returns to the previous screen. Both date fields open a
 * DatePickerDialog that shares one listener and one Calendar. The item field records which field
 * opened the dialog, so the listener knows where to write. Each pick also stores that field's year
 * and toasts the inclusive year span between the two stored years.
 */
package com.zenberio.sherali.zenberio;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class AddContributionData extends AppCompatActivity {

    TextView etfromcal, ettocal;
    Button add;
    EditText bps;
    /**
     * Which date field opened the picker: 1 means the from date, and any other value means the to
     * date.
     */
    int item=0;
    DatabaseAccess databaseAccess;
    /**
     * Years of the most recent picks; a year not yet picked stays 0 in the span calculation.
     */
    int yeardiff,fromyear,toyear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contribution_data);
        etfromcal=(TextView)findViewById(R.id.edcontcalfromdate);
        ettocal=(TextView)findViewById(R.id.edcontcaltodate);
        add=(Button)findViewById(R.id.btnaddonecontribution);
        bps=(EditText)findViewById(R.id.etbpscontrib);
        databaseAccess = DatabaseAccess.getInstance(this);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is open only for the insert and is closed straight after; the
                // returned message is toasted before the screen is left.
                databaseAccess.open();
               String m= databaseAccess.Addcontribution(etfromcal.getText().toString(),ettocal.getText().toString(),bps.getText().toString());
                databaseAccess.close();
                Toast.makeText(AddContributionData.this, ""+"Msg "+m+"", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        });
        // Both pickers share this Calendar, so each dialog opens on the last date picked in either
        // field.
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                // DatePicker months are zero-based, and the increment comes after the Calendar is
                // set, so the Calendar keeps the zero-based month while the text shows 1-12; for
                // example, 5 March 2020 arrives as month 2 and is shown as 5/3/2020.
                monthOfYear=monthOfYear+1;
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if(item==1) {
                    fromyear=year;
                    etfromcal.setText(dayOfMonth + "/" + monthOfYear + "/" + year);
                }
                else {
                    toyear=year;
                    ettocal.setText(dayOfMonth + "/" + monthOfYear + "/" + year);
                }
                final String TAG = "TAG";
                try{
                // Inclusive count of years: from 2015 to 2020 gives 2020-2015+1 = 6.
                yeardiff=toyear-fromyear;
                yeardiff=yeardiff+1;
                        Toast.makeText(AddContributionData.this, "Years Hit "+yeardiff+"", Toast.LENGTH_SHORT).show();
                }catch (Exception e)
                {
                    Log.d(TAG, "onDateSet: Error"+e.getMessage());
                }


            }

        };
        etfromcal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AddContributionData.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                // Setting item after show() still takes effect, because the listener runs only
                // when the user confirms a date.
                item=1;

            }
        });
        ettocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AddContributionData.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                        item=2;
            }
        });

    }
}
