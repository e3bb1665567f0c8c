/*
 * Binds PaymentItem entries to rows of fragment_payment_item. Each bind copies the clip name, date
 * label and amount label into text views, loads the thumbnail URL with Picasso and attaches fresh
 * row and share click handlers. The holder keeps the bound item, and each rebind replaces both
 * handlers, so a tap always reports the item the row shows at that moment. Both listeners are read
 * only when a tap happens, so setShareListener may be called after rows are bound.
 */
package com.obrelin.obrelin.controls;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.dummy.PaymentItem;
import com.obrelin.obrelin.fragments.PaymentFragment.OnListFragmentInteractionListener;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows of the wallet list: thumbnail, clip name, sale date and amount. A row tap goes to the
 * fragment's host, the share button to the share listener.
 */
public class PaymentRecyclerViewAdapter extends RecyclerView.Adapter<PaymentRecyclerViewAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied. A change to the caller's list shows only after a notify call
     * on this adapter, and getItemCount must match the list whenever RecyclerView asks.
     */
    private final List<PaymentItem> mValues;
    private final OnListFragmentInteractionListener mListener;
    /**
     * Not final and null until setShareListener is called. Until then, share taps do nothing.
     */
    private ShareListener shareListener;

    public PaymentRecyclerViewAdapter(List<PaymentItem> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_payment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored on the holder because the handlers below read holder.mItem when the tap happens,
        // not when they are created.
        holder.mItem = mValues.get(position);
        holder.name.setText(holder.mItem.clipName);
        holder.date.setText(holder.mItem.dateLabel);
        holder.amount.setText(holder.mItem.amountLabel);
        // Picasso loads the URL off the main thread. When a recycled row gets a new request for
        // the same ImageView, Picasso cancels the earlier one.
        Picasso.with(holder.mView.getContext())
                .load(holder.mItem.thumbUrl)
                .into(holder.thumb);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null host listener, row taps are no-ops, but the share button still
                // works.
                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    // Sends three values of the currently bound item: clip id, owner id and hash.
                    shareListener.onShareVideo(holder.mItem.clipId, holder.mItem.userId, holder.mItem.hash);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView thumb;
        public final TextView name;
        public final TextView date;
        public final TextView amount;
        public final View share;
        public PaymentItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // Views are looked up once per holder here, so binds do not search the layout again.
            thumb = view.findViewById(R.id.payment_item_thumb);
            name = view.findViewById(R.id.payment_item_name);
            date = view.findViewById(R.id.payment_item_date);
            amount = view.findViewById(R.id.payment_item_amount);
            share = view.findViewById(R.id.payment_item_share);
        }
    }
}
