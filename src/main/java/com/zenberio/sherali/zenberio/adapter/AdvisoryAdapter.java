/*
 * Fills a RecyclerView list of advisory entries from three parallel arrays of titles, descriptions
 * and image resources, and turns taps on each row into navigation. Tapping a row's title, image or
 * description runs calllink with the row's position. That opens a screen or shows a toast, and for
 * some rows it also posts a payroll check through senddata, whose server reply then decides which
 * dialog or screen appears. The help button sends the row's number to the tutorial-link service
 * through getlink and opens the returned address, preferring the YouTube app. Volley runs every
 * request, and the stored Context is used for all toasts, dialogs and activity launches.
 */
package com.zenberio.sherali.zenberio.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenberio.sherali.zenberio.DatabaseAccess;
import com.zenberio.sherali.zenberio.Globals;
import com.zenberio.sherali.zenberio.LPRandBenevolentFund;
import com.zenberio.sherali.zenberio.PensionCalMain;
import com.zenberio.sherali.zenberio.PensionCard;
import com.zenberio.sherali.zenberio.PensionContribution;
import com.zenberio.sherali.zenberio.PensionPapers;
import com.zenberio.sherali.zenberio.R;
import com.zenberio.sherali.zenberio.RBDC;
import com.zenberio.sherali.zenberio.RBDCEditDocuments;
import com.zenberio.sherali.zenberio.RBDCStatus;
import com.zenberio.sherali.zenberio.RbdcCalculator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three arrays are read at the same index. description and image must hold at least as many
 * entries as title, because getItemCount uses title's length alone and a shorter array throws
 * ArrayIndexOutOfBoundsException when that row binds.
 */
public class AdvisoryAdapter extends RecyclerView.Adapter<AdvisoryAdapter.AdvisoryViewHolder> {
    /**
     * Used for every toast, dialog and startActivity call, so it must be a Context that can show
     * dialogs, such as an Activity.
     */
    Context context;
    int[] image;
    String[] title;
    String[] description;

