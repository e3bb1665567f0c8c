/*
 * Feeds a RecyclerView grid from a list of MediaModel entries. It picks a layout for each entry by
 * its type and sends taps to the video album listener. getItemViewType returns the entry's Type
 * ordinal, onCreateViewHolder turns that ordinal back into a Type through
 * MediaModel.Type.values(), and each holder's click callback does the same with the view type
 * stored in the holder. CAMERA tiles start a capture, and VIDEO tiles report the list entry at the
 * tapped position. The list is kept as passed in, so its current contents decide both the item
 * count and what each position means.
 */
package com.obladex.mediachooser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obladex.mediachooser.R;
import com.obladex.mediachooser.Utilities.MediaModel;
import com.obladex.mediachooser.controls.RecyclerViewHolders;
import com.obladex.mediachooser.fragment.VideoFragment;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {
    /**
     * Shared by every holder's click callback, which reads entries from it by adapter position.
     */
    private List<MediaModel> itemList;
    private Context context;
    private VideoFragment.VideoAlbumInteractionListener videoAlbumInteractionListener;


    public RecyclerViewAdapter(Context context, List<MediaModel> itemList, VideoFragment.VideoAlbumInteractionListener videoAlbumInteractionListener) {
        this.itemList = itemList;
        this.context = context;
        this.videoAlbumInteractionListener = videoAlbumInteractionListener;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        // viewType is the ordinal produced by getItemViewType, so values()[viewType] recovers the
        // entry's Type; any type other than CAMERA falls through to the media grid layout.
        switch (MediaModel.Type.values()[viewType]) {
            case CAMERA:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_grid_item_record_video, null);
                break;
            case VIDEO:
            default:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_grid_item_media_chooser, null);
                break;
        }
        return new RecyclerViewHolders(layoutView, new RecyclerViewHolders.OnItemClickListener() {
            @Override
            public void itemClicked(int adapterPosition, int itemViewType) {
                // The view type comes from the holder, so a CAMERA tile starts capture without
                // reading itemList, while a VIDEO tile looks up the entry at the tapped position.
                switch (MediaModel.Type.values()[itemViewType]) {
                    case CAMERA:
                        videoAlbumInteractionListener.onCaptureVideo();
                        break;
                    case VIDEO:
                        videoAlbumInteractionListener.onVideoSelected(itemList.get(adapterPosition));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal serves as the view type, which keeps onCreateViewHolder and the click
        // callback in step with the enum's declaration order.
        return itemList.get(position).type.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {

        // Only VIDEO entries are bound; CAMERA tiles keep the layout they were inflated with.
        if (itemList.get(position).type == MediaModel.Type.VIDEO) {
            holder.videoDuration.setText(itemList.get(position).duration);
            // Each thumbnail is sized to half the screen width on both sides, so a 1080-pixel-wide
            // display gives 540 by 540 tiles; integer division rounds odd widths down.
            int mWidth = context.getResources().getDisplayMetrics().widthPixels;
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)
                    holder.videoFrame.getLayoutParams();
            imageParams.width = mWidth / 2;
            imageParams.height = mWidth / 2;
            holder.videoFrame.setLayoutParams(imageParams);
            holder.videoFrame.setImageBitmap(itemList.get(position).thumb);
        }


    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }
}
