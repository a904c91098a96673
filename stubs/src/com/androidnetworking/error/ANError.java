/*
 * Replacement for Fast Android Networking's ANError (not served): why a request failed.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }
}
