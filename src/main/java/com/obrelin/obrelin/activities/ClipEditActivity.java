/*
 * A screen for editing a single clip, identified by the launching intent's clipid. It shows the
 * clip's video preview, title, tag chips and actor rows, and lets the user like, share, edit
 * actors, save or delete. onCreate reads the intent, binds the views and puts up a blocking
 * progress dialog. onStart then fetches the clip, and the response dismisses the dialog, stores
 * clipDto and fills the actors, title, video size and tags. Every backend call is an RxJava chain
 * that works on an io thread and delivers to the main thread. Both save and delete go through the
 * update endpoint, and delete marks the clip inactive.
 */
package com.obrelin.obrelin.activities;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

import com.obrelin.obrelin.Api;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.data.entity.ActorDto;
import com.obrelin.obrelin.data.entity.ApiClipsActorsDto;
import com.obrelin.obrelin.data.entity.ClipDto;
import com.obrelin.obrelin.data.entity.ClipDtoWrapper;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputWrapperDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationResultWrapperDto;
import com.obrelin.obrelin.data.entity.TagNameDto;
import com.obrelin.obrelin.data.entity.TagNameWrapperDto;
import com.obrelin.obrelin.data.entity.TagWrapperDto;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.domain.entity.Actor;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;
import com.obrelin.obrelin.fragments.ShareSocialClipDialog;
import com.obrelin.obrelin.fragments.TranscodeProgressFragment;
import com.obrelin.video_player.view.MyVideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ClipEditActivity extends AppCompatActivity {

    private int videoId;

    /**
     * Set only when onCreate adds the fragment on a fresh start. After a recreate the fragment
     * manager restores the earlier fragment, and this field stays null.
     */
    private TranscodeProgressFragment transcodeProgressFragment;

    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;

    /**
     * Obtained in onCreate and given to the data sources built in this class and to the tag lookup
     * in addTagClick.
     */
    private ConnectivityManager connectivityManager;

    @BindView(R.id.video)
    MyVideoView video;

    @BindView(R.id.clipVideoFrame)
    ImageView clipVideoFrame;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private static final String TAG="ClipEditAct";


    /**
     * Read from the launching intent in setIntentData. userId and clipHash build the preview and
     * share paths. The like state and counts start the heart and counters, and onClick passes
     * their current values on to ActorsEditActivity.
     */
    private int userId;
    private int clipId;
    /**
     * Changed together with clipLovesCount by setLike and setDislike. love() reads it to choose
     * between liking and disliking.
     */
    private boolean isClipLiked;
    private boolean isUserFollowed;
    private int clipLovesCount;
    private int clipCommentsCount;

    @BindView(R.id.loveCounter)
    TextView loveCounter;
    @BindView(R.id.commentsCounter)
    TextView commentsCounter;

    @BindView(R.id.clip_clip_title)
    TextView clipClipTitle;

    @BindView(R.id.tagview)
    TagView tagview;

    /**
     * Stays null until the first getClip response arrives, and after a failed first fetch. The
     * click handlers for actors, save and delete all read it: the blocking dialog from onCreate
     * stays up until the fetch answers, and they do nothing while it is null.
     */
    private ClipDto clipDto;

    /**
     * Kept so that onActivityResult can forward results to the most recently shown share dialog.
     * Null until share is first tapped.
     */
    private ShareSocialClipDialog shareSocialDialog;

    @BindView(R.id.moreIco)
    ImageButton moreIco;
    @BindView(R.id.loveIco)
    ImageButton loveIco;
    @BindView(R.id.tag)
    EditText tag;
    @BindView(R.id.permission_icon)
    ImageView permissionIcon;
    @BindView(R.id.permission_edit)
    TextView permissionEdit;
    @BindView(R.id.clip_edit_actors)
    LinearLayout clipEditActors;

    /**
     * Used in the preview and share paths, and sent as the hash when deleting in place of
     * clipDto's own hash.
     */
    private String clipHash;
    /**
     * Points at whichever blocking dialog was shown last: the one from onCreate, which the clip
     * fetch dismisses, or the one from updateClip, which the update's handlers dismiss. Every
     * dismiss is guarded by a null check.
     */
    private ProgressDialog ringProgressDialog;

    private int[] actors;
    private String userName;
    private String userAlias;
    private String userAvatar;

    /**
     * Actors currently shown as rows in clipEditActors, sent to ActorsEditActivity as actorsList.
     * getActors clears and rebuilds it, while fillActorsList appends to it once.
     */
    private ArrayList<Actor> actorsList = new ArrayList<>();
    /**
     * Replaced in setIntentData by the intent's actors extra, which is null when the extra is
     * absent. fillActorsList handles both null and empty.
     */
    private ArrayList<Actor> actorsEditedList = new ArrayList<>();

    /**
     * True when the intent carries fromEditActors. It makes the clip fetch show the intent's actor
     * list instead of loading actors from the server.
     */
    private boolean isFromEditActors;
    /**
     * Guards fillActorsList so that the passed-in actors are added only once. onStart refetches
     * the clip on every return to the screen and would otherwise add them again.
     */
    private boolean isActorsListFilled;

    /**
     * Built lazily with the user token by whichever of getActors, registerTag, updateClip or
     * deleteClip runs first. addTagClick passes its current value to the tag lookup.
     */
    private UserDataSourceImpl userDataSource;
    /**
     * Rebuilt with the anonymous token on each getClipData call.
     */
    private FeedDataSourceImpl feedDataSource;

    @BindView(R.id.right_button)
    Button rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipp_edit);
        ButterKnife.bind(this);
        // The intent must be read before initUi, which shows the counts and like state taken from
        // it.
        setIntentData();
        // Not cancelable, and dismissed only by one of getClipData's two handlers.
        ringProgressDialog = ProgressDialog.show(this, getString(R.string.please_wait), "", true);
        ringProgressDialog.setCancelable(false);
        // moreIco stays hidden, and its tap does nothing in onClick.
        moreIco.setVisibility(View.INVISIBLE);
        // On a recreate the fragment manager restores the earlier progress fragment, so adding a
        // new one would stack a duplicate in progressContainer.
        if (savedInstanceState == null) {
            createProgressFragment();
        }
        // Set here so that it is ready before onStart builds the feed data source with it.
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // The shared right button acts as Save on this screen, and onClick sends its taps to
        // updateClip.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.save_caps));
        initUi();
    }

    /**
     * Offers two ways to ask an unconfirmed actor to approve. The list's first item opens an SMS
     * composer to the actor's phone, and the second opens an email chooser addressed to the
     * actor's mail. Both messages are formatted from string patterns with, in order, the actor's
     * name, a fixed site address, clipId, the actor's hash and the signed-in user's alias.
     */
    private void showRequestDialog(final Actor actr) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(ClipEditActivity.this);
        builder.setTitle(R.string.actor_notification_question)
                .setItems(R.array.actor_notification_via, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // An sms: Uri carries the phone number as its scheme-specific
                                // part, and the sms_body extra prefills the message text.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", actr.getPhone(), null));
                                intent.putExtra("sms_body", String.format(getString(R.string.actor_ask_sms_pattern), actr.getName(), "https://www.clipshare.example",
                                        clipId, actr.getHash(), Session.getUserAlias(getApplicationContext())));
                                startActivity(intent);
                                break;
                            case 1:

                                // ACTION_SEND with text/plain is wrapped in a chooser so that the
                                // user picks the mail app. EXTRA_EMAIL has to be a String array
                                // even for one address.
                                Intent intentMail = new Intent(Intent.ACTION_SEND);
                                intentMail.setType("text/plain");
                                Log.i(TAG, "111...COntact Name ...." + actr.getName() + "...contact Number..." + actr.getMail());

                                intentMail.putExtra(Intent.EXTRA_EMAIL, new String[] { actr.getMail() });
                                intentMail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.actor_ask_mail_topic));
                                intentMail.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.actor_ask_mail_pattern), actr.getName(), "https://www.clipshare.example",
                                        clipId, actr.getHash(), Session.getUserAlias(getApplicationContext())));
                                startActivity(Intent.createChooser(intentMail, "Send Email"));
                                break;
                        }
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Shows the actors passed in from the actor editor and copies their ids into clipDto. It runs
     * at most once per activity instance and needs clipDto to be set, which is why it is only
     * called from the clip fetch's success handler. For example, an edited list with ids 4 and 9
     * adds two rows and sets the clip's actors to [4, 9].
     */
    private void fillActorsList() {
        if (!isActorsListFilled) {
            isActorsListFilled = true;
            Actor actr;
            if (actorsEditedList != null && actorsEditedList.size() > 0) {
                List<Integer> actorIds = new ArrayList<>();
                for (int i = 0; i < actorsEditedList.size(); ++i) {
                    actr = actorsEditedList.get(i);
                    actorIds.add(actr.getId());
                    fillActor(actr);
                    actorsList.add(actr);
                }
                clipDto.setActors(actorIds);
            } else {
                // Set to null rather than an empty list. The actor intent in onClick turns null
                // into a zero-length id array.
                clipDto.setActors(null);
            }
        }
    }

    /**
     * Inflates one actor row and appends it to clipEditActors, making the container visible. A
     * confirmed actor shows "approved on" with the first ten characters of modifiedAt as the date,
     * plus a status icon. An unconfirmed actor shows pending text and a resend link that opens
     * showRequestDialog for that actor.
     */
    private void fillActor(final Actor actr) {
        final View inflatedLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.clip_edit_actor, null, false);
        TextView actorName = inflatedLayout.findViewById(R.id.actor_name);
        final TextView actorStatus = inflatedLayout.findViewById(R.id.actor_status);
        final TextView resendRequest = inflatedLayout.findViewById(R.id.resend_request);
        final Button statusIcn = inflatedLayout.findViewById(R.id.status_icon);
        if (actr.isConfirmed()) {
            actorStatus.setText(String.format("%s %s", getString(R.string.approved_on), actr.getModifiedAt().substring(0, 10)));
            resendRequest.setVisibility(View.GONE);
            statusIcn.setVisibility(View.VISIBLE);
        } else {
            actorStatus.setText(getString(R.string.pendinng_approval));
            resendRequest.setVisibility(View.VISIBLE);
            statusIcn.setVisibility(View.GONE);
            resendRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRequestDialog(actr);
                }
            });
        }
        actorName.setText(actr.getName());
        clipEditActors.setVisibility(View.VISIBLE);
        clipEditActors.addView(inflatedLayout);

    }

    /**
     * Loads the clip's actors from the server, rebuilds the rows and actorsList, and writes the
     * actor ids into clipDto. Each response entry pairs an actor with its own confirmed flag,
     * which is copied onto the Actor. It is called only after clipDto is set, because the success
     * handler writes into it.
     */
    private void getActors() {
        if (userDataSource == null) {
            userDataSource = new UserDataSourceImpl(
                    connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
        }
        userDataSource.getClipActors(clipId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiClipsActorsDto>() {
                               @Override
                               public void call(ApiClipsActorsDto apiClipsActorsDto) {
                                   List<Integer> actorIds = new ArrayList<>();
                                   ActorDto actorDto;
                                   Actor actr;
                                   // Each return to the screen loads the actors again, so the
                                   // rows and list are rebuilt rather than appended to.
                                   clipEditActors.removeAllViews();
                                   actorsList.clear();
                                   for (int i = 0; i < apiClipsActorsDto.getActors().size(); i++) {
                                       actorDto = apiClipsActorsDto.getActors().get(i).getActor();
                                       actorIds.add(actorDto.getId());
                                       actr = new Actor();
                                       actr.setId(actorDto.getId());
                                       actr.setMail(actorDto.getEmail());
                                       actr.setConfirmed(apiClipsActorsDto.getActors().get(i).getConfirmed());
                                       actr.setModifiedAt(actorDto.getModifiedAt());
                                       actr.setName(actorDto.getName());
                                       actr.setPhone(actorDto.getPhone());
                                       actr.setHash(actorDto.getHash());
                                       fillActor(actr);
                                       actorsList.add(actr);
                                   }
                                   // Overwrites clipDto's actors with the server's list, so a
                                   // later save sends exactly these ids.
                                   clipDto.setActors(actorIds);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Only an HTTP error carries a body, whose JSON message field is
                                // shown as a toast. A body that cannot be read or parsed is only
                                // logged, and any other failure shows nothing.
                                if (throwable instanceof HttpException) {
                                    ResponseBody body = ((HttpException) throwable).response().errorBody();
                                    try {
                                        String response = body.string();
                                        JSONObject resp = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(),
                                                resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
    }

    /**
     * Shows the counts and like state taken from the intent, and installs key listeners on the tag
     * and title fields.
     */
    private void initUi() {
        commentsCounter.setText("" + clipCommentsCount);
        loveCounter.setText("" + clipLovesCount);
        if (isClipLiked) {
            loveIco.setImageResource(R.drawable.heart_icn_on);
        } else {
            loveIco.setImageResource(R.drawable.heart_icn_off);
        }

        // On Enter key-down in the tag field, this keeps focus and the keyboard on the field and
        // tries to add the typed tag. Delete returns false so the field handles it. Every other
        // key event returns true, which consumes it before it reaches the field.
        tag.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN counts, so one Enter press adds one tag rather than reacting to
                // both the down and the up event.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (tag.hasFocus()) {
                        tag.setFocusableInTouchMode(true);
                        tag.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(tag, InputMethodManager.SHOW_IMPLICIT);


                    }
                    addTagClick();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    return false;
                } else {
                    return true;
                }
            }
        });

        // Handles keys the same way as the tag field, except that Enter only keeps focus and the
        // keyboard. The title text is read later, when updateClip saves.
        clipClipTitle.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (clipClipTitle.hasFocus()) {
                        clipClipTitle.setFocusableInTouchMode(true);
                        clipClipTitle.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(clipClipTitle, InputMethodManager.SHOW_IMPLICIT);


                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    return false;
                } else {
                    return true;
                }
            }
        });
    }

    /**
     * Each missing extra falls back to 0, false or null. The keys match the ones onClick puts when
     * starting ActorsEditActivity, with actors and fromEditActors added.
     */
    private void setIntentData() {
        Intent intent = getIntent();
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
        actorsEditedList = intent.getParcelableArrayListExtra("actors");
        isFromEditActors = intent.getBooleanExtra("fromEditActors", false);
    }


    /**
     * Stops the preview through video.onHide once the screen is hidden. Playback comes back
     * because onStart refetches the clip, and the fetch calls onShown again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        video.onHide();
    }

    /**
     * Fetches the clip on every start, not only the first, so each return to the screen reloads
     * the server's data and restarts the preview.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getClipData();
    }

    /**
     * Turns the tag field's text into a deletable chip with the app's tag colours, clears the
     * field, and logs every chip with its id. The new chip keeps Tag's default id until
     * addTagClick's lookup sets it.
     */
    private void addTagToTagView() {
        Tag newTag = new Tag(tag.getText().toString());
        newTag.isDeletable = true;
        newTag.background = getResources().getDrawable(R.drawable.bg_tag);
        newTag.tagTextColor = getResources().getColor(R.color.tag_text);
        newTag.deleteIndicatorColor = getResources().getColor(R.color.tag_delete_indicator);
        tagview.addTag(newTag);
        tag.setText("");
        StringBuilder sb = new StringBuilder();
        for (Tag t : tagview.getTags()) {
            sb.append(", " + t.text + " | " + t.id);
        }
        Log.i(TAG, "tags: " + sb.toString());

    }


    /**
     * An exact, case-sensitive text match. "Cat" and "cat" both count as new here, while updateId
     * later matches chips ignoring case.
     */
    private boolean isTagExists(String tagName) {
        for (Tag tag : tagview.getTags()) {
            if (tag.text.equals(tagName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the typed tag only when it is new, then resolves its server id in the background. A tag
     * found on the server gives its existing id, and an unknown one is registered first and its
     * new id is used. The chip appears at once, and its id is filled in only when the lookup or
     * registration answers.
     */
    private void addTagClick() {
        // length() > 2 means at least three characters, so "ab" is ignored and "abc" goes on.
        if (tag.getText().length() > 2) {
            final String tagName = tag.getText().toString();
            if (isTagExists(tagName)) {
                Toast.makeText(getApplicationContext(), R.string.tag_exists, Toast.LENGTH_SHORT).show();
            } else {
                addTagToTagView();
                Api.checkIfTagExists(tagName, new VideoPostActivity.TagInfoListener() {

                    @Override
                    public void tagNotFound() {
                        registerTag(tagName, new VideoPostActivity.TagRegistrationListener() {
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


                    // Sets the id on the first chip whose text matches ignoring case. If the user
                    // deleted that chip in the meantime, no chip matches and nothing is set.
                    private void updateId(int id, String tagName) {
                        for (Tag tagg : tagview.getTags()) {
                            if (tagg.text.toLowerCase().equals(tagName.toLowerCase())) {
                                tagg.id = id;
                                break;
                            }
                        }
                        StringBuilder sb = new StringBuilder();
                        for (Tag t : tagview.getTags()) {
                            sb.append(", " + t.text + " | " + t.id);
                        }
                        Log.i(TAG, "tags: " + sb.toString());
                    }

                }, userDataSource, this, connectivityManager);


            }
        }
    }

    /**
     * Creates a tag on the server from its name and hands the returned wrapper to the listener. On
     * failure the listener is never called, so the chip keeps its unset id, and only an HTTP
     * error's message is shown.
     */
    private void registerTag(String tagName, final VideoPostActivity.TagRegistrationListener tagRegistrationListener) {
        if (userDataSource == null) {
            userDataSource = new UserDataSourceImpl(
                    connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
        }
        userDataSource.registerTag(new TagNameWrapperDto(new TagNameDto(tagName)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TagWrapperDto>() {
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
                                        Toast.makeText(getApplicationContext(),
                                                resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
    }

    /**
     * Fetches the clip with the anonymous token. On success it dismisses the blocking dialog,
     * stores clipDto, fills the actors, title, sized video preview and tag chips. On failure it
     * dismisses the dialog, shows the server's message for HTTP errors and leaves clipDto
     * unchanged.
     */
    private void getClipData() {
        feedDataSource = new FeedDataSourceImpl(connectivityManager, getCacheDir(), Session.getAnonymousToken(getApplicationContext()));
        feedDataSource.getClip(clipId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClipDtoWrapper>() {
                               @Override
                               public void call(ClipDtoWrapper clipDtoWrapper) {
                                   if (ringProgressDialog != null)
                                       ringProgressDialog.dismiss();
                                   clipDto = clipDtoWrapper.getClip();
                                   // After the actor editor, the list passed back in the intent is
                                   // shown and later saved instead of the server's list.
                                   if (isFromEditActors) {
                                       fillActorsList();
                                   } else {
                                       getActors();
                                   }

                                   clipClipTitle.setText(clipDto.getName());

                                   // The preview path is built from userId and clipHash through
                                   // the small-preview suffix pattern.
                                   Uri vidUri = Uri.parse("https://s3.amazonaws.com/sample-bucket/"
                                           + String.format(getApplicationContext().getString(R.string.clip_clip_prev_small_suffix),
                                           userId, clipHash));

                                   // Hides the still frame and the spinner once playback starts,
                                   // so they cover the video only while it loads.
                                   video.setPlayerListener(new MyVideoView.PlayerListener() {
                                       @Override
                                       public void onStarted() {
                                           clipVideoFrame.setVisibility(View.INVISIBLE);
                                           progressBar.setVisibility(View.INVISIBLE);
                                       }
                                   });
                                   // Sizes the video to the screen width and the clip's
                                   // height-to-width ratio, using the HD dimensions when present
                                   // and the HD-plus ones otherwise. For example, a 1080-wide
                                   // screen and a 1280x720 HD clip give a ratio of 0.5625 and a
                                   // height of (int) 607.5 = 607.
                                   Display display = getWindowManager().getDefaultDisplay();
                                   Point size = new Point();
                                   display.getSize(size);
                                   int dwidth = size.x;
                                   double hw;
                                   if (clipDto.getHeightHd() != null) {
                                       hw = (double) clipDto.getHeightHd() / (double) clipDto.getWidthHd();
                                   } else {
                                       hw = (double) clipDto.getHeightHdPlus() / (double) clipDto.getWidthHdPlus();
                                   }
                                   video.onShown(vidUri);
                                   video.setLayoutParams(new RelativeLayout.LayoutParams(dwidth, (int) (dwidth * hw)));

                                   // Each return to the screen loads the tags again.
                                   tagview.removeAllTags();
                                   if (clipDto.getTagsText() != null) {
                                       // tagsText starts with ';', so the first split element is empty
                                       String[] tags = clipDto.getTagsText().split(";");
                                       // tags[i + 1] pairs the i-th tag id with the i-th name
                                       // after the leading empty element. For example, ";cat;dog"
                                       // with ids [3, 8] gives cat with id 3 and dog with id 8. A
                                       // blank name skips its id too.
                                       for (int i = 0; i < clipDto.getTags().size(); i++) {
                                           if (!tags[i + 1].trim().isEmpty()) {
                                               Tag newTag = new Tag(tags[i + 1]);
                                               newTag.id = clipDto.getTags().get(i);
                                               newTag.background = getResources().getDrawable(R.drawable.bg_tag);
                                               newTag.tagTextColor = getResources().getColor(R.color.tag_text);
                                               newTag.isDeletable = true;
                                               newTag.deleteIndicatorColor = getResources().getColor(R.color.tag_delete_indicator);
                                               tagview.addTag(newTag);
                                           }
                                       }
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (ringProgressDialog != null)
                                    ringProgressDialog.dismiss();
                                if (throwable instanceof HttpException) {
                                    ResponseBody body = ((HttpException) throwable).response().errorBody();
                                    try {
                                        String response = body.string();
                                        JSONObject resp = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(),
                                                resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

    }

    /**
     * Adds a new transcode progress fragment into progressContainer with an empty tag. commit
     * schedules the transaction rather than running it immediately.
     */
    private void createProgressFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        fragTransaction.add(progressContainer.getId(), transcodeProgressFragment, "");
        fragTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Only finishes, so the system back key and the toolbar back view behave the same.
     */
    public void back() {
        finish();
    }

    /**
     * One handler for every bound view, which it tells apart by id. commentsIco and moreIco are
     * accepted but do nothing.
     */
    @OnClick({R.id.back, R.id.right_button, R.id.loveIco, R.id.commentsIco, R.id.shareIco, R.id.moreIco, R.id.clip_edit_delete_clip, R.id.permission_icon, R.id.permission_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.permission_icon:
            case R.id.permission_edit:
                // Actor editing, saving and deleting need the clip, which is null while its fetch
                // has failed; they do nothing then.
                if (clipDto == null) {
                    break;
                }
                // Passes the intent data this screen was opened with, the clip's actor ids and the
                // current actor rows to the editor, then closes this screen.
                Intent myIntent = new Intent(this, ActorsEditActivity.class);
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
                List<Integer> clipActors = clipDto.getActors();
                // A null actor list becomes an empty array. For example, actors [4, 9] become
                // int[]{4, 9}.
                int[] actorsIds = new int[clipActors == null ? 0 : clipActors.size()];
                for (int i = 0; i < actorsIds.length; ++i) {
                    actorsIds[i] = clipActors.get(i);
                }
                myIntent.putExtra("actorsIds", actorsIds);
                myIntent.putParcelableArrayListExtra("actorsList", actorsList);
                startActivity(myIntent);
                finish();
                break;
            case R.id.loveIco:
                love();
                break;
            case R.id.shareIco:
                // The share dialog receives the clip's large thumbnail path, built from userId and
                // clipHash, and the clip id.
                showDialog("https://s3.amazonaws.com/sample-bucket/"
                        + String.format(getString(R.string.user_clip_lg_thumb_bucket_url_suffix),
                        userId, clipHash), clipId);
                break;
            case R.id.clip_edit_delete_clip:
                if (clipDto != null) {
                    deleteClipQuestionStep();
                }
                break;
            case R.id.right_button:
                if (clipDto != null) {
                    updateClip();
                }
                break;
            case R.id.commentsIco:
            case R.id.moreIco:
                break;

        }
    }

    /**
     * Saves the edited title and tags. It copies the chips into clipDto as an id list and a
     * ';'-prefixed text, then copies every clip field into a registration input and sends it as an
     * update for clipId. Numeric fields are turned into strings by concatenation, and the actors
     * come from clipDto as set by the actor loading.
     */
    private void updateClip() {
        ringProgressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.updating_clippp), true);
        ringProgressDialog.setCancelable(false);
        List<Integer> tags = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (Tag tag : tagview.getTags()) {
            tags.add(tag.id);
            // Builds the same text layout that the fetch parses. For example, chips cat and dog
            // give ";cat;dog", whose split yields an empty first element followed by the names.
            sb.append(";" + tag.text);
        }
        clipDto.setTags(tags);
        clipDto.setTagsText(sb.toString());
        clipDto.setName(clipClipTitle.getText().toString());
        ClipRegistrationInputWrapperDto clipRegistrationInputWrapperDto = new ClipRegistrationInputWrapperDto();
        ClipRegistrationInputDto clipRegistrationInputDto = new ClipRegistrationInputDto();
        clipRegistrationInputDto.setName(clipDto.getName());
        clipRegistrationInputDto.setActors(clipDto.getActors());
        clipRegistrationInputDto.setCodecHd(clipDto.getCodecHd());
        clipRegistrationInputDto.setCodecHdPlus(clipDto.getCodecHdPlus());
        clipRegistrationInputDto.setContainerHd(clipDto.getContainerHd());
        clipRegistrationInputDto.setContainerHdPlus(clipDto.getContainerHdPlus());
        clipRegistrationInputDto.setDevice(clipDto.getDevice());
        clipRegistrationInputDto.setFileExtensionHd(clipDto.getFileExtensionHd());
        clipRegistrationInputDto.setFileExtensionHdPlus(clipDto.getFileExtensionHdPlus());
        clipRegistrationInputDto.setFormatHd(clipDto.getFormatHd());
        clipRegistrationInputDto.setFormatHdPlus(clipDto.getFormatHdPlus());
        clipRegistrationInputDto.setFrameRateHd("" + clipDto.getFrameRateHd());
        clipRegistrationInputDto.setFrameRateHdPlus("" + clipDto.getFrameRateHdPlus());
        clipRegistrationInputDto.setHash(clipDto.getHash());
        clipRegistrationInputDto.setHeightHd("" + clipDto.getHeightHd());
        clipRegistrationInputDto.setHeightHdPlus("" + clipDto.getHeightHdPlus());
        clipRegistrationInputDto.setWidthHd("" + clipDto.getWidthHd());
        clipRegistrationInputDto.setWidthHdPlus("" + clipDto.getWidthHdPlus());
        clipRegistrationInputDto.setTags(tags);
        // The flags go out as "1" or "0", and a null flag is sent as "0".
        if (clipDto.getIsHd() != null && clipDto.getIsHd()) {
            clipRegistrationInputDto.setIsHd("1");
        } else {
            clipRegistrationInputDto.setIsHd("0");
        }
        if (clipDto.getIsRaw() != null && clipDto.getIsRaw()) {
            clipRegistrationInputDto.setIsRaw("1");
        } else {
            clipRegistrationInputDto.setIsRaw("0" );
        }
        clipRegistrationInputDto.setLatitude(clipDto.getLatitude());
        clipRegistrationInputDto.setLongitude(clipDto.getLongitude());
        clipRegistrationInputDto.setLength(""+clipDto.getLength());
        clipRegistrationInputDto.setRawExtension(clipDto.getRawExtension());
        clipRegistrationInputDto.setLocation(clipDto.getLocation());
        clipRegistrationInputDto.setRotation(""+clipDto.getRotation());
        clipRegistrationInputDto.setSizeHd(""+clipDto.getSizeHd());
        clipRegistrationInputDto.setSizeHdPlus(""+clipDto.getSizeHdPlus());
        clipRegistrationInputDto.setUser(""+clipDto.getUser());
        clipRegistrationInputWrapperDto.setObrelin_api_clip_add_clip(clipRegistrationInputDto);
        // Created on first use with the user token, since updating needs the signed-in user.
        if (userDataSource == null) {
            userDataSource = new UserDataSourceImpl(
                    connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
        }

        userDataSource.updateClip(clipId, clipRegistrationInputWrapperDto).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClipRegistrationResultWrapperDto>() {
                               @Override
                               public void call(ClipRegistrationResultWrapperDto clipRegistrationResultWrapperDto) {
                                   if (ringProgressDialog != null)
                                       ringProgressDialog.dismiss();
                                   // Success only shows a toast, and the screen stays open with
                                   // the edits in place.
                                   Toast.makeText(getApplicationContext(), getString(R.string.clip_updated), Toast.LENGTH_SHORT).show();
                               }
                           },
                        new Action1<Throwable>() {
                            // Failures dismiss the dialog. An HTTP error shows the server's
                            // message, and any other failure says that the request failed.
                            @Override
                            public void call(Throwable throwable) {
                                if (ringProgressDialog != null)
                                    ringProgressDialog.dismiss();
                                if (throwable instanceof HttpException) {
                                    ResponseBody body = ((HttpException) throwable).response().errorBody();
                                    try {
                                        String response = body.string();
                                        JSONObject resp = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(),
                                                resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }

    /**
     * Asks for confirmation. Only the positive button calls deleteClip, and the negative one just
     * closes the dialog.
     */
    private void deleteClipQuestionStep() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        deleteClip();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(ClipEditActivity.this);
        builder.setTitle(R.string.delete_clip_question_header).setMessage(R.string.delete_clip_question_text).setPositiveButton(R.string.yes, dialogClickListener)
                .setNegativeButton(R.string.no, dialogClickListener).show();
    }

    /**
     * Deletes by sending an update for clipId with active set to "0". The input is rebuilt from
     * clipDto with a fixed HD format, mp4 extensions and MP4 containers, this device's model, an
     * empty location and raw set to "0". Tags and actors are not set on this input. No progress
     * dialog is shown while the request runs.
     */
    private void deleteClip() {
        if (userDataSource == null) {
            userDataSource = new UserDataSourceImpl(
                    connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
        }

        ClipRegistrationInputWrapperDto clipRegistrationInputWrapperDto = new ClipRegistrationInputWrapperDto();
        ClipRegistrationInputDto clipRegistrationInputDto = new ClipRegistrationInputDto();
        clipRegistrationInputDto.setName(clipDto.getName());
        clipRegistrationInputDto.setDevice(Build.MODEL);

        clipRegistrationInputDto.setFormatHd("HD");
        clipRegistrationInputDto.setFormatHdPlus(clipDto.getFormatHdPlus());
        clipRegistrationInputDto.setCodecHd(clipDto.getCodecHd());
        clipRegistrationInputDto.setCodecHdPlus(clipDto.getCodecHdPlus());
        clipRegistrationInputDto.setFileExtensionHd("mp4");
        clipRegistrationInputDto.setFileExtensionHdPlus("mp4");
        clipRegistrationInputDto.setContainerHd("MP4");
        clipRegistrationInputDto.setContainerHdPlus("MP4");
        clipRegistrationInputDto.setFrameRateHd("" + clipDto.getFrameRateHd());
        clipRegistrationInputDto.setFrameRateHdPlus("" + clipDto.getFrameRateHdPlus());
        clipRegistrationInputDto.setLength("" + clipDto.getLength());
        clipRegistrationInputDto.setHash(clipHash);
        clipRegistrationInputDto.setIsRaw("0");
        clipRegistrationInputDto.setLatitude(clipDto.getLatitude());
        clipRegistrationInputDto.setLongitude(clipDto.getLongitude());
        clipRegistrationInputDto.setLocation("");
        clipRegistrationInputDto.setActive("0");
        // Missing dimensions count as 0, so that the max and min below work on plain ints.
        Integer widthHd=clipDto.getWidthHd();
        if(widthHd==null){
            widthHd=0;
        }
        Integer widthHdPlus=clipDto.getWidthHdPlus();
        if(widthHdPlus==null){
            widthHdPlus=0;
        }
        Integer heightHd=clipDto.getHeightHd();
        if(heightHd==null){
            heightHd=0;
        }
        Integer heightHdPlus=clipDto.getHeightHdPlus();
        if(heightHdPlus==null){
            heightHdPlus=0;
        }
        // When the smaller of the larger width and the larger height is over 720, the HD-plus size
        // is sent unchanged and the HD size becomes 720x1280 for portrait or 1280x720 for
        // landscape. Otherwise the stored HD size is sent as is. For example, HD-plus 1080x1920
        // gives width 1080, height 1920 and a minimum of 1080 > 720, so it is portrait and HD
        // becomes 720x1280.
        int width = Math.max(widthHd,widthHdPlus);
        int height = Math.max(heightHd, heightHdPlus);
        if (Math.min(width, height) > 720) {
            clipRegistrationInputDto.setWidthHdPlus("" + widthHdPlus);
            clipRegistrationInputDto.setHeightHdPlus("" + heightHdPlus);
            if (width < height) {
                clipRegistrationInputDto.setWidthHd("720");
                clipRegistrationInputDto.setHeightHd("1280");
            } else {
                clipRegistrationInputDto.setWidthHd("1280");
                clipRegistrationInputDto.setHeightHd("720");
            }
        } else {
            clipRegistrationInputDto.setWidthHd("" + widthHd);
            clipRegistrationInputDto.setHeightHd("" + heightHd);
        }

        // The user comes from the current session, not from clipDto as it does in updateClip.
        clipRegistrationInputDto.setUser("" + Session.getUserId(getApplicationContext()));
        clipRegistrationInputWrapperDto.setObrelin_api_clip_add_clip(clipRegistrationInputDto);
        userDataSource.updateClip(clipId, clipRegistrationInputWrapperDto).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClipRegistrationResultWrapperDto>() {
                               @Override
                               public void call(ClipRegistrationResultWrapperDto clipRegistrationResultWrapperDto) {
                                   // After a successful delete the user lands on the profile, and
                                   // this screen closes so it cannot be returned to. An HTTP error
                                   // shows the server's message.
                                   Intent myIntent = new Intent(ClipEditActivity.this, ProfileActivity.class);
                                   myIntent.putExtra("previousActivity", ClipEditActivity.this.getClass().getSimpleName());
                                   startActivity(myIntent);
                                   finish();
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
                                        Toast.makeText(getApplicationContext(),
                                                resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }


    /**
     * Replaces the kept dialog reference each time, so results go to the newest share dialog.
     */
    public void showDialog(String frameUrl, int clipId) {
        FragmentManager fragmentManager = getFragmentManager();
        shareSocialDialog = new ShareSocialClipDialog();
        shareSocialDialog.setFrameUrl(frameUrl);
        shareSocialDialog.setClipId(clipId);
        shareSocialDialog.show(fragmentManager, "dialog");
    }

    /**
     * Forwards every result, whatever its requestCode, to the last share dialog if there is one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareSocialDialog != null) {
            shareSocialDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Toggles the like through a data source built from the given user token. This one is separate
     * from the cached userDataSource and its own connectivity manager.
     */
    private void reverseClipLikes(TokenLoginDTO token) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        UserDataSourceImpl userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), token);
        if (isClipLiked) {
            dislikeClip(userDataSource);
        } else {
            likeClip(userDataSource);
        }
    }

    /**
     * Without a user token, it asks the user to join. Accepting opens RegisterOrLoginActivity and
     * closes this screen, and declining does nothing. With a token, the like is toggled.
     */
    private void love() {
        TokenLoginDTO token = Session.getUserToken(getApplicationContext());
        if (token == null) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            Intent myIntent = new Intent(ClipEditActivity.this, RegisterOrLoginActivity.class);
                            myIntent.putExtra("previousActivity", ClipEditActivity.class.getSimpleName());
                            startActivity(myIntent);
                            finish();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(ClipEditActivity.this);
            builder.setTitle(R.string.give_us_some_love).setMessage(R.string.join_community_love).setPositiveButton(R.string.join2, dialogClickListener)
                    .setNegativeButton(R.string.later_upp, dialogClickListener).show();
        } else {
            reverseClipLikes(token);
        }
    }


    /**
     * The heart and counter change before the request is sent, and change back if it fails.
     */
    private void likeClip(UserDataSourceImpl userDataSource) {
        setLike();
        userDataSource.like(clipId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                               // Nothing to do on success, because the heart and counter already
                               // changed before the request.
                               @Override
                               public void call(Void aVoid) {

                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                setDislike();
                            }
                        });
    }

    /**
     * Shows the filled heart and adds one to the count, for example 5 becomes 6. It is used both
     * to like and to undo a failed dislike.
     */
    private void setLike() {
        loveIco.setImageResource(R.drawable.heart_icn_on);
        isClipLiked = true;
        ++clipLovesCount;
        loveCounter.setText("" + clipLovesCount);
    }

    /**
     * Mirror of likeClip: the local state changes first, and back if the request fails.
     */
    private void dislikeClip(UserDataSourceImpl userDataSource) {
        setDislike();
        userDataSource.dislike(clipId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                               // Nothing to do on success, because setDislike already updated the
                               // heart and counter.
                               @Override
                               public void call(Void aVoid) {

                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                setLike();
                            }
                        });
    }

    /**
     * Reverse of setLike: shows the empty heart and subtracts one, for example 6 becomes 5. It is
     * used both to dislike and to undo a failed like.
     */
    private void setDislike() {
        loveIco.setImageResource(R.drawable.heart_icn_off);
        isClipLiked = false;
        --clipLovesCount;
        loveCounter.setText("" + clipLovesCount);
    }
}
