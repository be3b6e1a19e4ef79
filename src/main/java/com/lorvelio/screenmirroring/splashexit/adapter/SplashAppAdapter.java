/*
 * Binds parallel link, icon and name lists to rows whose layout holds two alternative sections,
 * main_lin and main_rel. Index 5 switches to main_rel, and its tap opens SeeMoreAppsActivity
 * instead of a link. Every other row shows main_lin and opens its link with an ACTION_VIEW intent.
 * Layout and click both test the same index, so the tile that looks different is the one that
 * behaves differently. The row count is dLink's size, and dIcon and dName must be at least that
 * long.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvelio.screenmirroring.R;
import com.lorvelio.screenmirroring.splashexit.activity.SeeMoreAppsActivity;

import java.util.ArrayList;

public class SplashAppAdapter extends RecyclerView.Adapter<SplashAppAdapter.MyViewHolder> {
    private Context context;
    ArrayList<String> dLink = new ArrayList<String>();
    ArrayList<String> dName = new ArrayList<String>();
    ArrayList<String> dIcon = new ArrayList<String>();
    SparseBooleanArray mSparseBooleanArray;
    private static LayoutInflater inflater = null;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgIcon;
        public TextView txtname, rate_text;
        LinearLayout main_lin;
        RelativeLayout main_rel;
        public int position;

        public MyViewHolder(View view) {
            super(view);
            // Not bound yet, so this is RecyclerView.NO_POSITION; the bind method uses its own
            // position parameter.
            this.position = getAdapterPosition();
            imgIcon = view.findViewById(R.id.img_thumbnail);
            txtname = view.findViewById(R.id.tv_title);
            rate_text = view.findViewById(R.id.rate_text);
            main_lin = view.findViewById(R.id.main_lin);
            main_rel = view.findViewById(R.id.main_rel);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.splash_row_item2, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Keeps the caller's lists by reference, in link, icon, name order. A later change to them
     * shows up only after the adapter is notified.
     */
    public SplashAppAdapter(Context context, ArrayList<String> dLink, ArrayList<String> dIcon, ArrayList<String> dName) {
        this.context = context;
        this.dLink = dLink;
        this.dName = dName;
        this.dIcon = dIcon;
        this.mSparseBooleanArray = new SparseBooleanArray(dLink.size());
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtname.setText(dName.get(position));
        holder.txtname.setSelected(true);
        // Name and icon are bound for every row, including index 5, so entry 5 in dName and dIcon
        // must exist even though that row shows main_rel.
        Glide.with(context).load(dIcon.get(position)).placeholder(R.mipmap.ic_launcher).into(holder.imgIcon);

        // For index 5 the app layout is hidden and the alternate layout is shown. Other positions
        // show the app layout, also on a holder that last showed index 5.
        if (position == 5) {
            holder.main_lin.setVisibility(View.GONE);
            holder.main_rel.setVisibility(View.VISIBLE);
        } else {
            holder.main_lin.setVisibility(View.VISIBLE);
            holder.main_rel.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With 8 links, rows 0–4 and 6–7 open their links and row 5 opens
                // SeeMoreAppsActivity; dLink's entry 5 is never opened. With 5 or fewer links, no
                // such tile appears.
                if (position == 5) {
                    context.startActivity(new Intent(context, SeeMoreAppsActivity.class));
                } else {

                    String url = dLink.get(position);
                    Uri uri = Uri.parse(url);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        // Any link that no installed app handles ends in the toast, whatever its
                        // scheme.
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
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
