// Stand-in for the AWS SDK's S3 upload and Cognito classes (cloud services, not to be had here): see README, "Stand-ins".
package com.amazonaws.services.s3.model;

/**
 * Stand-in for the AWS Android SDK's {@code CannedAccessControlList} (S3 is a cloud service that
 * cannot be reached here). The local store ({@link com.amazonaws.services.s3.AmazonS3Client})
 * takes the ACL of an upload but applies none.
 */
public enum CannedAccessControlList {
    Private,
    PublicRead,
    PublicReadWrite
}
