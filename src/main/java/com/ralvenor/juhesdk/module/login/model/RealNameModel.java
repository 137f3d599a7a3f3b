/*
 * Posts the real-name verification request. Unlike the callback-based models, it passes its
 * presenter to the base class as the listener and does not override the result hooks.
 */
package com.ralvenor.juhesdk.module.login.model;

import com.ralvenor.juhesdk.JuheSdk;
import com.ralvenor.juhesdk.base.http.api.TZApiUrl;
import com.ralvenor.juhesdk.base.model.BaseHttpModel;
import com.ralvenor.juhesdk.base.presenter.IPresenter;
import com.ralvenor.juhesdk.utils.SDKUtils;

import java.util.HashMap;

/**
 * 实名认证接口
 */

public class RealNameModel extends BaseHttpModel {

    public RealNameModel(HashMap<String , String> params , IPresenter listener){
        super(params , listener);
    }

    @Override
    public String getRequestUrl() {
        // The SDK base URL is combined with the real-auth path on each call.
        String baseUrl = SDKUtils.getSDKURL(JuheSdk.getInstance().getContext());
        return baseUrl + TZApiUrl.SDK_REAL_AUTH;
    }
}
