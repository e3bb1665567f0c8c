package com.obrelin.obrelin.fragments;

import android.view.View;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.data.entity.FeedWithInfoDto;
import com.obrelin.obrelin.data.entity.TokenDTO;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.entity.TokenListener;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The main feed (GET /api/feed), for signed-in users and guests alike: with a user token it is
 * asked for through the user's data source, otherwise with the anonymous token, which is fetched
 * first when none is stored yet. Pages of LIMIT items go toward the "bottom" (older items) after
 * the last item received.
 */
public class FeedFragment extends ClipsFeedFragment {

    private static final int LIMIT = 20;

    @Override
    protected void getStartingFeedData(FeedRequestListener feedRequestListener) {
        // Activity id 0 means no cursor: the newest items.
        getFeed(0, feedRequestListener);
    }

    @Override
    protected void getNextFeedData(FeedRequestListener feedRequestListener) {
        getFeed(lastFeedItemId, feedRequestListener);
    }

    @Override
    protected int getNoFeedInfo() {
        return R.string.no_feed_clips_available;
    }

    private void getFeed(final int offsetActivityId, final FeedRequestListener feedRequestListener) {
        if (Session.isUserTokenSet(getActivity().getApplicationContext())) {
            if (userDataSource == null)
                userDataSource = new UserDataSourceImpl(connectivityManager, getActivity().getCacheDir(), Session.getUserToken(getActivity().getApplicationContext()));

            subscribe(userDataSource.feed(0, offsetActivityId, "bottom", LIMIT), true, feedRequestListener);
        } else if (Session.isAnonymousTokenSet(getActivity().getApplicationContext())) {
            if (feedDataSource == null)
                feedDataSource = new FeedDataSourceImpl(connectivityManager, getActivity().getCacheDir(), Session.getAnonymousToken(getActivity().getApplicationContext()));

            subscribe(feedDataSource.feed(0, offsetActivityId, "bottom", LIMIT), false, feedRequestListener);
        } else {
            // Session stores the token before calling back, so the second try takes the branch
            // above. A failed token request ends the loading as a failed feed request does.
            Session.getAnonymousToken(getActivity(), connectivityManager, new TokenListener() {
                @Override
                public void onTokenReceived(TokenDTO tokenDTO) {
                    getFeed(offsetActivityId, feedRequestListener);
                }

                @Override
                public void onTokenError(Throwable throwable) {
                    progressBar.setVisibility(View.GONE);
                    progressBarFirstLoading.setVisibility(View.GONE);
                }
            });
        }
    }

    private void subscribe(Observable<FeedWithInfoDto> feed, final boolean isUserFeed, final FeedRequestListener feedRequestListener) {
        feed.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FeedWithInfoDto>() {
                    @Override
                    public void call(FeedWithInfoDto feedWithInfoDto) {
                        if (isUserFeed) {
                            feedRequestListener.onUserFeedReceived(feedWithInfoDto.getFeed());
                        } else {
                            feedRequestListener.onAnonymFeedReceived(feedWithInfoDto.getFeed());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The feed keeps its items; scrolling down again asks for the page again.
                        progressBar.setVisibility(View.GONE);
                        progressBarFirstLoading.setVisibility(View.GONE);
                        throwable.printStackTrace();
                    }
                });
    }
}
