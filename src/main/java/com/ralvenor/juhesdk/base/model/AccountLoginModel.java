/*
 * Account-login request model whose URL is built here; BaseHttpModel's executeTask posts the
 * params to it and hands the result to the presenter.
 */
package com.ralvenor.juhesdk.base.model;

import android.content.Context;

import com.qihoo360.replugin.RePlugin;
import com.ralvenor.juhesdk.JuheSdk;
import com.ralvenor.juhesdk.base.http.api.TZApiUrl;
import com.ralvenor.juhesdk.base.presenter.IPresenter;
import com.ralvenor.juhesdk.utils.SDKUtils;

import java.util.HashMap;

/**
 * 账号登录
 */
public class AccountLoginModel extends BaseHttpModel {

    public AccountLoginModel(HashMap<String, String> params, IPresenter presenter) {
        super(params, presenter);
    }

    @Override
    public String getRequestUrl() {
        // Prefers the RePlugin host context, falling back to the SDK's own context when it is
        // null.
        Context ctx = RePlugin.getHostContext();
        if(ctx == null) {
            ctx = JuheSdk.getInstance().getContext();
        }
        return SDKUtils.getSDKURL(ctx) + TZApiUrl.SDK_LOGIN;
    }

}
