// Stand-in for the AWS SDK's S3 upload and Cognito classes (cloud services, not to be had here): see README, "Stand-ins".
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Stand-in for the AWS Android SDK's {@code TransferState} (S3 is a cloud service that cannot be
 * reached here; see {@link TransferUtility}): the states the local upload reports.
 */
public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
