/*
 * Lists the followers of the user whose id arrives in the intent, ten per request, and lets the
 * viewer follow or unfollow each one. onCreate binds the views, installs a scroll listener and
 * asks for the first page. getFollowing picks an authenticated data source or an anonymous-token
 * one, depending on whether a session token exists, and each reply it applies goes through
 * setAdapterWithData, which appends to items and advances actualOffset. The loading flag is set
 * before a scroll-triggered fetch and cleared in every reply and error handler, so the scroll
 * listener cannot start a second request while one is outstanding. Follow, unfollow and avatar
 * taps come back from the adapter through userFollowingListener, and a guest gets a registration
 * dialog instead of a network call.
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

public class UserProfileFollowersActivity extends AppCompatActivity{

    private static final String TAG = "UPFollowingAct";

    /**
     * Page size sent with every request, and also the step by which actualOffset grows after each
     * applied reply.
     */
    private static final int LIMIT = 10;

    /**
     * Offset of the next page to request. It starts at 0 and only setAdapterWithData moves it, so
     * after the replies for offsets 0 and 10 have been applied, the next request uses 20.
     */
    private int actualOffset = 0;

    /**
     * The adapter is built only once items holds data, so these callbacks never loop over a null
     * list.
     */
    private UserFollowingRecyclerViewAdapter.UserFollowingListener userFollowingListener = new UserFollowingRecyclerViewAdapter.UserFollowingListener() {
        @Override
        public void onFollowClick(int userId) {
            // A follow goes to the server only when a user token exists. The data source is
            // created on first need and keeps the token it was built with.
            if(Session.isUserTokenSet(getApplicationContext())){
                if(userDataSource == null){
                    userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
                }
                // The request runs on an IO thread and its result arrives on the main thread, so
                // the toast below can touch the UI. A successful call needs no further handling.
                userDataSource.follow(userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Only HTTP errors are reported: the error body is parsed as JSON
                                // and its "message" is shown. A body that can't be read or parsed
                                // is only logged, and other failures pass silently.
                                if (throwable instanceof HttpException) {
                                    ResponseBody body = ((HttpException) throwable).response().errorBody();

                                    try {
                                        String response = body.string();
                                        JSONObject resp = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(),
                                                resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            } else {
                // A guest follows no one: the row the adapter has flipped goes back.
                for (UserFollowingElement item : items) {
                    if (item.id == userId) item.isFollowing = false;
                }
                // Refreshes the whole list, since the position of the changed row isn't tracked.
                userFollowingRecyclerViewAdapter.notifyDataSetChanged();
                // The positive button sends the guest to RegisterOrLoginActivity, passes this
                // class's simple name as previousActivity, and closes this screen.
                new AlertDialog.Builder(UserProfileFollowersActivity.this)
                        .setTitle(R.string.follow_and_be_followed_)
                        .setMessage(R.string.join_our_community)
                        .setPositiveButton(R.string.join, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent myIntent = new Intent(UserProfileFollowersActivity.this, RegisterOrLoginActivity.class);
                                myIntent.putExtra("previousActivity", UserProfileFollowersActivity.this.getClass().getSimpleName());
                                startActivity(myIntent);
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                            }
                        })
                        .show();
            }
        }

        @Override
        public void onUnfollowClick(int userId) {
            // Uses the same token check and the same lazily created data source as onFollowClick.
            if(Session.isUserTokenSet(getApplicationContext())){
                if(userDataSource == null){
                    userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
                }
                userDataSource.unfollow(userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable instanceof HttpException) {
                                    ResponseBody body = ((HttpException) throwable).response().errorBody();

                                    try {
                                        String response = body.string();
                                        JSONObject resp = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(),
                                                resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            } else {
                // Shows the same registration dialog as a guest follow, but leaves items
                // unchanged.
                new AlertDialog.Builder(UserProfileFollowersActivity.this)
                        .setTitle(R.string.follow_and_be_followed_)
                        .setMessage(R.string.join_our_community)
                        .setPositiveButton(R.string.join, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent myIntent = new Intent(UserProfileFollowersActivity.this, RegisterOrLoginActivity.class);
                                myIntent.putExtra("previousActivity", UserProfileFollowersActivity.this.getClass().getSimpleName());
                                startActivity(myIntent);
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .show();
            }
        }

        @Override
        public void onAvatarClick(int userId) {
            // Opens the tapped user's profile, as the row's own avatar listener does.
            for (UserFollowingElement item : items) {
                // Compares the id with the loaded rows only, so an id that isn't among them opens
                // nothing.
                if (item.id == userId) {
                    Intent myIntent = new Intent(UserProfileFollowersActivity.this, UserProfileActivity.class);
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
     * Rows shown by the adapter. The adapter is given this same list object, so appending to it
     * and then notifying updates the screen. It stays null until the first reply is applied.
     */
    private ArrayList<UserFollowingElement> items;
    /**
     * Whose followers are listed. It is 0 when the intent has no "userId" extra.
     */
    private int userId;
    private String userName;
    private String userAlias;
    private UserFollowingRecyclerViewAdapter userFollowingRecyclerViewAdapter;
    private ConnectivityManager connectivityManager;
    private LinearLayoutManager layoutManager;
    /**
     * True from the start of a scroll-triggered request until its reply or error arrives.
     */
    private boolean loading = false;
    /**
     * Scroll metrics, rewritten on every end-of-list check.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    private TranscodeProgressFragment transcodeProgressFragment;
    /**
     * Built lazily with the user token and shared by paging, follow and unfollow.
     */
    private UserDataSourceImpl userDataSource;
    /**
     * Used only when there is no user token, and built with the anonymous token.
     */
    private FeedDataSourceImpl feedDataSource;

    @BindView(R.id.following_list)
    RecyclerView followingList;

    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;

    @BindView(R.id.toolbar_header)
    TextView toolbarHeader;

    @BindView(R.id.no_following)
    TextView noFollowers;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_following);

        ButterKnife.bind(this);

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        followingList.setLayoutManager(layoutManager);

        Intent intent = getIntent();
        userId = intent.getIntExtra("userId", 0);
        userName = intent.getStringExtra("username");
        userAlias = intent.getStringExtra("useralias");
        // The header is always the followers title, whichever user is shown.
        toolbarHeader.setText(getString(R.string.followers_caps));

        // On recreation the fragment manager restores the progress fragment itself, so adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            createProgressFragment();
        }

        followingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                // A fetch starts only when the user scrolls down, the end of the list is reached
                // and no request is outstanding.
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

                // Example: 4 rows on screen, the first visible one at position 6 and 10 rows
                // loaded gives 4 + 6 = 10 >= 10, so the next page is requested.
                return !loading
                        && (visibleItemCount + pastVisibleItems) >= totalItemCount;
            }

            private boolean isScrolledDown(int dy) {
                return dy > 0;
            }
        });
        // Requests the first page, at offset 0, with the bottom progress bar showing.
        progressBar.setVisibility(View.VISIBLE);
        getFollowing(userId);
    }

    private void getFollowing(int userId) {
        // The data source follows the current session: the user token when set, otherwise the
        // anonymous token.
        if(Session.isUserTokenSet(getApplicationContext())) {
            if(userDataSource == null) {
                userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
            }
            userDataSource.getUserFollowers(userId, actualOffset, LIMIT)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ApiUserFollowingResultDto>() {
                        @Override
                        public void call(ApiUserFollowingResultDto apiUserFollowingResultDto) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            // A non-empty page is appended. An empty page leaves actualOffset
                            // unchanged, so a later scroll asks for the same offset again. The
                            // empty message appears only when the server counts zero followers and
                            // no rows are loaded. In every other case it is hidden.
                            if (apiUserFollowingResultDto.getUsers().size() > 0) {
                                setAdapterWithData(apiUserFollowingResultDto);
                            } else if (apiUserFollowingResultDto.getCount() == 0 && (items == null || items.size() == 0)) {
                                noFollowers.setText(R.string.no_followers);
                                noFollowers.setVisibility(View.VISIBLE);
                            } else {
                                noFollowers.setVisibility(View.GONE);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The error handler clears loading and hides the bar, so a later
                            // scroll can try again. actualOffset hasn't moved, so the same page is
                            // requested.
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            throwable.printStackTrace();
                        }
                    });
        } else {
            if(feedDataSource == null) {
                feedDataSource = new FeedDataSourceImpl(connectivityManager, getCacheDir(), Session.getAnonymousToken(getApplicationContext()));
            }
            feedDataSource.getUserFollowers(userId, actualOffset, LIMIT)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ApiUserFollowingResultDto>() {
                        @Override
                        public void call(ApiUserFollowingResultDto apiUserFollowingResultDto) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            // On this path every reply goes to setAdapterWithData, even an empty
                            // one. The offset still moves by LIMIT, and the empty message shows
                            // when the user has no followers at all.
                            setAdapterWithData(apiUserFollowingResultDto);
                            // setAdapterWithData has just run and created items if needed, so
                            // items is non-null here.
                            if (apiUserFollowingResultDto.getCount() == 0 && items.size() == 0) {
                                noFollowers.setText(R.string.no_followers);
                                noFollowers.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Clears loading as the authenticated path does, so scrolling can
                            // trigger another try at the same offset.
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void setAdapterWithData(ApiUserFollowingResultDto apiUserFollowingResultDto) {
        // The offset grows by LIMIT for each applied reply, not by the number of rows received: a
        // page of 7 still moves it from 10 to 20, and an empty page moves it too.
        actualOffset += LIMIT;
        if(items == null) {
            items = new ArrayList<>();
        }
        for(UserDataDTO user : apiUserFollowingResultDto.getUsers()) {
            // A missing isFollowing counts as 0, and any value above 0 marks the row as followed.
            int isFollowing = 0;
            if(user.getIsFollowing() != null) {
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
        // The first applied reply creates the adapter over items and attaches it. Later replies
        // only notify, because items is the same list the adapter already holds.
        if(userFollowingRecyclerViewAdapter == null) {
            userFollowingRecyclerViewAdapter =  new UserFollowingRecyclerViewAdapter(items, userFollowingListener, this);
            followingList.setAdapter(userFollowingRecyclerViewAdapter);
        } else {
            userFollowingRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the progress fragment into progressContainer with an empty tag, inside one committed
     * transaction.
     */
    private void createProgressFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();

        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        fragTransaction.add(progressContainer.getId(), transcodeProgressFragment, "");
        fragTransaction.commit();
    }

    /**
     * The back key and the toolbar back button both go through back(), which only closes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @OnClick(R.id.back)
    public void backBtn() {
        back();
    }

    private void back() {
        //Go back
        finish();
    }
}
