/*
 * Shows videoModel entries as RecyclerView rows with title, duration, resolution and a thumbnail
 * that Glide loads from the video's file path. Selected rows get a different background. Selection
 * is held as adapter positions in a SparseBooleanArray: toggleSelection and clearSelections update
 * it and trigger rebinds, and onBindViewHolder reads it. The list given to the constructor is
 * stored by reference, so removeItem also shrinks the caller's list.
 */
package com.lorvelio.screenmirroring.Appdata.videoplayer2.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvelio.screenmirroring.Appdata.videoplayer2.HDvp_ExtractThumbUtility;
import com.lorvelio.screenmirroring.Appdata.videoplayer2.HDvp_Preferance;
import com.lorvelio.screenmirroring.Appdata.videoplayer2.model.videoModel;
import com.lorvelio.screenmirroring.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideoViewHolder> {
    private Context context;
    private List<videoModel> HDvpVideos;
    /**
     * Holds an entry only for a selected position, so its size is the selection count.
     */
    private SparseBooleanArray selectedItems;

    /**
     * Being a non-static inner class, each instance also holds a hidden reference to its outer
     * adapter, in addition to the explicit adapter field.
     */
    public class VideoAndView {
        public Uri uri;
        public ImageView imageView;
        public String thumbnail;
        final VideosAdapter adapter;

        public VideoAndView(VideosAdapter adapter) {
            this.adapter = adapter;
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout videoItemLayout;
        TextView title,duration,resolution;
        ImageView thumbnailImage,newBadge;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoItemLayout = itemView.findViewById(R.id.video_item);
            title = itemView.findViewById(R.id.tv_title);
            duration = itemView.findViewById(R.id.tv_duration);
            resolution =itemView.findViewById(R.id.tv_resolution);
            thumbnailImage = itemView.findViewById(R.id.iv_video_thumb);
            newBadge = itemView.findViewById(R.id.tv_title_new);
        }

        public void setItemActivated() {
            videoItemLayout.setBackgroundResource(R.drawable.selected_item);
        }

        public void setItemDeactivated() {
            videoItemLayout.setBackgroundResource(R.color.white);
        }
    }

    public VideosAdapter(Context context, List<videoModel> HDvpVideos) {
        selectedItems = new SparseBooleanArray();
        this.context = context;
        this.HDvpVideos = HDvpVideos;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false));
    }

    public void onBindViewHolder(VideoViewHolder holder, int pos) {
        videoModel video = HDvpVideos.get(pos);
        holder.title.setText(video.getTitle());
        holder.duration.setText(video.getDuration());
        holder.resolution.setText(video.getResolution());
        // Each bind looks up a content Uri for the video file and stores it, along with the row's
        // thumbnail view, in a new VideoAndView.
        Uri videoContentUri = HDvp_ExtractThumbUtility.getVideoContentUri(context, new File(video.getData()));
        VideoAndView videoAndView = new VideoAndView(this);
        videoAndView.uri = videoContentUri;
        videoAndView.imageView = holder.thumbnailImage;

        // Glide shows the launcher icon until the frame loads. Glide also drops any earlier
        // request on the same ImageView, so a recycled row does not end up with the previous
        // video's picture.
        Glide.with(context).load(video.getData()).placeholder(R.mipmap.ic_launcher).into(holder.thumbnailImage);
        // One of the two background setters runs on every bind, so a reused row never keeps a
        // stale highlight.
        if (selectedItems.get(pos, false)) {
            holder.setItemActivated();
        } else {
            holder.setItemDeactivated();
        }

        // The preference is looked up with the video's ID turned into text.
        if(HDvp_Preferance.getIsPlayVideo(context, video.get_ID()+"")){
            holder.newBadge.setVisibility(View.GONE);
        }else{
            holder.newBadge.setVisibility(View.GONE);
        }
    }

    public int getItemCount() {
        return this.HDvpVideos.size();
    }

    /**
     * Deleting the key instead of storing false keeps getSelectedItemCount accurate. Only this row
     * is rebound.
     */
    public void toggleSelection(int pos) {
        if (this.selectedItems.get(pos, false)) {
            this.selectedItems.delete(pos);
        } else {
            this.selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Any row could be highlighted, so the whole list is rebound.
     */
    public void clearSelections() {
        this.selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return this.selectedItems.size();
    }

    /**
     * The keys come out sorted, so positions are returned in ascending order.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList(this.selectedItems.size());
        for (int i = 0; i < this.selectedItems.size(); i++) {
            items.add(Integer.valueOf(this.selectedItems.keyAt(i)));
        }
        return items;
    }

    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * An index outside the list makes List.remove throw. notifyItemRemoved moves the later rows up
     * by one.
     */
    public void removeItem(int position) {
        this.HDvpVideos.remove(position);
        notifyItemRemoved(position);
    }
}
