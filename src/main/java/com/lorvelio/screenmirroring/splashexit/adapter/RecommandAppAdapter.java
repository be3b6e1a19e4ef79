/*
 * Binds three parallel string lists (link, icon URL and name) to RecyclerView rows. Each row shows
 * the name and an icon that Glide loads from the URL. A tap opens the row's link with an
 * ACTION_VIEW intent, and a toast appears if no app can handle it. The row count comes from dLink
 * alone, so dIcon and dName must be at least as long as dLink, or binding throws
 * IndexOutOfBoundsException.
 */
package com.lorvelio.screenmirroring.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvelio.screenmirroring.R;

import java.util.ArrayList;

public class RecommandAppAdapter extends RecyclerView.Adapter<RecommandAppAdapter.MyViewHolder> {
    private Context context;
    ArrayList<String> dLink = new ArrayList<String>();
    ArrayList<String> dName = new ArrayList<String>();
    ArrayList<String> dIcon = new ArrayList<String>();
    SparseBooleanArray mSparseBooleanArray;
    private static LayoutInflater inflater = null;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgIcon;
        public TextView txtname;
        public int position;

        public MyViewHolder(View view) {
            super(view);
            // The holder is not bound yet at construction, so this reads RecyclerView.NO_POSITION
            // (-1); binding relies on its position parameter instead.
            this.position = getAdapterPosition();
            imgIcon = view.findViewById(R.id.img_thumbnail);
            txtname = view.findViewById(R.id.tv_title);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recommand_row_item2, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * The caller's lists are kept by reference, replacing the empty initial lists. Note the
     * argument order: link, icon, name.
     */
    public RecommandAppAdapter(Context context, ArrayList<String> dLink, ArrayList<String> dIcon, ArrayList<String> dName) {
        this.context = context;
        this.dLink = dLink;
        this.dName = dName;
        this.dIcon = dIcon;
        this.mSparseBooleanArray = new SparseBooleanArray(dLink.size());
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtname.setText(dName.get(position));
        // Selecting the TextView lets it scroll a long name if the layout gives it marquee
        // ellipsizing.
        holder.txtname.setSelected(true);
        // The launcher icon shows while the URL loads. A new Glide load into a recycled holder's
        // ImageView replaces the earlier request for that view.
        Glide.with(context).load(dIcon.get(position)).placeholder(R.mipmap.ic_launcher).into(holder.imgIcon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the position from bind time, so the row opens the link at
                // the index it was last bound with.
                String url = dLink.get(position);
                Uri uri = Uri.parse(url);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException anfe) {
                    // This catch covers any link with no handling app, though the message always
                    // names Google Play.
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        System.gc();
    }

    @Override
    public int getItemCount() {
        return dLink.size();
    }

}
