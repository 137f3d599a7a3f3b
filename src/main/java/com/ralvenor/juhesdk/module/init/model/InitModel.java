/*
 * Models the SDK init request. The URL is the SDK base URL plus TZApiUrl.SDK_INIT, and whatever
 * outcome BaseHttpModel reports is passed on to callBack, with failures always given code 0
 * because only a message reaches this layer.
 */
package com.ralvenor.juhesdk.module.init.model;

import android.content.Context;

import com.qihoo360.replugin.RePlugin;
import com.ralvenor.juhesdk.JuheSdk;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.base.http.api.TZApiUrl;
import com.ralvenor.juhesdk.base.model.BaseHttpModel;
import com.ralvenor.juhesdk.callback.TzCallback;
import com.ralvenor.juhesdk.utils.SDKUtils;

import java.util.HashMap;

public class InitModel extends BaseHttpModel {

    private TzCallback<ResponseData> callBack;

    public InitModel(HashMap<String, String> params, TzCallback<ResponseData> callBack) {
        super(params, null);
        this.callBack = callBack;
    }

    @Override
    public void onTaskSuccess(ResponseData data) {
        // callBack may be null, in which case the outcome is discarded.
        if (callBack != null) {
            callBack.onSuccess(data);
        }
    }

    @Override
    public void onTaskFail(String msg) {
        if (callBack != null) {
            callBack.onFail(0, msg);
        }
    }

    @Override
    public String getRequestUrl() {

        // Prefers the RePlugin host context, with the SDK's own context as the fallback when that
        // is null, so the base URL can be read either way.
        Context currentContext = RePlugin.getHostContext();
        if (currentContext == null) {
            currentContext = JuheSdk.getInstance().getContext();
        }
        return SDKUtils.getSDKURL(currentContext) + TZApiUrl.SDK_INIT;
    }
}
