// Stand-in for the AWS SDK's S3 upload and Cognito classes (cloud services, not to be had here): see README, "Stand-ins".
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Stand-in for the AWS Android SDK's {@code TransferListener} (S3 is a cloud service that cannot be
 * reached here; see {@link TransferUtility}). Called on the main thread.
 */
public interface TransferListener {

    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
