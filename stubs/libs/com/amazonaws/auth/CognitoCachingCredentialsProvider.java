// Stand-in for the AWS SDK's S3 upload and Cognito classes (cloud services, not to be had here): see README, "Stand-ins".
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

/**
 * Stand-in for the AWS Android SDK's {@code CognitoCachingCredentialsProvider}. Cognito identity is
 * a cloud service that cannot be reached here, and the local S3 stand-in
 * ({@link com.amazonaws.services.s3.AmazonS3Client}) needs no credentials, so it fetches none.
 */
public class CognitoCachingCredentialsProvider {

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
