/*
 * Lists RBDCDocumentModel rows as name, remarks and status. Tapping a row stores that row's docid
 * in Globals' Lindex and then opens RBDCDocumentEdit, which reads the id from there, so the value
 * must be set before the activity starts.
 */
package com.zenberio.sherali.zenberio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberio.sherali.zenberio.Globals;
import com.zenberio.sherali.zenberio.R;
import com.zenberio.sherali.zenberio.RBDCDocumentEdit;
import com.zenberio.sherali.zenberio.model.RBDCDocumentModel;

import java.util.List;

public class RBDCDocumentAdapter extends RecyclerView.Adapter<RBDCDocumentAdapter.ViewHolder> {

    private Context context;
    private List<RBDCDocumentModel> rbdcDocumentModels;

    public RBDCDocumentAdapter(Context context, List<RBDCDocumentModel> rbdcDocumentModels) {
        this.context = context;
        this.rbdcDocumentModels = rbdcDocumentModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.rbdc_document_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvdocument.setText(rbdcDocumentModels.get(position).getDocumentName());
        holder.tvremarks.setText(rbdcDocumentModels.get(position).getRemarks());
        holder.tvstatus.setText(rbdcDocumentModels.get(position).getStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Globals carries the id to the next screen in place of an Intent extra; with
                // Lindex set to "2", that screen shows the toast "Document ID is 2".
                Globals.getInstance().setLindex(rbdcDocumentModels.get(position).getDocid());
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, so this call expects an Activity as context.
                Intent intent = new Intent(context, RBDCDocumentEdit.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rbdcDocumentModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvdocument, tvremarks, tvstatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvdocument = itemView.findViewById(R.id.rbdcdocumentname);
            tvremarks = itemView.findViewById(R.id.rbdcdocumentremarks);
            tvstatus = itemView.findViewById(R.id.rbdcdocumentstatus);
        }
    }
}
