/*
 * Loads one user's clips page by page for the inherited clips feed. It turns them into feed items
 * that all carry this fragment's stored user details. The starting load and every later load go
 * through getClips, which picks an authenticated or anonymous data source from the session.
 * fillClips then wraps the response and hands it to the listener. The shared offset advances by
 * LIMIT after each successful response, so the page requested depends on how many loads have
 * completed before.
 */
package com.obrelin.obrelin.fragments;

import android.view.View;

import com.obrelin.obrelin.data.entity.ApiUserClipsDto;
import com.obrelin.obrelin.data.entity.ClipDto;
import com.obrelin.obrelin.data.entity.FeedDto;
import com.obrelin.obrelin.data.entity.UserDataDTO;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserClipsFragment extends ClipsFeedFragment {

    /**
     * Copied into every UserDataDTO built by fillClips, together with the four fields below,
     * because the clips response is not read for user details.
     */
    private int userId;
    private String username;
    private String userAlias;
    private String userAvatarUrl;
    private int isFollowing;

    private final static int LIMIT = 20;
    /**
     * Paging cursor sent with every request and advanced only in fillClips, so successive loads
     * ask for offsets 0, 20, 40 and so on.
     */
    private int offset = 0;

    /**
     * username, alias, avatar and follow state are kept per instance, like userId, so each
     * fragment labels its clips with its own user.
     */
    public static UserClipsFragment newInstance(int userId, String username, String userAlias, String userAvatarLink, int isFollowing) {
        UserClipsFragment fragment = new UserClipsFragment();
        fragment.username = username;
        fragment.userAlias = userAlias;
        fragment.userAvatarUrl = userAvatarLink;
        fragment.isFollowing = isFollowing;

        fragment.setUserId(userId);
        fragment.setUserName(username);
        fragment.setUserAlias(userAlias);

        return fragment;
    }

    @Override
    protected void getNextFeedData(FeedRequestListener feedRequestListener) {
        getClips(feedRequestListener);
    }

    @Override
    protected void getStartingFeedData(final FeedRequestListener feedRequestListener) {
        getClips(feedRequestListener);
    }

    private void getClips(final FeedRequestListener feedRequestListener) {
        // A stored user token selects the authenticated source; otherwise the anonymous-token
        // source is used. Each source is built lazily once and then reused.
        if (Session.isUserTokenSet(getActivity().getApplicationContext())) {
            if (userDataSource == null)
                userDataSource = new UserDataSourceImpl(connectivityManager, getActivity().getCacheDir(), Session.getUserToken(getActivity().getApplicationContext()));

            // Work runs on the IO scheduler and results are delivered on the main thread, which
            // the progress bar and listener updates require.
            userDataSource.getUserClips(userId, offset, LIMIT)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ApiUserClipsDto>() {
                        @Override
                        public void call(ApiUserClipsDto apiUserClipsDto) {
                            fillClips(apiUserClipsDto, feedRequestListener);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure only the spinners are hidden and the error is logged; the
                            // listener is not called and offset stays unchanged, so the next load
                            // retries the same page.
                            progressBar.setVisibility(View.GONE);
                            progressBarFirstLoading.setVisibility(View.GONE);
                            throwable.printStackTrace();
                        }
                    });
        } else {
            if (feedDataSource == null)
                feedDataSource = new FeedDataSourceImpl(connectivityManager, getActivity().getCacheDir(), Session.getAnonymousToken(getActivity().getApplicationContext()));

            feedDataSource.getUserClips(userId, offset, LIMIT)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ApiUserClipsDto>() {
                        @Override
                        public void call(ApiUserClipsDto apiUserClipsDto) {
                            fillClips(apiUserClipsDto, feedRequestListener);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            progressBar.setVisibility(View.GONE);
                            progressBarFirstLoading.setVisibility(View.GONE);
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Each ClipDto becomes a FeedDto of type "featuredClip" paired with a fresh UserDataDTO from
     * this fragment's fields. The list goes to onAnonymFeedReceived whichever source produced it.
     * An empty clips list still advances offset and delivers an empty list.
     */
    private void fillClips(ApiUserClipsDto apiUserClipsDto, FeedRequestListener feedRequestListener) {
        List<FeedDto> feedDtos = new ArrayList<>();
        for (ClipDto clipDto : apiUserClipsDto.getClips()) {
            FeedDto feedDto = new FeedDto();
            feedDto.setClip(clipDto);
            feedDto.setType("featuredClip");
            UserDataDTO user = new UserDataDTO();
            user.setAlias(userAlias);
            user.setName(username);
            user.setId(userId);
            user.setIsFollowing(isFollowing);
            user.setProfilePhoto(userAvatarUrl);
            feedDto.setUser(user);
            feedDtos.add(feedDto);
        }
        // Moves offset forward by the page size, not by the number of clips received.
        offset += LIMIT;
        progressBar.setVisibility(View.GONE);
        progressBarFirstLoading.setVisibility(View.GONE);
        feedRequestListener.onAnonymFeedReceived(feedDtos);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
