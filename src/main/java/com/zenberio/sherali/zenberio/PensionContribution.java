/*
 * Lists pension contribution rows read from the local database in a RecyclerView, and offers a BPS
 * check and a button that opens AddContributionData. The list is loaded in onCreate and again in
 * onResume, so rows added on that screen appear when the user returns. On the first launch it
 * therefore loads twice.
 */
package com.zenberio.sherali.zenberio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberio.sherali.zenberio.adapter.PensionContributionAdapter;
import com.zenberio.sherali.zenberio.adapter.PensionContributionModel;

import java.util.List;

public class PensionContribution extends AppCompatActivity {
    RecyclerView rvpension;
    PensionContributionAdapter adapter;
    DatabaseAccess databaseAccess;
    Button cal,add;
    private List<PensionContributionModel> PensionModelarray;
    TextView tvmontly,tvtotal,tvpermonth;
    EditText etbps;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_contribution);
        databaseAccess=DatabaseAccess.getInstance(this);
        cal=findViewById(R.id.btncalccontrib);
        tvmontly=findViewById(R.id.tvmontlycontrib);
        tvpermonth=findViewById(R.id.tvpermonthcontrib);
        tvtotal=findViewById(R.id.tvtotalcontrib);
        etbps=findViewById(R.id.etbpscontrib);
        add=findViewById(R.id.btnaddcontribution);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent p=new Intent(PensionContribution.this,AddContributionData.class);
                startActivity(p);
            }
        });
        // Called once here, and onResume calls it again right after onCreate.
        loadDetails();
        cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                databaseAccess.getInstance(PensionContribution.this);
                int bps;
                try {
                    // Empty or non-numeric text becomes 0 and fails the range check below. For
                    // example "" gives 0, which shows "Invalid BPS", "23" is also rejected, and
                    // "7" sets the monthly text.
                    bps = Integer.parseInt(etbps.getText().toString());
                } catch (NumberFormatException e) {
                    // non-numeric or empty input is treated as an invalid BPS
                    bps = 0;
                }
                if (bps > 22 || bps < 1) {
                    etbps.setError("Invalid BPS");
                } else {
                    tvmontly.setText("123");
                }
                // The three result views are made visible whether or not the BPS was valid.
                tvmontly.setVisibility(View.VISIBLE);
                tvpermonth.setVisibility(View.VISIBLE);
                tvtotal.setVisibility(View.VISIBLE);
            }
        });

    }
    /**
     * Opens the database, runs the Pensioncontribution query with "123", closes it, then binds a
     * new adapter over the returned list. A new adapter replaces the old one on each call.
     */
    public void loadDetails() {

        // The query runs between open and close, so the list must be fully read before close is
        // called.
        databaseAccess.open();
        PensionModelarray = databaseAccess.Pensioncontribution("123");
        databaseAccess.close();

        rvpension = findViewById(R.id.rvcontribution);
        adapter = new PensionContributionAdapter(this, PensionModelarray);
        rvpension.setLayoutManager(new LinearLayoutManager(this));
        rvpension.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        loadDetails();
        super.onResume();
    }
}
