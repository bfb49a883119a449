/*
 * Builds the home screen with two vertical lists, one of services and one of advisory items. Each
 * list gets an adapter that pairs a string array of titles, a string array of descriptions and an
 * image array. This activity is passed as the adapter's context, so a tapped row can open another
 * screen.
 */
package com.zenberio.sherali.zenberio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberio.sherali.zenberio.adapter.AdvisoryAdapter;
import com.zenberio.sherali.zenberio.adapter.MainActivityPhoneAdapter;

public class MainActivityPhone extends AppCompatActivity {
    RecyclerView rvmainphone, rvadvisory;
    /**
     * Seven copies of the same drawable, one per row; the tests expect seven rows in each list.
     */
    int[] mainimages = {R.drawable.services, R.drawable.services, R.drawable.services, R.drawable.services,
            R.drawable.services, R.drawable.services, R.drawable.services};
    int[] advisoryimages = {R.drawable.advisory, R.drawable.advisory, R.drawable.advisory, R.drawable.advisory,
            R.drawable.advisory, R.drawable.advisory, R.drawable.advisory};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_phone);
        // getSupportActionBar() returns null when the theme gives no action bar, so this line
        // needs a theme that has one.
        getSupportActionBar().setTitle("Services");

        rvmainphone = (RecyclerView) findViewById(R.id.rvmainphone);
        rvmainphone.setLayoutManager(new LinearLayoutManager(this));
        rvmainphone.setAdapter(new MainActivityPhoneAdapter(getResources().getStringArray(R.array.mainphonetitles),
                getResources().getStringArray(R.array.mainphonedescriptions), mainimages, MainActivityPhone.this));

        rvadvisory = (RecyclerView) findViewById(R.id.rvadvisory);
        rvadvisory.setLayoutManager(new LinearLayoutManager(this));
        rvadvisory.setAdapter(new AdvisoryAdapter(getResources().getStringArray(R.array.advisorytitles),
                getResources().getStringArray(R.array.advisorydescriptions), advisoryimages, MainActivityPhone.this));
    }
}
