package com.obrelin.obrelin.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.controls.ClipsRecyclerView;
import com.obrelin.obrelin.controls.MyClipRecyclerViewAdapter;
import com.obrelin.obrelin.controls.ShareListener;
import com.obrelin.obrelin.data.entity.FeedDto;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed of clip rows (MyClipRecyclerViewAdapter) with paging. Subclasses say where the rows come
 * from: getStartingFeedData loads the first page when the list is empty, getNextFeedData the next
 * one when the list is scrolled down to its end. Both hand the rows to the given listener, which
 * appends them, hides the spinners and keeps the id of the last row in lastFeedItemId. On an error
 * the subclass hides the spinners itself.
 */
public abstract class ClipsFeedFragment extends Fragment {

    protected UserDataSourceImpl userDataSource;
    protected FeedDataSourceImpl feedDataSource;
    protected ConnectivityManager connectivityManager;

    /**
     * Spinner under the list while a next page loads. While it is visible no other next page is
     * asked for.
     */
    protected ProgressBar progressBar;
    /**
     * Spinner in the middle of the empty list while the first page loads.
     */
    protected ProgressBar progressBarFirstLoading;
    /**
     * Id of the last feed item received, the cursor of the next page (0 before the first page).
     */
    protected int lastFeedItemId;

    /**
     * Whose clips the feed shows, when it is one user's (set by UserClipsFragment.newInstance).
     */
    private String userName;
    private String userAlias;

    private TextView noFeedInfo;
    private LinearLayoutManager layoutManager;
    private MyClipRecyclerViewAdapter adapter;
    /**
     * Kept for the fragment's life, so a re-created view shows the rows already loaded.
     */
    private final List<FeedDto> items = new ArrayList<>();
    private ShareSocialClipDialog shareSocialDialog;

    /**
     * Called back by the subclasses with one page of rows. Signed-in and anonymous pages are shown
     * the same way: the rows check the user token themselves when tapped.
     */
    public interface FeedRequestListener {
        void onUserFeedReceived(List<FeedDto> feed);

        void onAnonymFeedReceived(List<FeedDto> feed);
    }

    private final FeedRequestListener feedRequestListener = new FeedRequestListener() {
        @Override
        public void onUserFeedReceived(List<FeedDto> feed) {
            addFeed(feed);
        }

        @Override
        public void onAnonymFeedReceived(List<FeedDto> feed) {
            addFeed(feed);
        }
    };

    protected abstract void getStartingFeedData(FeedRequestListener feedRequestListener);

    protected abstract void getNextFeedData(FeedRequestListener feedRequestListener);

    /**
     * String resource shown in place of the list when the first page is empty.
     */
    protected int getNoFeedInfo() {
        return R.string.no_clips_available;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the subclasses build their data sources.
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clips_feed, container, false);
        ClipsRecyclerView list = rootView.findViewById(R.id.clips_list);
        progressBar = rootView.findViewById(R.id.clips_next_loading);
        progressBarFirstLoading = rootView.findViewById(R.id.clips_first_loading);
        noFeedInfo = rootView.findViewById(R.id.no_feed_info);

        layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        adapter = new MyClipRecyclerViewAdapter(items, getActivity(), getActivity());
        adapter.setShareListener(new ShareListener() {
            @Override
            public void onShareVideo(int clipId, int userId, String hash) {
                // The dialog frame is the clip's large thumbnail, as on the clip screen.
                showDialog("https://s3.amazonaws.com/example-bucket/" + String.format(getString(R.string.user_clip_lg_thumb_bucket_url_suffix), userId, hash), clipId);
            }
        });
        list.setAdapter(adapter);

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && isAtTheEndOfList() && !isLoading() && items.size() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    getNextFeedData(feedRequestListener);
                }
            }
        });

        if (items.isEmpty()) {
            progressBarFirstLoading.setVisibility(View.VISIBLE);
            getStartingFeedData(feedRequestListener);
        }
        return rootView;
    }

    private boolean isAtTheEndOfList() {
        return layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount();
    }

    private boolean isLoading() {
        return progressBar.getVisibility() == View.VISIBLE || progressBarFirstLoading.getVisibility() == View.VISIBLE;
    }

    /**
     * Appends a page. The no-feed text shows only while the whole list is empty.
     */
    private void addFeed(List<FeedDto> feed) {
        progressBar.setVisibility(View.GONE);
        progressBarFirstLoading.setVisibility(View.GONE);

        if (feed != null && feed.size() > 0) {
            items.addAll(feed);
            Integer lastId = feed.get(feed.size() - 1).getId();
            if (lastId != null) {
                lastFeedItemId = lastId;
            }
            adapter.notifyDataSetChanged();
        }

        if (items.isEmpty()) {
            noFeedInfo.setText(getNoFeedInfo());
            noFeedInfo.setVisibility(View.VISIBLE);
        } else {
            noFeedInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Only the latest dialog receives forwarded activity results.
     */
    private void showDialog(String frameUrl, int clipId) {
        FragmentManager fragmentManager = getFragmentManager();
        shareSocialDialog = new ShareSocialClipDialog();
        shareSocialDialog.setFrameUrl(frameUrl);
        shareSocialDialog.setClipId(clipId);
        shareSocialDialog.show(fragmentManager, "dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareSocialDialog != null) {
            shareSocialDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }
}
