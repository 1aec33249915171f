package com.g.is;

/**
 * The answer of a confme request, given on the main thread.
 */
public interface ConfmeCallback {
    /** The server answered; body is its text. */
    void onSuccess(String body);

    /** The request failed: the HTTP status (or -1 without one) and a message. */
    void onFailure(int code, String msg);
}
