/*
 * Requests the user-info endpoint with the given parameters and hands the outcome straight to a
 * callback. It passes null to the base class as the listener because results are routed through
 * the overridden task hooks instead.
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
 * 获取用户信息接口
 */

public class GetUserInfoModel extends BaseHttpModel {

    private TzCallback<ResponseData> callback;

    public GetUserInfoModel(HashMap<String , String> param , TzCallback<ResponseData> callback){
        super(param , null);
        this.callback = callback;
    }

    @Override
    public void onTaskSuccess(ResponseData response) {
        this.callback.onSuccess(response);
    }

    @Override
    public void onTaskFail(String errorMsg) {
        // Error code is always 0 here, so callers can only tell failures apart by the message
        // text.
        this.callback.onFail(0 , errorMsg);
    }

    @Override
    public String getRequestUrl() {
        // The URL is rebuilt from the SDK context each time it is requested.
        String baseUrl = SDKUtils.getSDKURL(JuheSdk.getInstance().getContext());
        return baseUrl + TZApiUrl.SDK_USER_INFO;
    }
}
