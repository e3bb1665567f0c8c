/*
 * Screen offering a yes/no choice about a clip. onCreate binds views and copies the clip's
 * metadata from the launching Intent into fields. On a fresh start it also adds an info fragment
 * and a transcode progress fragment to their containers. onStart plays the clip scaled to the
 * display width, and onStop hides it again. Yes forwards the same extras, under the same keys, to
 * ActorAddActivity. No or the right button returns to ProfileActivity, and the permission links
 * reveal the info fragment's view. Both navigation paths finish this activity.
 */
package com.obrelin.obrelin.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputWrapperDto;
import com.obrelin.obrelin.fragments.ActorsAddInfoFragment;
import com.obrelin.obrelin.fragments.TranscodeProgressFragment;
import com.obrelin.video_player.view.MyVideoView;

public class ActorAddQuestionActivity extends AppCompatActivity{

    private static final String TAG = "ActorAddQ";

    /**
     * Defaults to 0 when the launching Intent has no videoId extra; the string fields below are
     * null when their extras are absent.
     */
    private int videoId;
    private String videoUri;
    private String videoWidth;
    private String videoHeight;
    private String clipHash;
    private String videoCodec;
    private String videoFrameRate;
    private String videoLatitude;
    private String videoLongitude;
    private String videoFormat;
    private String videoDuration;
    private String videoTitle;
    private ClipRegistrationInputWrapperDto clipRegistrationInputWrapperDto;
    @BindView(R.id.right_button)
    Button skip;
    @BindView(R.id.back)
    Button back;
    @BindView(R.id.video)
    MyVideoView video;
    @BindView(R.id.main_container)
    RelativeLayout mainContainer;
    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;
    private ActorsAddInfoFragment actorsAddInfoFragment;
    private TranscodeProgressFragment transcodeProgressFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_add_question);
        ButterKnife.bind(this);
        // The shared right button is relabelled as skip and the back button hidden, so leaving
        // without choosing goes through skip or the system back key.
        skip.setText(R.string.skip);
        back.setVisibility(View.GONE);

        Intent intent = getIntent();
        this.videoId = intent.getIntExtra("videoId", 0);
        this.videoUri = intent.getStringExtra("videoUri");
        this.videoWidth = intent.getStringExtra("videoWidth");
        this.videoHeight = intent.getStringExtra("videoHeight");
        this.clipHash = intent.getStringExtra("hash");
        this.videoCodec = intent.getStringExtra("videoCodec");
        this.videoFrameRate = intent.getStringExtra("videoFrameRate");
        this.videoLatitude = intent.getStringExtra("videoLatitude");
        this.videoLongitude = intent.getStringExtra("videoLongitude");
        this.videoFormat = intent.getStringExtra("videoFormat");
        this.videoDuration = intent.getStringExtra("videoDuration");
        this.videoTitle = intent.getStringExtra("videoTitle");
        this.clipRegistrationInputWrapperDto = intent.getParcelableExtra("clipRegistrationInputWrapperDto");

        // Fragments are added only on a fresh start, because after recreation the FragmentManager
        // restores them itself. Only the info fragment is looked up again, by its container id.
        // transcodeProgressFragment stays null on that path.
        if (savedInstanceState == null) {
            createDescriptionFragment();
            createProgressFragment();
        } else {
            actorsAddInfoFragment = (ActorsAddInfoFragment) getFragmentManager().findFragmentById(mainContainer.getId());
        }
    }

    /**
     * The transaction is committed asynchronously, so the fragment's view does not exist yet when
     * onCreate returns.
     */
    private void createDescriptionFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        actorsAddInfoFragment = ActorsAddInfoFragment.newInstance();
        fragTransaction.add(mainContainer.getId(), actorsAddInfoFragment, "");
        fragTransaction.commit();
    }
    private void createProgressFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        fragTransaction.add(progressContainer.getId(), transcodeProgressFragment, "");
        fragTransaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen reloads the stored uri and resizes
        // the view again.
        prepareAndPlayVideo(this.videoUri, this.videoHeight, this.videoWidth);
    }

    private void prepareAndPlayVideo(String videoUri, String height, String width) {

        //Find the current window width for our device:
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int dwidth = size.x;

        //Calculate video aspect ratio (height / width):
        double hw = (double)Integer.parseInt(height)/Integer.parseInt(width);


        video.onShown(Uri.parse(videoUri));

        //Resize video view with video width and height off aspect ratio:
        video.setLayoutParams(new LinearLayout.LayoutParams(dwidth,(int)(dwidth * hw)));
    }

    @Override
    public void onBackPressed() {
        // The back key only finishes this screen; it does not route to ProfileActivity as skip and
        // no do.
        back();
    }

    public void back() {
        finish();
    }

    /**
     * Does nothing; the right button's navigation comes from its case in onClick(View), which the
     * binder calls right after this.
     */
    @OnClick(R.id.right_button)
    public void onClick() {
    }

    @OnClick({R.id.yes, R.id.no, R.id.why_i_need_perm, R.id.why_i_need_perm_lay, R.id.right_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yes:
                // Extra keys match those read in onCreate, so the next screen receives the clip
                // data unchanged.
                Intent myIntent = new Intent(ActorAddQuestionActivity.this,
                        ActorAddActivity.class);
                myIntent.putExtra("videoId", this.videoId);
                myIntent.putExtra("videoUri", this.videoUri);
                myIntent.putExtra("videoHeight", this.videoHeight);
                myIntent.putExtra("videoWidth", this.videoWidth);
                myIntent.putExtra("hash", this.clipHash);
                myIntent.putExtra("videoCodec", this.videoCodec);
                myIntent.putExtra("videoFrameRate", this.videoFrameRate);
                myIntent.putExtra("videoLatitude", this.videoLatitude);
                myIntent.putExtra("videoLongitude", this.videoLongitude);
                myIntent.putExtra("videoFormat", this.videoFormat);
                myIntent.putExtra("videoDuration", this.videoDuration);
                myIntent.putExtra("videoTitle", this.videoTitle);
                myIntent.putExtra("clipRegistrationInputWrapperDto", this.clipRegistrationInputWrapperDto);
                ActorAddQuestionActivity.this.startActivity(myIntent);
                // Finishing removes this screen from the back stack, so backing out of
                // ActorAddActivity does not land here again.
                finish();

                break;
            case R.id.no:
            case R.id.right_button:
                Intent profileIntent = new Intent(ActorAddQuestionActivity.this,
                        ProfileActivity.class);
                // With CLEAR_TOP, if ProfileActivity is already in the task, the activities above
                // it are closed and it is brought forward rather than a second copy being stacked.
                profileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActorAddQuestionActivity.this.startActivity(profileIntent);
                finish();
                break;
            case R.id.why_i_need_perm_lay:
            case R.id.why_i_need_perm:
               showPermissionDescription();
                break;
        }
    }

    private void showPermissionDescription() {
        // Needs actorsAddInfoFragment set and its view created; after recreation the field is
        // refilled in onCreate, otherwise getView() could be null here.
        actorsAddInfoFragment.getView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onShown in onStart so the video is hidden whenever the screen stops being
        // visible.
        video.onHide();
    }

}
