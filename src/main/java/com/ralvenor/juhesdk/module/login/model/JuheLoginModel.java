/*
 * Sends the login request and reports the outcome to a callback. It replaces the base request so
 * that a response whose body status is not 200 counts as a failure, not a success. That failure
 * message is a JSON string holding the server's status and msg. This lets the callback see the
 * server status inside errorMsg, even though onTaskFail always reports code -1. The overridden
 * hooks pass results on to the callback, which is why the base class gets a null listener.
 */
package com.ralvenor.juhesdk.module.login.model;

import android.content.Context;
import android.os.Message;

import com.qihoo360.replugin.RePlugin;
import com.ralvenor.juhesdk.JuheSdk;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.base.http.api.TZApiUrl;
import com.ralvenor.juhesdk.base.http.api.TZHttpManager;
import com.ralvenor.juhesdk.base.http.client.TZHttpClient;
import com.ralvenor.juhesdk.base.model.BaseHttpModel;
import com.ralvenor.juhesdk.callback.TzCallback;
import com.ralvenor.juhesdk.utils.LogUtils;
import com.ralvenor.juhesdk.utils.SDKUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合登录接口
 */
public class JuheLoginModel extends BaseHttpModel{

    /**
     * Final and set once in the constructor; every result of this model goes to it.
     */
    private final TzCallback<ResponseData> callback;

    public JuheLoginModel(HashMap<String , String> params , TzCallback<ResponseData> callback){
        super(params , null);
        this.callback = callback;
    }

    @Override
    public String getRequestUrl() {
        String baseUrl = SDKUtils.getSDKURL(JuheSdk.getInstance().getContext());
        return baseUrl + TZApiUrl.SDK_LOGIN;

    }

    /**
     * Replaces the base request so that a non-200 status becomes a failure. Both outcomes are
     * posted to mHandler, with what SUCCESS or FAIL.
     */
    @Override
    public void executeTask() {
        // The RePlugin host context is preferred for the request, falling back to the SDK's own
        // context when the host context is null.
        Context context = RePlugin.getHostContext();
        if(context == null){
            context = JuheSdk.getInstance().getContext();
        }
        TZHttpManager.getInstance().postRequest(context, getRequestUrl(), mParams, new TZHttpClient.OpenCallBack() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                Message msg = Message.obtain();
                msg.what = FAIL;
                msg.obj = errorMessage;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(ResponseData response) {
                Message msg = Message.obtain();
                // Only status 200 is success. For example, status 401 with msg "token expired"
                // becomes FAIL, and obj is a JSON string holding status 401 and that msg.
                if(response.getStatus() == 200){
                    msg.what = SUCCESS;
                    msg.obj = response;
                }else {
                    msg.what = FAIL;
                    JSONObject object = new JSONObject();
                    try {
                        object.put("status",response.getStatus());
                        object.put("msg",response.getMsg());
                        msg.obj = object.toString();
                    } catch (JSONException e) {
                        LogUtils.e(e.getMessage());
                        msg.obj = response.getMsg();
                    }
                }
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onTaskSuccess(ResponseData response) {
        this.callback.onSuccess(response);
    }

    @Override
    public void onTaskFail(String errorMsg) {
        // Login failures use code -1, while the other models in this package report 0.
        this.callback.onFail(-1 , errorMsg);
    }
}
