package com.obrelin.obrelin.data.network;

/**
 * Exception thrown if no internet connection is available
 */
public class NoNetworkConnectionException extends RuntimeException {
}
