// Stand-in for the AWS SDK's S3 upload and Cognito classes (cloud services, not to be had here): see README, "Stand-ins".
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Stand-in for the AWS Android SDK's {@code TransferObserver} (S3 is a cloud service that cannot be
 * reached here; see {@link TransferUtility}): one upload, to which a listener is attached.
 */
public class TransferObserver {

    private final int id;
    private volatile TransferListener transferListener;

    TransferObserver(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Updates reported after this call go to the listener; earlier ones went to the listener set
     * before, if any.
     */
    public void setTransferListener(TransferListener listener) {
        this.transferListener = listener;
    }

    TransferListener getTransferListener() {
        return transferListener;
    }
}
