package com.obrelin.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked file into a path on the file system.
 */
public class Path {

    private static final String EXTERNAL_STORAGE_DOCUMENTS = "com.android.externalstorage.documents";
    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    /**
     * The absolute path of the file behind the Uri: the path of a file: Uri; for a content: Uri
     * the file that the provider records for it. That covers documents of the external storage
     * and media providers (what the system picker returns) and any provider that keeps the
     * MediaStore "_data" column. Null when no path can be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }

        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id is "<volume or media type>:<path or row id>", e.g. "primary:DCIM/a.jpg"
            // or "image:42".
            String[] parts = DocumentsContract.getDocumentId(uri).split(":", 2);
            if (parts.length < 2) {
                return null;
            }
            if (EXTERNAL_STORAGE_DOCUMENTS.equals(uri.getAuthority())) {
                // Only the primary volume has a known mount point.
                if ("primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
                return null;
            }
            if (MEDIA_DOCUMENTS.equals(uri.getAuthority())) {
                Uri contentUri;
                if ("image".equals(parts[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(parts[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(parts[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                        new String[]{parts[1]});
            }
        }
        return getDataColumn(context, uri, null, null);
    }

    /**
     * The "_data" column (the file path) of the first row the query finds, or null.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (IllegalArgumentException e) {
            // The provider has no "_data" column.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
