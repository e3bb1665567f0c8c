/*
 * Holds the duration text and thumbnail views of one grid item. It forwards any tap on the whole
 * item to a callback, passing the holder's adapter position and view type.
 */
package com.obladex.mediachooser.controls;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obladex.mediachooser.R;

public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Kept alongside the base class's own copy, and used here to attach the click handler and find
     * the child views.
     */
    private final View itemView;
    public TextView videoDuration;
    public ImageView videoFrame;
    private RecyclerViewHolders.OnItemClickListener onItemClickListener;

    public RecyclerViewHolders(View itemView, RecyclerViewHolders.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
        // The holder handles clicks on its root view, so the callback passed in must be non-null
        // before the first tap.
        itemView.setOnClickListener(this);
        videoDuration = itemView.findViewById(R.id.duration);
        videoFrame = itemView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
    }

    @Override
    public void onClick(View view) {
        // The adapter position is read at tap time rather than stored, so it reflects moves since
        // binding; RecyclerView reports NO_POSITION when the item is no longer bound.
        onItemClickListener.itemClicked(getAdapterPosition(), getItemViewType());
    }

    public interface OnItemClickListener {
        void itemClicked(int adapterPosition, int itemViewType);
    }
}
