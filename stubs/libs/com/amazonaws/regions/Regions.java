// Stand-in for the AWS SDK's S3 upload and Cognito classes (cloud services, not to be had here): see README, "Stand-ins".
package com.amazonaws.regions;

/**
 * Stand-in for the AWS Android SDK's {@code Regions} (S3 and Cognito are cloud services that cannot
 * be reached here; see {@link com.amazonaws.services.s3.AmazonS3Client}).
 */
public enum Regions {
    US_EAST_1
}
