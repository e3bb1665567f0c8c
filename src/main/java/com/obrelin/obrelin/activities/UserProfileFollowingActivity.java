/*
 * Shows the users that a given user follows, loaded into a RecyclerView ten at a time as the list
 * is scrolled to its end. onCreate reads the user id from the intent, adds a progress fragment and
 * requests the first page. getFollowing chooses the logged-in or anonymous data source by session
 * token, and each success runs setAdapterWithData, which advances actualOffset and appends rows.
 * The shared loading flag keeps the scroll listener from starting a new page while one is in
 * flight. Follow and unfollow taps from the adapter call the API for logged-in users and invite
 * guests to register.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.controls.UserFollowingRecyclerViewAdapter;
import com.obrelin.obrelin.data.entity.ApiUserFollowingResultDto;
import com.obrelin.obrelin.data.entity.UserDataDTO;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.entity.UserFollowingElement;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;
import com.obrelin.obrelin.fragments.TranscodeProgressFragment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserProfileFollowingActivity extends AppCompatActivity {

    /**
     * Page size, and also the step by which actualOffset advances after each loaded page.
     */
    private static final int LIMIT = 10;
    private static final String TAG = "UPFollowingAct";
    private ConnectivityManager connectivityManager;
    private UserDataSourceImpl userDataSource;
    private LinearLayoutManager layoutManager;
    /**
     * The scroll listener writes these on each scroll for its end-of-list check.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount;

    @BindView(R.id.following_list)
    RecyclerView followingList;
    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;
    @BindView(R.id.toolbar_header)
    TextView toolbarHeader;
    @BindView(R.id.no_following)
    TextView noFollowing;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private TranscodeProgressFragment transcodeProgressFragment;
    private int userId;
    private String userName;
    private String userAlias;
    private ArrayList<UserFollowingElement> items;
    private UserFollowingRecyclerViewAdapter userFollowingRecyclerViewAdapter;
    /**
     * Offset for the next page request. It is 0, then 10, 20 and so on after each successful page,
     * whatever number of users that page held.
     */
    private int actualOffset = 0;
    private FeedDataSourceImpl feedDataSource;

    /**
     * Receives row actions from the adapter. Follow and unfollow need a user token. The user data
     * source is created lazily on first need and shared with getFollowing.
     */
    private UserFollowingRecyclerViewAdapter.UserFollowingListener userFollowingListener = new UserFollowingRecyclerViewAdapter.UserFollowingListener() {
        @Override
        public void onFollowClick(int userId) {

            if(Session.isUserTokenSet(getApplicationContext()))
            {
                if(userDataSource == null)
                {
                    userDataSource = new UserDataSourceImpl(
                            connectivityManager,
                            getCacheDir(),
                            Session.getUserToken(getApplicationContext()));
                }

                // The request runs on the io scheduler and delivers on the main thread, where a
                // toast can be shown. The success callback is empty, so the list stays as the
                // adapter set it.
                userDataSource.follow(userId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only an HTTP error reaches the user. Its error body is parsed as JSON
                        // and the message field is toasted, or empty text if the field is absent.
                        // A body that is not JSON is only printed.
                        if (throwable instanceof HttpException) {
                            ResponseBody body = ((HttpException) throwable).response().errorBody();
                            try {
                                String response = body.string();
                                JSONObject resp = new JSONObject(response);
                                Toast.makeText(getApplicationContext(),  resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
            else
            {
                // A guest follows no one: the row the adapter has flipped goes back.
                for (UserFollowingElement item : items) {
                    if (item.id == userId) item.isFollowing = false;
                }
                userFollowingRecyclerViewAdapter.notifyDataSetChanged();
                // The positive button opens registration or login, passing this activity's simple
                // class name as previousActivity, and finishes this screen. The negative button
                // only closes the dialog.
                new AlertDialog.Builder(UserProfileFollowingActivity.this)
                        .setTitle(R.string.follow_and_be_followed_)
                        .setMessage(R.string.join_our_community)
                        .setPositiveButton(R.string.join, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent myIntent = new Intent(UserProfileFollowingActivity.this, RegisterOrLoginActivity.class);
                                myIntent.putExtra("previousActivity", UserProfileFollowingActivity.this.getClass().getSimpleName());
                                startActivity(myIntent);
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        }

        @Override
        public void onUnfollowClick(int userId) {
            // Same flow as onFollowClick but with the unfollow call. For a guest it only shows the
            // join dialog and leaves the rows as they are.
            if(Session.isUserTokenSet(getApplicationContext()))
            {
                if(userDataSource == null)
                {
                    userDataSource = new UserDataSourceImpl(
                            connectivityManager,
                            getCacheDir(),
                            Session.getUserToken(getApplicationContext()));
                }

                userDataSource.unfollow(userId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof HttpException) {
                            ResponseBody body = ((HttpException) throwable).response().errorBody();
                            try {
                                String response = body.string();
                                JSONObject resp = new JSONObject(response);
                                Toast.makeText(getApplicationContext(),  resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
            else
            {
                new AlertDialog.Builder(UserProfileFollowingActivity.this)
                        .setTitle(R.string.follow_and_be_followed_)
                        .setMessage(R.string.join_our_community)
                        .setPositiveButton(R.string.join, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent myIntent = new Intent(UserProfileFollowingActivity.this, RegisterOrLoginActivity.class);
                                myIntent.putExtra("previousActivity", UserProfileFollowingActivity.this.getClass().getSimpleName());
                                startActivity(myIntent);
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        }

        @Override
        public void onAvatarClick(int userId) {
            // Opens the tapped user's profile, as the row's own avatar listener does.
            for (UserFollowingElement item : items) {
                if (item.id == userId) {
                    Intent myIntent = new Intent(UserProfileFollowingActivity.this, UserProfileActivity.class);
                    // Only the first row with a matching id is opened; the return ends the search.
                    myIntent.putExtra("userid", item.id);
                    myIntent.putExtra("username", item.name);
                    myIntent.putExtra("useralias", item.alias);
                    myIntent.putExtra("back", "finish");
                    startActivity(myIntent);
                    return;
                }
            }
        }
    };
    /**
     * True while a page request from the scroll listener is in flight. Both callbacks of
     * getFollowing clear it, so after an error the next downward scroll can retry.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_profile_following);
        ButterKnife.bind(this);

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        layoutManager = new LinearLayoutManager(getApplicationContext());
        followingList.setLayoutManager(layoutManager);

        Intent intent = getIntent();
        // A missing extra gives userId 0, and a null name and alias.
        userId = intent.getIntExtra("userId", 0);
        userName = intent.getStringExtra("username");
        userAlias = intent.getStringExtra("useralias");

        toolbarHeader.setText(getString(R.string.following_caps));

        if (savedInstanceState == null) {
            createProgressFragment();
        }

        followingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page only on a downward scroll that reaches the end while no
                // request is pending.
                if (isScrolledDown(dy) && isAtTheEndOfList()) {
                    loading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    getFollowing(userId);
                }
            }

            private boolean isAtTheEndOfList() {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                // Example: 6 rows visible, starting at position 4 of 10, gives 6 + 4 = 10 ≥ 10, so
                // the end is reached. The !loading test blocks a second request until the first
                // finishes.
                return !loading && (visibleItemCount + pastVisibleItems >= totalItemCount);
            }

            private boolean isScrolledDown(int dy) {
                return dy > 0;
            }
        });

        progressBar.setVisibility(View.VISIBLE);
        // First page: offset 0, limit 10.
        getFollowing(userId);
    }

    private void getFollowing(int userId) {

        // With a user token this uses UserDataSourceImpl, which follow and unfollow share.
        // Otherwise it uses FeedDataSourceImpl with the anonymous token. Each source is built once
        // and reused for later pages.
        if(Session.isUserTokenSet(getApplicationContext()))
        {
            if(userDataSource == null)
            {
                userDataSource = new UserDataSourceImpl(
                        connectivityManager,
                        getCacheDir(),
                        Session.getUserToken(getApplicationContext()));
            }

            userDataSource.getUserFollowing(userId, actualOffset, LIMIT).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ApiUserFollowingResultDto>() {
                @Override
                public void call(ApiUserFollowingResultDto apiUserFollowingResultDto) {
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                    setAdapterWithData(apiUserFollowingResultDto);

                    // setAdapterWithData has already appended this page. The empty message
                    // therefore shows only when this page was empty and no rows exist at all; any
                    // other result hides it.
                    if(apiUserFollowingResultDto.getCount() == 0 && (items == null || items.size() == 0))
                    {
                        noFollowing.setVisibility(View.VISIBLE);
                    }
                    else
                        noFollowing.setVisibility(View.GONE);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    throwable.printStackTrace();
                }
            });
        }
        else
        {
            if(feedDataSource == null)
            {
                feedDataSource = new FeedDataSourceImpl(connectivityManager, getCacheDir(), Session.getAnonymousToken(getApplicationContext()));
            }

            feedDataSource.getUserFollowing(userId, actualOffset, LIMIT).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ApiUserFollowingResultDto>() {
                                @Override
                                public void call(ApiUserFollowingResultDto apiUserFollowingResultDto) {
                                    loading = false;
                                    progressBar.setVisibility(View.GONE);
                                    setAdapterWithData(apiUserFollowingResultDto);
                                    // On this path the empty message is only ever shown, never
                                    // hidden.
                                    if (apiUserFollowingResultDto.getCount() == 0 && items.size() == 0)
                                        noFollowing.setVisibility(View.VISIBLE);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    loading = false;
                                    progressBar.setVisibility(View.GONE);
                                    throwable.printStackTrace();
                                }
                            });
        }
    }

    /**
     * Runs on the main thread once for each successful page, from either data source.
     */
    private void setAdapterWithData(ApiUserFollowingResultDto apiUserFollowingResultDto) {

        // Advanced once per page, before the rows are added, so the next request starts LIMIT past
        // this one.
        actualOffset += LIMIT;

        if (items == null) {
            items = new ArrayList<>();
        }

        for (UserDataDTO user : apiUserFollowingResultDto.getUsers()) {
            // A null isFollowing counts as 0. Any value above 0 marks the row as followed.
            int isFollowing = 0;
            if (user.getIsFollowing() != null) {
                isFollowing = user.getIsFollowing();
            }
            UserFollowingElement element = new UserFollowingElement(
                    user.getProfilePhoto(),
                    user.getName(),
                    user.getAlias(),
                    isFollowing > 0,
                    user.getId());

            items.add(element);
        }

        // The adapter is built and attached with items on the first page. Later pages append to
        // items and only notify the adapter.
        if (userFollowingRecyclerViewAdapter == null) {
            userFollowingRecyclerViewAdapter = new UserFollowingRecyclerViewAdapter(items, userFollowingListener, this);
            followingList.setAdapter(userFollowingRecyclerViewAdapter);
        } else {
            userFollowingRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    private void createProgressFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();

        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        // Adds a new fragment instance to progressContainer with an empty tag. onCreate calls this
        // only without saved state, since the fragment manager brings the old one back.
        fragTransaction.add(progressContainer.getId(), transcodeProgressFragment, "");
        fragTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @OnClick(R.id.back)
    public void backBtn() {
        back();
    }

    /**
     * Both the system back key and the toolbar back view end here, and this only finishes the
     * activity.
     */
    private void back() {
        finish();
    }

}
