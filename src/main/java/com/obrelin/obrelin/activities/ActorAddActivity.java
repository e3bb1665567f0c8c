/*
 * Lets the user pick the actors for a clip from the device contacts or from a typed name, then
 * sends the chosen actors with a clip update. onCreate reads the clip's metadata from the
 * launching intent and stores the clip registration object in Session. Once READ_CONTACTS is
 * granted, getContacts fills mValues and builds the adapter. Choosing a contact calls back
 * onActorAdded, which looks the actor up by mail and otherwise creates it through addActor,
 * storing the server id and hash on the item. The ready button reads the registration object back
 * from Session, writes the server ids of all chosen items into it, sends updateClip and opens
 * ProfileActivity on success.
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
import android.text.TextUtils;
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

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.controls.ContactsRecyclerViewAdapter;
import com.obrelin.obrelin.data.entity.ApiActorsGetOutWrapperDto;
import com.obrelin.obrelin.data.entity.ApiActorsPostInDto;
import com.obrelin.obrelin.data.entity.ApiActorsPostInWrapperDto;
import com.obrelin.obrelin.data.entity.ApiActorsPostOutWrapperDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputWrapperDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationResultWrapperDto;
import com.obrelin.obrelin.domain.entity.Actor;
import com.obrelin.obrelin.domain.entity.ContactItem;
import com.obrelin.obrelin.domain.entity.Session;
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

public class ActorAddActivity extends AppCompatActivity {
    final private static String TAG = "ActorAddActivity";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final static int REQUEST_READ_CONTACTS = 115;
    @BindView(R.id.contact_list)
    RecyclerView contactList;
    @BindView(R.id.right_button)
    Button ready;
    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;
    @BindView(R.id.back)
    Button back;
    @BindView(R.id.search)
    EditText search;
    private ContactsRecyclerViewAdapter contactsRecyclerViewAdapter;
    private TranscodeProgressFragment transcodeProgressFragment;
    /**
     * Holds two header rows followed by the device contacts. The adapter is built on it, and
     * onClick scans it for chosen items.
     */
    private final List<ContactItem> mValues = new ArrayList<>();
    /**
     * Defaults to 0 when the intent carries no "videoId"; it is the id sent with updateClip.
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
    /**
     * Read from the intent, but onClick works on the copy stored in Session rather than on this
     * field directly.
     */
    private ClipRegistrationInputWrapperDto clipRegistrationInputWrapperDto;
    private UserDataSourceImpl userDataSource;
    private Dialog progressDialog;
    private ConnectivityManager connectivityManager;


    /**
     * The fragment is placed into progressContainer with an empty tag, and the transaction is
     * committed without waiting.
     */
    private void createProgressFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        transcodeProgressFragment =
                TranscodeProgressFragment.newInstance();
        fragTransaction.add(progressContainer.getId(), transcodeProgressFragment, "");
        fragTransaction.commit();
    }
    /**
     * Turns the text typed into search into a new actor: the item is shown as chosen at once and
     * then created on the server.
     */
    private void addNewActor(){
        // The typed text becomes the name; the two empty strings fill the remaining constructor
        // arguments.
        ContactItem contactItem = new ContactItem(ContactItem.Type.NEW_ELEMENT, search.getText().toString(), "", "");
        // A provisional hash from the current time in milliseconds; addActor replaces it with the
        // server's hash on success.
        String hash = com.obrelin.security.Crypto.hash(getApplicationContext(), "" + System.currentTimeMillis());
        contactItem.hash = hash;
        contactItem.actor.setHash(hash);
        contactsRecyclerViewAdapter.addElementToBeChosen(contactItem);
        // Clearing the field also fires searchWatcher, which resets the adapter's filter to show
        // every item.
        search.setText("");
        ApiActorsPostInWrapperDto apiActorsPostInWrapperDto = new ApiActorsPostInWrapperDto();
        ApiActorsPostInDto apiActorsPostInDto = new ApiActorsPostInDto();
        apiActorsPostInDto.setHash(hash);
        apiActorsPostInDto.setName(contactItem.getName());
        apiActorsPostInDto.setEmail(contactItem.getMail());
        apiActorsPostInDto.setPhone(contactItem.getPhone());
        apiActorsPostInWrapperDto.setObrelin_api_clip_add_actor(apiActorsPostInDto);

        // Unlike a chosen contact, a typed name is not looked up by mail first but always created,
        // and the request dialog is shown once the server replies.
        addActor( contactItem, apiActorsPostInWrapperDto,true);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_add);
        ButterKnife.bind(this);
        // The shared layout's right button serves as "ready" here, and its back button is hidden.
        ready.setText(R.string.ready);
        back.setVisibility(View.GONE);
        Intent intent = getIntent();
        videoId = intent.getIntExtra("videoId", 0);
        videoUri = intent.getStringExtra("videoUri");
        videoWidth = intent.getStringExtra("videoWidth");
        videoHeight = intent.getStringExtra("videoHeight");
        clipHash = intent.getStringExtra("hash");
        videoCodec = intent.getStringExtra("videoCodec");
        videoFrameRate = intent.getStringExtra("videoFrameRate");
        videoLatitude = intent.getStringExtra("videoLatitude");
        videoLongitude = intent.getStringExtra("videoLongitude");
        videoFormat = intent.getStringExtra("videoFormat");
        videoDuration = intent.getStringExtra("videoDuration");
        videoTitle = intent.getStringExtra("videoTitle");
        clipRegistrationInputWrapperDto = intent.getParcelableExtra("clipRegistrationInputWrapperDto");
        // Stored in Session so that onClick can read it back and fill in the actor ids.
        Session.setClipRegistrationObject(getApplicationContext(), clipRegistrationInputWrapperDto);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        contactList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        search.addTextChangedListener(searchWatcher);
        // Without the permission, getContacts waits for onRequestPermissionsResult, and until then
        // the adapter is null.
        boolean hasPermissionContacts = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        if (hasPermissionContacts == false)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_READ_CONTACTS);
        else
            getContacts();
        // Enter adds the typed name as a new actor; every key except delete is consumed
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consume = true;
                // Only the key-down of Enter acts, so one press adds a name at most once, while
                // the matching key-up is still consumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (search.hasFocus()) {
                        search.setFocusableInTouchMode(true);
                        search.requestFocus();
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) getSystemService(
                                        INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
                    }
                    // At least two characters are needed: "Al" is added as a new actor, while "A"
                    // only consumes the key.
                    if (search.getText().length() > 1) {
                        addNewActor();
                    }
                    consume = true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    consume = false;
                }
                return consume;
            }
        });
        // On recreation the fragment manager restores the fragment itself, so adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            createProgressFragment();
        }
    }
    /**
     * Runs from onCreate or after the permission is granted, and leaves the list and adapter in
     * place.
     */
    private void getContacts() {
        // The "chosen" header comes first and the "contact" header second, so the adapter can keep
        // chosen items above the contacts.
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
                // The photo URI column is read with the Phone constant's name, and the contact _ID
                // is kept as the item's last argument.
                String photoUri = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                mValues.add(new ContactItem(ContactItem.Type.ELEMENT_NOT_ADDED, name, photoUri, id));
            }
        }
        if (cur != null) cur.close();
        // The adapter gets the video id and the user alias from Session, plus the callback that
        // runs whenever the user chooses a contact.
        contactsRecyclerViewAdapter = new ContactsRecyclerViewAdapter(mValues,
                ActorAddActivity.this, videoId, Session.getUserAlias(getApplicationContext()), new ContactsRecyclerViewAdapter.OnActorAddedListener() {

            @Override
            public void onActorAdded(ContactItem actor, final boolean showDialog) {
                // An item that already has a hash was looked up or created before, so choosing it
                // again sends no request.
                if (TextUtils.isEmpty(actor.hash)) {
                    if (actor.actor == null)
                        actor.actor = new Actor();
                    actor.actor.setConfirmed(false);
                    // The hash is set before the lookup starts, so it marks the item as in
                    // progress. It is replaced by the server's hash once the actor is found or
                    // created, and cleared if that fails.
                    actor.hash = com.obrelin.security.Crypto.hash(getApplicationContext(), "" + System.currentTimeMillis());
                    // Created lazily with the user token from Session; the first of the three
                    // places that needs it creates it, and all three then share it.
                    if (userDataSource == null) {
                        userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
                    }
                    ApiActorsPostInDto apiActorsPostInDto = new ApiActorsPostInDto(actor.hash, actor.getName(), actor.getMail(), actor.getPhone());
                    final ApiActorsPostInWrapperDto apiActorsPostInWrapperDto = new ApiActorsPostInWrapperDto(apiActorsPostInDto);
                    // The lookup runs on an IO thread, and its result is handled on the main
                    // thread, where the item and adapter can be changed.
                    userDataSource.getActorByMail(actor.getMail()).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<ApiActorsGetOutWrapperDto>() {
                                @Override
                                public void call(ApiActorsGetOutWrapperDto apiActorsGetOutWrapperDto) {

                                    // No match by mail means the actor is created; otherwise the
                                    // first match supplies the id and hash, and any other matches
                                    // are ignored.
                                    if (apiActorsGetOutWrapperDto.getActors().size() == 0) {
                                        addActor(actor,apiActorsPostInWrapperDto,showDialog);
                                    } else {
                                        //actor found
                                        actor.hash = apiActorsGetOutWrapperDto.getActors().get(0).getHash();
                                        actor.setServerId(apiActorsGetOutWrapperDto.getActors().get(0).getId());
                                        actor.actor.setId(apiActorsGetOutWrapperDto.getActors().get(0).getId());
                                        actor.actor.setHash(apiActorsGetOutWrapperDto.getActors().get(0).getHash());
                                        // The request dialog opens only once the item has its
                                        // server id and hash.
                                        if(showDialog)
                                            contactsRecyclerViewAdapter.showRequestDialog(actor);
                                    }

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // The item is unchosen again and loses its provisional hash,
                                    // so it is not sent without a server id and choosing it again
                                    // looks it up anew.
                                    actor.hash = null;
                                    actor.status = ContactItem.Status.NOT_CHOSEN;
                                    contactsRecyclerViewAdapter.notifyDataSetChanged();
                                    // Errors other than HTTP errors reset the item silently; for
                                    // HTTP errors the "message" field of the JSON error body is
                                    // shown, or an empty toast if that field is missing.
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
    }

    /**
     * Creates the actor on the server and copies the returned id and hash into both the
     * ContactItem and its nested Actor, so the item can later be sent by server id.
     */
    private void addActor(final ContactItem actor, final ApiActorsPostInWrapperDto apiActorsPostInWrapperDto, final boolean showDialog) {
        if (userDataSource == null) {
            userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
        }
        // Subscribed on an IO thread and observed on the main thread, as with the lookup, so the
        // callbacks can change the adapter.
        userDataSource.addActor(apiActorsPostInWrapperDto).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ApiActorsPostOutWrapperDto>() {
            @Override
            public void call(ApiActorsPostOutWrapperDto apiActorsPostOutWrapperDto) {
                actor.setServerId(apiActorsPostOutWrapperDto.getActor().getId());
                actor.actor.setId(apiActorsPostOutWrapperDto.getActor().getId());
                actor.hash = apiActorsPostOutWrapperDto.getActor().getHash();
                actor.actor.setHash(apiActorsPostOutWrapperDto.getActor().getHash());
                // showDialog is true for typed names and for whatever the adapter passed to
                // onActorAdded.
                if(showDialog)
                contactsRecyclerViewAdapter.showRequestDialog(actor);
                Log.i(TAG, "Actor added with id " + apiActorsPostOutWrapperDto.getActor().getId() + " hash: " + apiActorsPostOutWrapperDto.getActor().getHash());

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // As when the lookup fails: the item is unchosen again without a hash.
                actor.hash = null;
                actor.status = ContactItem.Status.NOT_CHOSEN;
                contactsRecyclerViewAdapter.notifyDataSetChanged();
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_READ_CONTACTS: {
                // A refusal, or an empty result when the request was cancelled, closes the screen,
                // since choosing actors needs the contacts.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getContacts();
                } else {
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Filtering starts at the third character: "ab" still shows every item, "abc" sorts by that
     * text, and deleting back to two characters resets the filter.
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
            // The adapter is null until getContacts has run, so typing before the permission is
            // granted is ignored.
            if (contactsRecyclerViewAdapter != null && s.length() > 2)
                contactsRecyclerViewAdapter.sort(s.toString());
            else if (contactsRecyclerViewAdapter != null)
                contactsRecyclerViewAdapter.sort("");

        }
    };

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Logs each item's name and status, then leaves without sending anything, so any chosen actors
     * are dropped.
     */
    public void back() {
        for (int i = 0; i < mValues.size(); i++)
            Log.i(TAG, "" + i + " | " + mValues.get(i).getName() + " ; " + mValues.get(i).getStatus().name());
        finish();
    }

    @OnClick(R.id.right_button)
    public void onClick() {
        // The dialog cannot be cancelled, and both callbacks dismiss it, so the screen stays
        // blocked until updateClip answers.
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.updating_clip), true);
        progressDialog.setCancelable(false);
        // Read back from Session rather than from the field, so the update starts from the stored
        // registration object.
        clipRegistrationInputWrapperDto = Session.getClipRegistrationObject(getApplicationContext());
        List<Integer> actors = new ArrayList<>();
        for (int i = 0; i < mValues.size(); i++) {
            ContactItem contactItem = mValues.get(i);
            // Header rows are skipped, and only items in CHOSEN status add their server id; for
            // example, two chosen contacts with ids 7 and 9 give the list [7, 9].
            if(contactItem.getType() != ContactItem.Type.HEADER){
                if(contactItem.getStatus() == ContactItem.Status.CHOSEN){
                    actors.add(contactItem.getServerId());
                }
            }
            Log.i(TAG, "" + i + " | " + contactItem.getName() + " ; " + mValues.get(i).getStatus().name());
        }
        clipRegistrationInputWrapperDto.getObrelin_api_clip_add_clip().setActors(actors);
        // The active value is cleared before the object is stored again and sent.
        clipRegistrationInputWrapperDto.getObrelin_api_clip_add_clip().setActive(null);
        Session.setClipRegistrationObject(getApplicationContext(), clipRegistrationInputWrapperDto);
        if (userDataSource == null) {
            userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
        }
        // The clip to update is named by videoId from the intent, and its body is the registration
        // object with the new actor list.
        userDataSource.updateClip(videoId, clipRegistrationInputWrapperDto).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ClipRegistrationResultWrapperDto>() {
            @Override
            public void call(ClipRegistrationResultWrapperDto clipRegistrationResultWrapperDto) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Log.i(TAG, "clip registered " + clipRegistrationResultWrapperDto.getClip().getId());
                Intent profileIntent = new Intent(ActorAddActivity.this, ProfileActivity.class);
                // If ProfileActivity is already in the back stack, the activities above it, this
                // one included, are cleared, and the "toast" extra carries the message to show.
                profileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                profileIntent.putExtra("toast", getString(R.string.clip_sent));
                startActivity(profileIntent);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the dialog closes but the activity stays open with its choices, so
                // the user can press ready again.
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
                }
            }
        });

    }

}
