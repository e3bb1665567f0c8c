/*
 * Screen that supplies activity_missions as its layout resource and places a
 * TranscodeProgressFragment inside the progress container. onCreate binds views before adding the
 * fragment, because the container id is read from the bound progressContainer.
 */
package com.obrelin.obrelin.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.fragments.TranscodeProgressFragment;

public class MissionsActivity extends MainToolbarActivity {
    private static final String TAG = "MissionsActivity";

    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;

    private TranscodeProgressFragment transcodeProgressFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Only on a fresh start. After recreation the fragment manager restores the earlier
        // fragment, and adding another would put a second one in the container.
        if (savedInstanceState == null) {
            createProgressFragment();
        }
    }

    private void createProgressFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();

        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        fragTransaction.add(progressContainer.getId(), transcodeProgressFragment, "");

        // commit schedules the transaction, so the fragment is attached on a later pass of the
        // main thread, not before this method returns.
        fragTransaction.commit();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_missions;
    }

}
