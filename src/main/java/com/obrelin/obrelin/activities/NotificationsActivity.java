/*
 * Screen on the activity_notifications layout that fills a ViewPager with a TabPagerAdapter, hosts
 * a TranscodeProgressFragment in the progress container, and offers a button that opens the video
 * album. The button first reads the stored video transfer progress from Session and refuses to
 * open the album while that value lies strictly between 0 and 100. The payment list listener is
 * implemented with an empty body, so payment item selections have no effect here.
 */
package com.obrelin.obrelin.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.controls.TabPagerAdapter;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.dummy.PaymentItem;
import com.obrelin.obrelin.fragments.PaymentFragment;
import com.obrelin.obrelin.fragments.TranscodeProgressFragment;

public class NotificationsActivity extends MainToolbarActivity implements PaymentFragment.OnListFragmentInteractionListener {
    private static final String TAG = "NotificationsActivity";

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    @BindView(R.id.pager)
    ViewPager viewPager;

    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;

    private TranscodeProgressFragment transcodeProgressFragment;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PagerAdapter adapter = new TabPagerAdapter(getFragmentManager(), 1);
        // viewPager must already be set when super.onCreate returns, since nothing in this method
        // binds views before it is used.
        viewPager.setAdapter(adapter);

        // Fresh start only, so after recreation the restored fragment is kept instead of a second
        // one being added.
        if (savedInstanceState == null) {
            createProgressFragment();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_notifications;
    }

    @Override
    public void onListFragmentInteraction(PaymentItem item) {

    }

    @OnClick(R.id.fab)
    public void videoAlbum() {
        // Progress strictly between 0 and 100 counts as a running transfer. For example, 45 shows
        // the processing toast, while 0 or 100 opens VideoAlbumActivity.
        if (Session.getMaxVideoTransferProgress(getApplicationContext()) > 0 && Session.getMaxVideoTransferProgress(getApplicationContext()) < 100) {
            Toast.makeText(getApplicationContext(), R.string.processing_prev_video , Toast.LENGTH_SHORT).show();
        } else {
            Intent myIntent = new Intent(this, VideoAlbumActivity.class);
            startActivity(myIntent);
        }
    }

    private void createProgressFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();

        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        fragTransaction.add(progressContainer.getId(), transcodeProgressFragment, "");

        fragTransaction.commit();
    }

}
