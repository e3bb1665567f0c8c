/*
 * Shows a profile's clips as a grid of thumbnails with like counts, mixing finished clips and
 * clips still loading. Each item's type enum gives the view type through its ordinal, and
 * onCreateViewHolder turns that ordinal back into the type to pick a layout. Tapping a row reports
 * the item to the OnItemClickedListener, while tapping a finished clip's frame opens the clip
 * screen and a loading clip's frame shows an uploading toast. Thumbnails load either from a file
 * on external storage or from a URL, scaled into a size computed once in the constructor.
 */
package com.obrelin.obrelin.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.activities.ClipActivity;
import com.obrelin.obrelin.domain.entity.UserProfileClipElements;
import com.obrelin.utils.VideoUtil;

import java.io.File;
import java.util.List;

public class UserProfileClipsRecyclerViewAdapter extends RecyclerView.Adapter<UserProfileClipsRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = UserProfileClipsRecyclerViewAdapter.class.getSimpleName();
    /**
     * Held by reference and exposed through getValues, so changes made through that list show at
     * the next bind.
     */
    private List<UserProfileClipElements> mValues;
    private Context mContext;

    private final boolean isUserFollowed;
    private final String userName;
    private final String userAlias;
    private final String userProfilePhoto;
    private final OnItemClickedListener onItemClickedListener;

    /**
     * Target thumbnail bounds from VideoUtil, read once in the constructor instead of on every
     * bind.
     */
    private int clipWidth = 0;
    private int clipHeight = 0;
    private int userId;
    private String back;
    private Activity activity;

    public UserProfileClipsRecyclerViewAdapter(Context context,
                                               Activity activity,
                                               List<UserProfileClipElements> items,
                                               OnItemClickedListener onItemClickedListener,
                                               boolean isUserFollowed,
                                               String userName,
                                               String userAlias,
                                               String userProfilePhoto, int userId,
                                               String back) {

        this.activity = activity;
        mValues = items;
        this.onItemClickedListener = onItemClickedListener;
        mContext = context;
        this.isUserFollowed = isUserFollowed;
        this.userName = userName;
        this.userId = userId;
        this.userAlias = userAlias;
        this.userProfilePhoto = userProfilePhoto;
        this.back = back;
        clipWidth = VideoUtil.getClipImageWidth(mContext);
        clipHeight = VideoUtil.getClipImageHeight(mContext);
    }

    /**
     * Returns the backing list itself, not a copy; callers that change it must notify the adapter
     * for rows to update.
     */
    public List<UserProfileClipElements> getValues() {
        return mValues;
    }

    @Override
    public int getItemViewType(final int position) {
        // Using the enum ordinal keeps view types consistent with Type.values() in
        // onCreateViewHolder; LOADING maps to its own ordinal and back to LOADING.
        return mValues.get(position).type.ordinal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserProfileClipElements.Type type = UserProfileClipElements.Type.values()[viewType];
        View view = null;
        // Only LOADING gets the loading layout; NORMAL and any other type use the loaded layout,
        // and both must provide the text and video_frame views the holder binds.
        switch (type) {
            case NORMAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.user_profile_clip_loaded, parent, false);
                break;
            case LOADING:
                view = LayoutInflater.from(mContext).inflate(R.layout.user_profile_clip_loading, parent, false);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.user_profile_clip_loaded, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder(): bind image at postition=" + position);
        holder.mItem = mValues.get(position);

        // The count is turned into a String first because setText with an int would be read as a
        // string resource id.
        holder.text.setText(String.valueOf(holder.mItem.likes));

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickedListener.onItemClicked(holder.mItem);
            }
        });

        // A null URL only logs an error; on that bind no image load is started and no frame click
        // handler is set.
        if (holder.mItem.videoFrameUrl != null) {

            // Local files are loaded from external storage, everything else by URL
            if (holder.mItem.videoFrameUrl.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                // centerInside with resize scales the image to fit within clipWidth by clipHeight,
                // keeping its aspect ratio and without cropping.
                Picasso.with(mContext)
                        .load(new File(holder.mItem.videoFrameUrl))
                        .centerInside()
                        .resize(clipWidth, clipHeight)
                        .into(holder.videoFrame);
            } else {
                Picasso.with(mContext)
                        .load(holder.mItem.videoFrameUrl)
                        .centerInside()
                        .resize(clipWidth, clipHeight)
                        .into(holder.videoFrame);
            }

            holder.videoFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type is read from the item bound to this row, the same item whose clip
                    // is opened, whatever has been inserted or removed since.
                    if (holder.mItem.type == UserProfileClipElements.Type.NORMAL) {
                        Intent myIntent = new Intent(activity, ClipActivity.class);
                        // The user id comes from the constructor, the profile owner, while clip
                        // id, hash, like state and counts come from the bound item.
                        myIntent.putExtra("userid", userId);
                        myIntent.putExtra("clipid", holder.mItem.clipId);
                        myIntent.putExtra("userName", userName);
                        myIntent.putExtra("userAlias", userAlias);
                        myIntent.putExtra("userAvatar", userProfilePhoto);
                        myIntent.putExtra("clipHash", holder.mItem.clipHash);
                        myIntent.putExtra("isClipLiked", holder.mItem.isClipLiked);
                        myIntent.putExtra("isUserFollowed", isUserFollowed);
                        myIntent.putExtra("clipLovesCount", holder.mItem.clipLikesCount);
                        myIntent.putExtra("clipCommentsCount", holder.mItem.clipCommentsCount);
                        myIntent.putExtra("back", "finish");
                        activity.startActivity(myIntent);
                    } else {
                        // Any non-NORMAL frame, such as a LOADING clip, shows the video_uploading
                        // string instead of opening a clip.
                        Toast.makeText(activity.getApplicationContext(), R.string.video_uploading, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Log.e(TAG, "onBindViewHolder(): videoFrameUrl is null!");
        }

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Receives the element bound to the tapped row, read at click time.
     */
    public interface OnItemClickedListener {
        void onItemClicked(UserProfileClipElements item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.video_frame)
        ImageView videoFrame;
        public UserProfileClipElements mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            ButterKnife.bind(this, view);
        }
    }
}
