/*
 * Shows a list of users, each row with an avatar, name, alias, a follow toggle and a horizontal
 * strip of that user's featured clips fed by a nested adapter. onCreateViewHolder inflates a row
 * and records the parent's context, which later binds and follow calls read, so a holder must be
 * created before any bind. On a follow tap, a signed-out user is offered to register or log in.
 * For a signed-in user the flag and icon flip at once, the server call then runs in the
 * background, and a failure flips the flag back. Avatar taps open the profile screen and close the
 * current activity.
 */
package com.obrelin.obrelin.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.activities.RegisterOrLoginActivity;
import com.obrelin.obrelin.activities.UserProfileActivity;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.data.entity.UserDataDTO;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewUsersRecyclerViewAdapter
        extends RecyclerView.Adapter<NewUsersRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = NewUsersRecyclerViewAdapter.class.getSimpleName();
    /**
     * The caller's list is kept as given rather than copied, so positions and the count follow
     * whatever that list holds.
     */
    private final List<UserDataDTO> mValues;
    private Context context;
    private final Activity activity;

    public NewUsersRecyclerViewAdapter(List<UserDataDTO> items, Activity activity) {
        mValues = items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // This is overwritten on each holder creation, and binds and follow calls read this field
        // rather than a holder's own context.
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.fragment_clip_new_users_user, parent, false);
        return new ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are recycled, so the row's user and both click listeners are set again on every
        // bind. The listeners read holder.userDataDTO when clicked, not when bound.
        holder.userDataDTO = mValues.get(position);

        // Any isFollowing above zero counts as followed, so 2 shows the on icon just as 1 does.
        if (isUserFollowed(holder)) {
            holder.follow.setImageResource(R.drawable.followicn_on);
        } else {
            holder.follow.setImageResource(R.drawable.followicn_off);
        }

        // A null or empty photo address loads the placeholder drawable instead, through the same
        // transform. NO_CACHE skips Picasso's memory cache for the loaded image.
        if (holder.userDataDTO.getProfilePhoto() != null && !holder.userDataDTO.getProfilePhoto().isEmpty()) {
            Picasso.with(context)
                    .load(holder.userDataDTO.getProfilePhoto())
                    .transform(new CircleTransform())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.drawable.avatar_placeholder)
                    .into(holder.newUserAvatar);

        } else {
            Picasso.with(context)
                    .load(R.drawable.avatar_placeholder)
                    .transform(new CircleTransform())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.drawable.avatar_placeholder)
                    .into(holder.newUserAvatar);
        }

        holder.clipUserName.setText(holder.userDataDTO.getName());
        holder.clipUserId.setText(holder.userDataDTO.getAlias());

        // A new nested adapter is built on each bind from the user's featured clips, name, alias
        // and photo, plus the follow state as a boolean taken at this moment.
        UserClipsRecyclerViewAdapter userClipsRecyclerViewAdapter =
                new UserClipsRecyclerViewAdapter(holder.userDataDTO.getFeaturedClips(),
                        activity, holder.userDataDTO.getName(), holder.userDataDTO.getAlias(),
                        holder.userDataDTO.getProfilePhoto(),
                        holder.userDataDTO.getIsFollowing() > 0);

        holder.newUserClipsScroll.setAdapter(userClipsRecyclerViewAdapter);

        // The avatar opens the user's profile, with or without a follow tap before.
        holder.newUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(activity, UserProfileActivity.class);
                // UserProfileActivity receives the user through these three extras.
                myIntent.putExtra("userid", holder.userDataDTO.getId());
                myIntent.putExtra("username", holder.userDataDTO.getName());
                myIntent.putExtra("useralias", holder.userDataDTO.getAlias());
                activity.startActivity(myIntent);
                activity.finish();

            }
        });

        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing stored token means no one is signed in, so a dialog offers to join
                // instead of calling the server.
                TokenLoginDTO tokenLoginDTO = Session.getUserToken(context);
                if (tokenLoginDTO == null) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    Intent myIntent = new Intent(activity, RegisterOrLoginActivity.class);
                                    // The current activity's simple class name is passed along,
                                    // and the activity finishes once the login screen starts. The
                                    // negative button only closes the dialog.
                                    myIntent.putExtra("previousActivity", activity.getClass().getSimpleName());
                                    activity.startActivity(myIntent);
                                    activity.finish();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.follow_and_be_followed_)
                            .setMessage(R.string.join_our_community)
                            .setPositiveButton(R.string.join2, dialogClickListener)
                            .setNegativeButton(R.string.later_upp, dialogClickListener)
                            .show();
                } else {
                    reverseFollowUser(tokenLoginDTO, holder);
                }
            }
        });
    }

    /**
     * A fresh data source is built on each tap from the connectivity service, the cache directory
     * and the token. The toggle direction comes from the flag as it stands now, which a previous
     * tap's immediate update may already have changed.
     */
    private void reverseFollowUser(TokenLoginDTO tokenLoginDTO, ViewHolder holder) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        UserDataSourceImpl userDataSource = new UserDataSourceImpl(connectivityManager,
                context.getCacheDir(), tokenLoginDTO);

        if (isUserFollowed(holder)) {
                unfollowUser(userDataSource, holder);
            } else {
            followUser(userDataSource, holder);
        }
    }

    /**
     * The icon and flag are set first, and then the server call runs on an io thread. Errors are
     * printed, and the user's flag is set back, shown by a redraw (the holder may show another
     * user by then).
     */
    private void followUser(UserDataSourceImpl userDataSource, final ViewHolder holder) {
        final UserDataDTO user = holder.userDataDTO;
        holder.setFollow(context);
        userDataSource.follow(holder.userDataDTO.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    // There is nothing to do on success, because the icon and flag were already
                    // set.
                    @Override
                    public void call(Void aVoid) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        user.setIsFollowing(0);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * This mirrors followUser: the off icon and a flag of 0 are set at once, and on failure the
     * captured user's flag goes back to 1 and all rows are redrawn.
     */
    private void unfollowUser(UserDataSourceImpl userDataSource, final ViewHolder holder) {
        final UserDataDTO user = holder.userDataDTO;
        holder.setUnfollow(context);
        userDataSource.unfollow(holder.userDataDTO.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        user.setIsFollowing(1);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Reads the flag of the user the holder shows now.
     */
    private boolean isUserFollowed(ViewHolder holder) {
        return holder.userDataDTO.getIsFollowing() > 0;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.new_user_avatar)
        ImageView newUserAvatar;
        @BindView(R.id.follow)
        ImageButton follow;
        @BindView(R.id.clipUserName)
        TextView clipUserName;
        @BindView(R.id.clipUserId)
        TextView clipUserId;
        @BindView(R.id.new_user_clips_scroll)
        RecyclerView newUserClipsScroll;
        public UserDataDTO userDataDTO;

        /**
         * ButterKnife.bind fills the annotated fields first, so the layout manager can be set on
         * newUserClipsScroll only after it. The strip scrolls horizontally and is not reversed.
         */
        ViewHolder(View view, Context context) {
            super(view);
            ButterKnife.bind(this, view);

            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

            newUserClipsScroll.setLayoutManager(horizontalLayoutManager);

        }

        /**
         * Sets the on icon and writes 1 to the shown user's flag, while setUnfollow writes 0. Both
         * change the shared data object, so a later bind of that position shows the same state.
         */
        public void setFollow(Context context) {
            follow.setImageResource(R.drawable.followicn_on);
            userDataDTO.setIsFollowing(1);
        }

        public void setUnfollow(Context context) {
            follow.setImageResource(R.drawable.followicn_off);
            userDataDTO.setIsFollowing(0);
        }
    }
}
