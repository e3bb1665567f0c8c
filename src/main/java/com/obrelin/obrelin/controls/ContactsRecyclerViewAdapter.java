/*
 * Shows contacts in sections separated by header rows, lets the user move a contact between the
 * chosen section and the rest, and offers to notify an actor by SMS or e-mail. mValues is the
 * master list and sortedValues is a filtered copy built by sort. isSorting picks which list
 * getItemCount, getItemViewType and onBindViewHolder read, so all three must agree. Choosing a
 * contact fills in its phone and e-mail from the device contacts, reports it to
 * OnActorAddedListener and inserts it after the chosen header. Unchoosing a contact appends it at
 * the end.
 */
package com.obrelin.obrelin.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.domain.entity.ContactItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerViewAdapter for the list of contacts that can be chosen as actors.
 */
public class ContactsRecyclerViewAdapter extends RecyclerView.Adapter<ContactsRecyclerViewAdapter.ViewHolder> {
    /**
     * Indexes of the options in R.array.actor_notification_via, compared with the dialog's which
     * argument; reordering that array changes which branch runs.
     */
    public static final int NOTIFY_SMS = 0;
    public static final int NOTIFY_MAIL = 1;
    public static final int LATER = 2;
    private static final String TAG = ContactsRecyclerViewAdapter.class.getSimpleName();
    /**
     * The caller's list is kept by reference, so adding, moving and removing rows change it in
     * place.
     */
    private final List<ContactItem> mValues;
    /**
     * Rows shown while a filter phrase is set; sort clears and rebuilds this list from mValues on
     * every call.
     */
    private final List<ContactItem> sortedValues = new ArrayList<>();
    private Activity activity;
    private OnActorAddedListener onActorAddedListener;
    private boolean isSorting;
    /**
     * Last phrase given to sort; a click reuses it to rebuild the filtered rows after moving an
     * item.
     */
    private String sortPhrase;
    /**
     * clipId and me fill the invitation text, together with the site link and the contact hash.
     */
    private int clipId;
    private String me;

    public ContactsRecyclerViewAdapter(List<ContactItem> items, Activity activity, int clipId, String me, OnActorAddedListener onActorAddedListener) {
        mValues = items;
        this.activity = activity;
        this.clipId = clipId;
        this.me = me;
        this.onActorAddedListener = onActorAddedListener;
    }

