// Stand-in for the AWS SDK's S3 upload and Cognito classes (cloud services, not to be had here): see README, "Stand-ins".
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the AWS Android SDK's {@code TransferUtility}. S3 is a cloud service that cannot be
 * reached here, so an upload stores the file through the local {@link AmazonS3Client} stand-in
 * (a folder on this machine). Uploads run one after another on a background thread, and each one
 * reports to its observer's listener on the main thread, in order, once the listener is set:
 * {@link TransferState#IN_PROGRESS}, its progress (0 of the file's size, then all of it) and {@link TransferState#COMPLETED}, or
 * {@code onError} and {@link TransferState#FAILED} when the file cannot be stored.
 */
public class TransferUtility {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TransferUtility");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final AmazonS3Client s3;

    public TransferUtility(AmazonS3Client s3, Context context) {
        this.s3 = s3;
    }

    /**
     * Starts uploading the file as object {@code key} of {@code bucket}. The returned observer
     * takes the listener; the first update reaches the main thread after this call returns.
     */
    public TransferObserver upload(final String bucket, final String key, final File file,
                                   CannedAccessControlList cannedAcl) {
        final TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                long total = file.length();
                postState(observer, TransferState.IN_PROGRESS);
                postProgress(observer, 0, total);
                try {
                    s3.putObject(bucket, key, file);
                } catch (Exception e) {
                    postError(observer, e);
                    postState(observer, TransferState.FAILED);
                    return;
                }
                postProgress(observer, total, total);
                postState(observer, TransferState.COMPLETED);
            }
        });
        return observer;
    }

    private void postState(final TransferObserver observer, final TransferState state) {
        observer.deliver(new Runnable() {
            @Override
            public void run() {
                observer.getTransferListener().onStateChanged(observer.getId(), state);
            }
        });
    }

    private void postProgress(final TransferObserver observer, final long bytesCurrent,
                              final long bytesTotal) {
        observer.deliver(new Runnable() {
            @Override
            public void run() {
                observer.getTransferListener().onProgressChanged(observer.getId(), bytesCurrent, bytesTotal);
            }
        });
    }

    private void postError(final TransferObserver observer, final Exception e) {
        observer.deliver(new Runnable() {
            @Override
            public void run() {
                observer.getTransferListener().onError(observer.getId(), e);
            }
        });
    }
}
