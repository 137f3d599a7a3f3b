/*
 * Sends a request to the TZApiUrl.SDK_WJX endpoint as a BaseHttpModel subclass. It supplies the
 * URL, receives the base class's success or failure result, and relays either one to the caller's
 * callback, with every failure given error code 0.
 */
package com.ralvenor.juhesdk.module.common.model;

import android.content.Context;

import com.qihoo360.replugin.RePlugin;
import com.ralvenor.juhesdk.JuheSdk;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.base.http.api.TZApiUrl;
import com.ralvenor.juhesdk.base.model.BaseHttpModel;
import com.ralvenor.juhesdk.callback.TzCallback;
import com.ralvenor.juhesdk.utils.SDKUtils;

import java.util.HashMap;

public class WjxModel extends BaseHttpModel {

    TzCallback<ResponseData> callback;

    public WjxModel(HashMap<String, String> params, TzCallback<ResponseData> tCallback) {
        super(params, null);
        this.callback = tCallback;
    }

    @Override
    public void onTaskSuccess(ResponseData data) {
        // With no callback, the result is simply dropped.
        if (this.callback != null) {
            this.callback.onSuccess(data);
        }
    }

    @Override
    public void onTaskFail(String msg) {
        if (this.callback != null) {
            this.callback.onFail(0, msg);
        }
    }

    @Override
    public String getRequestUrl() {
        // The SDK base URL is resolved from the plugin host's context first, and falls back to the
        // SDK's stored context when the host gives none.
        Context currentContext = RePlugin.getHostContext();
        if (currentContext == null) {
            currentContext = JuheSdk.getInstance().getContext();
        }
        return SDKUtils.getSDKURL(currentContext) + TZApiUrl.SDK_WJX;
    }
}
