/*
 * Pairs a store response code with a message; only code 0 counts as success, and toString shows
 * the message without the code.
 */
package com.quaranor.video.maker.inapp;

public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public String toString() {
        return "IabResult: " + mMessage;
    }
}
