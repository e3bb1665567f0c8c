/*
 * Shows one user's clips. The user's id, name, alias, avatar address and following flag arrive as
 * intent extras, and the name fills the toolbar. A clips fragment built from all five values fills
 * the main container, with a progress fragment in its own container. Activity results are passed
 * on to the clips fragment, and both the back key and the back view finish the screen.
 */
package com.obrelin.obrelin.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.fragments.TranscodeProgressFragment;
import com.obrelin.obrelin.fragments.UserClipsFragment;

public class UserProfileClipsActivity extends AppCompatActivity {

    private static final String TAG = "ClipsActivity";

    private TranscodeProgressFragment transcodeProgressFragment;
    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;

    @BindView(R.id.container)
    RelativeLayout container;

    @BindView(R.id.toolbar_header)
    TextView toolbarHeader;

    private UserClipsFragment clipFeedFragment;
    private int userId;
    private String userName;
    private String userAvatarUrl;
    private String userAlias;
    private int isFollowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_clips);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing numeric extra becomes 0, and a missing string extra is null, which is then
        // passed on to the header and the fragment.
        userId = intent.getIntExtra("userId", 0);
        isFollowing = intent.getIntExtra("isFollowing", 0);
        userName = intent.getStringExtra("username");
        userAlias = intent.getStringExtra("useralias");
        userAvatarUrl = intent.getStringExtra("userAvatarUrl");

        toolbarHeader.setText(userName);

        // The progress fragment is added before the clips fragment. Both need the bound container
        // views, so they must follow ButterKnife.bind. On a re-creation the fragment manager brings
        // back the progress fragment, and the clips fragment it brings back is replaced.
        if (savedInstanceState == null) {
            createProgressFragment();
        }
        createClipsFragment();
    }

    private void createProgressFragment() {
        final FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        fragTransaction.add(this.progressContainer.getId(), transcodeProgressFragment, "");
        fragTransaction.commit();
    }

    private void createClipsFragment() {
        final FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        clipFeedFragment = UserClipsFragment.newInstance(userId, userName, userAlias, userAvatarUrl, isFollowing);
        // commit only schedules the transaction, so the fragment is attached later, but
        // clipFeedFragment already refers to it for onActivityResult.
        fragTransaction.replace(this.container.getId(), clipFeedFragment, "");
        fragTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // The result reaches the clips fragment by hand after the activity's own handling.
        // clipFeedFragment is set on every onCreate, so it is present here.
        clipFeedFragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @OnClick(R.id.back)
    public void backBtn() {
        back();
    }

    /**
     * Both the back key and the back view come here, so the screen closes the same way either way.
     */
    private void back() {
        finish();
    }
}
