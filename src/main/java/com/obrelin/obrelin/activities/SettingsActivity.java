/*
 * Shows the settings screen: a list of setting items whose clicks open other screens, web pages or
 * a mail chooser, with a progress fragment in its own container. onCreate sets the layout and
 * binds the two views. It then gives the adapter a click listener that switches on each item's
 * element. The progress fragment is added only on a fresh start, because on re-creation the
 * fragment manager restores it.
 */
package com.obrelin.obrelin.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.controls.SettingsRecyclerViewAdapter;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.entity.SettingsElements;
import com.obrelin.obrelin.fragments.TranscodeProgressFragment;

public class SettingsActivity extends AppCompatActivity {

    private static final String TAG = "SettingsActivity";

    private TranscodeProgressFragment transcodeProgressFragment;

    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;

    @BindView(R.id.settings_list)
    RecyclerView settingsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ButterKnife.bind(this);

        settingsList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The items are built from the application context, and each click comes back to
        // onItemClicked below. Elements not named in the switch do nothing.
        settingsList.setAdapter(new SettingsRecyclerViewAdapter(SettingsElements.getItems(getApplicationContext()), new SettingsRecyclerViewAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(SettingsElements.SettingItem item) {
                switch (item.getElement()) {
                    case PAYPAL: {
                        // Profile editing opens with the extra back set to settings, and this
                        // screen finishes so it does not stay under the editor.
                        final Intent profileEditIntent = new Intent(SettingsActivity.this, ProfileEditActivity.class);
                        profileEditIntent.putExtra("back", "settings");
                        startActivity(profileEditIntent);
                        finish();
                        break;
                    }
                    case SIGN_OUT: {
                        // The session is cleared before the login screen starts. The login screen
                        // receives this class's simple name, SettingsActivity, as
                        // previousActivity.
                        Session.logoutUser(getApplicationContext());

                        final Intent myIntent = new Intent(SettingsActivity.this, RegisterOrLoginActivity.class);
                        myIntent.putExtra("previousActivity", SettingsActivity.this.getClass().getSimpleName());
                        startActivity(myIntent);
                        finish();
                        break;
                    }
                    case AUTHOR_AGREEMENT: {
                        // Each of the three document items appends a path from string resources to
                        // the same host and hands the address to an ACTION_VIEW handler. This
                        // screen stays open behind it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.clipvendor.example" + getString(R.string.authors_agreement_url)));
                        startActivity(browserIntent);
                        break;
                    }
                    case TNC: {
                        Intent tnc = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.clipvendor.example" + getString(R.string.tnc_url)));
                        startActivity(tnc);
                        break;
                    }
                    case PRIVACY_POLICY: {
                        Intent privPolicy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.clipvendor.example" + getString(R.string.privacy_policy_url)));
                        startActivity(privPolicy);
                        break;
                    }
                    case CONTACT_US: {
                        // A text/plain ACTION_SEND with the contact address from resources and an
                        // empty subject and body goes through a chooser titled Send Email, so the
                        // user picks the mail app.
                        Intent intentMail = new Intent(Intent.ACTION_SEND);
                        intentMail.setType("text/plain");
                        intentMail.putExtra(Intent.EXTRA_EMAIL, new String[]{ getString(R.string.contact_mail) });
                        intentMail.putExtra(Intent.EXTRA_SUBJECT, "");
                        intentMail.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(Intent.createChooser(intentMail, "Send Email"));
                        break;
                    }
                    default:
                        break;
                }
            }
        }));

        // A saved state means the activity is being re-created and the earlier progress fragment
        // comes back, so adding one here would give two.
        if (savedInstanceState == null) {
            createProgressFragment();
        }
    }

    private void createProgressFragment() {
        final FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        // The fragment goes into the bound progress container by its id with an empty tag, so
        // progressContainer must already be bound.
        fragTransaction.add(this.progressContainer.getId(), transcodeProgressFragment, "");
        fragTransaction.commit();
    }
}
