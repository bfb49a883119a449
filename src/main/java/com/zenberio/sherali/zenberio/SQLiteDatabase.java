/*
 * Offers two buttons over a DatabaseClass helper: one inserts the text typed into cmpname, the
 * other shows whatever viewCompanies returns in a toast. The helper is created once in onCreate
 * and shared by both click listeners.
 */
package com.zenberio.sherali.zenberio;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class SQLiteDatabase extends AppCompatActivity {
    Button cmpinsert,viewdata;
    EditText cmpname;
    DatabaseClass db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqlite_database);
        cmpname = (EditText)findViewById(R.id.cmpname);
        cmpinsert = (Button)findViewById(R.id.cmpInsert);
        viewdata = (Button)findViewById(R.id.viewData);
        // The helper is bound to this activity's context, and both listeners reuse this one
        // instance.
        db = new DatabaseClass(SQLiteDatabase.this);

        cmpinsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Its Done" is only shown when the insert did not fail with an exception
                boolean failed = false;
                try{
                    cmpname = (EditText)findViewById(R.id.cmpname);
                    // The field is read at click time, so an empty field is passed on as an empty
                    // string.
                    String compname = cmpname.getText().toString();
                    db.insertcmpdata(compname);
                }
                catch (Exception e){
                    failed = true;
                    // The return does not skip finally, which is why failed is set first: the flag
                    // is what stops the second toast.
                    Toast.makeText(getApplicationContext(),"Error"+e.toString(),Toast.LENGTH_SHORT).show();
                    return;
                }
                finally {
                    if (!failed) {
                        Toast.makeText(getApplicationContext(),"Its Done",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        viewdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewCompanies result is shown as-is in a short toast, so long text is
                // visible only briefly.
                Toast.makeText(getApplicationContext(),db.viewCompanies(),Toast.LENGTH_SHORT).show();
            }
        });

    }
}
