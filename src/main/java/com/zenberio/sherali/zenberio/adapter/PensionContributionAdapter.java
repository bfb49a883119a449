/*
 * Displays one row per PensionContributionModel, showing its from, to and bps values in three text
 * views inflated from contribution_item. The list is held by reference, so rows and count reflect
 * the caller's list at bind time. The adapter adds no click handling, so the rows are display
 * only.
 */
package com.zenberio.sherali.zenberio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberio.sherali.zenberio.R;

import java.util.List;

public class PensionContributionAdapter extends RecyclerView.Adapter<PensionContributionAdapter.ViewHolder> {


    private Context context;
    private List<PensionContributionModel> pensionContributionModels;

    public PensionContributionAdapter(Context context, List<PensionContributionModel> pensionContributionModels) {
        this.context = context;
        this.pensionContributionModels = pensionContributionModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the stored Context and does not attach, since RecyclerView attaches rows
        // itself.
        View v= LayoutInflater.from(context).inflate(R.layout.contribution_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind reads the model again by position, and the three getters fill the matching
        // views in order.
        holder.tvfrom.setText(pensionContributionModels.get(position).getFrom());
        holder.tvto.setText(pensionContributionModels.get(position).getTo());
        holder.tvbps.setText(pensionContributionModels.get(position).getBps());

    }

    @Override
    public int getItemCount() {
        // Returns the size of the shared list; changes to it show only after the adapter is
        // notified.
        return pensionContributionModels.size();
    }


    /**
     * Looks up the three text views once per row view so that binding can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvfrom,tvto,tvbps;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvfrom=itemView.findViewById(R.id.fromtvrc);
            tvto=itemView.findViewById(R.id.totvrc);
            tvbps=itemView.findViewById(R.id.bpstvrc);

        }
    }

}
