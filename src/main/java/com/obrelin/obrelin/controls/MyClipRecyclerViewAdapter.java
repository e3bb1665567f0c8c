/*
 * Feeds a RecyclerView with a mixed list of FeedDto rows, each shown by a holder chosen from the
 * row's type: single clips, mission winners, sold-clip strips, new-user lists, location or nearby
 * clip strips, and featured users. getItemViewType turns the row's type into an enum ordinal, and
 * onCreateViewHolder maps it back to a layout and a holder. onBindViewHolder stores the row in the
 * holder's mItem and calls fillContent. Follow and like taps first change the view and the shared
 * FeedDto, then send the request on an io thread and handle its result on the main thread. Follow
 * changes also go through a listener that rewrites the flag for that user in every row and redraws
 * the list.
 */
package com.obrelin.obrelin.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.activities.ClipActivity;
import com.obrelin.obrelin.activities.ClipLovesActivity;
import com.obrelin.obrelin.activities.RegisterOrLoginActivity;
import com.obrelin.obrelin.activities.UserProfileActivity;
import com.obrelin.obrelin.activities.UserProfileClipsActivity;
import com.obrelin.obrelin.activities.UserProfileFollowersActivity;
import com.obrelin.obrelin.activities.UserProfileFollowingActivity;
import com.obrelin.obrelin.data.entity.ClipDto;
import com.obrelin.obrelin.data.entity.FeedDto;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.data.entity.UserDataDTO;
import com.obrelin.obrelin.domain.entity.Clip;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;
import com.obrelin.video_player.view.MyVideoView;