    /**
     * Adds an item and chooses it at once. moveItem takes the new last entry; if that entry is
     * NOT_CHOSEN, it becomes CHOSEN, is reported to the listener with showDialog false and is
     * placed after the chosen header. The loop then drops the first NOT_CHOSEN row with the same
     * name. Example: adding Ann while Ann is still in the contact list leaves a single Ann, under
     * the chosen header.
     */
    public void addElementToBeChosen(ContactItem contactItem) {
        mValues.add(contactItem);
        moveItem(mValues, mValues.size() - 1, false);
        for (int i = 0; i < mValues.size(); i++) {
            if (mValues.get(i).getName().equals(contactItem.name)
                    && mValues.get(i).status == ContactItem.Status.NOT_CHOSEN) {
                mValues.remove(i);
                // Only the first match is removed, and the break stops the scan after one refresh.
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the Type ordinal and onCreateViewHolder turns it back with
        // values()[viewType], so both must stay in step. The row is read from the list that
        // onBindViewHolder reads.
        return (isSorting ? sortedValues : mValues).get(position).getType().ordinal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Turns the ordinal back into a Type. Header rows get the header layout, and every other
        // type gets the element layout.
        ContactItem.Type type = ContactItem.Type.values()[viewType];
        View view;
        switch (type) {

            case HEADER:
                view = LayoutInflater.from(activity).inflate(R.layout.actor_header_item, parent, false);
                break;
            case ELEMENT_NOT_APPROVED:
            case ELEMENT_APPROVED:
            case NEW_ELEMENT:
            case ELEMENT_NOT_ADDED:
                view = LayoutInflater.from(activity).inflate(R.layout.actor_element_item, parent, false);
                break;
            default:
                view = LayoutInflater.from(activity).inflate(R.layout.actor_element_item, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // position indexes whichever list getItemCount sized, so the item must be taken from that
        // same list.
        if (isSorting) {
            holder.mItem = sortedValues.get(position);

        } else {

            holder.mItem = mValues.get(position);
        }
        holder.text.setText(holder.mItem.getName());

        // Header rows get no avatar. Other rows load the avatar URL, or the placeholder when the
        // URL is null or empty. photo is checked for null because the view is optional.
        if (holder.mItem.getType() != ContactItem.Type.HEADER) {
            if (holder.mItem.getAvatar() != null && !holder.mItem.getAvatar().isEmpty() && holder.photo != null) {
                Picasso.with(activity).load(holder.mItem.getAvatar()).into(holder.photo);
            } else {
                if (holder.photo != null && holder.mItem.getType() != ContactItem.Type.HEADER)
                    Picasso.with(activity).load(R.drawable.avatar_placeholder).into(holder.photo);
            }

        }
        if (holder.mItem.getType() != ContactItem.Type.HEADER) {
            // A NOT_CHOSEN row shows a plus icon that chooses the contact, and its resend button
            // is hidden. Any other status shows a cancel icon that moves the contact back and
            // shows resend.
            if (holder.mItem.status == ContactItem.Status.NOT_CHOSEN) {
                if (holder.statusIcon != null) {
                    holder.statusIcon.setImageResource(R.drawable.add_plus);
                    holder.statusIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // While filtering, position refers to sortedValues; the same item is
                            // moved in mValues and the filter is run again over it.
                            if (isSorting) {
                                moveItem(mValues, mValues.indexOf(sortedValues.get(position)), true);
                                sort(sortPhrase);
                            } else {
                                // Passes true for showDialog, while addElementToBeChosen passes
                                // false for the same move.
                                moveItem(mValues, position, true);

                            }
                            notifyDataSetChanged();

                        }
                    });
                }
                if (holder.resendRequest != null) {
                    holder.resendRequest.setVisibility(View.INVISIBLE);
                }
            } else {
                if (holder.statusIcon != null) {
                    holder.statusIcon.setImageResource(R.drawable.x_actors_cancel);
                    holder.statusIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (isSorting) {
                                // Same move as the plus icon. For a contact that is not
                                // NOT_CHOSEN, moveItem only sets it to NOT_CHOSEN and appends it,
                                // without calling the listener.
                                moveItem(mValues, mValues.indexOf(sortedValues.get(position)), true);
                                sort(sortPhrase);
                            } else {
                                moveItem(mValues, position, true);

                            }
                            notifyDataSetChanged();

                        }
                    });


                }
                if (holder.resendRequest != null) {
                    holder.resendRequest.setVisibility(View.VISIBLE);
                }
            }
        }
        // Set on each bind whatever the status. It reads holder.mItem when clicked, so it follows
        // whichever item the holder was last bound to.
        if (holder.resendRequest != null) {
            holder.resendRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRequestDialog(holder.mItem);
                }
            });
        }
        Log.d(TAG, "onBindViewHolder: position=" + position);

    }

    /**
     * Removes the item at position and reinserts it according to its status. For a NOT_CHOSEN
     * item, phone and e-mail are read from the device contacts unless it is a NEW_ELEMENT; the
     * listener is then called, the status becomes CHOSEN and the item is inserted after each
     * header named R.string.chosen. Any other status becomes NOT_CHOSEN and the item goes last.
     * Example: moving Ann at index 2 in [Chosen header, Contact header, Ann] gives [Chosen header,
     * Ann, Contact header].
     */
    private void moveItem(List<ContactItem> values, int position, boolean showDialog) {
        ContactItem itemToMove = values.get(position);
        values.remove(position);
        if (itemToMove.getStatus() == ContactItem.Status.NOT_CHOSEN) {
            if (itemToMove.getType() != ContactItem.Type.NEW_ELEMENT) {
                setPhoneNumberToContact(itemToMove);
                setMailToContact(itemToMove);
            }
            // Called before the status changes, so the listener still sees NOT_CHOSEN, with phone
            // and mail already filled in.
            onActorAddedListener.onActorAdded(itemToMove, showDialog);

            itemToMove.status = ContactItem.Status.CHOSEN;
            for (int chosenPosition = 0; chosenPosition < values.size(); chosenPosition++) {
                if (values.get(chosenPosition).getType() == ContactItem.Type.HEADER
                        && values.get(chosenPosition).getName().equals(activity.getString(R.string.chosen))) {
                    values.add(chosenPosition + 1, itemToMove);
                }

            }
        } else {
            itemToMove.status = ContactItem.Status.NOT_CHOSEN;
            values.add(values.size(), itemToMove);
        }
    }

    /**
     * Copies the e-mail from the first row matching the contact's local id onto both the item and
     * its actor. A contact with no e-mail rows keeps its previous value.
     */
    private void setMailToContact(ContactItem itemToMove) {
        Cursor emails;
        ContentResolver cr = activity.getContentResolver();


        emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                new String[] {String.valueOf(itemToMove.getContactLocalId())},
                null);
        if (emails.getCount() > 0) {

            while (emails.moveToNext()) {

                String mail = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                itemToMove.setMail(mail);
                itemToMove.actor.setMail(mail);
                break;
            }
        }
        emails.close();
    }

    /**
     * Same lookup as setMailToContact, on the phone table. The first number found is copied to the
     * item and to its actor.
     */
    private void setPhoneNumberToContact(ContactItem itemToMove) {
        Cursor phones;
        ContentResolver cr = activity.getContentResolver();
        phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[] {String.valueOf(itemToMove.getContactLocalId())},
                null);
        if (phones.getCount() > 0) {

            while (phones.moveToNext()) {


                String phone = phones.getString(phones.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                itemToMove.setPhone(phone);
                itemToMove.actor.setPhone(phone);
                break;
            }
        }
        phones.close();
    }

    /**
     * Lists the notify options. SMS opens a messaging view addressed to the contact's phone. Mail
     * opens a chooser for a plain-text e-mail to the contact's address. Both texts fill a format
     * string with, in order, name, site link, clipId, contact hash and me.
     */
    public void showRequestDialog(final ContactItem contactItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(R.string.actor_notification_question)
                .setItems(R.array.actor_notification_via, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which) {
                            case NOTIFY_SMS:
                                Intent intent =
                                        new Intent(Intent.ACTION_VIEW,
                                                Uri.fromParts("sms", contactItem.getPhone(), null));
                                intent.putExtra("sms_body",
                                        String.format(
                                                activity.getString(R.string.actor_ask_sms_pattern),
                                                contactItem.getName(),
                                                "https://www.app.example",
                                                clipId,
                                                contactItem.hash,
                                                me
                                        ));

                                activity.startActivity(intent);
                                break;
                            case NOTIFY_MAIL:
                                Intent intentMail = new Intent(Intent.ACTION_SEND);
                                intentMail.setType("text/plain");


                                Log.i(TAG, "111..." + "COntact Name ...." + contactItem.getName() +
                                        "...contact Number..." + contactItem.getMail());
                                intentMail.putExtra(Intent.EXTRA_EMAIL, new String[] {contactItem.getMail()});
                                intentMail.putExtra(Intent.EXTRA_SUBJECT,
                                        activity.getString(R.string.actor_ask_mail_topic));
                                intentMail.putExtra(Intent.EXTRA_TEXT,
                                        String.format(activity.getString(R.string.actor_ask_mail_pattern),
                                                contactItem.getName(),
                                                "https://www.app.example",
                                                clipId,
                                                contactItem.hash,
                                                me
                                        )
                                );
                                activity.startActivity(Intent.createChooser(intentMail, "Send Email"));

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
     * Filters for the search box. An empty phrase shows mValues again. Otherwise every row up to
     * and including the header named R.string.contact is kept, and after it only rows whose name
     * contains the phrase, ignoring case. Example: the phrase "an" keeps Anna and Dan and drops
     * Bob. phrase must not be null, because its length is read.
     */
    public void sort(String phrase) {
        sortPhrase = phrase;
        if (phrase.length() == 0) {
            isSorting = false;
        } else {

            isSorting = true;
            boolean isAfterContactHeader = false;
            sortedValues.clear();
            for (int i = 0; i < mValues.size(); i++) {
                if (isAfterContactHeader) {
                    if (mValues.get(i).getName().toLowerCase().contains(phrase.toLowerCase())) sortedValues.add(mValues.get(i));
                } else {
                    sortedValues.add(mValues.get(i));
                    // Rows before the contact header are copied unfiltered, so the chosen section
                    // stays whole. If that header is missing, nothing gets filtered.
                    if (mValues.get(i).getType() == ContactItem.Type.HEADER && mValues.get(i).getName().equals(activity.getString(R.string.contact)))
                        isAfterContactHeader = true;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Must size the same list that onBindViewHolder and getItemViewType read for the current
        // isSorting value.
        return isSorting ? sortedValues.size() : mValues.size();
    }

    public interface OnActorAddedListener {
        void onActorAdded(ContactItem actor, boolean showDialog);

    }

    /**
     * Holder used for both header and element rows. text is always bound; the other views are
     * bound only when the inflated layout contains them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        TextView text;
        @Nullable
        @BindView(R.id.photo)
        CircleImageView photo;
        @Nullable
        @BindView(R.id.status_icon)
        ImageButton statusIcon;
        @Nullable
        @BindView(R.id.resend_request)
        Button resendRequest;
        public final View mView;
        /**
         * Item last bound to this holder; the resend click listener reads it.
         */
        public ContactItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            ButterKnife.bind(this, view);
        }


    }
}
