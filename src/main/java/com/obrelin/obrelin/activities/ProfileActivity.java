/*
 * Shows the signed-in user's profile: counts, bio, name, avatar, cover and a grid of the user's
 * clips. onCreate reads the user id and alias from Session and requests the profile. When the
 * profile arrives, it fills the header, builds the adapter and loads the first page of clips.
 * Pending uploads stored in Session become LOADING placeholders, with thumbnails taken from their
 * video files and saved to external storage. Server clips become NORMAL entries. Scrolling near
 * the end loads further pages. After the first page, a timer re-fetches all loaded clips every 20
 * seconds and rebuilds the list once uploads finish. offset, loading and numberOfLoadingClips are
 * shared across these callbacks, all of which run on the main thread.
 */
package com.obrelin.obrelin.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The BindView fields are filled by ButterKnife.bind in onCreate and stay null until then.
 */
public class ProfileActivity extends MainToolbarActivity {

    private static final String TAG = "ProfileActivity";

    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;
    @BindView(R.id.about_container)
    RelativeLayout aboutContainer;

    @BindView(R.id.user_profile_avatar)
    ImageView userProfileAvatar;
    @BindView(R.id.user_profile_user_name)
    TextView userProfileUserName;
    @BindView(R.id.user_profile_user_alias)
    TextView userProfileUserAlias;
    @BindView(R.id.user_profile_followers_value)
    TextView userProfileFollowersValue;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.user_profile_clips)
    RecyclerView clips;
    @BindView(R.id.user_profile_followed_value)
    TextView userProfileFollowedValue;
    @BindView(R.id.user_profile_clips_value)
    TextView userProfileClipsValue;
    @BindView(R.id.about)
    TextView aboutHeader;
    @BindView(R.id.user_profile_about)
    TextView about;
    @BindView(R.id.user_profile_cover_photo)
    ImageView userProfileCoverPhoto;

    /**
     * Non-null only while polling runs. startTimer creates it only when it is null, so at most one
     * timer runs at a time.
     */
    Timer timer;
    TimerTask timerTask;

    private UserProfileClipsRecyclerViewAdapter userProfileClipsRecyclerViewAdapter;
    private UserDataSourceImpl userDataSource;
    private FeedDataSourceImpl feedDataSource;

    /**
     * True while a next-page request is in flight; onScrolled starts no new request until a
     * callback resets it.
     */
    private boolean loading;
    /**
     * Written by the scroll listener on each end-of-list check.
     */
    private int pastVisibleItems;
    private int visibleItemCount;
    private int totalItemCount;

    private List<UserProfileClipElements> userProfileClipElementsList = new ArrayList<>();
    /**
     * Page size for every page request. The offset advances by this amount per page, whatever
     * number of clips came back.
     */
    public static final int LIMIT = 20;
    /**
     * Advanced by LIMIT after each page in handleClips and getNextClips. After the first page and
     * two scrolled pages it is 60, which checkLoadingClips then uses as its count.
     */
    private int offset = 0;

    private int userId;
    private String userName;
    private String userAlias;
    private String userAvatarUrl;
    private ConnectivityManager connectivityManager;

    /**
     * Created with the activity on the main thread, so runnables posted to it run where views may
     * be touched.
     */
    final Handler handler = new Handler();

    private TranscodeProgressFragment transcodeProgressFragment;
    /**
     * Counts the placeholders shown: added up by handleClips, set to the current count by each
     * rebuild in checkClips, which rebuilds the list only when its current count drops below this.
     */
    private int numberOfLoadingClips = 0;
    private ClipLayoutManager layoutManager;
    private StaggeredGridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any bound field is used, such as the alias text below and
        // progressContainer in createProgressFragment.
        ButterKnife.bind(this);

        // On recreation, the fragment manager restores the fragment it already holds, so it is
        // added only on first creation. transcodeProgressFragment stays null in that case.
        if (savedInstanceState == null) {
            createProgressFragment();
        }

        String toast;
        // The extra is shown only when it is present and non-empty.
        if ((toast=getIntent().getStringExtra("toast"))!=null && toast.length()>0) {
            Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
        }

        userId = Session.getUserId(getApplicationContext());
        userAlias = Session.getUserAlias(getApplicationContext());
        userProfileUserAlias.setText(userAlias);

        connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // Set before the scroll listener is added, because the listener reads its counts from this
        // manager.
        layoutManager = new ClipLayoutManager(getApplicationContext(), 2);
        clips.setLayoutManager(layoutManager);

        // Starts the chain profile, then adapter, then first page. Clips are not requested until
        // the profile arrives.
        getUserProfileForLoggedUser(Session.getUserId(getApplicationContext()));

        setDownloadingNextClips();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Polling stops whenever the screen stops. onResume does not restart it; only handleClips
        // calls startTimer.
        stopTimerTask();
        super.onStop();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_profile;
    }

    public void startTimer() {
        Log.i(TAG, "start timer");
        // The null check keeps repeated handleClips calls from scheduling a second timer.
        if(timer == null) {
            timer = new Timer();
            initializeTimerTask();
            // The first check runs 5000 ms after start, then every 20000 ms.
            timer.schedule(timerTask, 5000, 20000);
        }
    }

    public void stopTimerTask() {
        if(timer!= null) {
            // A cancelled Timer cannot schedule again, so it is dropped and startTimer builds a
            // new one.
            timer.cancel();
            timer = null;
        }
    }

    public void initializeTimerTask() {
        // TimerTask.run executes on the Timer's own thread. Posting to handler moves
        // checkLoadingClips onto the main thread, where it updates the adapter.
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        checkLoadingClips();
                    }
                });
            }
        };
    }

    private void setDownloadingNextClips() {
        clips.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean isScrolledDown(int dy) {

                return dy > 0;
            }

            // Example: 6 children visible, first visible position 33 and 40 items in all gives 6 +
            // 33 = 39 >= 39, so loading starts one item before the true end.
            private boolean isAtTheEndOfList() {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                return visibleItemCount + pastVisibleItems >= totalItemCount - 1;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. The loading flag stops a burst of scroll events
                // from sending the same page twice.
                if (isScrolledDown(dy) && isAtTheEndOfList() && !loading) {
                    loading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    getNextClips();
                }
            }
        });
    }

    /**
     * Polls for finished uploads. It re-fetches every clip from offset 0 up to the offset the list
     * has been paged to.
     */
    private void checkLoadingClips() {
        // Created lazily and shared with getUserClips and getNextClips. It uses the anonymous
        // token, while the profile source uses the user token.
        if(feedDataSource == null) {
            feedDataSource = new FeedDataSourceImpl(connectivityManager, getCacheDir(), Session.getAnonymousToken(getApplicationContext()));
        }

        // The arguments are start 0 and count offset, so one request covers every page loaded so
        // far. The timer starts only after handleClips has raised offset to at least 20, so the
        // count is never 0 here.
        feedDataSource.getUserClips(userId, 0, offset).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ApiUserClipsDto>() {
                    @Override
                    public void call(ApiUserClipsDto apiUserClipsDto) {
                        checkClips(apiUserClipsDto);
                    }
                }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only HTTP errors show a toast, with the body's message field or an empty
                        // text. Other failures, and bodies that are not JSON, only log.
                        if (throwable instanceof HttpException) {
                            HttpException e = (HttpException) throwable;
                            ResponseBody body = e.response().errorBody();
                            try {
                                String response = body.string();
                                JSONObject resp = new JSONObject(response);
                                Toast.makeText(getApplicationContext(),
                                        resp.optString("message", ""), Toast.LENGTH_SHORT)
                                        .show();
                            } catch (IOException | JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Rebuilds the list from scratch: the current placeholders first, then the server clips of
     * every page loaded so far, so paging goes on from the same offset.
     */
    private void checkClips(ApiUserClipsDto apiUserClipsDto) {
        Log.i(TAG,"checkClips");
        // Keyed by clip id, as clearOldUploads reads it, with each value being the path of the
        // video being uploaded.
        SparseArray<String> allVideoTransferLargeThumbElement = Session.getAllVideoTransferLargeThumbElement(getApplicationContext());
        int actualLoadingClips = 0;
        List<UserProfileClipElements> newList = new ArrayList<UserProfileClipElements>();
        UserProfileClipElements element;
        if (allVideoTransferLargeThumbElement != null) {
            // clearOldUploads removes entries from Session, so the map is read again to count only
            // the uploads still pending.
            clearOldUploads(allVideoTransferLargeThumbElement, apiUserClipsDto.getClips());
            allVideoTransferLargeThumbElement = Session.getAllVideoTransferLargeThumbElement(getApplicationContext());

            for (int i=0; i<allVideoTransferLargeThumbElement.size(); i++) {
                // Entries with a null or empty path are skipped and not counted as loading.
                if(allVideoTransferLargeThumbElement.valueAt(i) != null && allVideoTransferLargeThumbElement.valueAt(i).length() > 0 ) {
                    actualLoadingClips++;
                    Bitmap curThumb =
                            ThumbnailUtils.createVideoThumbnail(new File(allVideoTransferLargeThumbElement.valueAt(i)).getAbsolutePath(),
                            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    String fname = "profile_loading_thumb_" + System.currentTimeMillis() + ".jpg";
                    String fullPath = saveImageToStorage(fname, curThumb);
                    element = new UserProfileClipElements(UserProfileClipElements.Type.LOADING,
                            fullPath,
                            -1, "", 0, 0, 0, false
                            );
                    newList.add(element);
                }
            }
        }

        // refresh only when some uploads have finished since the last load
        if(actualLoadingClips < numberOfLoadingClips) {
            for (ClipDto clip : apiUserClipsDto.getClips()) {
                int clipLikesCount = 0;
                if (clip.getClipLikesCount() != null) clipLikesCount = clip.getClipLikesCount();
                // The thumbnail URL is a fixed bucket prefix followed by a format resource filled
                // with the clip's user and hash. A null like count becomes 0 and fills both count
                // slots.
                element = new UserProfileClipElements(
                        UserProfileClipElements.Type.NORMAL,
                        "https://s3.amazonaws.com/example-bucket/" + String.format(getString(R.string.user_clip_lg_thumb_bucket_url_suffix), clip.getUser(), clip.getHash()),
                        clip.getId(),
                        clip.getHash(),
                        clipLikesCount,
                        clipLikesCount,
                        clip.getClipCommentsCount(),
                        clip.getIsLiked() > 0
                );
                newList.add(element);
            }

            List<UserProfileClipElements> values = userProfileClipsRecyclerViewAdapter.getValues();
            // The adapter's own list is cleared and refilled in place, so the adapter keeps the
            // same list object. notifyDataSetChanged is used because every position may change.
            values.clear();
            values.addAll(newList);
            userProfileClipsRecyclerViewAdapter.notifyDataSetChanged();
            // The new placeholder count becomes the baseline for the next poll's comparison.
            numberOfLoadingClips = actualLoadingClips;

        }
    }

    /**
     * Called once, after setAdapter, with offset still 0, so it fetches the first LIMIT clips.
     */
    private void getUserClips() {
        if(feedDataSource == null) {
            feedDataSource = new FeedDataSourceImpl(connectivityManager, getCacheDir(), Session.getAnonymousToken(getApplicationContext()));
        }
        feedDataSource.getUserClips(userId, offset, LIMIT).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ApiUserClipsDto>() {
                    @Override
                    public void call(ApiUserClipsDto apiUserClipsDto) {
                        handleClips(apiUserClipsDto);
                    }
                }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof HttpException) {
                            HttpException e = (HttpException) throwable;
                            ResponseBody body = e.response().errorBody();
                            try {
                                String response = body.string();
                                JSONObject resp = new JSONObject(response);
                                Toast.makeText(getApplicationContext(),
                                        resp.optString("message", ""), Toast.LENGTH_SHORT)
                                        .show();
                            } catch (IOException | JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    private void handleClips(ApiUserClipsDto apiUserClipsDto) {
        // Raised before the list is built, so the first poll started below already covers this
        // page.
        offset+=LIMIT;
        SparseArray<String> allVideoTransferLargeThumbElement = Session.getAllVideoTransferLargeThumbElement(getApplicationContext());
        if (allVideoTransferLargeThumbElement != null) {
            clearOldUploads(allVideoTransferLargeThumbElement, apiUserClipsDto.getClips());
            allVideoTransferLargeThumbElement = Session.getAllVideoTransferLargeThumbElement(getApplicationContext());
            for (int i = 0; i < allVideoTransferLargeThumbElement.size(); i++) {
                if (allVideoTransferLargeThumbElement.valueAt(i) != null && allVideoTransferLargeThumbElement.valueAt(i).length() > 0) {
                    numberOfLoadingClips++;
                    Bitmap curThumb =
                        ThumbnailUtils.createVideoThumbnail(
                                new File(allVideoTransferLargeThumbElement.valueAt(i)).getAbsolutePath(),
                                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    String fname = "profile_loading_thumb_"+ System.currentTimeMillis() +".jpg";
                    String fullPath = saveImageToStorage(fname, curThumb);
                    UserProfileClipElements element = new UserProfileClipElements(
                        UserProfileClipElements.Type.LOADING,
                        fullPath,
                        -1,
                        "",
                        0,
                        0,
                        0,
                        false
                    );
                    // Placeholders are appended before the server clips, so pending uploads appear
                    // first in the grid.
                    userProfileClipElementsList.add(element);
                }
            }
        }

        UserProfileClipElements element;
        for (ClipDto clip: apiUserClipsDto.getClips()){
            int clipLikesCount = 0;
            if(clip.getClipLikesCount() != null) clipLikesCount = clip.getClipLikesCount();
            element= new UserProfileClipElements(
                    UserProfileClipElements.Type.NORMAL,
                    "https://s3.amazonaws.com/example-bucket/" + String.format(getString(R.string.user_clip_lg_thumb_bucket_url_suffix), clip.getUser(), clip.getHash()),
                    clip.getId(),
                    clip.getHash(),
                    clipLikesCount,
                    clipLikesCount,
                    clip.getClipCommentsCount(),
                    clip.getIsLiked() > 0
            );
            userProfileClipElementsList.add(element);
        }
        // The adapter always exists here, since handleClips is reached only through getUserClips,
        // which runs after setAdapter.
        userProfileClipsRecyclerViewAdapter.notifyDataSetChanged();

        startTimer();
    }

    // drops pending uploads that already appear among the fetched clips or are older than the last fetched one
    private void clearOldUploads(SparseArray<String> allVideoTransferLargeThumbElement, List<ClipDto> clips) {
        // Example: fetched ids [50, 45, 40]. A pending 45 matches and is removed. A pending 38
        // reaches the last clip, and 38 < 40, so it is removed. A pending 47 matches nothing and
        // is not below 40, so it stays. With an empty clip list nothing is removed.
        for(int k=0; k<allVideoTransferLargeThumbElement.size(); k++) {
            // The boxed key is compared through intValue, so matching is by value, not by
            // reference.
            Integer clipId = allVideoTransferLargeThumbElement.keyAt(k);
            for(int i=0; i<clips.size(); i++) {
                if(clips.get(i).getId() == clipId.intValue()) {
                    Session.removeVideoTransferLargeThumbElement(getApplicationContext(), clipId);
                } else if(i == clips.size()-1) {
                    if(clipId<clips.get(i).getId()) {
                        Session.removeVideoTransferLargeThumbElement(getApplicationContext(), clipId);
                    }
                }
            }
        }
    }

    /**
     * Writes bmp as a full-quality JPEG into the ObreLin folder on external storage and returns
     * its path. The path is returned even when the write fails, for example when no thumbnail
     * could be made and bmp is null, so the file may not exist.
     */
    private String saveImageToStorage(String fname, Bitmap bmp) {
        String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/ObreLin");
		// mkdirs returns false when the folder already exists; the result is not checked.
		myDir.mkdirs();
		File file = new File (myDir, fname);
        Log.i(TAG, ""+file);
		// A file with the same name is deleted first, so the new thumbnail replaces it.
		if (file.exists ()) file.delete ();
		// try-with-resources closes the stream even when compress throws; 100 is the highest JPEG
		// quality.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
		}
        return file.getAbsolutePath();
    }

    private void setAdapter() {
        // Takes userName, userAlias and userAvatarUrl, which updateUserProfile sets just before
        // this call, so the call order in the profile callback matters.
        userProfileClipsRecyclerViewAdapter = new UserProfileClipsRecyclerViewAdapter(
                this,
                this,
                userProfileClipElementsList,
                new UserProfileClipsRecyclerViewAdapter.OnItemClickedListener() {
                    @Override
                    public void onItemClicked(UserProfileClipElements clip) {
                    }
                },
                false,
                userName,
                userAlias,
                userAvatarUrl,
                userId,
                "my_profile"
        );

        clips.setAdapter(userProfileClipsRecyclerViewAdapter);
    }

    private void getUserProfileForLoggedUser(int userId) {
        // Created lazily with the signed-in user's token, unlike the clip source.
        if(userDataSource == null)
            userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
        userDataSource.getUserProfile(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiUserProfileResultDto>() {
                    @Override
                    public void call(ApiUserProfileResultDto apiUserProfileResultDto) {
                        // updateUserProfile must precede setAdapter, which reads the name and
                        // avatar it stores. setAdapter must precede getUserClips, whose handler
                        // notifies the adapter.
                        updateUserProfile(apiUserProfileResultDto);
                        setAdapter();
                        getUserClips();
                    }
                }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // When the profile request fails, the adapter is never created and no
                        // clips are requested.
                        if (throwable instanceof HttpException) {
                            HttpException e = (HttpException) throwable;
                            ResponseBody body = e.response().errorBody();
                            try {
                                String response = body.string();
                                JSONObject resp = new JSONObject(response);
                                Toast.makeText(getApplicationContext(),
                                        resp.optString("message", ""), Toast.LENGTH_SHORT)
                                        .show();
                            } catch (IOException | JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                    }
                }
        );
    }

    private void getNextClips() {
        if(feedDataSource == null) {
            feedDataSource = new FeedDataSourceImpl(connectivityManager, getCacheDir(), Session.getAnonymousToken(getApplicationContext()));
        }
        Log.d(TAG,"getNextClips: offset="+offset +", limit="+LIMIT);
        feedDataSource.getUserClips(userId, offset, LIMIT).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ApiUserClipsDto>() {
                    @Override
                    public void call(ApiUserClipsDto apiUserClipsDto) {
                        // Reset in both callbacks, so a failed page does not block later scroll
                        // loads.
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        offset+=LIMIT;
                        // Example: 40 items before and 15 returned gives an insert of 15 at
                        // position 40. An empty page inserts 0, but offset still advances.
                        int positionStart = userProfileClipElementsList.size();
                        UserProfileClipElements element;
                        for (ClipDto clip: apiUserClipsDto.getClips()){
                            int clipLikesCount = 0;
                            if(clip.getClipLikesCount() != null) clipLikesCount = clip.getClipLikesCount();
                            element= new UserProfileClipElements(
                                    UserProfileClipElements.Type.NORMAL,
                                    "https://s3.amazonaws.com/example-bucket/" + String.format(getString(R.string.user_clip_lg_thumb_bucket_url_suffix), clip.getUser(), clip.getHash()),
                                    clip.getId(),
                                    clip.getHash(),
                                    clipLikesCount,
                                    clipLikesCount,
                                    clip.getClipCommentsCount(),
                                    clip.getIsLiked() > 0
                            );
                            userProfileClipElementsList.add(element);
                        }
                        userProfileClipsRecyclerViewAdapter.notifyItemRangeInserted(positionStart,
                                userProfileClipElementsList.size() - positionStart);
                    }
                }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        if (throwable instanceof HttpException) {
                            HttpException e = (HttpException) throwable;
                            ResponseBody body = e.response().errorBody();
                            try {
                                String response = body.string();
                                JSONObject resp = new JSONObject(response);
                                Toast.makeText(getApplicationContext(),
                                        resp.optString("message", ""), Toast.LENGTH_SHORT)
                                        .show();
                            } catch (IOException | JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    private void updateUserProfile(ApiUserProfileResultDto apiUserProfileResultDto) {
        userProfileFollowersValue.setText("" + apiUserProfileResultDto.getUsers().getFollowersCount());
        userProfileFollowedValue.setText("" + apiUserProfileResultDto.getUsers().getFollowingCount());
        userProfileClipsValue.setText("" + apiUserProfileResultDto.getUsers().getClipsCount());

        String bio = apiUserProfileResultDto.getUsers().getBio();
        // A null bio, or the literal text "null" in any case, hides the about text and gives the
        // header a string resource instead.
        if(bio == null || bio.toLowerCase().equals("null")) {
            aboutHeader.setText(R.string.clipss);
            about.setVisibility(View.GONE);
        } else {
            about.setText("" + bio);
        }

        userName = apiUserProfileResultDto.getUsers().getName();
        // Otherwise the name view keeps its layout text, while userName may still be null or
        // "null" when passed on.
        if(userName != null && !userName.toLowerCase().equals("null")) userProfileUserName.setText("" + userName);
        // The avatar is cropped by CircleTransform, and the placeholder shows until the image
        // loads.
        if(apiUserProfileResultDto.getUsers().getProfilePhoto() != null) {
            Picasso.with(getApplicationContext())
                    .load(apiUserProfileResultDto.getUsers().getProfilePhoto())
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.avatar_placeholder)
                    .into(userProfileAvatar);
        }
        if(apiUserProfileResultDto.getUsers().getCoverPhoto() != null) {
            Picasso.with(getApplicationContext())
                    .load(apiUserProfileResultDto.getUsers().getCoverPhoto())
                    .placeholder(R.drawable.profile_cover_sample)
                    .into(userProfileCoverPhoto);
        }
        // Stored even when null; the adapter and the clips screen receive it as is.
        userAvatarUrl = apiUserProfileResultDto.getUsers().getProfilePhoto();
    }


    private void back() {
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close this screen.
        back();
    }

    @OnClick(R.id.settings)
    public void settings() {
        Intent myIntent = new Intent(this, SettingsActivity.class);
        startActivity(myIntent);
    }

    @OnClick(R.id.edit)
    public void editProfile() {
        Intent myIntent = new Intent(this, ProfileEditActivity.class);
        // The edit screen gets "profile" as its back target, and finish removes this screen from
        // the stack.
        myIntent.putExtra("back", "profile");
        startActivity(myIntent);
        finish();
    }

    /**
     * Each key label and its value text lead to the same screen. The switch picks the target by
     * the clicked view's id.
     */
    @OnClick({R.id.user_profile_followed_value, R.id.user_profile_followed_key, R.id.user_profile_followers_value, R.id.user_profile_followers_key, R.id.user_profile_clips_value, R.id.user_profile_clips_key})
    public void onClick(View view) {
        Intent myIntent;
        switch (view.getId()) {
            case R.id.user_profile_followers_value:
            case R.id.user_profile_followers_key:
                myIntent = new Intent(this, UserProfileFollowersActivity.class);
                myIntent.putExtra("userId",userId);
                myIntent.putExtra("username",userName);
                myIntent.putExtra("useralias",userAlias);
                startActivity(myIntent);
                break;
            case R.id.user_profile_followed_value:
            case R.id.user_profile_followed_key:
                myIntent = new Intent(this, UserProfileFollowingActivity.class);
                myIntent.putExtra("userId",userId);
                myIntent.putExtra("username",userName);
                myIntent.putExtra("useralias",userAlias);
                startActivity(myIntent);
                break;
            case R.id.user_profile_clips_value:
            case R.id.user_profile_clips_key:
                myIntent = new Intent(this, UserProfileClipsActivity.class);
                myIntent.putExtra("userId",userId);
                myIntent.putExtra("username",userName);
                myIntent.putExtra("useralias",userAlias);
                myIntent.putExtra("userAvatarUrl",userAvatarUrl);
                // The clips screen is opened with isFollowing 0.
                myIntent.putExtra("isFollowing", 0);
                startActivity(myIntent);
                break;
            default:
                break;
        }
    }

    private void createProgressFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        // The fragment is placed inside progressContainer with an empty tag. commit schedules the
        // transaction and does not run it at once.
        fragTransaction.add(progressContainer.getId(), transcodeProgressFragment, "");
        fragTransaction.commit();
    }

}
