/*
 * Shows one video clip with its owner, title, tags, technical details and any feedback, and lets
 * the viewer like it, follow the owner, share, report, edit or leave. onCreate reads the clip and
 * owner from the launching intent and fills the header. onStart then fetches the clip each time
 * the screen becomes visible, and parseClipData fills the player, thumbnail, tags, detail rows and
 * feedback. Clicks all pass through onClick, which routes them to the dialogs, screens or helpers.
 * Likes and follows change the on-screen state first and then send the request; the isClipLiked
 * and isUserFollowed flags decide which request the next tap sends.
 */
package com.obrelin.obrelin.activities;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.controls.CircleTransform;
import com.obrelin.obrelin.data.entity.ClipDto;
import com.obrelin.obrelin.data.entity.ClipDtoWrapper;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.domain.entity.ClipDetailsElement;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;
import com.obrelin.obrelin.fragments.ShareSocialClipDialog;
import com.obrelin.obrelin.fragments.TranscodeProgressFragment;
import com.obrelin.utils.VideoUtil;
import com.obrelin.video_player.view.MyVideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class ClipActivity extends AppCompatActivity {


    /**
     * Obtained in onCreate and handed to each data source built in getClipData.
     */
    private ConnectivityManager connectivityManager;
    private FeedDataSourceImpl feedDataSource;
    private UserDataSourceImpl userDataSource;
    /**
     * The clip owner's id, not the viewer's; it drives the edit button, the media URLs, follow
     * requests and the profile screens. It is 0 when the intent has no "userid" extra.
     */
    private int userId;
    private int clipId;
    private int videoId;
    private int clipLovesCount;
    private int clipCommentsCount;
    /**
     * Starts from the intent and is then replaced by the server's value in parseClipData; likeClip
     * and dislikeClip flip it.
     */
    private boolean isClipLiked;
    private boolean isUserFollowed;
    private String clipHash;
    private String userName;
    private String userAlias;
    private String userAvatar;
    private String videoHeight;
    private String videoWidth;
    private String longitude;
    private String latitude;
    private ShareSocialClipDialog shareSocialDialog;
    /**
     * Value of the "back" extra, read by back() to choose the screen to return to; null means the
     * clip list.
     */
    private String back;


    @BindView(R.id.new_clip_avatar)
    ImageView newClipAvatar;
    @BindView(R.id.clipUserName)
    TextView clipUserName;
    @BindView(R.id.clipUserId)
    TextView clipUserId;
    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;
    @BindView(R.id.video)
    MyVideoView video;
    @BindView(R.id.clipVideoFrame)
    ImageView clipVideoFrame;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.loveCounter)
    TextView loveCounter;
    @BindView(R.id.commentsCounter)
    TextView commentsCounter;

    @BindView(R.id.clip_clip_title)
    TextView clipClipTitle;

    @BindView(R.id.tagview)
    TagView tagview;

    @BindView(R.id.loveIco)
    ImageButton loveIco;

    @BindView(R.id.follow)
    ImageButton follow;

    @BindView(R.id.clip_details)
    LinearLayout clipDetails;

    @BindView(R.id.show_hide_clip_details)
    Button showHideClipDetails;

    @BindView(R.id.right_button)
    Button rightButton;

    @BindView(R.id.obrelin_academy_container)
    RelativeLayout obrelinAcademyContainer;

    @BindView(R.id.obrelin_adacemy_icn)
    ImageView obrelinAdacemyIcn;

    @BindView(R.id.obrelin_academy_header)
    TextView obrelinAcademyHeader;

    @BindView(R.id.obrelin_academy_text)
    TextView obrelinAcademyText;

    @BindView(R.id.obrelin_academy_reply)
    Button obrelinAcademyReply;

    @BindView(R.id.edit_clip)
    Button editClip;

    @BindView(R.id.moreIco)
    ImageButton moreIco;

    /**
     * Set only when createProgressFragment runs, which happens on a first creation and not on a
     * recreation.
     */
    private TranscodeProgressFragment transcodeProgressFragment;
    /**
     * Binding must follow setContentView, because the binder looks its views up in the inflated
     * layout. The intent extras fill the header before any network data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipp);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Missing int extras default to 0 and missing booleans to false, so a bare intent shows an
        // unliked, unfollowed clip with zero counts.
        userId = intent.getIntExtra("userid", 0);
        clipId = intent.getIntExtra("clipid", 0);
        isClipLiked = intent.getBooleanExtra("isClipLiked", false);
        isUserFollowed = intent.getBooleanExtra("isUserFollowed", false);
        clipLovesCount = intent.getIntExtra("clipLovesCount", 0);
        clipCommentsCount = intent.getIntExtra("clipCommentsCount", 0);
        clipHash = intent.getStringExtra("clipHash");
        userName = intent.getStringExtra("userName");
        userAlias = intent.getStringExtra("userAlias");
        userAvatar = intent.getStringExtra("userAvatar");
        back = intent.getStringExtra("back");

        // On a recreation the FragmentManager restores the fragment it already holds, so adding it
        // again would stack a second copy in the container.
        if (savedInstanceState == null) {
            createProgressFragment();
        }

        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The right button is bound and wired in onClick but never shown on this screen.
        rightButton.setVisibility(View.GONE);

        // The owner viewing their own clip gets the edit button and no follow button; any other
        // viewer gets follow and no edit.
        if (userId == Session.getUserId(getApplicationContext())) {
            editClip.setVisibility(View.VISIBLE);
            follow.setVisibility(View.INVISIBLE);
        } else {
            editClip.setVisibility(View.GONE);
        }

        getClipComments();

        // Appending "" turns the int into text; passing the int itself to setText would be read as
        // a string resource id.
        commentsCounter.setText(clipCommentsCount + "");
        loveCounter.setText(clipLovesCount + "");

        // A missing name or the text "null" in any case leaves the name view as the layout sets
        // it.
        if (userName != null && !userName.toLowerCase().equals("null"))
            clipUserName.setText(userName + "");

        clipUserId.setText(userAlias + "");

        if (isClipLiked) {
            loveIco.setImageResource(R.drawable.heart_icn_on);
        } else {
            loveIco.setImageResource(R.drawable.heart_icn_off);
        }

        if (isUserFollowed) {
            follow.setImageResource(R.drawable.followicn_on);
        } else {
            follow.setImageResource(R.drawable.followicn_off);
        }

        // The avatar is loaded only for a non-empty URL, cropped to a circle and kept out of the
        // memory cache, so a changed avatar at the same URL is fetched anew.
        if (userAvatar != null && !userAvatar.isEmpty()) {
            Picasso.with(getApplicationContext())
                    .load(userAvatar)
                    .transform(new CircleTransform())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.drawable.avatar_placeholder)
                    .into(newClipAvatar);
        }

    }

    /**
     * Fetching here instead of in onCreate reloads the clip each time the screen becomes visible
     * again, for example after returning from the edit screen.
     */
    @Override
    protected void onStart(){
        super.onStart();
        getClipData();

    }

    /**
     * Reads duration, frame rate, codec and file size from the video file itself and lays them out
     * as detail rows.
     */
    private void setClipDetails(String videoUri, String width, String height){
        FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
        mmr.setDataSource(videoUri);
        String sTimeInMillisec = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
        // parseInt throws if the retriever returns no duration, so the source must be a readable
        // video.
        int timeInMillisec = Integer.parseInt( sTimeInMillisec );
        String videoFrameRate = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_FRAMERATE);
        String videoCodec = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_CODEC);
        String videoFileSizeBytes = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_FILESIZE);
        // Splits milliseconds into whole minutes and leftover seconds: 125000 ms gives 2 minutes
        // and 125 − 120 = 5 seconds, printed as "02m 05s".
        String duration =  String.format("%02dm %02ds", TimeUnit.MILLISECONDS.toMinutes(timeInMillisec), TimeUnit.MILLISECONDS.toSeconds(timeInMillisec) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillisec)));

        // Released once the metadata is read, since the retriever holds the opened source until
        // then.
        mmr.release();

        List<ClipDetailsElement> clipDetailsElements = new ArrayList<>();
        clipDetailsElements.add(new ClipDetailsElement(getString(R.string.clip_resolution), String.format("%sx%s", width, height)));
        clipDetailsElements.add(new ClipDetailsElement(getString(R.string.clip_length), duration));
        clipDetailsElements.add(new ClipDetailsElement(getString(R.string.clip_size), videoFileSizeBytes));
        clipDetailsElements.add(new ClipDetailsElement(getString(R.string.clip_framerate), videoFrameRate));
        clipDetailsElements.add(new ClipDetailsElement(getString(R.string.clip_codec), videoCodec));
        // width and height must be decimal integer strings here, or parseInt throws.
        String videoFormat = VideoUtil.getFormat(Integer.parseInt(width), Integer.parseInt(height));
        clipDetailsElements.add(new ClipDetailsElement(getString(R.string.clip_format), videoFormat));

        for (ClipDetailsElement clipDetailsElement : clipDetailsElements) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.clip_details_element, clipDetails, false);

            TextView clipDetailsElementKey = rowView.findViewById(R.id.clip_details_element_key);
            TextView clipDetailsElementValue = rowView.findViewById(R.id.clip_details_element_value);

            clipDetailsElementKey.setText(clipDetailsElement.getKey());
            clipDetailsElementValue.setText(clipDetailsElement.getValue());

            // A row is added only while the container is empty; once it holds a row, the rows
            // inflated later in this loop are not added.
            if (clipDetails.getChildCount() == 0) {
                clipDetails.addView(rowView);
            }
        }

    }

    /**
     * Called once from onCreate; its body is empty.
     */
    private void getClipComments() {

    }

    /**
     * Loads the clip from the server and passes it to parseClipData on the main thread. A
     * signed-in viewer asks through the user data source with their token, so the result includes
     * their like state; a guest asks through the feed data source with the anonymous token.
     */
    private void getClipData() {
        // The spinner shows while loading; the player listener in parseClipData hides it when
        // playback starts.
        progressBar.setVisibility(View.VISIBLE);

        if (Session.isUserTokenSet(getApplicationContext())) {
            userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));

            userDataSource.getClip(clipId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ClipDtoWrapper>() {
                        @Override
                        public void call(ClipDtoWrapper clipDtoWrapper) {
                            parseClipData(clipDtoWrapper);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Only HTTP errors are surfaced, as a toast with the "message" field
                            // of the JSON error body (empty if absent). Other throwables are not
                            // handled here, and the spinner stays visible.
                            if(throwable instanceof HttpException){
                                ResponseBody body = ((HttpException)throwable).response().errorBody();

                                try {
                                    String response = body.string();
                                    JSONObject resp = new JSONObject(response);
                                    Toast.makeText(getApplicationContext(),resp.optString("message",""),Toast.LENGTH_SHORT).show();
                                } catch (IOException | JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

        }
        else {
            // Same request and handlers as above, but made with the anonymous token.
            feedDataSource = new FeedDataSourceImpl(connectivityManager, getCacheDir(), Session.getAnonymousToken(getApplicationContext()));

            feedDataSource.getClip(clipId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ClipDtoWrapper>() {
                        @Override
                        public void call(ClipDtoWrapper clipDtoWrapper) {
                            parseClipData(clipDtoWrapper);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if(throwable instanceof HttpException){
                                ResponseBody body = ((HttpException)throwable).response().errorBody();

                                try {
                                    String response = body.string();
                                    JSONObject resp = new JSONObject(response);
                                    Toast.makeText(getApplicationContext(),resp.optString("message",""),Toast.LENGTH_SHORT).show();
                                } catch (IOException | JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

        }

    }

    /**
     * Applies a loaded clip to the screen. The steps may run many times for one activity, because
     * onStart reloads, so each step either replaces the old state or checks before adding.
     */
    private void parseClipData(ClipDtoWrapper clipDtoWrapper) {
        ClipDto clipDto = clipDtoWrapper.getClip();

        if(clipDto.getName() != null && !clipDto.getName().isEmpty()){
            clipClipTitle.setText(clipDto.getName());
        }
        else {
            clipClipTitle.setVisibility(View.GONE);
        }

        // Any value above 0 counts as liked; this overrides the flag passed in the intent.
        isClipLiked = clipDtoWrapper.getClip().getIsLiked() > 0;
        if (isClipLiked) {
            loveIco.setImageResource(R.drawable.heart_icn_on);
        } else {
            loveIco.setImageResource(R.drawable.heart_icn_off);
        }

        // The small preview video and the thumbnail below share one bucket base URL, with a path
        // formatted from the string resource using the owner id and clip hash.
        Uri vidUri = Uri.parse("https://s3.amazonaws.com/example-bucket/" + String.format(getApplicationContext().getString(R.string.clip_clip_prev_small_suffix), userId, clipHash));
        // The thumbnail and spinner cover the player until playback really starts, which avoids a
        // blank frame while the video buffers.
        video.setPlayerListener(new MyVideoView.PlayerListener() {
            @Override
            public void onStarted() {
                clipVideoFrame.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
        Picasso.with(getApplicationContext())
                .load("https://s3.amazonaws.com/example-bucket/" + String.format(getString(R.string.clip_thumb_small_suffix), userId, clipHash))
                .into(clipVideoFrame);

        // The player takes the full display width and a height that follows from it.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int displayWidth = size.x;

        // Keep the clip's aspect ratio at full display width
        double heightWidthRatio;
        // HD dimensions are used when the HD height is present, else the HD-plus ones. For
        // example, a 1080 px wide display and a 1280x720 HD clip give a ratio of 0.5625 and a
        // player height of (int)(1080 × 0.5625) = 607.
        if (clipDto.getHeightHd() != null) {
            heightWidthRatio = ((double) clipDto.getHeightHd() / (double) clipDto.getWidthHd());
        } else {
            heightWidthRatio = ((double) clipDto.getHeightHdPlus() / (double) clipDto.getWidthHdPlus());
        }

        // onShown is paired with onHide in onStop; since onStart reloads the clip, each return to
        // the screen starts playback again.
        video.onShown(vidUri);
        video.setLayoutParams(new RelativeLayout.LayoutParams(displayWidth, (int) (displayWidth * heightWidthRatio)));

        // Every load shows the server's tags afresh, so a return to this screen does not add them again.
        tagview.removeAllTags();
        if(clipDto.getTagsText() != null) {
            // Tags arrive as one semicolon-separated string. "a;b; ;c" yields the tags "a", "b"
            // and "c": the blank entry is skipped. The trim serves only the test, so the
            // surrounding spaces of a tag are kept in its label.
            String[] tagNames = clipDto.getTagsText().split(";");
            for (String tag: tagNames) {
                if(!tag.trim().isEmpty()) {
                    Tag newTag = new Tag(tag);
                    newTag.background = getResources().getDrawable(R.drawable.bg_tag);
                    newTag.tagTextColor = getResources().getColor(R.color.tag_text);
                    newTag.tagTextSize = 14;
                    tagview.addTag(newTag);
                }
            }
        }

        // Unlike setClipDetails, these rows come from the server's fields, and each row is added
        // only when its data is present.
        List<ClipDetailsElement> clipDetailsElements = new ArrayList<>();
        if (clipDto.getLength() != null) {
            // Length is in seconds here: 125 s gives 2 minutes and 125 − 120 = 5 seconds, shown as
            // "02m 05s".
            clipDetailsElements.add(new ClipDetailsElement(getString(R.string.clip_length), String.format("%02dm %02ds", TimeUnit.SECONDS.toMinutes(clipDto.getLength()),
                    TimeUnit.SECONDS.toSeconds(clipDto.getLength()) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(clipDto.getLength())))));
        }

        // The size is shown as the raw number from the server, with no unit added.
        if (clipDto.getSizeHdPlus() != null) {
            clipDetailsElements.add(new ClipDetailsElement(getString(R.string.clip_size), clipDto.getSizeHdPlus() + ""));
        }
        // The resolution row uses the HD-plus dimensions when an HD-plus size exists, otherwise
        // the HD ones.
        if (clipDto.getSizeHdPlus() != null) {
            clipDetailsElements.add(new ClipDetailsElement(getString(R.string.clip_resolution), String.format("%sx%s", clipDto.getWidthHdPlus(), clipDto.getHeightHdPlus())));
        } else {
            clipDetailsElements.add(new ClipDetailsElement(getString(R.string.clip_resolution), String.format("%sx%s", clipDto.getWidthHd(), clipDto.getHeightHd())));
        }
        // The frame-rate row is added without a null check, unlike the rows around it.
        clipDetailsElements.add(new ClipDetailsElement(getString(R.string.clip_framerate), clipDto.getFrameRateHd() + ""));
        if (clipDto.getCodecHd() != null) {
            clipDetailsElements.add(new ClipDetailsElement(getString(R.string.clip_codec), clipDto.getCodecHd()));
        }
        // The format label is looked up from the HD dimensions only, and the row is left out when
        // VideoUtil returns null.
        if (clipDto.getWidthHd() != null && clipDto.getHeightHd() != null) {
            String videoFormat = VideoUtil.getFormat(clipDto.getWidthHd(), clipDto.getHeightHd());

            if (videoFormat != null) {
                clipDetailsElements.add(new ClipDetailsElement(getString(R.string.clip_format), videoFormat));
            }
        }

        // The rows are inflated only on the first load; later loads keep the existing rows rather
        // than append a second set.
        if(clipDetails.getChildCount() == 0) {
            for (ClipDetailsElement clipDetailsElement : clipDetailsElements) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.clip_details_element, clipDetails, false);

                TextView clipDetailsElementKey = rowView.findViewById(R.id.clip_details_element_key);
                TextView clipDetailsElementValue = rowView.findViewById(R.id.clip_details_element_value);

                clipDetailsElementKey.setText(clipDetailsElement.getKey());
                clipDetailsElementValue.setText(clipDetailsElement.getValue());

                clipDetails.addView(rowView);
            }
        }
        // The details panel is opened on each load, whatever state the show/hide button left it
        // in; the button's label is not updated here.
        clipDetails.setVisibility(View.VISIBLE);

        // Feedback text, when present, is shown in the academy container with its reply button
        // hidden; with no feedback the container keeps the visibility set by the layout.
        if(clipDto.getFeedback() != null && clipDto.getFeedback().length() > 0){
            obrelinAcademyContainer.setVisibility(View.VISIBLE);
            obrelinAcademyText.setText(clipDto.getFeedback());

            obrelinAcademyReply.setVisibility(View.GONE);
        }

    }

    /**
     * Places the progress fragment into the progress container. The container is bound in onCreate
     * before this runs, so its id is available.
     */
    private void createProgressFragment(){
        FragmentManager fragMan = this.getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        // The fragment is added with an empty tag, so only the field keeps a handle to it.
        fragTransaction.add(progressContainer.getId(),transcodeProgressFragment,"");
        fragTransaction.commit();
    }


    /**
     * The system back key takes the same route as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Chooses the next screen from the "back" extra. "feed" opens the clip list, "my_profile"
     * opens the viewer's profile, "user_profile" reopens the owner's profile with their id, name
     * and alias, and "finish" just closes this screen. Any other non-null value leaves this screen
     * open. A null value behaves like "feed".
     */
    public void back() {
        if (back != null) {
            if (back.equals("feed")) {
                // The clip list is told which screen launched it through "previousActivity", the
                // simple class name.
                Intent myIntent = new Intent(ClipActivity.this, ClipsActivity.class);
                myIntent.putExtra("previousActivity", this.getClass().getSimpleName());
                ClipActivity.this.startActivity(myIntent);
                ClipActivity.this.finish();
            } else if (back.equals("my_profile")) {
                Intent myIntent = new Intent(ClipActivity.this, ProfileActivity.class);
                ClipActivity.this.startActivity(myIntent);

                ClipActivity.this.finish();
            } else if (back.equals("user_profile")) {
                Intent myIntent = new Intent(ClipActivity.this, UserProfileActivity.class);
                myIntent.putExtra("userid", userId);
                myIntent.putExtra("username", userName);
                myIntent.putExtra("useralias", userAlias);
                ClipActivity.this.startActivity(myIntent);
                ClipActivity.this.finish();
            } else if (back.equals("finish")) {
                ClipActivity.this.finish();
            }
        }
        else {
            Intent myIntent = new Intent(ClipActivity.this, ClipsActivity.class);
            myIntent.putExtra("previousActivity", this.getClass().getSimpleName());
            ClipActivity.this.startActivity(myIntent);
            ClipActivity.this.finish();
        }

    }

    /**
     * Stopping the player here balances onShown, since onStart loads and starts it again when the
     * screen returns.
     */
    @Override
    protected void onStop(){
        super.onStop();
        video.onHide();
    }

    /**
     * commentsIco, obrelin_academy_reply and right_button are wired here but have no case below,
     * so clicks on them do nothing.
     */
    @OnClick({R.id.back, R.id.show_hide_clip_details, R.id.moreIco, R.id.loveIco, R.id.loveCounter, R.id.shareIco, R.id.commentsIco, R.id.new_clip_avatar, R.id.follow, R.id.edit_clip, R.id.obrelin_academy_reply, R.id.right_button})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                back();
                break;
            // Toggles the details panel and sets the button to offer the opposite action.
            case R.id.show_hide_clip_details:
                if (clipDetails.getVisibility() == View.VISIBLE) {
                    clipDetails.setVisibility(View.GONE);
                    showHideClipDetails.setText(getString(R.string.show_clip_details));
                } else {
                    clipDetails.setVisibility(View.VISIBLE);
                    showHideClipDetails.setText(getString(R.string.hide_clip_details));
                }
                break;
            // The edit screen gets the same extras this screen was started with, plus the like and
            // follow state as updated here; this screen stays open beneath it.
            case R.id.edit_clip:

                Intent myIntent = new Intent(ClipActivity.this, ClipEditActivity.class);
                myIntent.putExtra("userid", userId);
                myIntent.putExtra("clipid", clipId);
                myIntent.putExtra("userName", userName);
                myIntent.putExtra("userAlias", userAlias);
                myIntent.putExtra("userAvatar", userAvatar);
                myIntent.putExtra("clipHash", clipHash);
                myIntent.putExtra("isClipLiked", isClipLiked);
                myIntent.putExtra("isUserFollowed", isUserFollowed);
                myIntent.putExtra("clipLovesCount", clipLovesCount);
                myIntent.putExtra("clipCommentsCount", clipCommentsCount);
                ClipActivity.this.startActivity(myIntent);
                break;
            case R.id.moreIco:
                showVideoReportDialog();
                break;
            // Guests cannot like. They get a dialog whose positive button goes to login and closes
            // this screen; the negative button only dismisses it, because the listener acts on
            // BUTTON_POSITIVE only.
            case R.id.loveIco:
                TokenLoginDTO token = Session.getUserToken(getApplicationContext());
                if (token == null) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    Intent myIntent = new Intent(ClipActivity.this, RegisterOrLoginActivity.class);
                                    myIntent.putExtra("previousActivity", ClipActivity.class.getSimpleName());
                                    ClipActivity.this.startActivity(myIntent);
                                    ClipActivity.this.finish();
                                    break;
                            }
                        }
                    };

                    new AlertDialog.Builder(this)
                            .setTitle(R.string.give_us_some_love)
                            .setMessage(R.string.join_community_love)
                            .setPositiveButton(R.string.join2, dialogClickListener)
                            .setNegativeButton(R.string.later_upp, dialogClickListener).show();
                } else {
                    // With a token, the tap sends a like or a dislike according to the current
                    // isClipLiked.
                    reverseClipLikes(token);
                }
                break;
            case R.id.loveCounter:
                Intent lovesIntent = new Intent(ClipActivity.this, ClipLovesActivity.class);
                lovesIntent.putExtra("previousActivity", this.getClass().getSimpleName());
                lovesIntent.putExtra("clipId", clipId);
                ClipActivity.this.startActivity(lovesIntent);
                break;
            // Sharing uses the large thumbnail of the clip, formatted from the owner id and clip
            // hash on the same bucket base as the previews.
            case R.id.shareIco:
                String frameUrl = "https://s3.amazonaws.com/example-bucket/" + String.format(getString(R.string.user_clip_lg_thumb_bucket_url_suffix), userId, clipHash);
                showDialog(frameUrl, clipId);
                break;
            // Passing "finish" as back makes the profile screen close itself on back, which
            // returns to this clip, which stays open.
            case R.id.new_clip_avatar:
                Intent profileIntent = new Intent(ClipActivity.this, UserProfileActivity.class);
                profileIntent.putExtra("userid", userId);
                profileIntent.putExtra("username", userName);
                profileIntent.putExtra("useralias", userAlias);
                profileIntent.putExtra("back", "finish");
                ClipActivity.this.startActivity(profileIntent);
                break;
            // Same guest gate as the like button, with different dialog text.
            case R.id.follow:
                TokenLoginDTO followToken = Session.getUserToken(getApplicationContext());
                if (followToken == null) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    Intent myIntent = new Intent(ClipActivity.this, RegisterOrLoginActivity.class);
                                    myIntent.putExtra("previousActivity", ClipActivity.class.getSimpleName());
                                    ClipActivity.this.startActivity(myIntent);
                                    ClipActivity.this.finish();
                                    break;
                            }
                        }
                    };

                    new AlertDialog.Builder(this)
                            .setTitle(R.string.follow_and_be_followed_)
                            .setMessage(R.string.join_our_community)
                            .setPositiveButton(R.string.join2, dialogClickListener)
                            .setNegativeButton(R.string.later_upp, dialogClickListener).show();
                } else {
                    reverseFollowUser(followToken);
                }
                break;
            default:
        }
    }

    /**
     * A two-level menu. Only the first entry of the options array opens the list of report
     * reasons; any other entry does nothing.
     */
    private void showVideoReportDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.clip_more_options_title)
                .setItems(R.array.clip_more_options_title, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                AlertDialog.Builder builder = new AlertDialog.Builder(ClipActivity.this);
                                builder.setTitle(R.string.clip_report_options_title)
                                        .setItems(R.array.clip_report_options, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch(which){
                                                    case 0:
                                                        reportClip(getString(R.string.report_nudity));
                                                        break;
                                                    case 1:
                                                        reportClip(getString(R.string.report_copyrights));
                                                        break;
                                                    case 2:
                                                        reportClip(getString(R.string.report_stolen));
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        });
                                AlertDialog reportDialog = builder.create();
                                reportDialog.show();
                                break;
                            default:
                                break;
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The thanks dialog of the feed rows: not cancelable, OK only closes it.
     */
    private void showVideoReportSentDialog(){
        new AlertDialog.Builder(this)
                .setTitle(R.string.thanks)
                .setCancelable(false)
                .setMessage(R.string.report_clip_sent_dialog_text)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Sends the report. A guest reports with the anonymous token through the feed
     * source. Errors are only printed.
     */
    private void reportClip(String reason){
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        TokenLoginDTO token = Session.getUserToken(getApplicationContext());
        UserDataSourceImpl userDataSource;
        FeedDataSourceImpl feedDataSource;

        if(token != null){
            userDataSource = new UserDataSourceImpl(connectivityManager, this.getCacheDir(), token);

            userDataSource.reportClip(clipId, reason)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            ClipActivity.this.showVideoReportSentDialog();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
        else{
            feedDataSource = new FeedDataSourceImpl(connectivityManager, this.getCacheDir(), Session.getAnonymousToken(getApplicationContext()));

            feedDataSource.reportClip(clipId, reason)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    ClipActivity.this.showVideoReportSentDialog();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * Keeps the dialog in a field so that onActivityResult can pass results on to it.
     */
    public void showDialog(String frameUrl, int clipId) {
        FragmentManager fragmentManager = this.getFragmentManager();
        shareSocialDialog = new ShareSocialClipDialog();
        shareSocialDialog.setFrameUrl(frameUrl);
        shareSocialDialog.setClipId(clipId);
        shareSocialDialog.show(fragmentManager, "dialog");

    }

    /**
     * Forwards every result to the last share dialog created, if there is one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareSocialDialog != null) {
            shareSocialDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a user data source with the viewer's token and sends the opposite of the current like
     * state.
     */
    private void reverseClipLikes(TokenLoginDTO token) {

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        UserDataSourceImpl userDataSource = new UserDataSourceImpl(connectivityManager, this.getCacheDir(), token);
        if (isClipLiked) {
            dislikeClip(userDataSource);
        } else {
            likeClip(userDataSource);
        }
    }

    /**
     * The heart and counter update at once, before the request.
     */
    private void likeClip(UserDataSourceImpl userDataSource) {
        // For example, a count of 5 shows 6 with the heart on as soon as the button is tapped.
        setLike();
        userDataSource.like(clipId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Increments from the counter currently held, which starts at the intent's "clipLovesCount"
     * value; the server's count is not read here.
     */
    private void setLike() {
        loveIco.setImageResource(R.drawable.heart_icn_on);
        isClipLiked = true;
        clipLovesCount++;
        loveCounter.setText("" + clipLovesCount);
    }

    /**
     * Mirrors likeClip: the heart and counter update at once, then the dislike request is sent.
     */
    private void dislikeClip(UserDataSourceImpl userDataSource) {
        setDislike();
        userDataSource.dislike(clipId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Decrements the held count by one, so 6 becomes 5.
     */
    private void setDislike() {
        loveIco.setImageResource(R.drawable.heart_icn_off);
        isClipLiked = false;
        clipLovesCount--;
        loveCounter.setText("" + clipLovesCount);
    }

    private void followUser(UserDataSourceImpl userDataSource) {
        // The follow icon updates before the request; a failure is printed and undoes it.
        setFollow();
        userDataSource.follow(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        setUnfollow();
                    }
                });
    }

    private void unfollowUser(UserDataSourceImpl userDataSource) {
        setUnfollow();
        userDataSource.unfollow(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // A failed unfollow puts the followed state back.
                        setFollow();
                    }
                });
    }

    /**
     * Builds a user data source with the viewer's token and sends a follow or an unfollow
     * according to the current isUserFollowed.
     */
    protected void reverseFollowUser(TokenLoginDTO token) {

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        UserDataSourceImpl userDataSource = new UserDataSourceImpl(connectivityManager, this.getCacheDir(), token);
        if (isUserFollowed) {
            unfollowUser(userDataSource);
        } else {
            followUser(userDataSource);
        }
    }

    /**
     * Public, and paired with setUnfollow: each sets both the icon and the flag, so the icon
     * always matches the flag that the next tap reads.
     */
    public void setFollow() {
        follow.setImageResource(R.drawable.followicn_on);
        isUserFollowed = true;
    }

    public void setUnfollow() {
        follow.setImageResource(R.drawable.followicn_off);
        isUserFollowed = false;
    }


}
