/*
 * Shows a list of document images, loading each DocumentModel's image URL with Picasso. Tapping an
 * image opens ImageDetail and stores that URL in the Globals singleton through setLindex. The list
 * is kept by reference, so the row count and contents follow whatever the caller's list holds.
 */
package com.zenberio.sherali.zenberio.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberio.sherali.zenberio.Globals;
import com.zenberio.sherali.zenberio.ImageDetail;
import com.zenberio.sherali.zenberio.R;
import com.zenberio.sherali.zenberio.model.DocumentModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.ViewHolder> {

    private Context context;
    private List<DocumentModel> documentModels;

    public DocumentAdapter(Context context, List<DocumentModel> documentModels) {
        this.context = context;
        this.documentModels = documentModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.document_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The path text is always set to a single space; the model supplies only the image.
        holder.tvpath.setText(" ");

        // Picasso loads asynchronously, and on a recycled holder into() replaces any earlier
        // request for the same ImageView.
        Picasso.get().load(documentModels.get(position).getImageurl().toString()).into(holder.ivdocImage);
        holder.ivdocImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // ImageDetail is started before the URL is stored, both within this one click.
                    // The log line then reads the value back through getLindeximage.
                    Intent intent = new Intent(context, ImageDetail.class);
                    context.startActivity(intent);
                    Globals globals = Globals.getInstance();
                    globals.setLindex(documentModels.get(position).getImageurl().toString());
                    Log.d("TAG", "onClick: "+globals.getLindeximage());
                }
        });

    }

    @Override
    public int getItemCount() {
        // Follows the list's current size; a caller that changes the list must notify the adapter.
        return documentModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvpath;
        ImageView ivdocImage;

        ViewHolder(View itemView) {
            super(itemView);
            tvpath = itemView.findViewById(R.id.documentdetail);
            ivdocImage = itemView.findViewById(R.id.documentimage);
        }

    }
}
