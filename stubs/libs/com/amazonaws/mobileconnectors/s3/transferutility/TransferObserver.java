// Stand-in for the AWS SDK's S3 upload and Cognito classes (cloud services, not to be had here): see README, "Stand-ins".
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AWS Android SDK's {@code TransferObserver} (S3 is a cloud service that cannot be
 * reached here; see {@link TransferUtility}): one upload, to which a listener is attached.
 */
public class TransferObserver {

    private final int id;
    private volatile TransferListener transferListener;
    /** Updates not yet given to a listener; touched on the main thread only. */
    private final List<Runnable> pending = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable flush = new Runnable() {
        @Override
        public void run() {
            while (transferListener != null && !pending.isEmpty()) {
                pending.remove(0).run();
            }
        }
    };

    TransferObserver(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The listener gets the updates in order, on the main thread, including those reported before
     * it was set (a real upload takes longer than the caller needs to set it).
     */
    public void setTransferListener(TransferListener listener) {
        this.transferListener = listener;
        mainHandler.post(flush);
    }

    /**
     * Drops the listener: the updates that follow reach no one until a listener is set again.
     */
    public void cleanTransferListener() {
        this.transferListener = null;
    }

    /**
     * Runs the update on the main thread once a listener is set.
     */
    void deliver(final Runnable update) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pending.add(update);
                flush.run();
            }
        });
    }

    TransferListener getTransferListener() {
        return transferListener;
    }
}