    /**
     * Keeps references to the given arrays and Context; nothing here copies them.
     */
    public AdvisoryAdapter(String title[], String description[], int image[], Context context) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.context = context;
    }

    @NonNull
    @Override
    public AdvisoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.advisorylayout,parent,false);
        return new AdvisoryAdapter.AdvisoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdvisoryViewHolder holder, int position) {
        // A recycled holder gets its text, image and all four listeners replaced here, so no state
        // from an earlier row survives.
        holder.tvtitle.setText(title[position]);
        holder.tvdescription.setText(description[position]);
        holder.ivadvisory.setImageResource(image[position]);
        // Each listener captures the position this row was bound with, so a tap acts on that
        // index.
        holder.tvtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calllink(position);
            }
        });
        holder.ivadvisory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calllink(position);
            }
        });
        holder.tvdescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calllink(position);
            }
        });

        // Help maps row positions 0 to 6 to the tutorial argument strings "1" to "7", so position
        // 2 sends "3". Any later position matches no case, and the tap does nothing.
        holder.help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position)
                {
                    case 0:
                        getlink("1");
                        break;
                    case 1:
                        getlink("2");
                        break;
                    case 2:
                        getlink("3");
                        break;
                    case 3:
                        getlink("4");
                        break;
                    case 4:
                        getlink("5");
                        break;
                    case 5:
                        getlink("6");
                        break;
                    case 6:
                        getlink("7");
                        break;

                }
            }
        });
    }

    /**
     * Counts rows by the title array only.
     */
    @Override
    public int getItemCount() {
        return title.length;
    }

    /**
     * Reached from senddata when VerificationStatus is "1". Edit Form opens RBDCEditDocuments, and
     * Cancel just closes the dialog.
     */
    public void mdialogReject(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage("Your Form has rejected due to this and that, Do you want to edit it?");
        alertDialogBuilder.setPositiveButton("Edit Form", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent mIntent=new Intent(context,RBDCEditDocuments.class);
                context.startActivity(mIntent);
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reached from senddata when VerificationStatus is "0". It only informs, with a single button
     * that closes it.
     */
    public void mdialogedit(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage("Your form is already submitted.");
        alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reached from senddata when VerificationStatus is "2". View Status opens RBDCStatus, and
     * Dismiss closes the dialog.
     */
    public void mdialogestatus(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage("Your form is already accepted, Do you want to view it status?");
        alertDialogBuilder.setPositiveButton("View Status", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent mIntent=new Intent(context, RBDCStatus.class);
                context.startActivity(mIntent);
            }
        });
        alertDialogBuilder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Posts pno as the form field "pno" to getPayrollInfo on the host read from the Service string
     * resource, then routes the reply to RBDC or to one of the three dialogs above.
     */
    public void senddata(final String pno) {
        String host = context.getResources().getString(R.string.Service);
        String url = "https://" + host + "/getPayrollInfo";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String Message = json.getString("StatusMsg");
                    String Reason = json.getString("VerificationStatus");

                    // A StatusMsg of exactly "0" opens RBDC. Any other value shows the toast and
                    // then picks a dialog by VerificationStatus, so a status of "5" leaves only
                    // the toast.
                    if (!Message.equals("0")) {
                        Toast.makeText(context, "Your Form is already submitted", Toast.LENGTH_SHORT).show();
                        if (Reason.equals("0")) {
                            mdialogedit();
                        } else if (Reason.equals("1")) {
                            mdialogReject();

                        } else if (Reason.equals("2")) {
                            mdialogestatus();
                        }
                    } else {
                        Intent intent = new Intent(context, RBDC.class);
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();
                Log.d("TAG", "onErrorResponse: " + "Response " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pno", pno);
                return params;
            }
        };
        // The request runs asynchronously: senddata returns at once, and the listeners above run
        // later on the main thread.
        RequestQueue requestQueue = Globals.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Routes a tapped row as follows. 0 shows a toast. 1 to 4 open PensionPapers, PensionCalMain,
     * LPRandBenevolentFund and RbdcCalculator. 5 clears contributions and opens
     * PensionContribution. 6 posts the payroll check and opens PensionCard. Any other position
     * shows a toast naming it.
     */
    private void calllink(int position) {
        if (position == 0) {

            Toast.makeText(context, "Comming Soon", Toast.LENGTH_SHORT).show();
        }else if (position == 1) {

            Intent intent=new Intent(context,PensionPapers.class);
            context.startActivity(intent);
        }
        else if (position==2)
        {
            Intent intent=new Intent(context,PensionCalMain.class);
            context.startActivity(intent);
        }
        else if (position==3)
        {

            Intent intent=new Intent(context,LPRandBenevolentFund.class);
            context.startActivity(intent);
        }
        else if (position==4)
        {

            Intent intent=new Intent(context,RbdcCalculator.class);
            context.startActivity(intent);

        }
        else if (position==30)
        {
            // For position 30, only senddata's reply opens anything: RBDC when StatusMsg is "0",
            // otherwise a toast and possibly a dialog.
            senddata(Globals.getInstance().getPNOVAL());
            Intent intent=new Intent(context,RBDC.class);
        }
        else if (position==5)
        {
            Intent intent=new Intent(context,PensionContribution.class);
            // ClearContribution runs between open and close, and all of it finishes before
            // PensionContribution starts.
            DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
            databaseAccess.open();
            databaseAccess.ClearContribution();
            databaseAccess.close();
            context.startActivity(intent);
        }
        else if(position==6)
        {
            // Both actions happen here: PensionCard opens at once, and when senddata's reply
            // arrives it may add a toast and dialog or start RBDC on top.
            senddata(Globals.getInstance().getPNOVAL());
            Intent intent=new Intent(context,PensionCard.class);
            context.startActivity(intent);
        }
        else {


            // Covers every position not matched above, including rows beyond index 6.
            Toast.makeText(context, "Comming Soom " + position, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts signal as the field "arg" to gettutorialLink on the host from the Live string
     * resource, then opens the address the server returns in StatusMsg.
     */
    private void getlink(final String signal) {
        String host = context.getResources().getString(R.string.Live);
        String url = "https://" + host + "/gettutorialLink";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String StatusMsg = json.getString("StatusMsg");

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // FLAG_ACTIVITY_NEW_TASK lets the launch work even when context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(StatusMsg));
                    // Restricting the intent to the YouTube package makes startActivity throw
                    // ActivityNotFoundException when that app is absent, which sends control to
                    // the catch below.
                    intent.setPackage("com.google.android.youtube");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no YouTube app: the link opens in any app that shows it
                        context.startActivity(intent.setPackage(null));
                    }

                } catch (JSONException e) {
                    // A malformed reply or a missing StatusMsg is only printed; unlike senddata,
                    // no toast is shown.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();
                Log.d("TAG", "onErrorResponse: " + "Response " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("arg", signal);
                return params;
            }
        };
        RequestQueue requestQueue = Globals.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Holds the four views of one advisorylayout row, looked up once so that binding does not
     * search the view tree again.
     */
    public class AdvisoryViewHolder extends RecyclerView.ViewHolder {
        ImageView ivadvisory;
        TextView tvtitle;
        TextView tvdescription;
        ImageButton help;

        public AdvisoryViewHolder(@NonNull View itemView) {
            super(itemView);
            ivadvisory=itemView.findViewById(R.id.ivMainadvisory);
            tvtitle=itemView.findViewById(R.id.tvMainadvisory);
            tvdescription=itemView.findViewById(R.id.tvDescriptionadvisory);
            help=itemView.findViewById(R.id.advisoryhelp);
        }
    }
}
