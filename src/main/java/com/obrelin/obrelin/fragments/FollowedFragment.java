/*
 * Loads the signed-in user's followed-users clip feed for the shared clip-feed screen. It supplies
 * a starting page and then each next page, and it also supplies the message shown when the feed is
 * empty. Each request runs only when a user token is stored. It builds a fresh data source with
 * that token, fetches on the io scheduler and hands the feed to the listener on the main thread.
 */
package com.obrelin.obrelin.fragments;

import android.view.View;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.data.entity.FeedWithInfoDto;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FollowedFragment extends ClipsFeedFragment {

    /**
     * Page size for next-page requests: up to 20 items are asked for after lastFeedItemId.
     */
    private static final int LIMIT = 20;
    private int offset = 0;

    public static FollowedFragment newInstance() {
        return new FollowedFragment();
    }

    @Override
    protected void getNextFeedData(final FeedRequestListener feedRequestListener) {

        // Without a stored token no request is made, so the listener is never called.
        if (Session.isUserTokenSet(getActivity().getApplicationContext())) {

            // Rebuilt on every call so the request always carries the current token.
            userDataSource = new UserDataSourceImpl(connectivityManager, getActivity().getCacheDir(), Session.getUserToken(getActivity().getApplicationContext()));

            // Passes lastFeedItemId as the anchor, the literal "bottom" and LIMIT. Network work
            // runs on io, and the answer is observed on the main thread, where the listener and
            // views may be touched.
            userDataSource.feedFollowed(lastFeedItemId, "bottom", LIMIT)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<FeedWithInfoDto>() {
                        @Override
                        public void call(FeedWithInfoDto feedWithInfoDto) {
                            feedRequestListener.onUserFeedReceived(feedWithInfoDto.getFeed());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the progress bar is hidden and the listener is not
                            // called.
                            progressBar.setVisibility(View.GONE);
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    protected int getNoFeedInfo() {
        // String resource shown in place of the list when the followed feed has no clips.
        return R.string.no_followed_users_clips_available;
    }

    @Override
    protected void getStartingFeedData(final FeedRequestListener feedRequestListener) {
        if (Session.isUserTokenSet(getActivity().getApplicationContext())) {
            userDataSource = new UserDataSourceImpl(connectivityManager, getActivity().getCacheDir(), Session.getUserToken(getActivity().getApplicationContext()));
            // The first page passes no anchor or limit, unlike the next-page call.
            userDataSource.feedFollowed()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<FeedWithInfoDto>() {
                        @Override
                        public void call(FeedWithInfoDto feedWithInfoDto) {
                            feedRequestListener.onUserFeedReceived(feedWithInfoDto.getFeed());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Failure is only logged: the listener is not called and, unlike
                            // getNextFeedData, the progress bar is left as it is.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

}
