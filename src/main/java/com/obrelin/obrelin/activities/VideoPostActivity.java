/*
 * Lets the user title and tag a recorded video, registers it as a clip with the server, then
 * starts encoding and opens the next screen. onCreate reads the video path from the intent, and
 * initUi (run again in onStart) reads size, location, codec, frame rate and duration into string
 * fields, then sizes the player to the screen width and starts it. Each typed tag is shown at once
 * and then looked up or created on the server through Api.checkIfTagExists and registerTag, with
 * posting disabled while the lookup runs. postVideo fetches the user id if none is stored, then
 * registerClip sends the metadata, tag ids and hash, and on success hands the same values to
 * VideoEncoderService and ActorAddQuestionActivity.
 */
package com.obrelin.obrelin.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrelin.security.Crypto;
import com.obrelin.obrelin.Api;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.VideoEncoderService;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputWrapperDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationResultWrapperDto;
import com.obrelin.obrelin.data.entity.TagNameDto;
import com.obrelin.obrelin.data.entity.TagNameWrapperDto;
import com.obrelin.obrelin.data.entity.TagWrapperDto;
import com.obrelin.obrelin.data.entity.UserMeDTO;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;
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

/**
 * Video post with TAGs
 **/

public class VideoPostActivity extends AppCompatActivity {


    private static final String TAG = "VideoPostAct";

    /**
     * The bound fields are assigned directly by VideoPostActivity$$ViewBinder when onCreate calls
     * ButterKnife.bind, so they cannot be private and are null before that call.
     */
    @BindView(R.id.tagview)
    TagView tagView;

    @BindView(R.id.video)
    MyVideoView video;

    @BindView(R.id.title)
    EditText title;

    @BindView(R.id.tag)
    EditText tag;

    @BindView(R.id.main_container)
    LinearLayout mainContainer;

    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;

    @BindView(R.id.right_button)
    Button rightButton;

    /**
     * Path from the "VideoUri" extra, used as the retriever data source and parsed as a Uri for
     * the player and the encoder service.
     */
    private String videoUri;
    /**
     * Whole seconds as a decimal string, truncated, e.g. 65500 ms gives "65".
     */
    private String videoDuration;

    /**
     * Held as the strings the retriever returns, swapped for vertical videos so they describe the
     * displayed orientation; several methods parse them with parseInt.
     */
    private String videoWidth;
    private String videoHeight;

    /**
     * Codec and frame rate are the FFmpeg retriever's strings; format comes from
     * VideoUtil.getFormat.
     */
    private String videoCodec;
    private String videoFrameRate;
    private String videoFormat;

    /**
     * Stay empty when the video has no location metadata, and are sent to the server and the next
     * screens as they are.
     */
    private String longitude = "";
    private String latitude = "";


    /**
     * initUi replaces this with a fresh, unshown dialog each time, and postVideo replaces it with
     * a shown one; the request callbacks dismiss whichever is current.
     */
    private ProgressDialog progressDialog;

    /**
     * Computed once per onCreate from the current time, so a recreated activity gets a new hash;
     * the same value goes to the server, the encoder service and the next screen.
     */
    private String clipHash;
    /**
     * Set only by createProgressFragment, so it stays null after a recreation that restored the
     * fragment from saved state.
     */
    private TranscodeProgressFragment transcodeProgressFragment;

