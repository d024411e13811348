/*
 * Its setup method takes a context, user id and channel id, with an empty body.
 */
package com.quanorix.support;

import android.content.Context;

public class SupportHelper {
    public static void setup(Context context, int userId, String channelId) {
    }
}
