/*
 * Lists the user's pension document types and opens the one the user picks. On create it shows a
 * progress dialog and starts CallServer, which only queues a Volley POST carrying the user name
 * from Globals. The reply is a JSON array of objects with a StatusMsg field; it fills the ListView
 * on the main thread and closes the dialog. Tapping a row stores that row's text in Globals as
 * pnopaper and starts Documents, which reads it back to pick the document and its title. An empty
 * reply ends in a toast, and an unparsable one ends in a toast plus a dialog that leaves the
 * screen.
 */
package com.zenberio.sherali.zenberio;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentTypes extends AppCompatActivity {

    ListView lv;
    String url;
    /**
     * Shown in onCreate and closed by whichever Volley listener runs, not by the AsyncTask,
     * because the task ends as soon as the request is queued.
     */
    ProgressDialog progressDialog;
    Globals globals = Globals.getInstance();
    String TAG="Async";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_types);
        getSupportActionBar().setTitle("Pension Documents");
        lv=findViewById(R.id.lvdoctype);
        // The endpoint host comes from the Service string resource, so host changes belong in
        // resources.
        url="https://"+getResources().getString(R.string.Service)+"/Doctypes";
        Globals globals = Globals.getInstance();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing, Please wait...");
        progressDialog.show();
        callaync();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Globals globals=Globals.getInstance();
                // The row text is stored whole; Documents splits it at '-' into an id and a title,
                // so the server's StatusMsg must keep that shape.
                globals.setPnopaper(parent.getItemAtPosition(position).toString());
                Intent intent=new Intent(DocumentTypes.this,Documents.class);
                startActivity(intent);
            }
        });
    }
    private void callaync() {
        Log.d(TAG, "callaync: Calling Async");
        new CallServer().execute(url);

    }
    public class CallServer extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "Async onPreExecute: ");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.d(TAG, "Async onPostExecute: ");
            super.onPostExecute(aVoid);

        }

        @Override
        protected Void doInBackground(String... strings) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                final JSONArray arrayprr = new JSONArray(response);
                                ArrayList<String> list=new ArrayList<String>(arrayprr.length());
                                // An empty array leaves the list without an adapter and only shows
                                // a toast.
                                if(arrayprr.length()==0)
                                {
                                    progressDialog.cancel();
                                    Toast.makeText(DocumentTypes.this, "Document Not Found", Toast.LENGTH_SHORT).show();
                                }
                                else
                                    {
                                    for (int i = 0; i < arrayprr.length(); i++) {
                                        JSONObject jsnontcc = arrayprr.getJSONObject(i);
                                        String StatusMsg = jsnontcc.getString("StatusMsg");
                                        list.add(StatusMsg);
                                    }
                                    ArrayList<String> stringArrayList = new ArrayList<String>();
                                    // Each row shows one StatusMsg string in server order; e.g. a
                                    // reply [{"StatusMsg":"3 - Pay Order"}] gives one row reading
                                    // 3 - Pay Order.
                                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(DocumentTypes.this, android.R.layout.simple_list_item_1, list);
                                    lv.setAdapter(adapter);
                                    progressDialog.cancel();

                                }
                            } catch (JSONException e) {
                                // Reached when the reply is not a JSON array or an item lacks
                                // StatusMsg; mdialog then offers only OK, which backs out of the
                                // screen.
                                progressDialog.cancel();
                                Toast.makeText(DocumentTypes.this, "Document Not Found", Toast.LENGTH_SHORT).show();
                                mdialog();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.cancel();
                            Toast.makeText(DocumentTypes.this, "Error " + error, Toast.LENGTH_SHORT).show();
                            Log.d("TAG", "Volley error msg: " + error.getStackTrace());
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Pno", globals.getUname());
                    return map;
                }
            };
            // Each request gets its own queue, which Globals stops after the request finishes.
            Globals.newRequestQueue(DocumentTypes.this).add(stringRequest);
            Log.d(TAG, "Async doInBackground: ");
            return null;
        }

    }

    /**
     * Pressing OK calls onBackPressed, so the user leaves this screen instead of staying on an
     * empty list.
     */
    public void mdialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        builder.setMessage("Sorry, Your documents can't be found at the moment. Document scanning is under process, Please visit after a few days.");
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }

}
