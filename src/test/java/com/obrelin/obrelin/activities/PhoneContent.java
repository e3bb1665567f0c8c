package com.obrelin.obrelin.activities;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

/**
 * Stands in for the phone's contacts and media store providers, as the app queries them: the contacts list,
 * phones and mails by contact id, and the picked or recorded video.
 */
public class PhoneContent extends ContentProvider {

    /** The phone's contacts: _ID, name, phone, mail. */
    static String[][] contacts = {};
    /** The path of the video the media store gives. */
    static String video;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID});
            // The store lists no video yet: only the picked or recorded clip's own URI finds it.
            if (!uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{video, 7});
            }
            return cursor;
        }
        if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI});
            for (String[] c : contacts) {
                cursor.addRow(new Object[]{c[0], c[1], null});
            }
            return cursor;
        }
        boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        MatrixCursor cursor = new MatrixCursor(new String[]{phones ? ContactsContract.CommonDataKinds.Phone.NUMBER
                : ContactsContract.CommonDataKinds.Email.DATA});
        for (String[] c : contacts) {
            if (c[0].equals(args[0])) {
                cursor.addRow(new Object[]{phones ? c[2] : c[3]});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
