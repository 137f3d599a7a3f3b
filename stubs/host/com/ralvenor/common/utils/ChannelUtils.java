/*
 * Stand-in for the host's channel lookup: the one channel here is the ChannelApi stand-in.
 */
package com.ralvenor.common.utils;

import android.content.Context;

import com.ralvenor.common.api.ChannelApi;

public class ChannelUtils {
    private static final ChannelApi CHANNEL = new ChannelApi();

    public static ChannelApi getChannelApi(Context context) {
        return CHANNEL;
    }
}
