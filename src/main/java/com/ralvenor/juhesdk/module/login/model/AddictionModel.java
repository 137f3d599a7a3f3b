/*
 * Requests the addiction-prevention endpoint with the caller's parameters. The result goes to a
 * callback rather than a presenter, which is why null is passed to the base class as the listener.
 */
package com.ralvenor.juhesdk.module.login.model;

import com.ralvenor.juhesdk.JuheSdk;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.base.http.api.TZApiUrl;
import com.ralvenor.juhesdk.base.model.BaseHttpModel;
import com.ralvenor.juhesdk.callback.TzCallback;
import com.ralvenor.juhesdk.utils.SDKUtils;

import java.util.HashMap;

/**
 * 防沉迷信息对象
 */

public class AddictionModel extends BaseHttpModel {

    TzCallback<ResponseData> callback;

    public AddictionModel(HashMap<String , String> params , TzCallback<ResponseData> callback){
        super(params, null);
        this.callback = callback;
    }

    @Override
    public void onTaskSuccess(ResponseData response) {
        this.callback.onSuccess(response);
    }

    @Override
    public void onTaskFail(String errorMsg) {
        // Failures always carry error code 0, with the message passed through unchanged.
        this.callback.onFail(0, errorMsg);
    }

    @Override
    public String getRequestUrl() {
        // The base URL is resolved from the SDK context on every call, not fixed when the model is
        // built.
        String baseUrl = SDKUtils.getSDKURL(JuheSdk.getInstance().getContext());
        return baseUrl + TZApiUrl.SDK_ADDICTION;
    }
}
