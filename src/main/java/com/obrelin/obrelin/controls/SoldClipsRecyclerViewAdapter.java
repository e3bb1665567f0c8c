/*
 * Shows sold clips as thumbnails, each loaded by Picasso from a storage address built from the
 * clip's user and hash. A tap on a thumbnail reports the clip and its user object to the
 * SoldClipListener. When a thumbnail loads, its frame is resized to fixed dimensions from integer
 * resources, one pair for portrait images and another for landscape or square ones. The parent's
 * context, stored in onCreateViewHolder, is used by binds and load callbacks.
 */
package com.obrelin.obrelin.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.data.entity.ClipDto;
import com.obrelin.obrelin.data.entity.UserDataDTO;

import java.util.List;
import java.util.NoSuchElementException;

public class SoldClipsRecyclerViewAdapter
        extends RecyclerView.Adapter<SoldClipsRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = SoldClipsRecyclerViewAdapter.class.getSimpleName();
    private final List<ClipDto> mValues;
    private SoldClipListener soldClipListener;
    private Context context;

    public SoldClipsRecyclerViewAdapter(List<ClipDto> items, SoldClipListener listener) {
        mValues = items;
        soldClipListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.fragment_clip_sold_clips_clip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder's clip is reset on each bind because holders are recycled, and the click
        // listener reads it at click time.
        holder.clipDto = mValues.get(position);

        // Video view clicker.
        holder.videoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soldClipListener.onClick(holder.clipDto,
                        holder.clipDto.getUserObject());
            }
        });

        // The address is a fixed bucket prefix followed by the suffix string resource, formatted
        // with the clip's user id and then its hash.
        Picasso.with(context).load("https://s3.amazonaws.com/obrelin-bucket/"
                + String.format(context.getString(R.string.user_clip_sm_thumb_bucket_url_suffix),
                        holder.clipDto.getUser(), holder.clipDto.getHash()))
                .into(holder.videoFrame, new Callback() {
                    @Override
                    public void onSuccess() {
                        Bitmap bitmap = null;
                        try {
                            // If the view has no drawable, getBitmap is called on null and the
                            // NullPointerException is rethrown as NoSuchElementException. A
                            // drawable that is not a BitmapDrawable leaves bitmap null, so the
                            // frame keeps its current size.
                            Drawable drawing = holder.videoFrame.getDrawable();
                            bitmap = ((BitmapDrawable) drawing).getBitmap();
                        } catch (NullPointerException e) {
                            throw new NoSuchElementException("No drawable on given view");
                        } catch (ClassCastException e) {
                        }

                        int bitmapWidth;

                        // Size the frame according to the thumbnail's orientation
                        if (bitmap != null) {

                            try {
                                bitmapWidth = bitmap.getWidth();
                            } catch (NullPointerException e) {
                                throw new NoSuchElementException("Can't find bitmap on given view/drawable");
                            }
                            int bitmapHeight = bitmap.getHeight();

                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams)holder.videoFrame.getLayoutParams();

                            // Only strictly taller images take the vertical size. For example,
                            // 90x160 is vertical, while 160x90 and 100x100 both take the
                            // horizontal size.
                            if (bitmapHeight > bitmapWidth) {
                                layoutParams.width = context.getResources().
                                        getInteger(R.integer.image_roll_vertical_width);

                                layoutParams.height = context.getResources().
                                        getInteger(R.integer.image_roll_vertical_height);
                            } else {
                                layoutParams.width = context.getResources().
                                        getInteger(R.integer.image_roll_horizontal_width);
                                layoutParams.height = context.getResources().
                                        getInteger(R.integer.image_roll_horizontal_height);
                            }
                            holder.videoFrame.setLayoutParams(layoutParams);
                        }
                    }

                    @Override
                    public void onError() {    }
                });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter. mView is
     * the row's root view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ClipDto clipDto;

        @BindView(R.id.video_frame) ImageView videoFrame;

        public final View mView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback for thumbnail taps, given the tapped clip and the user object that clip carries.
     */
    public interface SoldClipListener {
        void onClick(ClipDto item, UserDataDTO userDataDTO);
    }
}
