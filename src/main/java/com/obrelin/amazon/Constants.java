package com.obrelin.amazon;

/**
 * Shared identifiers for the Cognito identity pool and the S3 bucket.
 */
public class Constants {

    /**
     * Amazon Cognito identity pool ID.
     */
    public static final String COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";

    /**
     * Amazon S3 bucket used by the application.
     */
    public static final String BUCKET_NAME = "obrelin-bucket";
}