import java.util.List;
import java.util.Objects;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyClipRecyclerViewAdapter extends RecyclerView.Adapter<MyClipRecyclerViewAdapter.ViewHolder> {

	private static final String TAG = "ClipRecycler";
	/**
	 * The caller's list itself, not a copy. updateFollowStateToUser edits the DTOs inside it, and
	 * any change to the list needs a notify call before the RecyclerView shows it.
	 */
	private final List<FeedDto> mValues;
	/**
	 * The holders use the activity to start every screen and to build every dialog. They use
	 * context for resources, system services and Picasso.
	 */
	private Context context;
	private Activity activity;
	/**
	 * Read only when a clip holder is created, so it must be set before rows are built for those
	 * rows to get it.
	 */
	private ShareListener shareListener;
	/**
	 * COPY, STOLEN and NUDITY are item indexes in the report-reason list (NUDITY 0, COPY 1, STOLEN
	 * 2). REPORT_CLIP is index 0 of the first options list, so the two zero values belong to
	 * different dialogs.
	 */
	public static final int COPY = 1;
	public static final int STOLEN = 2;
	public static final int NUDITY = 0;
	public static final int REPORT_CLIP = 0;

	public void setShareListener(ShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public MyClipRecyclerViewAdapter(List<FeedDto> items, Context context, Activity activity) {
		mValues = items;
		this.context = context;
		this.activity = activity;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder;
		View view;

		// viewType is the ordinal returned by getItemViewType, so values()[viewType] restores the
		// row's Clip.Type. For example, a row whose type maps to FEATURED_USER gets the
		// featured-user layout and holder.
		switch (Clip.Type.values()[viewType]) {
			case MISSION_WINNER:
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.fragment_clip_mission_winner, parent, false);
				holder = new ViewHolderMissionWinner(view, context, activity);
				break;
			case SOLD_CLIPS:
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.fragment_clip_sold_clips, parent, false);
				holder = new ViewHolderSoldClip(view, context, activity);
				break;
			case NEW_USERS:
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.fragment_clip_new_users, parent, false);
				holder = new ViewHolderNewUsers(view, context, activity);
				break;
			// Location rows and nearby rows share one layout and one holder.
			case LOCATION_CLIPS:
			case AROUND_CLIPS:
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.fragment_clip_location_clips, parent, false);
				holder = new ViewHolderLocationClips(view, context, activity);
				break;
			case FEATURED_USER:
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.fragment_clip_featured_user, parent, false);
				// Only the featured-user and clip holders get the adapter's follow listener. The
				// other holders receive null and have no follow button.
				holder = new ViewHolderFeaturedUser(view, context, activity, followListener);
				break;
			case FEATURE_CLIP:
			case NEW_CLIP:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_clip, parent, false);
				holder = new ViewHolderNewClip(view, context, activity, followListener, shareListener);
				break;
			// Any other type is shown as a single clip, the same as NEW_CLIP.
			default:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_clip, parent, false);
				holder = new ViewHolderNewClip(view, context, activity, followListener, shareListener);
				break;
		}
		return holder;

	}
	@Override
	public int getItemViewType(int position) {
		// Returns the ordinal of the row's Clip.Type as computed by Clip.getTypeEnumOrdinal;
		// onCreateViewHolder indexes the enum with it.
		return Clip.getTypeEnumOrdinal(mValues.get(position).getType());
	}


	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// mItem must be set before fillContent, which reads it throughout. A reused holder gets
		// its new row here.
		holder.mItem = mValues.get(position);
		holder.fillContent(position);
	}

	/**
	 * Sets isFollowing on every copy of the user in the list: the row's own user and each entry of
	 * the row's user list. Objects.equals compares the boxed ids by value. Example: user 42, the
	 * author of two clip rows and also listed in one new-users row, gets three flags set to
	 * followValue. notifyDataSetChanged then rebinds all rows, so each fillContent redraws its
	 * follow icon.
	 */
	public void updateFollowStateToUser(final Integer userId, int followValue) {
		for (FeedDto feed : mValues) {
			if (feed.getUser() != null && Objects.equals(feed.getUser().getId(), userId)) {
				feed.getUser().setIsFollowing(followValue);
			}

			// A row with a null or empty user list is skipped here. A non-empty list has each
			// entry with the matching id updated.
			if (feed.getUsers() != null && feed.getUsers().size() > 0) {
				for (UserDataDTO userDataDTO : feed.getUsers()) {
					if (Objects.equals(userDataDTO.getId(), userId)) {
						userDataDTO.setIsFollowing(followValue);
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mValues.size();
	}

	@Override
	public void onViewRecycled(ViewHolder holder) {
		super.onViewRecycled(holder);
	}

	/**
	 * Base holder. It keeps the bound row, the context and activity, and the follow listener, and
	 * it carries the follow toggle shared by the featured-user and clip holders. Subclasses
	 * override fillContent to draw mItem, and setFollow and setUnfollow to redraw their own follow
	 * control.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * The row currently bound; onBindViewHolder replaces it on each bind. Listeners that read
		 * it at click time therefore act on the current row.
		 */
		public FeedDto mItem;
		protected Context context;
		protected Activity activity;
		/**
		 * Null for holders without a follow control; the follow methods check it before each call.
		 */
		protected FollowListener followListener;

		public ViewHolder(View view, Context context, Activity activity, FollowListener followListener) {
			super(view);
			this.context = context;
			this.activity = activity;
			this.followListener = followListener;
		}

		/**
		 * No-op defaults. Only holders with a follow control override these.
		 */
		public void setFollow(Context context) {
		}
		public void setUnfollow(Context context) {
		}
		public void fillContent(int position) {
		}

		/**
		 * Follow state is an int flag where any value greater than zero means followed. mItem and
		 * its user must not be null.
		 */
		protected boolean isUserFollowed() {
			return mItem.getUser().getIsFollowing() > 0;
		}

		/**
		 * The view and model switch to "not following" before the request is sent. On failure the
		 * error is printed and the user's rows are switched back through the listener.
		 */
		private void unfollowUser(UserDataSourceImpl datasource) {
			// The id is copied so the error callback rolls back the same user even if the holder
			// has been rebound to another row by then.
			final int userId = mItem.getUser().getId();
			setUnfollow(context);
			if (followListener != null) {
				followListener.onUserUnfollowed(mItem.getUser().getId());
			}
			// The success action is empty because the view and the model already show the new
			// state.
			datasource.unfollow(mItem.getUser().getId())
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
							if (followListener != null) {
								followListener.onUserFollowed(userId);
							}
						}
					});
		}

		/**
		 * The listener runs first and already sets the flag on this user through the adapter.
		 * setFollow then updates this row's icon. On failure the listener switches the user's rows
		 * back.
		 */
		private void followUser(UserDataSourceImpl dataSource) {
			final int userId = mItem.getUser().getId();
			if (followListener != null) {
				followListener.onUserFollowed(mItem.getUser().getId());
			}
			setFollow(context);
			// Subscribing starts the request. As in unfollowUser, only the failure path does
			// anything.
			dataSource.follow(mItem.getUser().getId()).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Void>() {
						@Override
						public void call(Void aVoid) {

						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							throwable.printStackTrace();
							if (followListener != null) {
								followListener.onUserUnfollowed(userId);
							}
						}
					});
		}

		/**
		 * Builds a new data source with the user's token on each tap and toggles by the current
		 * flag: a followed user goes to unfollowUser, otherwise to followUser. Callers check that
		 * the token is not null first.
		 */
		protected void reverseFollowUser(TokenLoginDTO token) {
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final UserDataSourceImpl dataSource = new UserDataSourceImpl(connectivityManager, context.getCacheDir(), token);
			if (isUserFollowed()) {
				unfollowUser(dataSource);
			} else {
				followUser(dataSource);
			}
		}
		/**
		 * Implemented by the adapter's followListener field, which maps both calls onto
		 * updateFollowStateToUser for all rows.
		 */
		public interface FollowListener {
			void onUserFollowed(int userId);

			void onUserUnfollowed(int userId);
		}
	}

	/**
	 * Field initialisers run before the constructor body, so this is already set when
	 * onCreateViewHolder hands it out. Followed writes 1 and unfollowed writes 0 into every
	 * matching user.
	 */
	private ViewHolder.FollowListener followListener = new ViewHolder.FollowListener() {
		@Override
		public void onUserFollowed(int userId) {
			updateFollowStateToUser(userId, 1);
		}

		@Override
		public void onUserUnfollowed(int userId) {
			updateFollowStateToUser(userId, 0);
		}
	};

	/**
	 * Holder for rows with a video view, a still frame and a progress bar. It binds them itself in
	 * the constructor.
	 */
	public static class ViewHolderVideo extends ViewHolder {

		@BindView(R.id.video)
		public MyVideoView video;
		@BindView(R.id.clipVideoFrame)
		public ImageView clipVideoFrame;
		@BindView(R.id.progressBar)
		public ProgressBar progressBar;

		public ViewHolderVideo(View view, Context context, Activity activity, FollowListener followListener) {
			super(view, context, activity, followListener);
			ButterKnife.bind(this, view);
		}
	}


	/**
	 * Single-clip row: author name and alias, avatar, like heart and counter, comment counter,
	 * follow, share and more-options buttons, and the clip's thumbnail. fillContent redraws all of
	 * it from mItem and reinstalls every click listener on each bind.
	 */
	public static class ViewHolderNewClip extends ViewHolderVideo {

		@BindView(R.id.new_clip_avatar)
		public ImageView avatar;
		@BindView(R.id.clipUserName)
		public TextView clipUserName;
		@BindView(R.id.clipUserId)
		public TextView clipUserId;
		@BindView(R.id.loveCounter)
		public TextView loveCounter;
		@BindView(R.id.loveIco)
		public ImageView loveIco;
		@BindView(R.id.moreIco)
		public ImageView moreInfo;
		@BindView(R.id.shareIco)
		public ImageView shareIco;
		@BindView(R.id.commentsCounter)
		public TextView commentsCounter;
		@BindView(R.id.follow)
		public ImageButton follow;
		private ShareListener shareListener;
		private CallbackManager callbackManager;

		public ViewHolderNewClip(View view, Context context, Activity activity, FollowListener followListener, ShareListener shareListener) {
			super(view, context, activity, followListener);
			this.shareListener = shareListener;

			ButterKnife.bind(this, view);


		}
		/**
		 * Changes only the icon and this row's flag. The adapter listener updates other rows that
		 * hold the same user.
		 */
		@Override
		public void setFollow(Context context) {
			follow.setImageResource(R.drawable.followicn_on);
			mItem.getUser().setIsFollowing(1);
		}
		@Override
		public void setUnfollow(Context context) {
			follow.setImageResource(R.drawable.followicn_off);
			mItem.getUser().setIsFollowing(0);
		}
		@Override
		public void fillContent(int position) {
			// Needs mItem.getUser() to be non-null; this holder reads the user without checks.
			clipUserName.setText(mItem.getUser().getName());
			clipUserId.setText(mItem.getUser().getAlias());

			// The heart and follow icons are set on every bind, so a reused row never keeps the
			// previous item's state.
			if (isClipLiked()) {
				loveIco.setImageResource(R.drawable.heart_icn_on);
			} else {
				loveIco.setImageResource(R.drawable.heart_icn_off);
			}

			if (isUserFollowed()) {
				follow.setImageResource(R.drawable.followicn_on);
			} else {
				follow.setImageResource(R.drawable.followicn_off);
			}

			// A user cannot follow themselves, so the button is hidden when the author is the
			// session user, and shown again when the row is reused for another user.
			if (mItem.getUser().getId().intValue() == Session.getUserId(context)) {
				follow.setVisibility(View.INVISIBLE);
			} else {
				follow.setVisibility(View.VISIBLE);
			}

			// Tapping the like count opens the list of users who liked this clip, identified by
			// the clip id.
			loveCounter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent myIntent = new Intent(activity, ClipLovesActivity.class);
					myIntent.putExtra("previousActivity", activity.getClass().getSimpleName());
					myIntent.putExtra("clipId", mItem.getClip().getId());
					activity.startActivity(myIntent);
				}
			});

			loveIco.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null user token means no one is logged in. A dialog then offers to join:
					// its positive button opens registration and finishes this activity, and its
					// negative button just closes it.
					TokenLoginDTO token = Session.getUserToken(context);
					if (token == null) {
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which){
									case DialogInterface.BUTTON_POSITIVE:
										Intent myIntent = new Intent(activity, RegisterOrLoginActivity.class);
										myIntent.putExtra("previousActivity",activity.getClass().getSimpleName());
										activity.startActivity(myIntent);
										activity.finish();
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										break;
								}
							}
						};
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(R.string.give_us_some_love)
								.setMessage(R.string.join_community_love)
								.setPositiveButton(R.string.join2, dialogClickListener)
								.setNegativeButton(R.string.later_upp, dialogClickListener).show();
					}
					else {
						// Logged in, so the like is toggled with this token.
						reverseClipLikes(token);
					}
				}
			});

			// The avatar opens the author's profile, keyed by the user id.
			avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent myIntent = new Intent(activity, UserProfileActivity.class);
					myIntent.putExtra("userid", mItem.getUser().getId());
					myIntent.putExtra("username", mItem.getUser().getName());
					myIntent.putExtra("useralias", mItem.getUser().getAlias());
					myIntent.putExtra("back", "finish");
					activity.startActivity(myIntent);
				}
			});

			follow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same login gate as the heart, with follow-specific texts. Logged-in taps go
					// to reverseFollowUser.
					TokenLoginDTO token = Session.getUserToken(context);
					if (token == null) {
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which){
									case DialogInterface.BUTTON_POSITIVE:
										Intent myIntent = new Intent(activity, RegisterOrLoginActivity.class);
										myIntent.putExtra("previousActivity",activity.getClass().getSimpleName());
										activity.startActivity(myIntent);
										activity.finish();
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										break;
								}
							}
						};
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(R.string.follow_and_be_followed_)
								.setMessage(R.string.join_our_community)
								.setPositiveButton(R.string.join2, dialogClickListener)
								.setNegativeButton(R.string.later_upp, dialogClickListener).show();
					}
					else {
						reverseFollowUser(token);
					}
				}
			});

			video.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the clip with its ids, hash, author details and counts. The like and
					// follow extras are booleans made from the >0 int flags.
					Intent myIntent = new Intent(activity, ClipActivity.class);
					myIntent.putExtra("userid", mItem.getUser().getId());
					myIntent.putExtra("clipid", mItem.getClip().getId());
					myIntent.putExtra("userName", mItem.getUser().getName());
					myIntent.putExtra("userAlias", mItem.getUser().getAlias());
					myIntent.putExtra("userAvatar", mItem.getUser().getProfilePhoto());
					myIntent.putExtra("clipHash", mItem.getClip().getHash());
					myIntent.putExtra("isClipLiked", mItem.getClip().getIsLiked() > 0);
					myIntent.putExtra("isUserFollowed", mItem.getUser().getIsFollowing() > 0);
					myIntent.putExtra("clipLovesCount", mItem.getClip().getClipLikesCount());
					myIntent.putExtra("clipCommentsCount", mItem.getClip().getClipCommentsCount());
					myIntent.putExtra("back", "finish");
					activity.startActivity(myIntent);
				}
			});

			shareIco.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Sharing is handed to the listener; without a listener the tap does nothing.
					if (shareListener != null) {
						shareListener.onShareVideo(mItem.getClip().getId(), mItem.getUser().getId(), mItem.getClip().getHash());
					}
				}
			});
			moreInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showVideoReportDialog();
				}
			});

			// The counters are written only when the row has a clip.
			if (mItem.getClip() != null) {
				loveCounter.setText("" + mItem.getClip().getClipLikesCount());
				commentsCounter.setText("" + mItem.getClip().getClipCommentsCount());
			}

			// A null or empty photo URL loads the placeholder drawable instead, through the same
			// circle transform, so both cases look alike.
			if (mItem.getUser().getProfilePhoto() != null && !mItem.getUser().getProfilePhoto().isEmpty()) {
				// NO_CACHE skips Picasso's memory cache for this request.
				Picasso.with(context).load(mItem.getUser().getProfilePhoto())
						.transform(new CircleTransform())
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.drawable.avatar_placeholder)
						.into(avatar);
			} else {
				Picasso.with(context).load(R.drawable.avatar_placeholder)
						.transform(new CircleTransform())
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.drawable.avatar_placeholder)
						.into(avatar);
			}

			// The thumbnail path is the clip_thumb_small_suffix format filled with the author id
			// and the clip hash, appended to a fixed media base. Nothing is loaded when the clip
			// has no hash.
			if (mItem.getClip()!= null && mItem.getClip().getHash() != null) {
				String clipUrl = String.format(context.getString(R.string.clip_thumb_small_suffix), mItem.getUser().getId(), mItem.getClip().getHash());
				Picasso.with(context)
						.load("https://media-bucket.example/" + clipUrl)
						.into(clipVideoFrame);
			}

		}

		/**
		 * Like toggle: the current flag chooses between dislikeClip and likeClip, each using a
		 * data source built with the caller's token.
		 */
		private void reverseClipLikes(TokenLoginDTO token) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final UserDataSourceImpl dataSource = new UserDataSourceImpl(connectivityManager, context.getCacheDir(), token);
			if (isClipLiked()) {
				dislikeClip(dataSource);
			}
			else {
				likeClip(dataSource);
			}
		}
		/**
		 * The icon and count change before the request. On failure the stack trace is printed.
		 */
		private void likeClip(UserDataSourceImpl dataSource) {
			setLike();
			dataSource.like(mItem.getClip().getId()).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Void>() {
						@Override
						public void call(Void aVoid) {}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							throwable.printStackTrace();
						}
					});
		}
		/**
		 * Marks the clip liked and raises its count by one, so 7 becomes 8, then shows the new
		 * count.
		 */
		private void setLike() {
			loveIco.setImageResource(R.drawable.heart_icn_on);
			mItem.getClip().setIsLiked(1);
			mItem.getClip().setClipLikesCount(mItem.getClip().getClipLikesCount()+1);
			loveCounter.setText("" + mItem.getClip().getClipLikesCount());
		}

		private void dislikeClip(UserDataSourceImpl dataSource) {
			setDislike();
			dataSource.dislike(mItem.getClip().getId()).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Void>() {
						@Override
						public void call(Void aVoid) {}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							throwable.printStackTrace();
						}
					});
		}
		/**
		 * Clears the like flag and lowers the count by one, so 8 goes back to 7.
		 */
		private void setDislike() {
			loveIco.setImageResource(R.drawable.heart_icn_off);
			mItem.getClip().setIsLiked(0);
			mItem.getClip().setClipLikesCount(mItem.getClip().getClipLikesCount()-1);
			loveCounter.setText("" + mItem.getClip().getClipLikesCount());
		}

		/**
		 * Two-step menu. The first list comes from clip_more_options_title, and only its item 0
		 * (REPORT_CLIP) reacts, by opening a second list. In that list, items 0 to 2 choose the
		 * reason string that reportClip sends. Other indexes just close the dialog with no action.
		 */
		private void showVideoReportDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.clip_more_options_title)
			.setItems(R.array.clip_more_options_title, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The 'which' argument contains the index position
					// of the selected item
					switch (which) {
						case REPORT_CLIP:
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle(R.string.clip_report_options_title)
							.setItems(R.array.clip_report_options, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case NUDITY:
											reportClip(context.getString(R.string.report_nudity));
											break;
										case COPY:
											reportClip(context.getString(R.string.report_copyrights));
											break;
										case STOLEN:
											reportClip(context.getString(R.string.report_stolen));
											break;
									}
								}
							});
							AlertDialog reportDialog = builder.create();
							reportDialog.show();
							break;
					}
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}

		/**
		 * Logged-in users report through UserDataSourceImpl with their token; everyone else
		 * reports through FeedDataSourceImpl with the session's anonymous token. In both cases the
		 * reason is the localized string chosen in the dialog, and success shows the thanks dialog
		 * on the main thread.
		 */
		private void reportClip(String reason) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			TokenLoginDTO token = Session.getUserToken(context);
			if (token != null) {
				final UserDataSourceImpl dataSource = new UserDataSourceImpl(connectivityManager, context.getCacheDir(), token);
				dataSource.reportClip(mItem.getClip().getId(), reason)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Void>() {
						@Override
						public void call(Void aVoid) {
							showVideoReportSentDialog();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							throwable.printStackTrace();
						}
					});
			}
			else {
				final FeedDataSourceImpl dataSource = new FeedDataSourceImpl(connectivityManager, context.getCacheDir(), Session.getAnonymousToken(context));
				dataSource.reportClip(mItem.getClip().getId(), reason)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Void>() {
						@Override
						public void call(Void aVoid) {
							showVideoReportSentDialog();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							throwable.printStackTrace();
						}
					});
			}
		}

		/**
		 * False when the row has no clip.
		 */
		private boolean isClipLiked() {
			return mItem.getClip() != null && mItem.getClip().getIsLiked() > 0;
		}

		/**
		 * Not cancelable, so the user must press OK, which only closes it.
		 */
		private void showVideoReportSentDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.thanks)
					.setCancelable(false)
					.setMessage(R.string.report_clip_sent_dialog_text)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Inner, non-static holder for a row that lists new users in a vertical nested list. It gets
	 * no follow listener.
	 */
	public class ViewHolderNewUsers extends ViewHolder {
		@BindView(R.id.new_users_scroll)
		public RecyclerView scroll;

		public ViewHolderNewUsers(View view, Context context, Activity activity) {
			super(view, context, activity, null);
			ButterKnife.bind(this, view);
			// The layout manager is set once here; fillContent only swaps adapters.
			LinearLayoutManager layoutManager = new LinearLayoutManager(context);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			scroll.setLayoutManager(layoutManager);
		}
		@Override
		public void fillContent(int position) {
			// A new NewUsersRecyclerViewAdapter is built on each bind from this row's users,
			// replacing the previous row's list.
			NewUsersRecyclerViewAdapter adapter = new NewUsersRecyclerViewAdapter(mItem.getUsers(), activity);
			scroll.setAdapter(adapter);
		}
	}

	/**
	 * Holder for location and nearby rows: a location name above a horizontal strip of clips,
	 * where each clip opens ClipActivity.
	 */
	public class ViewHolderLocationClips extends ViewHolder {
		@BindView(R.id.clip_location_text)
		public TextView location;
		@BindView(R.id.clips_scroll)
		public RecyclerView clipsScroll;
		@BindView(R.id.clip_location_see_more)
		public Button seeMore;

		public ViewHolderLocationClips(View view, Context context, Activity activity) {
			super(view, context, activity, null);
			ButterKnife.bind(this, view);
			LinearLayoutManager layoutManager = new LinearLayoutManager(context);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			clipsScroll.setLayoutManager(layoutManager);
		}
		@Override
		public void fillContent(int position) {
			// Re-reads the row from the adapter's list; it is the same object onBindViewHolder has
			// just stored.
			mItem = mValues.get(position);
			// Requires the row to carry a location.
			location.setText(mItem.getLocation().getName());
			SoldClipsRecyclerViewAdapter adapter = new SoldClipsRecyclerViewAdapter(mItem.getClips(), new SoldClipsRecyclerViewAdapter.SoldClipListener() {
				@Override
				public void onClick(ClipDto clipDto, UserDataDTO userDto) {
					Intent myIntent = new Intent(activity, ClipActivity.class);
					myIntent.putExtra("userid", clipDto.getUser());
					myIntent.putExtra("clipid", clipDto.getId());
					myIntent.putExtra("userName", userDto.getName());
					myIntent.putExtra("userAlias", userDto.getAlias());
					myIntent.putExtra("userAvatar", userDto.getProfilePhoto());
					myIntent.putExtra("clipHash", clipDto.getHash());
					myIntent.putExtra("isClipLiked", clipDto.getIsLiked() > 0);
					myIntent.putExtra("isUserFollowed", userDto.getIsFollowing() > 0);
					myIntent.putExtra("clipLovesCount", clipDto.getClipLikesCount());
					myIntent.putExtra("clipCommentsCount", clipDto.getClipCommentsCount());
					myIntent.putExtra("back", "finish");
					activity.startActivity(myIntent);
				}
			});
			// The see-more button is hidden on every bind.
			seeMore.setVisibility(View.GONE);
			clipsScroll.setAdapter(adapter);
		}
	}

	/**
	 * Mission-winner row: mission title, winner name and alias, reward, and the clip's still
	 * frame, which opens the clip. It gets no follow listener. It keeps the parent's video fields
	 * and also has its own fields bound to the same ids.
	 */
	public static class ViewHolderMissionWinner extends ViewHolderVideo {
		@BindView(R.id.clip_winner_title)
		public TextView title;
		@BindView(R.id.clip_winner_user_name)
		public TextView userName;
		@BindView(R.id.clip_winner_user_alias)
		public TextView userAlias;
		@BindView(R.id.clip_winner_reward_value)
		public TextView reward;

		@BindView(R.id.video)
		public MyVideoView video;
		@BindView(R.id.clipVideoFrame)
		public ImageView clipVideoFrame;
		@BindView(R.id.progressBar)
		public ProgressBar progressBar;
		@BindView(R.id.clip_winner_see_more)
		public Button seeMore;

		public ViewHolderMissionWinner(View view, Context context, Activity activity) {
			super(view, context, activity, null);
			ButterKnife.bind(this, view);
		}
		@Override
		public void fillContent(int position) {
			// Title, alias, name and reward are set only when present; otherwise they stay empty, also
			// in a row reused from another winner.
			title.setText("");
			userAlias.setText("");
			userName.setText("");
			reward.setText("");
			if (mItem.getMission() != null && mItem.getMission().getName() != null) {
				title.setText(mItem.getMission().getName());
			}
			if (mItem.getUser() != null) {
				if (mItem.getUser().getAlias() != null) {
					userAlias.setText(mItem.getUser().getAlias());
				}
				if (mItem.getUser().getName() != null) {
					userName.setText(mItem.getUser().getName());
				}
			}
			if (mItem.getMission() != null && mItem.getMission().getReward() != null) {
				// The stored reward is divided by 100 before the dollar sign is added, so a stored
				// 500 gives 5.
				reward.setText("$" + mItem.getMission().getReward() / 100);
			}
			if (mItem.getClip() !=null && mItem.getClip().getHash() != null) {
				// The clip's own user field, as the tap below sends it: the winner's user may be missing.
				String clipUrl = String.format(context.getString(R.string.clip_thumb_small_suffix),mItem.getClip().getUser(),mItem.getClip().getHash());
				Picasso.with(context)
						.load("https://media-bucket.example/" + clipUrl)
						.into(clipVideoFrame);
			}

			clipVideoFrame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent myIntent = new Intent(activity, ClipActivity.class);
					// The "userid" extra comes from the clip's user field, while the name, alias,
					// avatar and follow state come from mItem's user when it has one.
					myIntent.putExtra("userid", mItem.getClip().getUser());
					myIntent.putExtra("clipid", mItem.getClip().getId());
					if (mItem.getUser() != null) {
						myIntent.putExtra("userName", mItem.getUser().getName());
						myIntent.putExtra("userAlias", mItem.getUser().getAlias());
						myIntent.putExtra("userAvatar", mItem.getUser().getProfilePhoto());
					}
					myIntent.putExtra("clipHash", mItem.getClip().getHash());
					myIntent.putExtra("isClipLiked", mItem.getClip().getIsLiked() > 0);
					myIntent.putExtra("isUserFollowed", mItem.getUser() != null && mItem.getUser().getIsFollowing() > 0);
					myIntent.putExtra("clipLovesCount", mItem.getClip().getClipLikesCount());
					myIntent.putExtra("clipCommentsCount", mItem.getClip().getClipCommentsCount());
					myIntent.putExtra("back", "finish");
					activity.startActivity(myIntent);
				}
			});

			// The see-more button is always hidden.
			seeMore.setVisibility(View.GONE);
		}
	}

	/**
	 * Holder for a horizontal strip of sold clips. Each tap opens ClipActivity with that clip and
	 * its user.
	 */
	public class ViewHolderSoldClip extends ViewHolder {
		@BindView(R.id.sold_clips_scroll)
		public RecyclerView soldClipsScroll;

		public ViewHolderSoldClip(View view, Context context, Activity activity) {
			super(view, context, activity, null);
			ButterKnife.bind(this, view);
			LinearLayoutManager layoutManager = new LinearLayoutManager(context);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			soldClipsScroll.setLayoutManager(layoutManager);
		}
		@Override
		public void fillContent(int position) {
			// A new SoldClipsRecyclerViewAdapter is built on each bind from this row's clips.
			SoldClipsRecyclerViewAdapter adapter = new SoldClipsRecyclerViewAdapter(mItem.getClips(), new SoldClipsRecyclerViewAdapter.SoldClipListener() {
				@Override
				public void onClick(ClipDto clipDto, UserDataDTO userDto) {
					Intent myIntent = new Intent(activity, ClipActivity.class);
					myIntent.putExtra("userid", clipDto.getUser());
					myIntent.putExtra("clipid", clipDto.getId());
					myIntent.putExtra("userName", userDto.getName());
					myIntent.putExtra("userAlias", userDto.getAlias());
					myIntent.putExtra("userAvatar", userDto.getProfilePhoto());
					myIntent.putExtra("clipHash", clipDto.getHash());
					myIntent.putExtra("isClipLiked", clipDto.getIsLiked() > 0);
					myIntent.putExtra("isUserFollowed", userDto.getIsFollowing() > 0);
					myIntent.putExtra("clipLovesCount", clipDto.getClipLikesCount());
					myIntent.putExtra("clipCommentsCount", clipDto.getClipCommentsCount());
					myIntent.putExtra("back", "finish");
					activity.startActivity(myIntent);
				}
			});
			soldClipsScroll.setAdapter(adapter);
		}
	}

	/**
	 * Featured-user row: cover photo, avatar, follow button, name, bio and three counts. Each
	 * count and its label open the same screen, and the follow button uses the same login gate and
	 * toggle as clip rows.
	 */
	public class ViewHolderFeaturedUser extends ViewHolder {

		@BindView(R.id.cover_photo)
		public ImageView coverPhoto;
		@BindView(R.id.featured_user_avatar)
		public ImageView avatar;
		@BindView(R.id.featured_user_follow)
		public Button follow;
		@BindView(R.id.featured_user_name)
		public TextView name;
		@BindView(R.id.featured_user_bio)
		public TextView bio;
		@BindView(R.id.featured_user_followers_count)
		public TextView followers;
		@BindView(R.id.featured_user_followers_count_key)
		public TextView followersKey;
		@BindView(R.id.featured_user_following_count)
		public TextView following;
		@BindView(R.id.featured_user_following_count_key)
		public TextView followingKey;
		@BindView(R.id.featured_user_video_clips_count)
		public TextView videoClips;
		@BindView(R.id.featured_user_video_clips_count_key)
		public TextView videoClipsKey;

		@Override
		public void fillContent(int position) {
			// The cover is loaded straight from the user's cover URL.
			Picasso.with(context)
					.load(mItem.getUser().getCoverPhoto())
					.into(coverPhoto);

			// The follow state is drawn as a drawable at the right end of the button.
			if (isUserFollowed()) {
				Drawable img = context.getResources().getDrawable(R.drawable.button_followicn_on);
				follow.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
			} else {
				Drawable img = context.getResources().getDrawable(R.drawable.button_followicn_off);
				follow.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
			}


			if (mItem.getUser().getProfilePhoto() != null && !mItem.getUser().getProfilePhoto().isEmpty()) {
				Picasso.with(context).load(mItem.getUser().getProfilePhoto())
						.transform(new CircleTransform())
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.drawable.avatar_placeholder)
						.into(avatar);
			} else {
				Picasso.with(context).load(R.drawable.avatar_placeholder)
						.transform(new CircleTransform())
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.drawable.avatar_placeholder)
						.into(avatar);
			}

			avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent myIntent = new Intent(activity, UserProfileActivity.class);
					myIntent.putExtra("userid", mItem.getUser().getId());
					myIntent.putExtra("username", mItem.getUser().getName());
					myIntent.putExtra("useralias", mItem.getUser().getAlias());
					myIntent.putExtra("back", "finish");
					activity.startActivity(myIntent);
				}
			});

			// Same login gate as on clip rows. With a token, the tap toggles through the shared
			// reverseFollowUser.
			follow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TokenLoginDTO token = Session.getUserToken(context);
					if (token == null) {
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which){
									case DialogInterface.BUTTON_POSITIVE:
										Intent myIntent = new Intent(activity, RegisterOrLoginActivity.class);
										myIntent.putExtra("previousActivity",activity.getClass().getSimpleName());
										activity.startActivity(myIntent);
										activity.finish();
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										break;
								}
							}
						};
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(R.string.follow_and_be_followed_)
								.setMessage(R.string.join_our_community)
								.setPositiveButton(R.string.join2, dialogClickListener)
								.setNegativeButton(R.string.later_upp, dialogClickListener).show();
					}
					else {
						reverseFollowUser(token);
					}
				}
			});
			name.setText(mItem.getUser().getName());
			bio.setText(mItem.getUser().getBio());
			followers.setText("" + mItem.getUser().getFollowersCount());
			following.setText("" + mItem.getUser().getFollowingCount());
			videoClips.setText("" + mItem.getUser().getClipsCount());

			// Both the number and its label open the followers screen; the following and clip
			// counts below work the same way.
			followers.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showFollowers();
				}
			});
			followersKey.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showFollowers();
				}
			});
			following.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showFollowing();
				}
			});
			followingKey.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showFollowing();
				}
			});
			videoClips.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showVideoClips();
				}
			});
			videoClipsKey.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showVideoClips();
				}
			});
		}

		/**
		 * These three screens receive the user id under the key 'userId', unlike the 'userid' key
		 * passed to UserProfileActivity and ClipActivity.
		 */
		private void showFollowing() {
			Intent intent = new Intent(activity, UserProfileFollowingActivity.class);
			intent.putExtra("userId", mItem.getUser().getId());
			intent.putExtra("username", mItem.getUser().getName());
			intent.putExtra("useralias", mItem.getUser().getAlias());
			activity.startActivity(intent);
		}

		private void showFollowers() {
			Intent intent = new Intent(activity, UserProfileFollowersActivity.class);
			intent.putExtra("userId", mItem.getUser().getId());
			intent.putExtra("username", mItem.getUser().getName());
			intent.putExtra("useralias", mItem.getUser().getAlias());
			activity.startActivity(intent);
		}

		private void showVideoClips() {
			Intent intent = new Intent(activity, UserProfileClipsActivity.class);
			intent.putExtra("userId", mItem.getUser().getId());
			intent.putExtra("username", mItem.getUser().getName());
			intent.putExtra("useralias", mItem.getUser().getAlias());
			intent.putExtra("userAvatarUrl", mItem.getUser().getProfilePhoto());
			// The raw int follow flag is passed here, not a boolean.
			intent.putExtra("isFollowing", mItem.getUser().getIsFollowing());
			activity.startActivity(intent);
		}

		/**
		 * Takes the adapter's follow listener, so follow taps here update every row that shows
		 * this user.
		 */
		public ViewHolderFeaturedUser(View view, Context context, Activity activity, FollowListener followListener) {
			super(view, context, activity, followListener);
			ButterKnife.bind(this, view);
		}
		/**
		 * Switches the button's drawable and this row's flag; the listener updates the other rows.
		 */
		@Override
		public void setFollow(Context context) {
			Drawable img = context.getResources().getDrawable(R.drawable.button_followicn_on);
			img.setBounds(0, 0, 60, 0);
			follow.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
			mItem.getUser().setIsFollowing(1);
		}
		@Override
		public void setUnfollow(Context context) {
			Drawable img = context.getResources().getDrawable(R.drawable.button_followicn_off);
			img.setBounds(0, 0, 60, 0);
			follow.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
			mItem.getUser().setIsFollowing(0);
		}
	}

	/**
	 * Direct access to a row for callers outside the adapter. An index outside 0 to
	 * getItemCount()-1 throws IndexOutOfBoundsException from the list.
	 */
	public FeedDto getFeedAtPosition(int position) {
		return mValues.get(position);
	}
}
