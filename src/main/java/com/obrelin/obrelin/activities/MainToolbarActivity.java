/*
 * Base for screens that share a toolbar of four icons: feed, missions, notifications and profile.
 * onCreate inflates the subclass's layout from getLayoutResource, binds the icons and highlights
 * the icon of the current screen, so subclasses must call super.onCreate before using their own
 * views. An icon click starts the target screen and finishes the current one, or does nothing when
 * the user is already there. Profile and notifications need a stored user token. Without one, a
 * dialog offers to join, and its positive answer opens RegisterOrLoginActivity with this screen's
 * class name in the previousActivity extra.
 */
package com.obrelin.obrelin.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.domain.entity.Session;

public abstract class MainToolbarActivity extends AppCompatActivity{
    @BindView(R.id.homeIco)
    ImageButton homeIco;

    @BindView(R.id.missionIco)
    ImageButton missionIco;

    @BindView(R.id.bellIco)
    ImageButton bellIco;

    @BindView(R.id.profileIco)
    ImageButton profileIco;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, since binding looks up the icon views in
        // it; every subclass layout needs all four icon ids.
        setContentView(getLayoutResource());

        ButterKnife.bind(this);

        // The first matching screen type gets its highlighted drawable; any other subclass keeps
        // the default icons.
        if(this instanceof ProfileActivity) {
            profileIco.setImageResource(R.drawable.profileicn_on);
        } else if(this instanceof MissionsActivity) {
            missionIco.setImageResource(R.drawable.missionicn_on);
        } else if(this instanceof NotificationsActivity) {
            bellIco.setImageResource(R.drawable.wallet_enabled);
        } else if(this instanceof ClipsActivity){
            homeIco.setImageResource(R.drawable.feedicn_on);
        }
    }

    @OnClick(R.id.profileIco)
    public void profile() {
        if(!(this instanceof ProfileActivity)) {
            if (Session.isUserTokenSet(getApplicationContext())) {
                Intent myIntent = new Intent(this, ProfileActivity.class);

                this.startActivity(myIntent);
                this.finish();
            } else {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button has a case; the negative button shares the
                        // listener and the dialog simply closes.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                Intent myIntent = new Intent(MainToolbarActivity.this, RegisterOrLoginActivity.class);
                                // getClass() returns the runtime subclass, so the extra names the
                                // screen the user is on, not MainToolbarActivity.
                                myIntent.putExtra("previousActivity", MainToolbarActivity.this.getClass().getSimpleName());
                                MainToolbarActivity.this.startActivity(myIntent);
                                MainToolbarActivity.this.finish();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.show_yourself).setMessage(R.string.join_community_profile).setPositiveButton(R.string.join2, dialogClickListener)
                        .setNegativeButton(R.string.later_upp, dialogClickListener).show();
            }
        }
    }

    @OnClick(R.id.bellIco)
    public void notifications() {
        if (!(this instanceof NotificationsActivity)) {
            if (Session.isUserTokenSet(getApplicationContext())) {
                Intent myIntent = new Intent(this, NotificationsActivity.class);

                this.startActivity(myIntent);
                this.finish();
            } else {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                Intent myIntent = new Intent(MainToolbarActivity.this, RegisterOrLoginActivity.class);
                                myIntent.putExtra("previousActivity", MainToolbarActivity.this.getClass().getSimpleName());
                                MainToolbarActivity.this.startActivity(myIntent);
                                MainToolbarActivity.this.finish();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.earn_it).setMessage(R.string.join_community_earnings).setPositiveButton(R.string.join2, dialogClickListener)
                        .setNegativeButton(R.string.later_upp, dialogClickListener).show();
            }
        }
    }

    @OnClick(R.id.missionIco)
    public void missions() {
        if(!(this instanceof MissionsActivity)) {
                Intent myIntent = new Intent(this, MissionsActivity.class);

                this.startActivity(myIntent);
                this.finish();
        }
    }

    @OnClick(R.id.homeIco)
    public void home() {
        if(!(this instanceof ClipsActivity)) {
            Intent myIntent = new Intent(this, ClipsActivity.class);

            this.startActivity(myIntent);
            this.finish();
        }
    }

    /**
     * Subclasses return the layout that onCreate inflates; it must contain homeIco, missionIco,
     * bellIco and profileIco.
     */
    public abstract int getLayoutResource();
}
