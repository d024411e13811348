package com.evlato.sdk.ui;

import android.os.Bundle;

/**
 * How the SDK's pages and forms hand requests to their host.
 */
public interface ActionCallback {

    /** A request, by its code, with its data. */
    void dispatchRequest(int code, Bundle bundle);

    /** Go to page target from page from. */
    void dispatchRequestWithCode(int target, int from, Bundle bundle);
}
