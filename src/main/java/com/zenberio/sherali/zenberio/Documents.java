/*
 * Shows the images of one pension document and can save them all to the device. The document id
 * and title come from the pnopaper string that DocumentTypes left in Globals. Once write-storage
 * permission is granted, LongRunningTask queues a Volley POST. Each StatusMsg in the JSON array
 * reply is an image URL, added both to documentModelarray, which the RecyclerView adapter reads,
 * and to docpath, which the download menu uses. The download item loads every URL with Picasso
 * into a SaveImageHelper and reports completion when the shared progress dialog is dismissed.
 */
package com.zenberio.sherali.zenberio;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenberio.sherali.zenberio.adapter.DocumentAdapter;
import com.zenberio.sherali.zenberio.model.DocumentModel;
import com.zenberio.sherali.zenberio.model.SaveImageHelper;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Documents extends AppCompatActivity {

    private RecyclerView.Adapter adapter;
    /**
     * The same list object is handed to DocumentAdapter, so appending here and then calling
     * notifyDataSetChanged is how rows reach the screen.
     */
    private List<DocumentModel> documentModelarray;
    String url;
    ProgressDialog progress;
    RecyclerView rvdocuments;
    private List<DocumentModel> docList;
    String id;
    String npath;
    /**
     * Null until a reply arrives, then holds one URL per item; the download menu checks both
     * states before it starts.
     */
    String[] docpath;
    private DocumentAdapter documentAdapter;
    private static final int PERMISSION_REQUEST_CODE = 1000;
    String TAG="Documents";
    Globals globals=Globals.getInstance();

    /**
     * Calling requestPermissions on the activity needs API 23, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);
        rvdocuments = findViewById(R.id.rvdocuments);
        url = "https://" + getResources().getString(R.string.Service) + "/getImages";
        documentModelarray = new ArrayList<>();
        adapter = new DocumentAdapter(this, documentModelarray);
        rvdocuments.setLayoutManager(new LinearLayoutManager(this));
        rvdocuments.setAdapter(adapter);
        Globals globals = Globals.getInstance();
        String paperid = globals.getPnopaper();
        // pnopaper must contain '-' with one separator character before it: for "12 - Pay Order"
        // the '-' is at index 3, so id is "12" (indices 0 to 1) and the title is " Pay Order" with
        // its leading space.
        id = paperid.substring(0, paperid.indexOf('-') - 1);
        String papername = paperid.substring(paperid.indexOf('-') + 1, paperid.length());
        getSupportActionBar().setTitle(papername);

        // Without storage permission the load waits: the method returns here and
        // onRequestPermissionsResult starts the task once the user grants it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE
            );
            return;
        }
        new LongRunningTask().execute(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because one permission was requested; a denial leaves
        // the list empty with no message.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new LongRunningTask().execute(url);
        }
    }

    public class LongRunningTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "Async onPreExecute1: ");
            // Created here on the main thread, so each run of the task gets a new dialog.
            progress = new ProgressDialog(Documents.this);
            progress.setMessage("Loading Please Wait...");
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.d(TAG, "Async onPostExecute:1 ");
            progress.dismiss();
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(String... strings) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, "onResponse: Hello");
                            try {
                                JSONArray arrayprr = new JSONArray(response);
                                // Sized from the reply, so an empty array makes docpath
                                // zero-length rather than null.
                                docpath=new String[arrayprr.length()];
                                if(arrayprr.length()==0)
                                {
                                    Toast.makeText(Documents.this, "Document Not Found", Toast.LENGTH_SHORT).show();

                                }
                                else
                                    {
                                    // docpath[i] and the model appended at step i carry the same
                                    // URL.
                                    for (int i = 0; i < arrayprr.length(); i++) {
                                        JSONObject jsnontcc = arrayprr.getJSONObject(i);
                                        npath = jsnontcc.getString("StatusMsg");
                                        Log.d(TAG, "onResponse: Path" + npath);
                                        docpath[i]=npath;
                                        DocumentModel documentModel = new DocumentModel();
                                        documentModel.setImageurl(npath);
                                        documentModelarray.add(documentModel);
                                    }
                                }
                            } catch (JSONException e) {
                                progress.cancel();
                                Toast.makeText(Documents.this, "Volley Exception" + e.getMessage(), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                            // Reached after success, after an empty reply and after a parse
                            // failure alike, so the adapter refreshes with whatever items were
                            // added before any error.
                            adapter.notifyDataSetChanged();
                            progress.cancel();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progress.cancel();
                            Toast.makeText(Documents.this, "Error " + error, Toast.LENGTH_SHORT).show();
                            Log.d("TAG", "Volley error msg: " + error.getStackTrace());
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("docid", id);
                    map.put("Pno", globals.getUname());
                    return map;
                }
            };
            Globals.newRequestQueue(Documents.this).add(stringRequest);
            return null;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.download,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if(id==R.id.nav_download)
        {
            // Refuses the download before any reply has arrived and after an empty one.
            if (docpath == null || docpath.length == 0) {
                Toast.makeText(Documents.this, "Document Not Found", Toast.LENGTH_SHORT).show();
                return true;
            }
            AlertDialog alertDialog=new SpotsDialog.Builder().setContext(this).build();
            // SaveImageHelper closes the dialog once the last image is saved
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Show_alert("Download Complete, Check your phone gallery","","Ok");
                }
            });
            // Shown before any load is started, so SaveImageHelper has an open dialog to close.
            alertDialog.show();
            alertDialog.setMessage("Downloading....");
            for (int i=0;i<docpath.length;i++)
            {
                // A random UUID name per image keeps files from overwriting each other; e.g. three
                // URLs give three distinct .jpg names.
                String mFileName= UUID.randomUUID().toString()+".jpg";
                // Picasso loads asynchronously, so the loop returns at once and the saves finish
                // later, in any order.
                Picasso.get().load(docpath[i])
                        .into(new SaveImageHelper(getBaseContext(), alertDialog, getApplication().getContentResolver(),mFileName,
                                "Image Description"));

            }
            return true;
        }
        // Returning false lets other handlers process menu items this screen does not own.
        return false;
    }

    /**
     * The button's click handler is empty, so pressing it only closes the dialog;
     * setCancelable(false) keeps back presses and outside taps from closing it.
     */
    public void Show_alert(String message, String header, final String btntxt) {
        final androidx.appcompat.app.AlertDialog.Builder show_alert_dialog = new androidx.appcompat.app.AlertDialog.
                Builder(Documents.this);
        show_alert_dialog.setMessage(message);
        show_alert_dialog.setTitle(header);
        show_alert_dialog.setPositiveButton(btntxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        show_alert_dialog.setCancelable(false);
        show_alert_dialog.create().show();
    }
}
