/*
 * Binds a list of strings to rows inflated from list_item_more_apps, and each row shows one
 * string, an arrow image and an image picked by position. The constructor stores the list and a
 * code string. onCreateViewHolder inflates a row and looks up its three child views once, and
 * onBindViewHolder fills them for a given position. getItemCount returns the list size, so the
 * list decides how many positions the RecyclerView binds.
 */
package com.lorvelio.screenmirroring.Appdata.Activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelio.screenmirroring.R;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    /**
     * Held by reference exactly as passed in. Its size is the row count, and its order decides
     * which text lands next to which position-chosen image.
     */
    private List<String> items;
    /**
     * Checked against "ar" on every bind to choose the arrow direction, so it must be non-null:
     * equalsIgnoreCase is called on it directly.
     */
    String languageCode;

    /**
     * Caches the row's three child views so that each bind sets them without searching the layout
     * again.
     */
    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public ImageView appthumb;
        public ImageView arrow;
        public TextView title;

        public LanguageViewHolder(LanguageAdapter adapter, View view) {
            super(view);
            this.appthumb = view.findViewById(R.id.iv_app_name);
            this.arrow = view.findViewById(R.id.iv_aero);
            this.title = view.findViewById(R.id.tv_text);
        }
    }

    public LanguageAdapter(List<String> list, String str) {
        this.languageCode = str;
        this.items = list;
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder languageViewHolder, int i) {
        // The text comes from the list at position i, but the image further down is chosen by i
        // alone, so reordering the list moves texts without moving images.
        languageViewHolder.title.setText(this.items.get(i));
        // For "ar" in any letter case, such as "AR", the arrow uses the left chevron. Every other
        // code gets the right-pointing arrow.
        if (this.languageCode.equalsIgnoreCase("ar")) {
            languageViewHolder.arrow.setBackgroundResource(R.drawable.ic_chevron_left_black_24dp);
        } else {
            languageViewHolder.arrow.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
        }
        // Each position from 0 to 30 maps to exactly one drawable, and positions 8, 9, 12, 15, 16,
        // 25, 26 and 29 all share indifalg. For example, i = 4 sets english_icon and returns.
        switch (i) {
            case 0:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.united_arab);
                return;
            case 1:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.croatia);
                return;
            case 2:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.czech_republic);
                return;
            case 3:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.netherland);
                return;
            case 4:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.english_icon);
                return;
            case 5:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.philippines);
                return;
            case 6:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.french_icon);
                return;
            case 7:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.germany);
                return;
            case 8:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.indifalg);
                return;
            case 9:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.indifalg);
                return;
            case 10:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.indonesia);
                return;
            case 11:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.italy);
                return;
            case 12:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.indifalg);
                return;
            case 13:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.south_korea);
                return;
            case 14:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.malay);
                return;
            case 15:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.indifalg);
                return;
            case 16:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.indifalg);
                return;
            case 17:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.polland);
                return;
            case 18:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.portuguese_icon);
                return;
            case 19:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.russia);
                return;
            case 20:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.serbia);
                return;
            case 21:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.slovakia);
                return;
            case 22:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.slovenia);
                return;
            case 23:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.spanish_icon);
                return;
            case 24:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.swedan);
                return;
            case 25:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.indifalg);
                return;
            case 26:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.indifalg);
                return;
            case 27:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.thailand);
                return;
            case 28:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.turkey);
                return;
            case 29:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.indifalg);
                return;
            case 30:
                languageViewHolder.appthumb.setBackgroundResource(R.drawable.vietnam);
                return;
            // Positions above 30 set no image, so a recycled holder keeps the background left from
            // its previous bind.
            default:
                return;
        }
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the row's layout params are built for it.
        return new LanguageViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_more_apps, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
