/*
 * Lets the user choose actors for an existing clip from device contacts, from the actors passed in
 * the intent and from names typed into the search box, then saves the choice by updating the clip
 * on the server and opening ClipEditActivity. onCreate reads the intent extras, starts fetching
 * the clip (the save needs its DTO), and loads contacts once READ_CONTACTS is granted. getContacts
 * builds mValues, which is handed to the adapter and later scanned by the save. When the adapter
 * reports a picked item without a hash, the item's mail is looked up on the server and, if nothing
 * is found, the item is registered through the shared userDataSource. Success fills in the server
 * id and hash, and failure unchooses the item again.
 */
package com.obrelin.obrelin.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrelin.security.Crypto;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.controls.ContactsRecyclerViewAdapter;
import com.obrelin.obrelin.data.entity.ApiActorsGetOutWrapperDto;
import com.obrelin.obrelin.data.entity.ApiActorsPostInDto;
import com.obrelin.obrelin.data.entity.ApiActorsPostInWrapperDto;
import com.obrelin.obrelin.data.entity.ApiActorsPostOutWrapperDto;
import com.obrelin.obrelin.data.entity.ClipDto;
import com.obrelin.obrelin.data.entity.ClipDtoWrapper;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputWrapperDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationResultWrapperDto;
import com.obrelin.obrelin.domain.entity.Actor;
import com.obrelin.obrelin.domain.entity.ContactItem;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;
import com.obrelin.obrelin.fragments.TranscodeProgressFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ActorsEditActivity extends AppCompatActivity {

    private static final String TAG = "ActorAddActivity";
    /**
     * Ties the permission request made in onCreate to its answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_CONTACTS = 115;
    @BindView(R.id.back)
    Button back;
    @BindView(R.id.contact_list)
    RecyclerView contactList;
    @BindView(R.id.right_button)
    Button ready;
    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;
    /**
     * Rows for the adapter: two HEADER rows first, then one row per device contact. onClick and
     * backToEditActivity scan it for CHOSEN non-header rows.
     */
    private final List<ContactItem> mValues = new ArrayList<>();
    @BindView(R.id.search)
    EditText search;
    private ConnectivityManager connectivityManager;
    private ContactsRecyclerViewAdapter contactsRecyclerViewAdapter;
    private UserDataSourceImpl userDataSource;
    /**
     * setIntentData reads userId through userAvatar from the intent, and
     * setIntentDataForClipEdition only passes them on to ClipEditActivity. clipId is the
     * exception: it also selects the clip to fetch and update, and it is given to the adapter.
     */
    private int userId;
    private int clipId;
    private boolean isClipLiked;
    private boolean isUserFollowed;
    private int clipLovesCount;
    private int clipCommentsCount;
    private String clipHash;
    private String userName;
    private String userAlias;
    private String userAvatar;
    private int[] actorsIds;
    /**
     * Actors handed in by the caller, shown as rows by getActorsData and returned unchanged by
     * back(). It is null when the intent has no such extra.
     */
    private ArrayList<Actor> actorsList;
    /**
     * Set only when getClipData succeeds; while it is null, onClick returns without saving.
     */
    private ClipDto clipDto;
    /**
     * Used for two non-cancelable waits: the clip fetch started in onCreate and the save started
     * in onClick. Each of their callbacks dismisses it, whatever the outcome.
     */
    private ProgressDialog ringProgressDialog;
    private ClipRegistrationInputWrapperDto clipRegistrationInputWrapperDto;
    private TranscodeProgressFragment transcodeProgressFragment;
    private Dialog progressDialog;
    private FeedDataSourceImpl feedDataSource;
    /**
     * Re-sorts the list as the search text changes. Three or more characters go to the adapter's
     * sort as typed, and anything shorter resets it with an empty string. Example: typing "Ann"
     * passes "Ann"; deleting back to "An" resets the sort.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The adapter exists only after getContacts has run, which waits for the contacts
            // permission; typing before that changes nothing.
            if (contactsRecyclerViewAdapter != null && s.length() > 2) {
                contactsRecyclerViewAdapter.sort(s.toString());
            } else if (contactsRecyclerViewAdapter != null) {
                contactsRecyclerViewAdapter.sort("");
            }
        }
    };

    /**
     * Places a TranscodeProgressFragment into progressContainer through the platform
     * FragmentManager, committing the transaction at once.
     */
    private void createProgressFragment() {

        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();

        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        fragTransaction.add(progressContainer.getId(), transcodeProgressFragment, "");
        fragTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_add);

        // Must follow setContentView so the bound views exist; every view field used below is
        // filled by this call.
        ButterKnife.bind(this);

        ready.setText(R.string.save);
        // The on-screen back button is hidden, so leaving goes through onBackPressed, which opens
        // ClipEditActivity via back().
        back.setVisibility(View.GONE);

        clipRegistrationInputWrapperDto = getIntent().getParcelableExtra("clipRegistrationInputWrapperDto");

        Session.setClipRegistrationObject(getApplicationContext(), clipRegistrationInputWrapperDto);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        contactList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        search.addTextChangedListener(searchWatcher);
        // Must run before getClipData and getContacts, because both use clipId, which only comes
        // from the intent.
        setIntentData();
        // Shown before the fetch starts so that either fetch callback can dismiss it; it cannot be
        // cancelled, so the screen waits for the clip.
        ringProgressDialog = ProgressDialog.show(this, getString(R.string.please_wait), "", true);
        ringProgressDialog.setCancelable(false);
        getClipData();

        // If contacts may not be read yet, loading waits for onRequestPermissionsResult, which
        // either loads them or closes the screen.
        boolean hasPermissionContacts = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermissionContacts) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        } else getContacts();

        // Hardware keys in the search box: Enter on key down adds the typed text as a new actor,
        // Delete is left to the EditText, and any other key (and Enter on key up) is reported as
        // handled.
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // Perform action on key press
                    if (search.hasFocus()) {
                        // Keeps focus in the search box and shows the keyboard again, so another
                        // name can be typed right after adding one.
                        search.setFocusableInTouchMode(true);
                        search.requestFocus();

                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
                    }
                    // Two characters are enough to add a name, while sorting needs three. Example:
                    // "Al" is added as an actor, "A" is not.
                    if (search.getText().length() > 1) addNewActor();

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                return true;
            }
        });

        // Only on a fresh start: after re-creation, the framework restores the fragment it had
        // already added, and adding another would duplicate it.
        if (savedInstanceState == null) {
            createProgressFragment();
        }
    }

    /**
     * Turns the search text into a NEW_ELEMENT item with a local hash and hands it to the
     * adapter's addElementToBeChosen. It then clears the search box and registers the name on the
     * server with addActor. showDialog is true, so the adapter's request dialog follows a
     * successful registration.
     */
    private void addNewActor() {


        final ContactItem contactItem = new ContactItem(ContactItem.Type.NEW_ELEMENT, search.getText().toString(), "", "");
        // The local hash is set on both the item and its actor before the request; addActor
        // replaces both with the server's hash on success, or clears the item's hash on failure.
        final String hash = Crypto.hash(getApplicationContext(), "" + System.currentTimeMillis());
        contactItem.hash = hash;
        contactItem.actor.setHash(hash);
        contactsRecyclerViewAdapter.addElementToBeChosen(contactItem);
        // Clearing the field fires searchWatcher, which resets the adapter's sort.
        search.setText("");

        final ApiActorsPostInWrapperDto apiActorsPostInWrapperDto = new ApiActorsPostInWrapperDto();
        ApiActorsPostInDto apiActorsPostInDto = new ApiActorsPostInDto();
        apiActorsPostInDto.setHash(hash);
        apiActorsPostInDto.setName(contactItem.getName());
        apiActorsPostInDto.setEmail(contactItem.getMail());
        apiActorsPostInDto.setPhone(contactItem.getPhone());
        apiActorsPostInWrapperDto.setObrelin_api_clip_add_actor(apiActorsPostInDto);
        addActor(contactItem, apiActorsPostInWrapperDto, true);
    }

    /**
     * Appends the actors passed in the intent as ELEMENT_NOT_ADDED items with their server id and
     * hash, so the listener leaves them as they are. They have no phone contact id. It needs
     * contactsRecyclerViewAdapter, so it runs only at the end of getContacts.
     */
    private void getActorsData(){

        // Adds nothing when the intent carried no actor list.
        if(actorsList!= null)
        for (Actor actor:actorsList) {

            ContactItem contactItem = new ContactItem(ContactItem.Type.ELEMENT_NOT_ADDED, actor.getName(), "", "");

            contactItem.setPhone(actor.getPhone());
            contactItem.setMail(actor.getMail());
            contactItem.setActor(actor);
            contactItem.setServerId(actor.getId());
            contactItem.hash = actor.getHash();
            contactsRecyclerViewAdapter.addElementToBeChosen(contactItem);

        }
    }

    /**
     * Missing extras fall back to 0 or false for numbers and flags, and to null for the strings,
     * the id array and the actor list.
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
        actorsIds = intent.getIntArrayExtra("actorsIds");
        actorsList = intent.getParcelableArrayListExtra("actorsList");
    }

    /**
     * Builds mValues: two HEADER rows, then one ELEMENT_NOT_ADDED row per device contact in
     * provider order, each with its name, photo URI and contact id. It then creates the adapter
     * over mValues with a listener for picked items, attaches it to the list and appends the
     * intent's actors. onCreate calls it only when the permission is already granted; otherwise
     * onRequestPermissionsResult calls it after a grant.
     */
    private void getContacts() {

        mValues.add(new ContactItem(ContactItem.Type.HEADER, getString(R.string.chosen), "", ""));
        mValues.add(new ContactItem(ContactItem.Type.HEADER, getString(R.string.contact), "", ""));
        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);

        // A device without a contacts provider gives no cursor, and the list then has no contacts.
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(
                        cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));
                String photoUri = cur.getString(cur.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

                mValues.add(new ContactItem(ContactItem.Type.ELEMENT_NOT_ADDED, name, photoUri, id));
            }
        }
        if (cur != null) cur.close();

        contactsRecyclerViewAdapter = new ContactsRecyclerViewAdapter(mValues, this, clipId,
                Session.getUserAlias(getApplicationContext()), new ContactsRecyclerViewAdapter.OnActorAddedListener() {
            @Override
            public void onActorAdded(final ContactItem actor, final boolean showDialog) {
                // An item that already has a hash, from the server or from an earlier pick whose
                // request is running or done, needs no request, and the listener does nothing.
                if (actor.hash == null || actor.hash.length() == 0) {

                    // Device contact rows may have no Actor yet; one is created here so the
                    // callbacks below can set its hash and id.
                    if (actor.actor == null)
                        actor.actor = new Actor();
                    // New links start unconfirmed. The hash is provisional until the server lookup
                    // or registration replaces it, or clears it when they fail.
                    actor.actor.setConfirmed(false);
                    actor.hash = Crypto.hash(getApplicationContext(), "" + System.currentTimeMillis());
                    // Created on first need by whichever of this listener, addActor or onClick
                    // runs first, always with the user token. getClipData uses a separate source
                    // with the anonymous token.
                    if (userDataSource == null)
                        userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
                    ApiActorsPostInDto apiActorsPostInDto = new ApiActorsPostInDto(actor.hash, actor.getName(), actor.getMail(), actor.getPhone());
                    final ApiActorsPostInWrapperDto apiActorsPostInWrapperDto = new ApiActorsPostInWrapperDto(apiActorsPostInDto);

                    // Looks for an existing actor by mail first. An empty result registers the
                    // item through addActor. Otherwise the first match's hash and id replace the
                    // provisional values on both the item and its actor; with two matches, only
                    // the first is used. The work runs on the io scheduler and the callbacks run
                    // on the main thread, so they may update the adapter and show toasts.
                    userDataSource.getActorByMail(actor.getMail())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<ApiActorsGetOutWrapperDto>() {
                                @Override
                                public void call(ApiActorsGetOutWrapperDto apiActorsGetOutWrapperDto) {
                                    if (apiActorsGetOutWrapperDto.getActors().size() == 0) {
                                        addActor(actor, apiActorsPostInWrapperDto, showDialog);
                                    } else {
                                        actor.hash = apiActorsGetOutWrapperDto.getActors().get(0).getHash();
                                        actor.actor.setHash(apiActorsGetOutWrapperDto.getActors().get(0).getHash());
                                        actor.actor.setId(apiActorsGetOutWrapperDto.getActors().get(0).getId());
                                        actor.setServerId( apiActorsGetOutWrapperDto.getActors().get(0).getId());
                                        // The request dialog opens only after the server's hash
                                        // and id are set, so it receives the final values.
                                        if (showDialog)
                                            contactsRecyclerViewAdapter.showRequestDialog(actor);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // The item is unchosen again and loses its provisional hash,
                                    // so it is not saved without a server id and choosing it again
                                    // looks it up anew.
                                    actor.hash = null;
                                    actor.status = ContactItem.Status.NOT_CHOSEN;
                                    contactsRecyclerViewAdapter.notifyDataSetChanged();
                                    // Only HTTP errors reach the user, as a toast of the body's
                                    // "message" field, or an empty string if that field is
                                    // missing.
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
                                }
                            });
                }
            }
        });
        contactList.setAdapter(contactsRecyclerViewAdapter);
        getActorsData();
    }

    /**
     * Registers the item on the server and copies the returned id and hash into both the item and
     * its Actor; the adapter's request dialog, if asked for, opens only after that. Callers must
     * pass an item whose actor is not null, since the success callback writes to it; addNewActor
     * and the listener in getContacts both ensure this.
     */
    private void addActor(final ContactItem actor, ApiActorsPostInWrapperDto apiActorsPostInWrapperDto, final boolean showDialog) {
        if (userDataSource == null)
            userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
        userDataSource.addActor(apiActorsPostInWrapperDto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiActorsPostOutWrapperDto>() {
                    @Override
                    public void call(ApiActorsPostOutWrapperDto apiActorsPostOutWrapperDto) {
                        actor.setServerId(apiActorsPostOutWrapperDto.getActor().getId());
                        actor.actor.setId(apiActorsPostOutWrapperDto.getActor().getId());
                        actor.hash = apiActorsPostOutWrapperDto.getActor().getHash();
                        actor.actor.setHash(apiActorsPostOutWrapperDto.getActor().getHash());
                        Log.i(TAG, "Actor added with id " + apiActorsPostOutWrapperDto.getActor().getId() + " hash: " + apiActorsPostOutWrapperDto.getActor().getHash());
                        if (showDialog)
                            contactsRecyclerViewAdapter.showRequestDialog(actor);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // As when the lookup fails: the item is unchosen again without a hash.
                        actor.hash = null;
                        actor.status = ContactItem.Status.NOT_CHOSEN;
                        contactsRecyclerViewAdapter.notifyDataSetChanged();
                        // Only HTTP errors show the server's message; any other failure just
                        // unchooses the item without a toast.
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
                    }
                });
    }

    /**
     * A denial, or an empty result when the request was cancelled, closes the screen, since there
     * is nothing to list; a grant loads the contacts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_READ_CONTACTS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getContacts();
                } else {
                    finish();
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key never returns to an earlier screen directly; it always goes through back().
        back();
    }

    /**
     * Starts a new ClipEditActivity instead of returning to a previous one. It sends back the actor
     * list it was given, unchanged.
     */
    public void back() {
        Intent myIntent = new Intent(this, ClipEditActivity.class);
        setIntentDataForClipEdition(myIntent);
        myIntent.putParcelableArrayListExtra("actors", actorsList);
        startActivity(myIntent);
        finish();
    }

    /**
     * Writes back the extras that setIntentData read, except the id array and the actor list,
     * which callers add themselves. It also sets fromEditActors to true.
     */
    private void setIntentDataForClipEdition(Intent myIntent) {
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
        myIntent.putExtra("fromEditActors", true);
    }

    /**
     * Fetches the clip with the anonymous token and keeps it in clipDto for onClick. Both outcomes
     * close the wait dialog shown in onCreate. After a failure, clipDto stays null and saving does
     * nothing; only HTTP errors show the server's message.
     */
    private void getClipData() {
        feedDataSource = new FeedDataSourceImpl(connectivityManager, getCacheDir(), Session.getAnonymousToken(getApplicationContext()));
        feedDataSource.getClip(clipId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClipDtoWrapper>() {
                    @Override
                    public void call(ClipDtoWrapper clipDtoWrapper) {
                        if (ringProgressDialog != null) {
                            ringProgressDialog.dismiss();
                        }
                        clipDto = clipDtoWrapper.getClip();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ringProgressDialog != null) {
                            ringProgressDialog.dismiss();
                        }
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
                    }
                });
    }

    /**
     * Collects the server ids of every CHOSEN non-header row in mValues and copies the fetched
     * clip, with that id list, into a registration DTO. It then sends the DTO as an update of
     * clipId; on success it opens ClipEditActivity with the chosen actors.
     */
    @OnClick(R.id.right_button)
    public void onClick() {
        // Without the clip, whose fetch failed, there is nothing to send the actors with.
        if (clipDto == null) {
            return;
        }
        ringProgressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.updating_clippp), true);
        ringProgressDialog.setCancelable(false);

        ArrayList<Integer> actorsChosenList = new ArrayList<Integer>();
        // Ids are taken in mValues order. Example: if the first and third contact rows are CHOSEN,
        // the list holds their two server ids in that order.
        for (int i = 0; i < mValues.size(); i++) {
            final ContactItem contactItem = mValues.get(i);
            if (contactItem.getType() != ContactItem.Type.HEADER && contactItem.getStatus() == ContactItem.Status.CHOSEN) {
                actorsChosenList.add(contactItem.getServerId());
            }
        }
        // Stored on clipDto itself and read back for the DTO below, so clipDto keeps this
        // selection even if the save fails.
        clipDto.setActors(actorsChosenList);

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
        // The registration DTO takes these numbers as text, so each value is converted by string
        // concatenation.
        clipRegistrationInputDto.setFrameRateHd(clipDto.getFrameRateHd() + "");
        clipRegistrationInputDto.setFrameRateHdPlus(clipDto.getFrameRateHdPlus() + "");
        clipRegistrationInputDto.setHash(clipDto.getHash());
        clipRegistrationInputDto.setHeightHd(clipDto.getHeightHd() + "");
        clipRegistrationInputDto.setHeightHdPlus(clipDto.getHeightHdPlus() + "");
        clipRegistrationInputDto.setWidthHd(clipDto.getWidthHd() + "");
        clipRegistrationInputDto.setWidthHdPlus(clipDto.getWidthHdPlus() + "");
        clipRegistrationInputDto.setTags(clipDto.getTags());
        // Boolean flags are sent as "1" or "0"; a null flag counts as false. Example: getIsRaw()
        // returning null sends "0".
        if (clipDto.getIsHd() != null && clipDto.getIsHd())
            clipRegistrationInputDto.setIsHd("1");
        else
            clipRegistrationInputDto.setIsHd("0");
        if (clipDto.getIsRaw() != null && clipDto.getIsRaw())
            clipRegistrationInputDto.setIsRaw("1");
        else
            clipRegistrationInputDto.setIsRaw("0");

        clipRegistrationInputDto.setLatitude(clipDto.getLatitude());
        clipRegistrationInputDto.setLongitude(clipDto.getLongitude());
        clipRegistrationInputDto.setLength(clipDto.getLength() + "");

        clipRegistrationInputDto.setRawExtension(clipDto.getRawExtension());

        clipRegistrationInputDto.setLocation(clipDto.getLocation());

        clipRegistrationInputDto.setRotation(clipDto.getRotation() + "");
        clipRegistrationInputDto.setSizeHd(clipDto.getSizeHd() + "");
        clipRegistrationInputDto.setSizeHdPlus(clipDto.getSizeHdPlus() + "");
        clipRegistrationInputDto.setUser(clipDto.getUser() + "");

        clipRegistrationInputWrapperDto.setObrelin_api_clip_add_clip(clipRegistrationInputDto);

        if (userDataSource == null)
            userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));

        userDataSource.updateClip(clipId, clipRegistrationInputWrapperDto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClipRegistrationResultWrapperDto>() {
                    @Override
                    public void call(ClipRegistrationResultWrapperDto clipRegistrationResultWrapperDto) {
                        if (ringProgressDialog != null) {
                            ringProgressDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.clip_updated), Toast.LENGTH_SHORT).show();
                        // Runs only after the server has accepted the update, so ClipEditActivity
                        // receives a saved selection.
                        backToEditActivity();
                    }
                }, new Action1<Throwable>() {
                    // On failure the screen stays open, the dialog closes and an HTTP error shows
                    // the server's message; any other failure says that the request failed.
                    @Override
                    public void call(Throwable throwable) {
                        if (ringProgressDialog != null) {
                            ringProgressDialog.dismiss();
                        }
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
                            // Network and other non-HTTP failures get a generic message; the
                            // chosen rows stay as they are, so the user can press save again.
                            Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Passes the CHOSEN rows to ClipEditActivity as Actors. A row's own Actor is sent as is, and a
     * row without one gets a new unconfirmed Actor built from its name, mail, phone, server id,
     * type and hash. Unlike back(), this sends the new selection instead of the intent's list.
     */
    private void backToEditActivity() {
        Intent myIntent = new Intent(this, ClipEditActivity.class);
        setIntentDataForClipEdition(myIntent);

        final ArrayList<Actor> actorsChosenList = new ArrayList<Actor>();

        for (int i = 0; i < mValues.size(); i++) {
            final ContactItem contactItem = mValues.get(i);
            if (contactItem.getType() != ContactItem.Type.HEADER && contactItem.getStatus() == ContactItem.Status.CHOSEN) {
                if (contactItem.actor == null) {
                    Actor actr = new Actor();
                    actr.setName(contactItem.getName());
                    actr.setMail(contactItem.getMail());
                    actr.setPhone(contactItem.getPhone());
                    actr.setId(contactItem.getServerId());
                    actr.setType(contactItem.getType());
                    actr.setModifiedAt("");
                    actr.setHash(contactItem.hash);
                    actr.setConfirmed(false);
                    actorsChosenList.add(actr);
                } else {
                    actorsChosenList.add(contactItem.actor);
                }
            }
            // Logs every row, headers included, with its index, name and status.
            Log.i(TAG, i + " | " + contactItem.getName() + " ; " + mValues.get(i).getStatus().name());
        }
        myIntent.putParcelableArrayListExtra("actors", actorsChosenList);
        startActivity(myIntent);
        finish();
    }
}
