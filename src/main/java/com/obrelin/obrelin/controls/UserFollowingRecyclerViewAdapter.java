/*
 * Lists the users someone follows, showing each one's name, alias, round avatar and a follow
 * toggle. Holders take the listener passed to the adapter, and the follow button reports a follow
 * or unfollow by user id through it after flipping the row's own state. Tapping an avatar opens
 * that user's profile screen. The context stored when a holder is created is used at bind time for
 * Picasso and the session lookup, so creation must come before binding.
 */
package com.obrelin.obrelin.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.activities.UserProfileActivity;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.entity.UserFollowingElement;

import java.util.List;

public class UserFollowingRecyclerViewAdapter extends RecyclerView.Adapter<UserFollowingRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = UserFollowingRecyclerViewAdapter.class.getSimpleName();
    private Context context;
    /**
     * Backing list held by reference; follow clicks write isFollowing straight into its elements.
     */
    private final List<UserFollowingElement> mValues;

    private final UserFollowingListener userFollowingListener;

    private Activity activity;

    public UserFollowingRecyclerViewAdapter(List<UserFollowingElement> items, UserFollowingListener userFollowingListener, Activity activity) {
        mValues = items;
        this.userFollowingListener = userFollowingListener;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.user_profile_following_element, parent, false);
        return new ViewHolder(view, userFollowingListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Every bind resets text, avatar, icon, visibility and listeners, because a recycled
        // holder still shows the previous user's values.
        holder.mItem = mValues.get(position);

        holder.userProfileFollowingUserName.setText(holder.mItem.name);
        holder.userProfileFollowingUserAlias.setText(holder.mItem.alias);

        // Both branches round the image with CircleTransform; a null or empty avatar URL loads the
        // placeholder drawable itself, so the row still gets a circular placeholder.
        if (holder.mItem.avatarUrl != null && !holder.mItem.avatarUrl.isEmpty()) {
            Picasso.with(context)
                    .load(holder.mItem.avatarUrl)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.avatar_placeholder)
                    .into(holder.userProfileFollowingAvatar);

        } else {
            Picasso.with(context)
                    .load(R.drawable.avatar_placeholder)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.avatar_placeholder)
                    .into(holder.userProfileFollowingAvatar);
        }

        // The icon reflects the item's stored state, which the button click below keeps in step.
        if (holder.mItem.isFollowing) {
            holder.follow.setImageResource(R.drawable.followicn_on);
        } else {
            holder.follow.setImageResource(R.drawable.followicn_off);
        }

        // The signed-in user's own row hides the follow button. INVISIBLE keeps its space, so the
        // row layout does not shift. A row reused for another user shows it again.
        if (holder.mItem.id == Session.getUserId(context)) {
            holder.follow.setVisibility(View.INVISIBLE);
        } else {
            holder.follow.setVisibility(View.VISIBLE);
        }

        Log.d(TAG, "onBindViewHolder: position=" + position);

        holder.userProfileFollowingAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.userFollowingListener.onAvatarClick(holder.mItem.id);
            }
        });

        // The element and the icon change before the listener is called, so the row shows the new
        // state without waiting for the listener's result.
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from holder.mItem at click time, so it is the user bound to
                // the row when tapped.
                if (holder.mItem.isFollowing) {
                    holder.mItem.isFollowing = false;
                    holder.follow.setImageResource(R.drawable.followicn_off);
                    holder.userFollowingListener.onUnfollowClick(holder.mItem.id);
                } else {
                    holder.mItem.isFollowing = true;
                    holder.follow.setImageResource(R.drawable.followicn_on);
                    holder.userFollowingListener.onFollowClick(holder.mItem.id);
                }
            }
        });

        // Opens the tapped user's profile with id, name and alias and the back marker finish; the
        // current activity is not finished here.
        holder.userProfileFollowingAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent myIntent = new Intent(activity, UserProfileActivity.class);
                    myIntent.putExtra("userid", holder.mItem.id);
                    myIntent.putExtra("username", holder.mItem.name);
                    myIntent.putExtra("useralias", holder.mItem.alias);
                    myIntent.putExtra("back", "finish");
                    activity.startActivity(myIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Each callback receives the user id of the row that was tapped.
     */
    public interface UserFollowingListener {
        void onFollowClick(int id);

        void onUnfollowClick(int id);

        void onAvatarClick(int id);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        /**
         * Listener handed over at creation, the same instance the adapter holds.
         */
        private final UserFollowingListener userFollowingListener;
        @BindView(R.id.user_profile_following_avatar)
        ImageView userProfileFollowingAvatar;
        @BindView(R.id.user_profile_following_user_name)
        TextView userProfileFollowingUserName;
        @BindView(R.id.user_profile_following_user_alias)
        TextView userProfileFollowingUserAlias;
        @BindView(R.id.follow)
        ImageButton follow;

        public UserFollowingElement mItem;

        ViewHolder(View view, UserFollowingListener userFollowingListener) {
            super(view);
            this.view = view;
            this.userFollowingListener = userFollowingListener;

            ButterKnife.bind(this, view);
        }
    }

}
