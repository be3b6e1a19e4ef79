/*
 * Shows VideoFolder entries as RecyclerView rows, each with a display name, a video count found by
 * listing the folder on disk at bind time, and a background that marks whether the row is
 * selected. Selection is kept in a SparseBooleanArray keyed by adapter position. toggleSelection
 * and clearSelections change that state and ask the RecyclerView to rebind, and onBindViewHolder
 * reads it to pick the background. The folder list passed to the constructor is kept by reference,
 * so removeItem changes the caller's list too.
 */
package com.lorvelio.screenmirroring.Appdata.videoplayer2.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelio.screenmirroring.Appdata.videoplayer2.model.VideoFolder;
import com.lorvelio.screenmirroring.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.FolderViewHolder> {
    private Context context;
    private List<VideoFolder> HDvpFolders;

    private SparseBooleanArray selectedItems;

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout folderLayout;
        ImageView newFolderBadge;
        TextView folderName,totalVideos;

        FolderViewHolder(View itemView) {
            super(itemView);
            folderLayout = itemView.findViewById(R.id.folder_item_layout);
            folderName =  itemView.findViewById(R.id.tv_folder_name);
            totalVideos =  itemView.findViewById(R.id.tv_total_videos);
            newFolderBadge =  itemView.findViewById(R.id.tv_folder_new);
        }


        /**
         * Every bind calls either this or setItemDeactivated, so a recycled row never keeps the
         * highlight of the row it showed before.
         */
        public void setItemActivated() {
            folderLayout.setBackgroundResource(R.drawable.selected_item);
        }

        public void setItemDeactivated() {
            folderLayout.setBackgroundResource(R.color.white);
        }

    }

    public FoldersAdapter(Context context, List<VideoFolder> HDvpFolders) {
        selectedItems = new SparseBooleanArray();
        this.context = context;
        this.HDvpFolders = HDvpFolders;
    }

    /**
     * Upper-cases only the first character and leaves the rest as it is, so "movies" becomes
     * "Movies" and "dCIM" becomes "DCIM". An empty string comes back unchanged. A null input
     * throws inside the try, the exception is swallowed and null is returned.
     */
    private String capitalizeFirstLetter(String original) {
        try {
            if (original.length() > 0) {
                original = original.substring(0, 1).toUpperCase() + original.substring(1);
            }
        } catch (Exception e) {
        }
        return original;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.folder_item, parent, false);

        return new FolderViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        VideoFolder folder = HDvpFolders.get(position);
        // A folder named exactly "0" is shown as "Internal Storage". Any other name goes through
        // capitalizeFirstLetter.
        if( folder.getName().equals("0")){
           holder.folderName.setText("Internal Storage");
        }else{
            holder.folderName.setText(capitalizeFirstLetter(folder.getName()));
        }

        // The count is rebuilt from the file system on each bind, so it reflects files added or
        // deleted since the list was built. Only a path that is a directory updates the count
        // text.
        File f = new File(folder.getPath());
        File fl = null;
        int count = 0;
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            // listFiles gives null for a folder the app cannot read; it then counts 0.
            for (int j = 0; files != null && j < files.length; j++) {
                fl = files[j];
                String name = fl.getName();
                // Matching is by suffix and is case-sensitive, and subfolders are not searched.
                // "a.mp4" and "a.MP4" count, but "a.webm" and "a.MKV" do not. A folder holding
                // x.mp4, y.avi and notes.txt shows "2 Videos".
                if (name.endsWith(".mp4") || name.endsWith(".MP4") || name.endsWith(".WEBM") || name.endsWith(".mkv") || name.endsWith(".avi") || name.endsWith(".MPEG") || name.endsWith(".flv")) {
                    count++;
                }
            }
            holder.totalVideos.setText(count+" Videos");
            Log.e("====", "fetchAllFolders: " + fl+" "+count);

        }


        // change the row state to activated
        if (selectedItems.get(position, false)) {
            holder.setItemActivated();
        } else {
            holder.setItemDeactivated();
        }

        if(folder.getNewFolder()){
            holder.newFolderBadge.setVisibility(View.GONE);
        }else{
            holder.newFolderBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return HDvpFolders.size();
    }

    /**
     * The key is deleted rather than set to false, so size() stays equal to the number of selected
     * rows. notifyItemChanged rebinds only this row so its background follows the new state.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so positions come back in ascending order. An
     * empty selection gives an empty list.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * The position must be inside the list or List.remove throws. notifyItemRemoved drops that row
     * and moves the later rows up by one.
     */
    public void removeItem(int position) {
        HDvpFolders.remove(position);
        notifyItemRemoved(position);
    }

}
