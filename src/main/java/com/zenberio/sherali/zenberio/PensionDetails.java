/*
 * Shows the monthly pension layout under a "Monthly Pension" action-bar title, with no other
 * logic.
 */
package com.zenberio.sherali.zenberio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PensionDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_details);
        getSupportActionBar().setTitle("Monthly Pension");
    }
}
