/*
 * Loads one user's profile and clips through Rx chains that run each request on the io scheduler
 * and deliver the result on the main thread. onCreate reads the intent extras, starts either the
 * logged-in or the anonymous profile request, and installs the scroll listener. The profile
 * callback fills the header, builds the adapter over the shared userProfileClipElementsList and
 * asks for the first page; scrolling then appends further pages. offset and loading hold the
 * paging state used by both clip requests, while isFollowed and isFollowing are shared by the
 * follow toggle and the launch of the clips screen. On an HTTP error, the callbacks show the
 * server's message field as a toast.
 */
package com.obrelin.obrelin.activities;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.controls.CircleTransform;
import com.obrelin.obrelin.controls.ClipLayoutManager;
import com.obrelin.obrelin.controls.UserProfileClipsRecyclerViewAdapter;
import com.obrelin.obrelin.data.entity.ApiUserClipsDto;
import com.obrelin.obrelin.data.entity.ApiUserProfileResultDto;
import com.obrelin.obrelin.data.entity.ClipDto;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.entity.UserProfileClipElements;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;
import com.obrelin.obrelin.fragments.TranscodeProgressFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Profile screen for one user. The header fields come from a profile request, and a two-column
 * clip grid pages LIMIT clips at a time as the user scrolls. The first clip page is requested once
 * the profile has arrived and the grid adapter exists. The click handler covers follow/unfollow
 * and opens the followers, following and clips lists.
 */
