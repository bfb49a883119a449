/*
 * Only displays the activity_job_manager layout; this class adds no behaviour of its own.
 */
package com.zenberio.sherali.zenberio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class JobManagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_manager);
    }
}
