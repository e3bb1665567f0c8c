/*
 * Feed screen with two pager tabs (feed and followed clips), a transcode progress fragment in its
 * own container, and a fab for posting a video. onCreate relies on MainToolbarActivity having set
 * the layout from getLayoutResource. It then connects the pager adapter to the tab bar and, when
 * no user token is stored, takes over touches on the tab strip so the second tab opens a sign-up
 * prompt. The fab and that prompt work the same way: a positive answer opens
 * RegisterOrLoginActivity and finishes this screen, and a negative one only closes the dialog.
 * Activity results are forwarded to the feed page's fragment.
 */
package com.obrelin.obrelin.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.controls.NotScrollableViewPager;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.fragments.FeedFragment;
import com.obrelin.obrelin.fragments.FollowedFragment;
import com.obrelin.obrelin.fragments.TranscodeProgressFragment;

public class ClipsActivity extends MainToolbarActivity {
    private static final String TAG = "ClipsActivity";

    /**
     * Holds the two page fragments; onActivityResult reaches the feed fragment through it.
     */
    ClipsPagerAdapter mClipsPagerAdapter;

    @BindView(R.id.pager)
    NotScrollableViewPager mViewPager;

    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;

    @BindView(R.id.tabs)
    TabLayout tabs;

    /**
     * Assigned only in createProgressFragment, so after a re-creation it stays null while the
     * fragment manager restores the fragment itself.
     */
    private TranscodeProgressFragment transcodeProgressFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // Uses the platform FragmentManager, which is the kind the support-v13
        // FragmentPagerAdapter works with.
        mClipsPagerAdapter = new ClipsPagerAdapter(getFragmentManager());

        mViewPager.setAdapter(mClipsPagerAdapter);
        tabs.setupWithViewPager(mViewPager);

        // On re-creation the fragment manager restores the progress fragment it had already added,
        // so adding it again here would put a second copy in the container.
        if (savedInstanceState == null) {
            createProgressFragment();
        }

        if(!Session.isUserTokenSet(getApplicationContext())) {
            // The code treats child 0 of the TabLayout as the strip holding one view per tab, so i
            // matches the page index: 0 is feed, 1 is followed.
            LinearLayout tabStrip = ((LinearLayout) tabs.getChildAt(0));
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Copied to a final local so the anonymous listener can read the loop index.
                final int finalI = i;
                tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The prompt appears only on ACTION_DOWN on tab 1, so one tap opens one
                        // dialog rather than one per touch event.
                        if (finalI == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button has a case; the negative button
                                    // shares this listener and just lets the dialog close.
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            Intent myIntent = new Intent(ClipsActivity.this, RegisterOrLoginActivity.class);
                                            myIntent.putExtra("previousActivity", ClipsActivity.this.getClass().getSimpleName());
                                            ClipsActivity.this.startActivity(myIntent);
                                            // Finishing removes this screen from the back stack,
                                            // so leaving the login flow does not come back here.
                                            ClipsActivity.this.finish();
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(ClipsActivity.this);
                            builder.setTitle(R.string.follow_and_be_followed_).setMessage(R.string.join_our_community).setPositiveButton(R.string.join2, dialogClickListener)
                                    .setNegativeButton(R.string.later_upp, dialogClickListener).show();
                        }
                        // Returning true consumes every touch on both tabs, so an anonymous user
                        // cannot switch tabs by tapping them.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Adds a new TranscodeProgressFragment into progressContainer with an empty tag. commit is
     * asynchronous, so the fragment is attached on a later main-thread pass, not before onCreate
     * returns.
     */
    private void createProgressFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();

        transcodeProgressFragment = TranscodeProgressFragment.newInstance();

        fragTransaction.add(progressContainer.getId(), transcodeProgressFragment, "");
        fragTransaction.commit();
    }

    @OnClick(R.id.fab)
    public void videoAlbum(){
        if(Session.isUserTokenSet(getApplicationContext())) {
            Intent myIntent = new Intent(this, VideoAlbumActivity.class);

            this.startActivity(myIntent);
        } else {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            Intent myIntent = new Intent(ClipsActivity.this, RegisterOrLoginActivity.class);
                            myIntent.putExtra("previousActivity", ClipsActivity.class.getSimpleName());
                            ClipsActivity.this.startActivity(myIntent);
                            ClipsActivity.this.finish();
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(ClipsActivity.this);
            builder.setTitle(R.string.great_work).setMessage(R.string.join_community_post_video).setPositiveButton(R.string.join2, dialogClickListener)
                    .setNegativeButton(R.string.later_upp, dialogClickListener).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the Feed fragment. instantiateItem(0) returns the one the pager shows, or
        // the one the fragment manager brought back before the pager laid out its pages, creating
        // it if needed.
        mClipsPagerAdapter.startUpdate(mViewPager);
        Fragment feed = (Fragment) mClipsPagerAdapter.instantiateItem(mViewPager, 0);
        // finishUpdate commits the transaction instantiateItem may have started, so a newly
        // created feed fragment is added before it receives the result.
        mClipsPagerAdapter.finishUpdate(mViewPager);
        // Every request code is forwarded here, whichever page started the request.
        feed.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_clip;
    }

    /**
     * Two fixed pages. FragmentPagerAdapter keeps page fragments in the fragment manager and calls
     * getItem only when none is there for a position. The two fields cache the current instance
     * for each page, set by getItem or by instantiateItem.
     */
    public class ClipsPagerAdapter extends FragmentPagerAdapter {
        public static final int PAGES_NUMBER = 2;

        private FeedFragment clipFeedFragment;
        private FollowedFragment clipFollowedFragment;

        public ClipsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Positions outside 0..1 fall through and return null; getCount keeps the pager from
            // asking for them.
            Fragment fragment = null;

            switch(i) {
                case 0:
                    if (clipFeedFragment == null) {
                        clipFeedFragment = new FeedFragment();
                    }
                    fragment = clipFeedFragment;
                    break;
                case 1:
                    if (clipFollowedFragment == null) {
                        clipFollowedFragment = new FollowedFragment();
                    }
                    fragment = clipFollowedFragment;
                    break;
            }

            return fragment;
        }

        /**
         * After a re-creation the fragment manager brings the pages' fragments back without
         * getItem: those are the ones to cache.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            // The casts rely on position 0 always holding a FeedFragment and position 1 a
            // FollowedFragment, as getItem creates them.
            if (position == 0) {
                clipFeedFragment = (FeedFragment) fragment;
            } else if (position == 1) {
                clipFollowedFragment = (FollowedFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGES_NUMBER;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 or 1 gets an empty title.
            String title = "";

            switch (position) {
                case 0:
                    title = getString(R.string.feed);
                    break;
                case 1:
                    title = getString(R.string.followed);
                    break;
            }

            return title;
        }
    }
}
