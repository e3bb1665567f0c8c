// Stand-in for the AWS SDK's S3 upload and Cognito classes (cloud services, not to be had here): see README, "Stand-ins".
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the AWS Android SDK's {@code AmazonS3Client}. S3 is a cloud service that cannot be
 * reached here, so objects are stored as files in a local folder instead: object {@code key} of
 * {@code bucket} is the file {@code <storage dir>/<bucket>/<key>}.
 * <p>
 * The storage folder is the system property {@code obrelin.storage.dir}, by default the folder
 * {@code obrelin-storage} under {@code java.io.tmpdir}.
 */
public class AmazonS3Client {

    public static final String STORAGE_DIR_PROPERTY = "obrelin.storage.dir";

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
    }

    /**
     * The local folder that holds the buckets.
     */
    public static File getStorageDir() {
        String dir = System.getProperty(STORAGE_DIR_PROPERTY);
        if (dir == null) {
            return new File(System.getProperty("java.io.tmpdir"), "obrelin-storage");
        }
        return new File(dir);
    }

    /**
     * Stores a copy of the file as object {@code key} of {@code bucketName}, replacing an earlier
     * object of that key.
     */
    public void putObject(String bucketName, String key, File file) throws IOException {
        File target = new File(new File(getStorageDir(), bucketName), key);
        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
