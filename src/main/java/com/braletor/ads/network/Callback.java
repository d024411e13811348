package com.braletor.ads.network;

/**
 * The answer to a request, always on the main thread: onFail gets the server's message and code,
 * or the body and HTTP status of an answer that is not JSON.
 */
public interface Callback {

    void onSuccess(String data);

    void onFail(String msg, int code);
}
