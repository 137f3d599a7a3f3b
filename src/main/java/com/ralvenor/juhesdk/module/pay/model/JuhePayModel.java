package com.ralvenor.juhesdk.module.pay.model;

import com.ralvenor.juhesdk.JuheSdk;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.base.http.api.TZApiUrl;
import com.ralvenor.juhesdk.callback.TzCallback;
import com.ralvenor.juhesdk.module.login.model.JuheLoginModel;
import com.ralvenor.juhesdk.utils.SDKUtils;

import java.util.HashMap;

/**
 * 聚合下单接口. Sent as the login request is, so a failure carries the {"status":…,"msg":…} text
 * that JuheSdk.pay reads.
 */
public class JuhePayModel extends JuheLoginModel {

    public JuhePayModel(HashMap<String, String> params, TzCallback<ResponseData> callback) {
        super(params, callback);
    }

    @Override
    public String getRequestUrl() {
        return SDKUtils.getSDKURL(JuheSdk.getInstance().getContext()) + TZApiUrl.SDK_PAY;
    }
}
