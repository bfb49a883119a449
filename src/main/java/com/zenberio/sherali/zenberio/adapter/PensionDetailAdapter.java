/*
 * Shows a list of PensionDetailModel rows, each as description, increment and net in three text
 * views. The list is kept by reference rather than copied, so the rows follow whatever the
 * caller's list holds.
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
import com.zenberio.sherali.zenberio.model.PensionDetailModel;

import java.util.List;

public class PensionDetailAdapter extends RecyclerView.Adapter<PensionDetailAdapter.ViewHolder> {

    private Context context;
    private List<PensionDetailModel> pensionDetailModels;

    public PensionDetailAdapter(Context context, List<PensionDetailModel> pensionDetailModels) {
        this.context = context;
        this.pensionDetailModels = pensionDetailModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout parameters,
        // while RecyclerView does the attaching itself.
        View v = LayoutInflater.from(context).inflate(R.layout.pension_detail_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvdescription.setText(pensionDetailModels.get(position).getDescription());
        holder.tvincrement.setText(pensionDetailModels.get(position).getIncrement());
        holder.tvnet.setText(pensionDetailModels.get(position).getNet());
    }

    @Override
    public int getItemCount() {
        // The count reflects the list as it is now; a caller that changes the list must notify the
        // adapter before the shown rows update.
        return pensionDetailModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvdescription, tvincrement, tvnet;

        /**
         * The three views are looked up once per holder here, not again on every bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvdescription = itemView.findViewById(R.id.detaildescription);
            tvincrement = itemView.findViewById(R.id.detailincrement);
            tvnet = itemView.findViewById(R.id.detailnet);
        }
    }
}
