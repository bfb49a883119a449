/*
 * Fills the main-screen list from parallel title, description and image arrays and turns row taps
 * into navigation. Tapping a row's title, description or image calls calllink. That opens a screen
 * or shows a toast; for the pension card row it first posts the service number to Checkpencard
 * through Receivedata, and PensionCard opens only when the reply does not report an earlier
 * submission. The help button posts a tutorial key to gettutorialLink via getlink and opens the
 * returned link, preferring the YouTube app. Volley runs the requests asynchronously, and every
 * result reaches the user through the stored Context.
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
import com.zenberio.sherali.zenberio.DocumentTypes;
import com.zenberio.sherali.zenberio.Globals;
import com.zenberio.sherali.zenberio.PensionCard;
import com.zenberio.sherali.zenberio.PensionSlip;
import com.zenberio.sherali.zenberio.R;
import com.zenberio.sherali.zenberio.RBDC;
import com.zenberio.sherali.zenberio.RestorationDetail;
import com.zenberio.sherali.zenberio.ThumbReaderActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The arrays are indexed together, so description and image need at least title.length entries or
 * binding a row throws.
 */
public class MainActivityPhoneAdapter extends RecyclerView.Adapter<MainActivityPhoneAdapter.MainPhoneViewholder> {
    Context context;
    int[] image;
    String[] title;
    String[] description;

    public MainActivityPhoneAdapter(String title[], String description[], int image[], Context context) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.context = context;
    }

    @NonNull
    @Override
    public MainActivityPhoneAdapter.MainPhoneViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.mainphonelayout,parent,false);
        return new MainActivityPhoneAdapter.MainPhoneViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainActivityPhoneAdapter.MainPhoneViewholder holder, int position) {
        holder.tvtitle.setText(title[position]);
        holder.tvdescription.setText(description[position]);
        holder.ivadvisory.setImageResource(image[position]);
        // These listeners capture the position passed at bind time.
        holder.tvtitle.setOnClickListener(new View.OnClickListener() {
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
        holder.ivadvisory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calllink(position);
            }
        });

        // Help maps rows 0 to 6 to the keys "11" to "17", so row 4 sends "15". Positions past 6
        // send nothing.
        holder.help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position)
                {
                    case 0:
                        getlink("11");
                        break;
                    case 1:
                        getlink("12");
                        break;
                    case 2:
                        getlink("13");
                        break;
                    case 3:
                        getlink("14");
                        break;
                    case 4:
                        getlink("15");
                        break;
                    case 5:
                        getlink("16");
                        break;
                    case 6:
                        getlink("17");
                        break;

                }
            }
        });
    }


    @Override
    public int getItemCount() {

        return title.length;
    }

    /**
     * Routes a tapped row as follows. 0, 3 and 6 show toasts only. 1 opens DocumentTypes. 2 checks
     * the pension card form on the server. 4 opens RestorationDetail, and 5 opens PensionSlip. Any
     * other position shows a toast with its number.
     */
    private void calllink(int position)
    {
        if (position == 0) {
            Intent intent = new Intent(context, ThumbReaderActivity.class);
            Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
        }
        else if (position==1)
        {
            Intent intent=new Intent(context,DocumentTypes.class);
            context.startActivity(intent);
        }
       else if (position == 2) {
            String Path = "Checkpencard";
            String host = context.getResources().getString(R.string.Live);
            String url = "https://" + host + "/" + Path;
            Intent intent = new Intent(context, PensionCard.class);
            Receivedata(Globals.getInstance().getPNOVAL(), url);
        } else if (position == 3) {
           Intent intent=new Intent(context,RBDC.class);
            Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
        }
       else if (position == 4) {

            Intent intent=new Intent(context,RestorationDetail.class);
            context.startActivity(intent);
        }
       else if (position == 5) {

            Intent intent = new Intent(context, PensionSlip.class);
            context.startActivity(intent);
        }
        else if (position == 6) {

            Toast.makeText(context, "Comming Soon", Toast.LENGTH_SHORT).show();
        } else {


            Toast.makeText(context, "Hello " + position, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts pno as the form field "pno" to the given url; onResponse then decides whether to show
     * an alert or open PensionCard.
     */
    public void Receivedata(final String pno,String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            private static final String TAG = "";

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String Message = json.getString("StatusMsg");
                    String Reason = json.getString("VerificationStatus");
                    // Only a StatusMsg of exactly "1" counts as already submitted, and the
                    // VerificationStatus text is appended as is, so a status of "Pending" reads
                    // "...is currently Pending". Any other StatusMsg, including "0", opens
                    // PensionCard.
                    if (Message.equals("1")) {

                        Show_alert("Form Already Submitted and is currently " + Reason, "", "Ok");
                    } else {
                        Intent intent = new Intent(context,PensionCard.class);
                        context.startActivity(intent);

                    }


                } catch (JSONException e) {

                    // Bad JSON or a missing key is only printed: no toast appears and no screen
                    // opens.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors show a toast and log the message; no screen opens.
                Toast.makeText(context, "Can not Connect to Server.", Toast.LENGTH_SHORT).show();
                Log.d("TAG", "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pno", pno);
                return params;
            }
        };
        RequestQueue requestQueue = Globals.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Shows a dialog with one button. Because setCancelable(false) is set, back or an outside tap
     * does not close it. AlertDialog still dismisses on a button click even with this empty
     * listener, so the button is the only way out.
     */
    public void Show_alert(String msg, String msgTitile, String buttonString) {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setTitle(msgTitile);
        alertDialogBuilder.setPositiveButton(buttonString,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // if this button is clicked, just close
                        // the dialog box and do nothing

                    }
                });


        alertDialogBuilder.setCancelable(false);


        //Showing the alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Posts signal as "arg" to gettutorialLink, reads StatusMsg from the reply as a URI, and opens
     * it.
     */
    private void getlink(final String signal)
    {
        String host = context.getResources().getString(R.string.Live);
        String url="https://"+host+"/gettutorialLink";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json=new JSONObject(response);
                    String StatusMsg = json.getString("StatusMsg");

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(StatusMsg));
                    // Pinning the YouTube package makes the launch throw when that app is missing,
                    // which triggers the fallback below.
                    intent.setPackage("com.google.android.youtube");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no YouTube app: the link opens in any app that shows it
                        context.startActivity(intent.setPackage(null));
                    }

                } catch (JSONException e) {
                    // A malformed reply is only printed, so the help tap then shows nothing.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,"Can not Connect to Server.",Toast.LENGTH_SHORT).show();
                Log.d("TAG", "onErrorResponse: " + "Response " + error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("arg",signal);
                return params;

            }
        };
        RequestQueue requestQueue = Globals.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }
    /**
     * Caches the four mainphonelayout row views once so binding can reuse them.
     */
    public class MainPhoneViewholder extends RecyclerView.ViewHolder {
        ImageView ivadvisory;
        TextView tvtitle;
        TextView tvdescription;
        ImageButton help;
        public MainPhoneViewholder(@NonNull View itemView) {
            super(itemView);
            ivadvisory=itemView.findViewById(R.id.ivMainaphone);
            tvtitle=itemView.findViewById(R.id.tvMainphone);
            tvdescription=itemView.findViewById(R.id.tvDescriptionmainphone);
            help=itemView.findViewById(R.id.mainhelp);
        }
    }

}