public class UserProfileActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so each of these ids must exist in
     * activity_user_profile.
     */
    @BindView(R.id.progress_container) RelativeLayout progressContainer;
    @BindView(R.id.user_profile_avatar) ImageView userProfileAvatar;
    @BindView(R.id.user_profile_user_name) TextView userProfileUserName;
    @BindView(R.id.user_profile_user_alias) TextView userProfileUserAlias;
    @BindView(R.id.user_profile_followers_value) TextView userProfileFollowersValue;
    @BindView(R.id.user_profile_clips) RecyclerView clips;
    @BindView(R.id.user_profile_followed_value) TextView userProfileFollowedValue;
    @BindView(R.id.user_profile_clips_value) TextView userProfileClipsValue;
    @BindView(R.id.user_profile_about) TextView about;
    @BindView(R.id.userAliasUpper) TextView userAliasUpper;
    @BindView(R.id.about) TextView aboutHeader;
    @BindView(R.id.user_profile_follow) ImageButton userProfileFollow;
    @BindView(R.id.user_profile_cover_photo) ImageView userProfileCoverPhoto;
    @BindView(R.id.progress_bar) ProgressBar progressBar;

    private static final String TAG = "UserProfileAct";

    /**
     * Each data source is created lazily by the first request that needs it. feedDataSource
     * carries the anonymous token and userDataSource the user token.
     */
    private FeedDataSourceImpl feedDataSource;
    private UserDataSourceImpl userDataSource;

    /**
     * Page size for every clip request; offset moves by this amount after each successful page.
     */
    public static final int LIMIT = 20;
    /**
     * Start index of the next clip page. Only the success callbacks move it, so a failed page is
     * requested again at the same offset.
     */
    private int offset = 0;

    private int userId;
    private String userName;
    private String userAlias;
    private String userAvatarUrl;
    /**
     * Numeric follow value from the profile, passed as an extra to the clips screen. isFollowed is
     * the boolean form that drives the button. Both are flipped locally on taps.
     */
    private int isFollowing;
    private boolean isFollowed;

    /**
     * Assigned in onCreate only inside the non-zero userId branch, before that branch creates any
     * data source.
     */
    private ConnectivityManager connectivityManager;

    /**
     * The adapter and the list are shared: the clip callbacks add to the list and then notify the
     * adapter.
     */
    private UserProfileClipsRecyclerViewAdapter userProfileClipsRecyclerViewAdapter;
    private List<UserProfileClipElements> userProfileClipElementsList = new ArrayList<>();

    private StaggeredGridLayoutManager gridLayoutManager;
    /**
     * Holds the two-column ClipLayoutManager whose positions the scroll listener reads.
     */
    private GridLayoutManager layoutManager;

    /**
     * True while a scroll-triggered page request is pending. It is set before the request and
     * cleared when the request answers or fails.
     */
    private boolean loading;
    /**
     * Scratch values recomputed on every scroll event by isAtTheEndOfList.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    // Indicates where to go back to; "finish" just closes this screen
    private String back;

    /**
     * Set only when the fragment is created fresh in onCreate.
     */
    private TranscodeProgressFragment transcodeProgressFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        // Retrieve data from previous activity
        Intent intent = getIntent();
        // A missing extra gives 0. That skips the profile request below, and with it the clips.
        userId = intent.getIntExtra("userid", 0);
        // getStringExtra gives null for a missing name or alias.
        userName = intent.getStringExtra("username");
        userAlias = intent.getStringExtra("useralias");
        // May be null; back() treats null like any value other than "finish".
        back = intent.getStringExtra("back");

        // On one's own profile the follow button is hidden. INVISIBLE keeps its space in the
        // layout.
        if (userId == Session.getUserId(getApplicationContext())) {
            userProfileFollow.setVisibility(View.INVISIBLE);
        }

        // Set before any adapter exists, so the grid is ready when setAdapter runs from the
        // profile callback.
        layoutManager = new ClipLayoutManager(getApplicationContext(), 2);
        clips.setLayoutManager(layoutManager);

        if (userId != 0) {
            // Name and alias show at once from the extras, while the counters, bio and images wait
            // for the profile response.
            userProfileUserName.setText(userName);
            userProfileUserAlias.setText(userAlias);
            userAliasUpper.setText(userAlias);

            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // With a user token the profile goes through userDataSource; without one it goes
            // through feedDataSource and the anonymous token.
            if (Session.isUserTokenSet(getApplicationContext())) {
                getUserProfileForLoggedUser(userId);
            } else {
                getUserProfileForAnonymousUser(userId);
            }
        }

        // Installed once per creation. Pages after the first are requested only by this listener.
        setDownloadingNextClips();
        // After recreation the FragmentManager restores the earlier fragment itself, and adding
        // another would put a second copy into progressContainer. In that case
        // transcodeProgressFragment stays null.
        if (savedInstanceState == null) {
            createProgressFragment();
        }
    }

    private void createProgressFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        // The fragment is placed inside progressContainer, found by its id.
        fragTransaction.add(progressContainer.getId(), transcodeProgressFragment, "");
        fragTransaction.commit();
    }

    private void setDownloadingNextClips() {
        clips.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Three checks: downward motion, nearness to the end, and no page already pending.
                // The last check keeps a burst of scroll events from sending several requests for
                // the same offset.
                if (isScrolledDown(dy)) {
                    if (isAtTheEndOfList()) {
                        if (!loading) {
                            // Set before the request so scroll events that arrive while it is in
                            // flight are ignored.
                            loading = true;

                            progressBar.setVisibility(View.VISIBLE);
                            getNextClips();
                        }
                    }
                }
            }

            // True when the visible count plus the first visible position reaches total minus 1,
            // which means the last visible item is at most one short of the final one. Example: 6
            // visible, first visible at 14, 21 items gives 6 + 14 = 20 >= 20, so a page is
            // requested. With the first visible at 13 the sum is 19 and nothing happens yet.
            private boolean isAtTheEndOfList() {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems = layoutManager.findFirstVisibleItemPosition();


                return (visibleItemCount + pastVisibleItems >=
                        totalItemCount - 1);
            }

            // A positive dy means the user scrolled toward later items. Calls with dy of 0, as
            // after a layout pass, never trigger a page.
            private boolean isScrolledDown(int dy) {
                return dy > 0;
            }
        });

    }

    /**
     * Appends the next page. Unlike getUserClips, it also clears loading, hides the progress bar,
     * and notifies only the inserted range.
     */
    private void getNextClips() {
        if (feedDataSource == null)
            feedDataSource = new FeedDataSourceImpl(connectivityManager, getCacheDir(), Session.getAnonymousToken(getApplicationContext()));

        Log.d(TAG, "getNextClips: offset=" + offset + ", limit=" + LIMIT);
        // offset is read when the call is built, so the request uses the value from before this
        // page's increment.
        feedDataSource.getUserClips(userId, offset, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiUserClipsDto>() {
                               @Override
                               public void call(ApiUserClipsDto apiUserClipsDto) {
                                   // Cleared first so the next qualifying scroll can request
                                   // again.
                                   loading = false;
                                   progressBar.setVisibility(View.GONE);
                                   // Moves by LIMIT even when fewer clips arrive. For example, 7
                                   // clips received at offset 40 still move offset to 60.
                                   offset += LIMIT;
                                   // The list size before appending, which is the position of the
                                   // first new item.
                                   final int startPosition = userProfileClipElementsList.size();
                                   for (ClipDto clip : apiUserClipsDto.getClips()) {
                                       int clipLikesCount = 0;
                                       // A null likes count becomes 0, and that value fills both
                                       // likes arguments of the element.
                                       if (clip.getClipLikesCount() != null) clipLikesCount = clip.getClipLikesCount();
                                       // The thumbnail URL is a fixed prefix followed by the
                                       // string resource formatted with the clip's user and hash.
                                       // The liked flag is true when getIsLiked is above zero.
                                       UserProfileClipElements userProfileClipElements = new UserProfileClipElements(
                                               UserProfileClipElements.Type.NORMAL,
                                               "https://media.example/clip-bucket/" + String.format(getString(R.string.user_clip_lg_thumb_bucket_url_suffix), clip.getUser(), clip.getHash()),
                                               clip.getId(),
                                               clip.getHash(),
                                               clipLikesCount,
                                               clipLikesCount,
                                               clip.getClipCommentsCount(),
                                               clip.getIsLiked() > 0);
                                       userProfileClipElementsList.add(userProfileClipElements);
                                   }
                                   // Notifies only the new rows. For example, 20 existing items
                                   // and 15 new ones insert positions 20 to 34 with a count of 15.
                                   userProfileClipsRecyclerViewAdapter.notifyItemRangeInserted(startPosition,
                                           userProfileClipElementsList.size() - startPosition);
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failure also clears loading. Because offset did not move, the
                                // next qualifying scroll asks for the same page again.
                                loading = false;
                                progressBar.setVisibility(View.GONE);
                                // Only HTTP errors lead to reading an error body; any other
                                // throwable ends the callback with no message.
                                if (throwable instanceof HttpException) {
                                    HttpException error = (HttpException)throwable;
                                    ResponseBody body = error.response().errorBody();
                                    try {
                                        // The error body is read as a string and parsed as JSON.
                                        // Its message field is shown, or an empty string when
                                        // absent, and a body that is not JSON ends in the
                                        // JSONException catch.
                                        String response = body.string();
                                        JSONObject resp = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(), resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                );
    }

    /**
     * Loads the first page and is called only from updateUserProfile, after setAdapter. It does
     * not touch loading or the progress bar.
     */
    private void getUserClips() {
        if (feedDataSource == null)
            feedDataSource = new FeedDataSourceImpl(connectivityManager, getCacheDir(), Session.getAnonymousToken(getApplicationContext()));

        feedDataSource.getUserClips(userId, offset, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiUserClipsDto>() {
                               @Override
                               public void call(ApiUserClipsDto apiUserClipsDto) {
                                   // Moves offset from 0 to 20, so the first page requested by
                                   // scrolling starts after this one.
                                   offset += LIMIT;
                                   for (ClipDto clip : apiUserClipsDto.getClips()) {
                                       int clipLikesCount = 0;
                                       if (clip.getClipLikesCount() != null) clipLikesCount = clip.getClipLikesCount();
                                       UserProfileClipElements userProfileClipElements = new UserProfileClipElements(
                                               UserProfileClipElements.Type.NORMAL,
                                               "https://media.example/clip-bucket/" + String.format(getString(R.string.user_clip_lg_thumb_bucket_url_suffix), clip.getUser(), clip.getHash()),
                                               clip.getId(),
                                               clip.getHash(),
                                               clipLikesCount,
                                               clipLikesCount,
                                               clip.getClipCommentsCount(),
                                               clip.getIsLiked() > 0);
                                       userProfileClipElementsList.add(userProfileClipElements);
                                   }
                                   // Whole-list refresh of the adapter that setAdapter made
                                   // before this page was requested.
                                   userProfileClipsRecyclerViewAdapter.notifyDataSetChanged();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable instanceof HttpException) {
                                    HttpException error = (HttpException)throwable;
                                    ResponseBody body = error.response().errorBody();
                                    try {
                                        String response = body.string();
                                        JSONObject resp = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(), resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                );
    }

    /**
     * Used when no user token is stored, so this request runs with the anonymous token.
     */
    private void getUserProfileForAnonymousUser(int userId) {
        if (feedDataSource == null)
            feedDataSource = new FeedDataSourceImpl(connectivityManager, getCacheDir(), Session.getAnonymousToken(getApplicationContext()));

        // The profile reaches updateUserProfile on the main thread, which it needs because it
        // changes views.
        feedDataSource.getUserProfile(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiUserProfileResultDto>() {
                               @Override
                               public void call(ApiUserProfileResultDto apiUserProfileResultDto) {
                                   updateUserProfile(apiUserProfileResultDto);
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable instanceof HttpException) {
                                    HttpException error = (HttpException)throwable;
                                    ResponseBody body = error.response().errorBody();
                                    try {
                                        String response = body.string();
                                        JSONObject resp = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(), resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                );
    }

    /**
     * The logged-in variant. Its success and failure handling matches the anonymous one, but it
     * runs through userDataSource with the user token.
     */
    private void getUserProfileForLoggedUser(int userId) {
        if (userDataSource == null)
            userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));

        userDataSource.getUserProfile(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiUserProfileResultDto>() {
                               @Override
                               public void call(ApiUserProfileResultDto apiUserProfileResultDto) {
                                   updateUserProfile(apiUserProfileResultDto);
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable instanceof HttpException) {
                                    HttpException error = (HttpException)throwable;
                                    ResponseBody body = error.response().errorBody();
                                    try {
                                        String response = body.string();
                                        JSONObject resp = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(), resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                );
    }

    /**
     * Fills the header from the profile, then builds the clip adapter and asks for the first clip
     * page. The adapter reads isFollowed, userAvatarUrl and the user fields, and those are all
     * assigned above setAdapter. Calling it earlier would pass the previous values.
     */
    private void updateUserProfile(ApiUserProfileResultDto apiUserProfileResultDto) {
        // Appending an empty string turns each count into text, so setText receives a
        // CharSequence.
        userProfileFollowersValue.setText(apiUserProfileResultDto.getUsers().getFollowersCount() + "");
        userProfileFollowedValue.setText(apiUserProfileResultDto.getUsers().getFollowingCount() + "");
        userProfileClipsValue.setText(apiUserProfileResultDto.getUsers().getClipsCount() + "");

        String bio = apiUserProfileResultDto.getUsers().getBio();

        // The literal text null, in any letter case, counts as no bio: the header switches to the
        // clips title and the bio view is hidden.
        if (bio == null || bio.toLowerCase().equals("null")) {
            aboutHeader.setText(getString(R.string.clipss));
            about.setVisibility(View.GONE);
        } else {
            about.setText(bio + "");
        }

        // An isFollowing value above zero counts as followed; zero or below counts as not
        // followed.
        if (apiUserProfileResultDto.getUsers().getIsFollowing() > 0) {
            userProfileFollow.setImageResource(R.drawable.followicn_on);
            isFollowed = true;
        } else {
            userProfileFollow.setImageResource(R.drawable.followicn_off);
            isFollowed = false;
        }
        // Each image loads only when its URL is non-null; otherwise the view keeps whatever image
        // the layout gave it.
        if (apiUserProfileResultDto.getUsers().getProfilePhoto() != null) {
            Picasso.with(getApplicationContext())
                    .load(apiUserProfileResultDto.getUsers().getProfilePhoto())
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.avatar_placeholder)
                    .into(userProfileAvatar);
        }
        if (apiUserProfileResultDto.getUsers().getCoverPhoto() != null) {
            Picasso.with(getApplicationContext())
                    .load(apiUserProfileResultDto.getUsers().getCoverPhoto())
                    .placeholder(R.drawable.profile_cover_sample)
                    .into(userProfileCoverPhoto);
        }
        // userAvatarUrl may be null here. It is passed on to the adapter and to the clips screen
        // either way.
        userAvatarUrl = apiUserProfileResultDto.getUsers().getProfilePhoto();
        isFollowing = apiUserProfileResultDto.getUsers().getIsFollowing();
        setAdapter();
        // The first page from offset 0, now that the adapter exists. Later pages are requested by
        // the scroll listener.
        getUserClips();
    }

    /**
     * ButterKnife wires all eight ids to this one method, and the view id selects the action.
     */
    @OnClick({R.id.back, R.id.user_profile_followers_value, R.id.user_profile_followers_key, R.id.user_profile_followed_value, R.id.user_profile_followed_key
            , R.id.user_profile_clips_value, R.id.user_profile_clips_key, R.id.user_profile_follow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
            // Each key label shares a case with its value label, so tapping either opens the same
            // screen.
            case R.id.user_profile_followers_key:
            case R.id.user_profile_followers_value:
                Intent followersIntent = new Intent(UserProfileActivity.this, UserProfileFollowersActivity.class);
                followersIntent.putExtra("userId", userId);
                followersIntent.putExtra("username", userName);
                followersIntent.putExtra("useralias", userAlias);
                startActivity(followersIntent);
                break;
            case R.id.user_profile_followed_key:
            case R.id.user_profile_followed_value:
                Intent followingIntent = new Intent(UserProfileActivity.this, UserProfileFollowingActivity.class);
                followingIntent.putExtra("userId", userId);
                followingIntent.putExtra("username", userName);
                followingIntent.putExtra("useralias", userAlias);
                startActivity(followingIntent);
                break;
            case R.id.user_profile_clips_key:
            case R.id.user_profile_clips_value:
                Intent clipsIntent = new Intent(UserProfileActivity.this, UserProfileClipsActivity.class);
                clipsIntent.putExtra("userId", userId);
                clipsIntent.putExtra("username", userName);
                clipsIntent.putExtra("useralias", userAlias);
                // Only the clips screen also receives the avatar URL and the numeric follow value,
                // which includes any follow taps made on this screen.
                clipsIntent.putExtra("userAvatarUrl", userAvatarUrl);
                clipsIntent.putExtra("isFollowing", isFollowing);
                startActivity(clipsIntent);
                break;

            case R.id.user_profile_follow:
                changeFollowStatus();
                break;
        }
    }

    /**
     * Without a user token, this prompts to register or log in instead of following. With one, the
     * icon and isFollowed flip before the request is sent, so the next tap sends the opposite
     * call. Success callbacks do nothing further; a failed request flips them back.
     */
    private void changeFollowStatus() {
        if (Session.isUserTokenSet(getApplicationContext())) {
            if (isFollowed) { //unfollow the user
                // Usually already created by the logged-in profile request; it is built here if
                // not.
                if (userDataSource == null) {
                    userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
                }

                // The button state changes before the request. isFollowing moves together with
                // isFollowed so that the extra passed to the clips screen matches the button.
                userProfileFollow.setImageResource(R.drawable.followicn_off);
                isFollowed = false;
                isFollowing = 0;
                userDataSource.unfollow(userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                    }
                                }
                                , new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Restores the followed state after a failed unfollow,
                                        // then shows the server message for HTTP errors.
                                        userProfileFollow.setImageResource(R.drawable.followicn_on);
                                        isFollowed = true;
                                        isFollowing = 1;
                                        if (throwable instanceof HttpException) {
                                            HttpException error = (HttpException)throwable;
                                            ResponseBody body = error.response().errorBody();
                                            try {
                                                String response = body.string();
                                                JSONObject resp = new JSONObject(response);
                                                Toast.makeText(getApplicationContext(), resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                        );
            } else { //follow the user
                // Built here if the profile request did not already create it.
                if (userDataSource == null)
                    userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
                // Same optimistic order as unfollow: the icon and both flags change before the
                // request goes out.
                userProfileFollow.setImageResource(R.drawable.followicn_on);
                isFollowed = true;
                isFollowing = 1;
                userDataSource.follow(userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                                       @Override
                                       public void call(Void aVoid) {
                                       }
                                   }
                                , new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Restores the not-followed state after a failed follow.
                                        userProfileFollow.setImageResource(R.drawable.followicn_off);
                                        isFollowed = false;
                                        isFollowing = 0;
                                        if (throwable instanceof HttpException) {
                                            HttpException error = (HttpException)throwable;
                                            ResponseBody body = error.response().errorBody();
                                            try {
                                                String response = body.string();
                                                JSONObject resp = new JSONObject(response);
                                                Toast.makeText(getApplicationContext(), resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                        );
            }
        } else {
            // Visitors without a user token get a dialog instead of a follow request. Join opens
            // the register-or-login screen and closes this one.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.follow_and_be_followed_)
                    .setMessage(R.string.join_our_community)
                    .setPositiveButton(R.string.join, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent myIntent = new Intent(UserProfileActivity.this, RegisterOrLoginActivity.class);
                            // getSimpleName gives the bare class name, UserProfileActivity, as the
                            // previousActivity extra.
                            myIntent.putExtra("previousActivity", UserProfileActivity.this.getClass().getSimpleName());
                            startActivity(myIntent);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                        // Later only dismisses the dialog and leaves the follow state unchanged.
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }).show();
        }
    }

    /**
     * The system back key takes the same route as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Only the exact extra "finish" closes this screen alone. A null or any other value starts
        // ClipsActivity and then finishes, so back from here lands on the clips screen.
        if (back != null && "finish".equals(back)) {
            finish();
        } else {
            Intent intent= new Intent(UserProfileActivity.this, ClipsActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Creates a new adapter over the same shared list, using isFollowed, name, alias, avatar URL
     * and userId as they stand when it is called. The adapter's item-click listener does nothing.
     */
    private void setAdapter() {
        userProfileClipsRecyclerViewAdapter = new UserProfileClipsRecyclerViewAdapter(
                this, this, userProfileClipElementsList, new UserProfileClipsRecyclerViewAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(UserProfileClipElements clip) {
            }
        }, isFollowed, userName, userAlias, userAvatarUrl, userId, "user_profile");
        clips.setAdapter(userProfileClipsRecyclerViewAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter lets the RecyclerView drop its reference to it, and the adapter
        // holds this activity.
        clips.setAdapter(null);
    }
}
