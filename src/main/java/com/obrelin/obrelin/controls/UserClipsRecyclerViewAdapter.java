/*
 * Shows a user's clips as a list of thumbnails, each loaded by Picasso from a remote address built
 * from the clip's user and hash. Creating a holder stores the parent's context, and binding then
 * uses it for Picasso, string resources and integer resources; RecyclerView creates a holder
 * before it binds one. Once a thumbnail loads, its frame is resized to a fixed portrait or
 * landscape size chosen from the bitmap's shape. Tapping a thumbnail opens the clip screen with
 * the clip and the list owner's details, then finishes the current activity.
 */
package com.obrelin.obrelin.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.obrelin.obrelin.activities.ClipActivity;
import com.obrelin.obrelin.data.entity.FeaturedClipDto;

import java.util.List;
import java.util.NoSuchElementException;

public class UserClipsRecyclerViewAdapter extends RecyclerView.Adapter<UserClipsRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = UserClipsRecyclerViewAdapter.class.getSimpleName();
    /**
     * Backing list, kept as the passed reference; its size is the item count and adapter positions
     * index into it directly.
     */
    private final List<FeaturedClipDto> mValues;
    private final String userName;
    private final String userAlias;
    private final String userAvatar;
    private final boolean isFollowed;
    /**
     * Set from the parent view in onCreateViewHolder, not in the constructor, so it is only usable
     * once a holder exists.
     */
    private Context context;
    private Activity activity;

    /**
     * The user name, alias, avatar and follow flag describe the list's owner and are the same for
     * every clip; they are only passed on to the clip screen.
     */
    public UserClipsRecyclerViewAdapter(List<FeaturedClipDto> items, Activity activity, String userName, String userAlias, String userAvatar, boolean isFollowed) {
        mValues = items;
        this.activity = activity;
        this.userName = userName;
        this.userAlias = userAlias;
        this.userAvatar = userAvatar;
        this.isFollowed = isFollowed;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_clip_sold_clips_clip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.clipDto = mValues.get(position);

        // The thumbnail address is a fixed base followed by the suffix string resource formatted
        // with the clip's user and then its hash, in that argument order.
        Picasso.with(context)
                .load("https://s3.amazonaws.com/example-bucket/"
                        + String.format(context.getString(R.string.user_clip_lg_thumb_bucket_url_suffix),
                        holder.clipDto.getUser(), holder.clipDto.getHash()))
                .into(holder.videoFrame, new Callback() {
                    @Override
                    public void onSuccess() {
                        Bitmap imageBitmap = null;
                        try {
                            // If the view has no drawable, calling getBitmap on the null result
                            // throws NullPointerException, which is rethrown as
                            // NoSuchElementException.
                            Drawable drawing = holder.videoFrame.getDrawable();
                            imageBitmap = ((BitmapDrawable) drawing).getBitmap();
                        } catch (NullPointerException e) {
                            throw new NoSuchElementException("No drawable on given view");
                        } catch (ClassCastException e) {
                            // Non-bitmap drawables keep the current layout size
                        }

                        if (imageBitmap != null) {
                            int width;
                            try {
                                width = imageBitmap.getWidth();
                            } catch (NullPointerException e) {
                                throw new NoSuchElementException("Can't find bitmap on given view/drawable");
                            }
                            int height = imageBitmap.getHeight();
                            // The cast assumes the frame's parent is a RelativeLayout; any other
                            // parent would throw ClassCastException here.
                            RelativeLayout.LayoutParams param =
                                    (RelativeLayout.LayoutParams) holder.videoFrame.getLayoutParams();
                            // Only strictly taller images take the vertical size: a 480x640 bitmap
                            // gets it, while 640x640 or 640x480 falls to the horizontal size.
                            if (height > width) {
                                param.width = context.getResources().getInteger(R.integer.image_roll_vertical_width);
                                param.height = context.getResources().getInteger(R.integer.image_roll_vertical_height);
                            } else {
                                param.width = context.getResources().getInteger(R.integer.image_roll_horizontal_width);
                                param.height = context.getResources().getInteger(R.integer.image_roll_horizontal_height);
                            }
                            // Setting the params again is what makes the view pick up the new
                            // width and height and lay out again.
                            holder.videoFrame.setLayoutParams(param);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });

        holder.videoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The extras carry the clip's user, id, hash, like state and counts from the bound
                // item plus the owner details from the constructor.
                Intent myIntent = new Intent(activity, ClipActivity.class);
                myIntent.putExtra("userid", holder.clipDto.getUser());
                myIntent.putExtra("clipid", holder.clipDto.getId());
                myIntent.putExtra("userName", userName);
                myIntent.putExtra("userAlias", userAlias);
                myIntent.putExtra("userAvatar", userAvatar);
                myIntent.putExtra("clipHash", holder.clipDto.getHash());
                // Liked means any positive value, so 1 gives true and 0 gives false.
                myIntent.putExtra("isClipLiked", holder.clipDto.getIsLiked() > 0);
                myIntent.putExtra("isUserFollowed", isFollowed);
                myIntent.putExtra("clipLovesCount", holder.clipDto.getClipLikesCount());
                myIntent.putExtra("clipCommentsCount", holder.clipDto.getClipCommentsCount());

                // The back marker is feed, and the current activity finishes right after starting
                // the clip screen, so it is not left on the back stack.
                myIntent.putExtra("back", "feed");
                activity.startActivity(myIntent);
                activity.finish();

            }
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        @BindView(R.id.video_frame)
        ImageView videoFrame;
        public FeaturedClipDto clipDto;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            ButterKnife.bind(this, view);
        }
    }

}
