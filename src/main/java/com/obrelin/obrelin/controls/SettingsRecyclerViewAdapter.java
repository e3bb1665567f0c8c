/*
 * Shows SettingItem entries and picks a row layout from each item's type. getItemViewType returns
 * the type's ordinal, and onCreateViewHolder maps it back: HEADER gets the header layout, every
 * other type gets the element layout. Because the arrow is switched on at creation time, an
 * ELEMENT_ARROW holder keeps it across binds, and RecyclerView never hands that holder to a plain
 * ELEMENT row. Binding sets the title and, for rows other than headers, a click handler that reads
 * the held item.
 */
package com.obrelin.obrelin.controls;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.domain.entity.SettingsElements.SettingItem;

import java.util.List;

/**
 * Settings list: each item's type picks its row. HEADER rows are section titles; ELEMENT and
 * ELEMENT_ARROW rows (the latter with an arrow) report taps to the listener.
 */
public class SettingsRecyclerViewAdapter extends RecyclerView.Adapter<SettingsRecyclerViewAdapter.ViewHolder> {

    private final List<SettingItem> mValues;
    private final OnItemClickedListener mListener;

    public SettingsRecyclerViewAdapter(List<SettingItem> items, OnItemClickedListener listener) {
        mValues = items;
        mListener = listener;
    }

    /**
     * The view type is the ordinal of the item's type.
     */
    @Override
    public int getItemViewType(int position) {
        // Reordering the Type constants changes these numbers, but both methods compare against
        // the same ordinals, so they stay in step.
        return mValues.get(position).getType().ordinal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == SettingItem.Type.HEADER.ordinal()
                ? R.layout.settings_header_item
                : R.layout.settings_element_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // settings_element_item must contain settings_arrow, or this line throws a
        // NullPointerException. Plain ELEMENT rows keep the arrow's visibility from the layout.
        if (viewType == SettingItem.Type.ELEMENT_ARROW.ordinal()) {
            view.findViewById(R.id.settings_arrow).setVisibility(View.VISIBLE);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.title.setText(holder.mItem.getTitle());
        // Header holders are only reused for header rows, since their view type differs, so a
        // header never inherits a stale handler from an element row.
        if (holder.mItem.getType() != SettingItem.Type.HEADER) {
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports holder.mItem as it is at tap time. A null listener makes taps
                        // no-ops.
                        mListener.onItemClicked(holder.mItem);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView title;
        public SettingItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            title = view.findViewById(R.id.settings_title);
        }
    }

    public interface OnItemClickedListener {
        void onItemClicked(SettingItem item);
    }
}