    @OnClick({R.id.back, R.id.right_button})
    public void onClick(View view) {
        // The view binder routes both ids here with a debounced listener.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.right_button:
                // The right button is disabled while a tag lookup runs, so this cannot start
                // before the tag id is set.
                postVideo();
                break;
        }
    }


    /**
     * Fetched in onCreate and handed to every UserDataSourceImpl and to Api.checkIfTagExists, so
     * it must be set before any of them run.
     */
    private ConnectivityManager connectivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_post);
        // Must come before anything below touches tag or the other bound fields.
        ButterKnife.bind(this);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        tag.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event adds a tag, so one press of Enter adds once.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Keeps focus and the soft keyboard on the tag field so the next tag can be
                    // typed right away.
                    if (tag.hasFocus()) {
                        tag.setFocusableInTouchMode(true);
                        tag.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(tag, InputMethodManager.SHOW_IMPLICIT);
                    }

                    addTagClick();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Returning false lets the EditText handle delete itself. Only Enter is
                    // reported as consumed, so typed keys and back reach the field and the screen.
                    return false;
                }
                // The up event of Enter is also reported as consumed, so neither half of the press
                // reaches the EditText.
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });

        videoUri = getIntent().getStringExtra("VideoUri");
        Log.i(TAG, videoUri);
        // initUi runs again in onStart, so on first launch the metadata is read twice.
        initUi(videoUri);

        clipHash = Crypto.hash(getApplicationContext(), System.currentTimeMillis() + "");

        // Only the first creation adds the fragment; on recreation the fragment manager restores
        // the one added earlier, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            createProgressFragment();
        }
    }

    private void createProgressFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        // The fragment is placed in progressContainer with an empty tag, so it cannot be found by
        // tag later.
        fragTransaction.add(progressContainer.getId(), transcodeProgressFragment, "");
        fragTransaction.commit();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, re-reading metadata and restarting playback
        // that onStop stopped through video.onHide.
        initUi(videoUri);
    }

    private void initUi(String videoUri) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(videoUri);

        // When present, the location is ISO 6709, e.g. "+37.5090-127.0620/": it is split before
        // each sign that follows a digit and at the closing slash, so no part is empty, and the
        // latitude comes first.
        String location = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
        // Without location metadata, latitude and longitude keep their previous values, which are
        // empty strings on first run.
        if (location != null) {
            String[] coordinates = location.split("(?<=\\d)(?=[+-])|/");
            latitude = coordinates[0];
            longitude = coordinates[1];
        }
        Log.i(TAG, "location location : " + location);
        Log.i(TAG, "location location : " + latitude + " ;----; " + longitude);

        // For a vertical video the stored width and height are swapped, e.g. metadata width 1920
        // and height 1080 give videoWidth "1080" and videoHeight "1920".
        if (VideoUtil.isVerticalVideo(videoUri)) {
            videoWidth = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoHeight = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

            // prepareAndPlayVideo takes height before width, matching this argument order.
            prepareAndPlayVideo(videoUri, videoHeight, videoWidth);
            // Only the vertical branch moves focus to the title field.
            title.requestFocus();
            title.performClick();

            setClipDetails(videoUri, videoWidth, videoHeight);
        } else {
            videoHeight = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoWidth = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

            prepareAndPlayVideo(videoUri, videoHeight, videoWidth);

            setClipDetails(videoUri, videoWidth, videoHeight);
        }
        // release is declared here to throw IOException, which is only printed.
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the format from the size, and frame rate, codec and duration from the FFmpeg
     * retriever. The duration must be an integer string, or parseInt throws.
     */
    private void setClipDetails(String videoUri, String width, String height) {
        // parseInt also throws here if the retriever returned null or a non-numeric width or
        // height.
        videoFormat = VideoUtil.getFormat(Integer.parseInt(width), Integer.parseInt(height));
        FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
        mmr.setDataSource(videoUri);
        String sTimeInMillisec = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
        int timeInMillisec = Integer.parseInt(sTimeInMillisec);

        videoFrameRate = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_FRAMERATE);
        videoCodec = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_CODEC);

        mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_FILESIZE);

        // Example: 125000 ms gives minutes 2 and seconds 125 - 120 = 5, formatted as "02m 05s".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMillisec);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMillisec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillisec));

        String time = String.format("%02dm %02ds", minutes, seconds);

        // Truncates rather than rounds, so 125999 ms becomes "125".
        videoDuration = TimeUnit.MILLISECONDS.toSeconds(timeInMillisec) + "";

        mmr.release();
    }

    /**
     * Stretches the player to the full display width and sets its height from the video's
     * height-to-width ratio: a 1080-pixel-wide display and a 1080x1920 video give hw 1.777… and a
     * layout height of 1920.
     */
    private void prepareAndPlayVideo(String videoUri, String height, String width) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int dwidth = size.x;
        double hw = (double) Integer.parseInt(height) / Integer.parseInt(width);
        video.onShown(Uri.parse(videoUri));
        // LinearLayout.LayoutParams fits only a player whose parent is a LinearLayout.
        video.setLayoutParams(new LinearLayout.LayoutParams(dwidth, (int) (dwidth * hw)));
    }

    /**
     * Turns the current tag-field text into a deletable chip and clears the field; the chip's id
     * holds its default until updateId assigns the server id.
     */
    private void addTagToTagView() {
        // add ui tag
        Tag newTag = new Tag(tag.getText().toString());
        newTag.isDeletable = true;
        newTag.tagTextSize = 14;
        newTag.background = getResources().getDrawable(R.drawable.bg_tag);
        newTag.tagTextColor = getResources().getColor(R.color.tag_text);
        newTag.deleteIndicatorColor = getResources().getColor(R.color.tag_delete_indicator);
        tagView.addTag(newTag);
        tag.setText("");

        StringBuilder sb = new StringBuilder();
        for (Tag t : tagView.getTags()) {
            sb.append(", " + t.text + " | " + t.id);
        }
        Log.i(TAG, "tags: " + sb.toString());
    }

    @OnClick(R.id.add_tag)
    public void addTag() {
        addTagClick();
    }

    private void addTagClick() {
        // Posting is disabled while a tag lookup runs, so a clip is not registered with an unset
        // tag id. updateId, text that is too short, or a tag already shown enables it again.
        rightButton.setEnabled(false);
        rightButton.setTextColor(getResources().getColor(R.color.video_post_clip_save_button_text_disabled));
        // The field itself is trimmed before the length check, so "  ab " becomes "ab", which is
        // too short; at least three characters are needed.
        tag.setText(tag.getText().toString().trim());
        if (tag.getText().length() > 2) {
            final String tagName = tag.getText().toString();

            // The duplicate check is case-sensitive, so "Cat" passes when "cat" is shown, while
            // updateId matches ignoring case and sets only the first match.
            if (isTagExists(tagName)) {
                Toast.makeText(getApplicationContext(), R.string.tag_exists, Toast.LENGTH_SHORT).show();
                rightButton.setEnabled(true);
                rightButton.setTextColor(getResources().getColor(R.color.video_post_clip_save_button_text));
            } else {
                // The chip appears before the server answers, so the user sees the tag at once.
                addTagToTagView();

                // A missing tag is registered first and then gets its id; a found tag gets its id
                // straight away.
                Api.checkIfTagExists(tagName, new TagInfoListener() {
                    @Override
                    public void tagNotFound() {
                        registerTag(tagName, new TagRegistrationListener() {
                            @Override
                            public void tagRegistered(TagWrapperDto tagWrapperDto) {
                                int id = tagWrapperDto.getTag().getId();
                                updateId(id, tagName);
                            }
                        });
                    }

                    @Override
                    public void tagFound(int id, String tagName) {
                        updateId(id, tagName);
                    }

                    // Assigns the id to the first chip whose text matches ignoring case; if that
                    // chip was deleted meanwhile, no chip changes and only the post button is
                    // enabled again.
                    private void updateId(int id, String tagName) {
                        for (Tag tagg : tagView.getTags()) {
                            if ((tagg.text.toLowerCase()).equals(tagName.toLowerCase())) {
                                tagg.id = id;
                                break;
                            }
                        }

                        StringBuilder sb = new StringBuilder();
                        for (Tag t : tagView.getTags()) {
                            sb.append(", " + t.text + " | " + t.id);
                        }
                        Log.i(TAG, "tags: " + sb.toString());

                        rightButton.setEnabled(true);
                        rightButton.setTextColor(getResources().getColor(R.color.video_post_clip_save_button_text));
                    }
                }, userDataSource, this, connectivityManager);
            }
        } else {
            rightButton.setEnabled(true);
            rightButton.setTextColor(getResources().getColor(R.color.video_post_clip_save_button_text));
        }
    }

    /**
     * Exact, case-sensitive comparison against every shown chip.
     */
    private boolean isTagExists(String tagName) {
        boolean exists = false;
        for (Tag tag : tagView.getTags()) {
            if ((tag.text).equals(tagName)) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * Created on first use by registerTag, postVideo or registerClip with the user token read at
     * that moment; later calls reuse it and keep that token.
     */
    private UserDataSourceImpl userDataSource;

    /**
     * Creates a server-side tag and hands the result to the listener on the main thread. On an
     * HTTP error it shows the server's "message" field, or an empty string if that field is
     * absent. An unreadable body is only logged. On any error the listener is not called, and
     * posting is enabled again.
     */
    private void registerTag(final String tagName, final TagRegistrationListener tagRegistrationListener) {
        if (userDataSource == null) {
            userDataSource = new UserDataSourceImpl(
                    connectivityManager,
                    this.getCacheDir(),
                    Session.getUserToken(getApplicationContext())
            );
        }

        // The request runs on an io thread and both callbacks run on the main thread, where they
        // touch views.
        userDataSource
                .registerTag(new TagNameWrapperDto(new TagNameDto(tagName)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<TagWrapperDto>() {
                            @Override
                            public void call(TagWrapperDto tagWrapperDto) {
                                tagRegistrationListener.tagRegistered(tagWrapperDto);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable instanceof HttpException) {

                                    ResponseBody body = ((HttpException) throwable).response().errorBody();
                                    try {
                                        String response = body.string();
                                        JSONObject resp = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(), resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                rightButton.setEnabled(true);
                                rightButton.setTextColor(getResources().getColor(R.color.video_post_clip_save_button_text));
                            }
                        }
                );
    }

    public void postVideo() {
        // Non-cancelable, so the user cannot act until a callback dismisses it; this replaces the
        // dialog created in initUi.
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.adding_clip), true);
        progressDialog.setCancelable(false);

        // With no stored user id, the current user is fetched with the token and its id stored
        // before registration; otherwise registration starts directly.
        if (Session.getUserId(getApplicationContext()) == Session.USER_NOT_LOGGED) {
            if (userDataSource == null) {
                userDataSource = new UserDataSourceImpl(
                        connectivityManager,
                        this.getCacheDir(),
                        Session.getUserToken(getApplicationContext())
                );
            }
            userDataSource
                    .me()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<UserMeDTO>() {
                                @Override
                                public void call(UserMeDTO userMeDTO) {
                                    // The id must be stored first because registerClip reads it
                                    // back from Session.
                                    Session.setUserId(userMeDTO.getId(), getApplicationContext());
                                    registerClip();
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // No retry follows: the dialog is dismissed, a message is
                                    // shown, and the user can press post again.
                                    throwable.printStackTrace();

                                    if (progressDialog != null)
                                        progressDialog.dismiss();

                                    if (throwable instanceof HttpException) {

                                        ResponseBody body = ((HttpException) throwable).response().errorBody();
                                        try {
                                            String response = body.string();
                                            JSONObject resp = new JSONObject(response);
                                            Toast.makeText(getApplicationContext(), resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                        } catch (IOException | JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                    );
        } else {
            registerClip();
        }

    }

    private void registerClip() {
        if (userDataSource == null) {
            userDataSource = new UserDataSourceImpl(
                    connectivityManager,
                    this.getCacheDir(),
                    Session.getUserToken(getApplicationContext())
            );
        }

        final ClipRegistrationInputDto clipRegistrationInputDto = new ClipRegistrationInputDto();
        clipRegistrationInputDto.setName(title.getText().toString());
        clipRegistrationInputDto.setDevice(android.os.Build.MODEL);
        // The HD format is the constant "HD", while the HD+ format is the one derived from the
        // source size.
        clipRegistrationInputDto.setFormatHd("HD");
        clipRegistrationInputDto.setFormatHdPlus(videoFormat);

        clipRegistrationInputDto.setCodecHd(videoCodec);
        clipRegistrationInputDto.setCodecHdPlus(videoCodec);

        clipRegistrationInputDto.setFileExtensionHd("mp4");
        clipRegistrationInputDto.setFileExtensionHdPlus("mp4");

        clipRegistrationInputDto.setContainerHd("MP4");
        clipRegistrationInputDto.setContainerHdPlus("MP4");

        clipRegistrationInputDto.setFrameRateHd(videoFrameRate);
        clipRegistrationInputDto.setFrameRateHdPlus(videoFrameRate);

        clipRegistrationInputDto.setLength(videoDuration);
        clipRegistrationInputDto.setHash(clipHash);
        clipRegistrationInputDto.setIsRaw("0");
        clipRegistrationInputDto.setIsHdPlus("1");
        clipRegistrationInputDto.setLatitude(latitude);
        clipRegistrationInputDto.setLongitude(longitude);

        // Only the coordinates are sent; the location text is left empty.
        clipRegistrationInputDto.setLocation("");

        int width = Integer.parseInt(videoWidth);
        int height = Integer.parseInt(videoHeight);

        // If the shorter side exceeds HD_READY_HEIGHT, the source size goes into the HD+ fields
        // and the HD fields get a fixed 720x1280 or 1280x720 in the same orientation; e.g. a
        // 1080x1920 source whose 1080 exceeds the constant gets HD+ 1080x1920 and HD 720x1280.
        // Otherwise only the HD fields are set, to the source size.
        if (Math.min(width, height) > VideoEncoderService.HD_READY_HEIGHT) {
            clipRegistrationInputDto.setWidthHdPlus(videoWidth);
            clipRegistrationInputDto.setHeightHdPlus(videoHeight);

            if (width < height) {
                clipRegistrationInputDto.setWidthHd("720");
                clipRegistrationInputDto.setHeightHd("1280");
            } else {
                clipRegistrationInputDto.setWidthHd("1280");
                clipRegistrationInputDto.setHeightHd("720");
            }

        } else {
            clipRegistrationInputDto.setWidthHd(videoWidth);
            clipRegistrationInputDto.setHeightHd(videoHeight);
        }

        // postVideo ensures a user id is stored before this runs.
        clipRegistrationInputDto.setUser(Session.getUserId(getApplicationContext()) + "");

        clipRegistrationInputDto.setActive("0");

        // Ids follow chip order; a chip whose lookup has not finished or failed contributes
        // whatever id it holds.
        List<Integer> tags = new ArrayList<>();
        for (Tag tag : tagView.getTags()) {
            tags.add(tag.id);
        }
        clipRegistrationInputDto.setTags(tags);

        final ClipRegistrationInputWrapperDto clipRegistrationInputWrapperDto = new ClipRegistrationInputWrapperDto();
        clipRegistrationInputWrapperDto.setObrelin_api_clip_add_clip(clipRegistrationInputDto);
        userDataSource
                .registerClip(clipRegistrationInputWrapperDto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<ClipRegistrationResultWrapperDto>() {
                            @Override
                            public void call(ClipRegistrationResultWrapperDto clipRegistrationResultWrapperDto) {


                                // On success the dialog is dismissed, the input is stored,
                                // encoding starts and the next screen opens with the same values.
                                if (progressDialog != null)
                                    progressDialog.dismiss();

                                Log.i(TAG, "clip registered " + clipRegistrationResultWrapperDto.getClip().getId());
                                // VideoEncoderService sets the clip active from this stored object.
                                Session.setClipRegistrationObject(getApplicationContext(), clipRegistrationInputWrapperDto);

                                Intent encoderIntent = new Intent(VideoPostActivity.this, VideoEncoderService.class);
                                // The encoder receives the source path as the intent data and the
                                // clip id returned by the server as "videoId".
                                encoderIntent.setData(Uri.parse(videoUri));
                                encoderIntent.putExtra("hash", clipHash);
                                encoderIntent.putExtra("width", videoWidth);
                                encoderIntent.putExtra("height", videoHeight);
                                encoderIntent.putExtra("videoId", clipRegistrationResultWrapperDto.getClip().getId());
                                encoderIntent.putExtra("videoCodec", videoCodec);
                                encoderIntent.putExtra("videoFrameRate", videoFrameRate);
                                encoderIntent.putExtra("videoLatitude", latitude);
                                encoderIntent.putExtra("videoLongitude", longitude);
                                encoderIntent.putExtra("videoFormat", videoFormat);
                                encoderIntent.putExtra("videoDuration", videoDuration);
                                encoderIntent.putExtra("videoTitle", title.getText().toString());
                                startService(encoderIntent);

                                Intent myIntent = new Intent(VideoPostActivity.this, ActorAddQuestionActivity.class);
                                myIntent.putExtra("videoUri", videoUri);
                                myIntent.putExtra("videoHeight", videoHeight);
                                myIntent.putExtra("videoWidth", videoWidth);
                                myIntent.putExtra("videoId", clipRegistrationResultWrapperDto.getClip().getId());
                                myIntent.putExtra("hash", clipHash);
                                myIntent.putExtra("videoCodec", videoCodec);
                                myIntent.putExtra("videoFrameRate", videoFrameRate);
                                myIntent.putExtra("videoLatitude", latitude);
                                myIntent.putExtra("videoLongitude", longitude);
                                myIntent.putExtra("videoFormat", videoFormat);
                                myIntent.putExtra("videoDuration", videoDuration);
                                myIntent.putExtra("videoTitle", title.getText().toString());
                                // The whole wrapper is passed too, which putExtra accepts only as
                                // Serializable or Parcelable.
                                myIntent.putExtra("clipRegistrationInputWrapperDto", clipRegistrationInputWrapperDto);
                                startActivity(myIntent);
                                // Finishing removes this screen, so back from the next screen does
                                // not return here.
                                finish();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                // Same handling as the user lookup in postVideo: an HTTP error
                                // shows the server's "message", any other error shows
                                // request_failed.
                                if (progressDialog != null)
                                    progressDialog.dismiss();

                                if (throwable instanceof HttpException) {

                                    ResponseBody body = ((HttpException) throwable).response().errorBody();
                                    try {
                                        String response = body.string();
                                        JSONObject resp = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(), resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the player while hidden; onStart's initUi starts it again.
        video.onHide();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key opens VideoAlbumActivity before finishing, while the on-screen
        // back button only finishes.
        Intent myIntent = new Intent(VideoPostActivity.this, VideoAlbumActivity.class);
        startActivity(myIntent);
        finish();
    }


    /**
     * Implemented inline in addTagClick and handed to Api.checkIfTagExists with the tag name.
     */
    public interface TagInfoListener {
        void tagNotFound();

        void tagFound(int id, String tagName);
    }

    /**
     * registerTag calls this only when the server accepts the tag.
     */
    public interface TagRegistrationListener {
        void tagRegistered(TagWrapperDto tagWrapperDto);
    }

}
