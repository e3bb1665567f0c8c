/*
 * Saves, locates, deletes and reads bitmaps as files in the app's private internal storage, all
 * addressed by a bare filename relative to that directory.
 */
package com.obrelin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PrivateStorage {

    /**
     * Writes a JPEG at quality 100 and replaces any existing file of that name. Errors while
     * opening or compressing are logged and give false, so true only means no exception was
     * thrown. An IOException from close still propagates.
     */
    public static boolean saveToInternalStorage(Context context, Bitmap bitmapImage, String filename) throws IOException {
        FileOutputStream fos = null;
        boolean result = false;
        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        return result;
    }

    /**
     * Get complete path with given filename
     *
     * @param context  ( Activity Context )
     * @param filename ( name of wanted file )
     */
    public static String getFullPath(Context context, String filename) {

        File file = context.getFileStreamPath(filename);
        return file.getAbsolutePath();

    }

    public static void removeFile(Context context, String filename) {

        File file = new File(context.getFileStreamPath(filename).getAbsolutePath());
        // The boolean from delete is ignored, so a missing file passes silently.
        file.delete();

    }

    public static Bitmap loadImageFromStorage(Context context, String filename) throws FileNotFoundException {
        Bitmap b;

        // Throws FileNotFoundException when the file is absent. BitmapFactory returns null when
        // the data cannot be decoded.
        FileInputStream fis = context.openFileInput(filename);
        b = BitmapFactory.decodeStream(fis);

        return b;
    }

}
