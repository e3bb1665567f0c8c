/*
 * Shows a paged list of the users who loved a clip, whose id comes from the starting intent.
 * onCreate binds the views and asks for the first page; a scroll listener asks for the next page
 * once the list is scrolled down to its end and no request is pending. getLoves uses the user's
 * data source when a user token is set and otherwise a feed source with an anonymous token; both
 * request LIMIT users from actualOffset on an IO thread and deliver on the main thread.
 * setAdapterWithData appends each page to the list the adapter shows. Row callbacks send follow
 * and unfollow requests, put the row back on failure and invite guests to register.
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
import com.obrelin.obrelin.data.entity.TokenDTO;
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

public class ClipLovesActivity extends AppCompatActivity {

    /**
     * Page size, and also the step by which actualOffset moves after each page that reaches
     * setAdapterWithData.
     */
    private static final int LIMIT = 10;
    @BindView(R.id.following_list) RecyclerView followingList;
    @BindView(R.id.progress_container) RelativeLayout progressContainer;
    @BindView(R.id.toolbar_header) TextView toolbarHeader;
    @BindView(R.id.no_following) TextView noFollowers;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    private UserFollowingRecyclerViewAdapter userFollowingRecyclerViewAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Stays 0 when the intent has no "clipId" extra.
     */
    private int clipId;
    private TranscodeProgressFragment transcodeProgressFragment;
    /**
     * Offset of the next page; the logged-in path skips setAdapterWithData on an empty page, so
     * there the offset stays and the same page is asked for again.
     */
    private int actualOffset = 0;
    private UserDataSourceImpl userDataSource;
    private ConnectivityManager connectivityManager;
    /**
     * Null until the first page arrives; later pages are appended to the same list.
     */
    private ArrayList<UserFollowingElement> items;
    private static final String TAG = "UPFollowingAct";
    /**
     * Scratch values from the latest end-of-list check in the scroll listener.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    private FeedDataSourceImpl feedDataSource;
    /**
     * Receives taps from the list rows; the follow and unfollow paths share the lazily built
     * userDataSource with getLoves.
     */
    private UserFollowingRecyclerViewAdapter.UserFollowingListener userFollowingListener = new UserFollowingRecyclerViewAdapter.UserFollowingListener() {

        @Override
        public void onFollowClick(int userId) {
            if(Session.isUserTokenSet(getApplicationContext())){
                if(userDataSource == null) userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
                // The request runs on an IO thread and reports on the main thread, so the row
                // updates below touch views safely; success does nothing since the row already
                // shows the new state.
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
                                // Any failure shows the row as not followed again. Only HTTP
                                // errors carry a body with a server message to show as well.
                                setFollowing(userId, false);
                                // setFollowing runs before parsing, so the row is reset even when
                                // the body cannot be read; the server message is shown from the
                                // "message" key, or an empty toast if the key is absent.
                                if(throwable instanceof HttpException) {
                                    ResponseBody body = ((HttpException)throwable).response().errorBody();

                                    try {
                                        String response = body.string();
                                        JSONObject resp = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(), resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }else{
                // The row already shows the tap; a guest follows no one.
                setFollowing(userId, false);
                // "Join" opens registration, passing this class's simple name as previousActivity,
                // and closes this screen; "later" only dismisses the dialog.
                new AlertDialog.Builder(ClipLovesActivity.this)
                        .setTitle(R.string.follow_and_be_followed_)
                        .setMessage(R.string.join_our_community)
                        .setPositiveButton(R.string.join, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent myIntent = new Intent(ClipLovesActivity.this, RegisterOrLoginActivity.class);
                                myIntent.putExtra("previousActivity", ClipLovesActivity.this.getClass().getSimpleName());
                                ClipLovesActivity.this.startActivity(myIntent);
                                ClipLovesActivity.this.finish();
                            }
                        })
                        .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).show();
            }
        }

        @Override
        public void onUnfollowClick(int userId) {
            // Mirror of onFollowClick: on failure the row goes back to followed.
            if(Session.isUserTokenSet(getApplicationContext())){
                if(userDataSource == null) userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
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
                                setFollowing(userId, true);
                                if(throwable instanceof HttpException) {
                                    ResponseBody body = ((HttpException)throwable).response().errorBody();

                                    try {
                                        String response = body.string();
                                        JSONObject resp = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(), resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }else{
                // The same invitation as in onFollowClick; this branch does not reset the row.
                new AlertDialog.Builder(ClipLovesActivity.this)
                        .setTitle(R.string.follow_and_be_followed_)
                        .setMessage(R.string.join_our_community)
                        .setPositiveButton(R.string.join, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent myIntent = new Intent(ClipLovesActivity.this, RegisterOrLoginActivity.class);
                                myIntent.putExtra("previousActivity", ClipLovesActivity.this.getClass().getSimpleName());
                                ClipLovesActivity.this.startActivity(myIntent);
                                ClipLovesActivity.this.finish();
                            }
                        })
                        .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).show();
            }
        }
        @Override
        public void onAvatarClick(int userId) {
            // Opens the tapped user's profile, as the row's own avatar listener does.
            for (UserFollowingElement item : items) {
                // Uses the first item with that id; if no item matches, nothing opens.
                if (item.id == userId) {
                    Intent myIntent = new Intent(ClipLovesActivity.this, UserProfileActivity.class);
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
     * Set by the scroll listener before a request and cleared in both the success and error
     * callbacks of getLoves, so after a failed page a further scroll can ask again.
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
        // Missing extra gives 0, which is still sent to the server as the clip id.
        clipId = getIntent().getIntExtra("clipId", 0);
        toolbarHeader.setText(getString(R.string.loves_caps));
        // On recreation the fragment manager restores the fragment already added, so adding one
        // again would stack a second copy.
        if (savedInstanceState == null) {
            createProgressFragment();
        }
        followingList.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that reaches the end while nothing is loading starts a
                // request, so repeated scroll events during one fetch send one request.
                if (isScrolledDown(dy) && isAtTheEndOfList()) {
                    loading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    getLoves(clipId);
                }
            }
            private boolean isAtTheEndOfList() {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                // Example: 4 visible rows starting at position 6 of 10 items gives 4 + 6 = 10 >=
                // 10, so the end is reached.
                return !loading && (visibleItemCount+pastVisibleItems) >= totalItemCount;
            }
            private boolean isScrolledDown(int dy) {
                return dy > 0;
            }
        });
        // The first page is requested without setting loading, so a downward scroll during it can
        // start another request for the same offset.
        progressBar.setVisibility(View.VISIBLE);
        getLoves(clipId);
    }
    private void getLoves(int clipId) {
        // Chooses the source by login state; both deliver the same result type and share the same
        // offset and page size.
        if(Session.isUserTokenSet(getApplicationContext())){
            if(userDataSource == null) userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
            userDataSource.clipLoves(clipId, actualOffset, LIMIT)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ApiUserFollowingResultDto>() {
                        @Override
                        public void call(ApiUserFollowingResultDto apiUserFollowingResultDto) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            // A page with users is appended; an empty page with a zero count and
                            // nothing shown yet displays the empty message; any other empty page
                            // hides it and leaves the offset unchanged.
                            if(apiUserFollowingResultDto.getUsers().size() > 0){
                                setAdapterWithData(apiUserFollowingResultDto);
                            }else if(apiUserFollowingResultDto.getCount() == 0 && (items == null || items.size() == 0)){
                                noFollowers.setText(R.string.no_followers);
                                noFollowers.setVisibility(View.VISIBLE);
                            }else{
                                noFollowers.setVisibility(View.GONE);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            throwable.printStackTrace();
                        }
                    });
        }else {
            // Built once with the anonymous token and reused for later pages.
            if (feedDataSource == null) {
                TokenDTO tokenDTO = Session.getAnonymousToken(getApplicationContext());
                feedDataSource = new FeedDataSourceImpl(connectivityManager, getCacheDir(), tokenDTO);
            }
            feedDataSource.clipLoves(clipId, actualOffset, LIMIT)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ApiUserFollowingResultDto>() {
                        @Override
                        public void call(ApiUserFollowingResultDto apiUserFollowingResultDto) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            // Every response goes to setAdapterWithData here, so an empty page
                            // still moves the offset and no empty message is shown on this path.
                            setAdapterWithData(apiUserFollowingResultDto);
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
    private void setAdapterWithData(ApiUserFollowingResultDto apiUserFollowingResultDto) {
        // Moves by LIMIT whatever the page size: a page of 3 users at offset 20 sets the offset to
        // 30.
        actualOffset += LIMIT;
        if(items == null) items = new ArrayList();
        for (UserDataDTO user: apiUserFollowingResultDto.getUsers()) {
            // A missing flag counts as 0, so the user shows as not followed; any positive value
            // shows as followed.
            int isFollowing = 0;
            if(user.getIsFollowing() != null) {
                isFollowing = user.getIsFollowing();
            }
            UserFollowingElement element = new UserFollowingElement(user.getProfilePhoto(), user.getName(),
                    user.getAlias(), isFollowing > 0, user.getId());
            items.add(element);
        }
        // The adapter is built once over items; later pages only append to that list and redraw
        // all rows.
        if(userFollowingRecyclerViewAdapter == null) {
            userFollowingRecyclerViewAdapter = new UserFollowingRecyclerViewAdapter(items,
                    userFollowingListener, this);
            followingList.setAdapter(userFollowingRecyclerViewAdapter);
        }else{
            userFollowingRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Shows the user's rows as followed or not, after a follow tap that did not go through.
     */
    private void setFollowing(int userId, boolean following) {
        // Every element carrying that id is updated, then the whole list is redrawn.
        for (UserFollowingElement item : items) {
            if (item.id == userId) item.isFollowing = following;
        }
        userFollowingRecyclerViewAdapter.notifyDataSetChanged();
    }
    private void createProgressFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        // The progress fragment is placed inside progressContainer under an empty tag.
        fragTransaction.add(progressContainer.getId(), transcodeProgressFragment, "");
        fragTransaction.commit();
    }
    @Override
    public void onBackPressed() {
        back();
    }

    @OnClick(R.id.back)
    public void backBtn(){
        back();
    }
    private void back() {
        finish();
    }

}
