/*
 * Sends SDK requests through one lazily created instance. sdkLog builds a behaviour event and
 * posts it to the log endpoint, and uploadRoleInfo adds identity fields and posts role data. Both
 * end in postRequest, which adds common device fields, checks context and network, fills default
 * headers and hands off to TZHttpClient. The static startUpId is created on the first sdkLog call
 * and shared by every later event in the process.
 */
package com.ralvenor.juhesdk.base.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.ralvenor.juhesdk.GlobalParamCache;
import com.ralvenor.juhesdk.base.http.BaseHttpUtils;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.base.http.client.TZHttpClient;
import com.ralvenor.juhesdk.module.Global;
import com.ralvenor.juhesdk.utils.DeviceUtils;
import com.ralvenor.juhesdk.utils.LogUtils;
import com.ralvenor.juhesdk.utils.SDKUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * 网络请求
 */
public class TZHttpManager {
    /**
     * Stays empty until the first sdkLog call, then is reused, so all events logged in the process
     * carry the same start-up id.
     */
    private static String startUpId = "";
    /**
     * The holder class is initialised on the first call, giving one instance created lazily
     * without explicit locking.
     */
    public static TZHttpManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private TZHttpManager() {
    }

    private static class LazyHolder {
        private static final TZHttpManager INSTANCE = new TZHttpManager();
    }


    /**
     * 发送行为数据
     *
     * @param context
     */
    public void sdkLog(final Context context, final int log, String extData) {
        long currentTimeMillis = System.currentTimeMillis();
        if (TextUtils.isEmpty(startUpId)){
            // The id is an md5 over the current millis, seven random characters, the package name,
            // app id and channel id.
            startUpId = DeviceUtils.md5(currentTimeMillis + SDKUtils.randomChar(7) + context.getPackageName() + GlobalParamCache.getInstance().getAppId() + GlobalParamCache.getInstance().getChannelId());
        }
        // Millis divided by 1000 gives whole seconds: 1234567 ms becomes "1234"; click_time_ms
        // keeps the exact value.
        String click_time = (currentTimeMillis / 1000) + "";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("button_id", log + "");
        hashMap.put("click_time", click_time);
        hashMap.put("click_time_ms", String.valueOf(currentTimeMillis));
        hashMap.put("start_up_id", startUpId);
        hashMap.put("ext", extData);
        // Behaviour events always send user and role id "0".
        hashMap.put("user_id", "0");
        hashMap.put("role_id", "0");
        hashMap.put("app_id", GlobalParamCache.getInstance().getAppId());
        hashMap.put("channel_id", GlobalParamCache.getInstance().getChannelId());
        hashMap.put("uuid", DeviceUtils.getUUID(context));
        hashMap.put("imei", DeviceUtils.getUUID(context));
        hashMap.put("platform", "android");
        hashMap.put("ad_id","");
        hashMap.put("system","");
        hashMap.put("juhesdk_plugin_version",GlobalParamCache.getInstance().getPluginVersion());
        sdkLogRequest(context,hashMap, new TZHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                LogUtils.noDebug("sdk log : fail:"+msg);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                // Both outcomes only write a log line; a non-200 status adds that status before
                // the action code.
                if (responseData.getStatus() == 200){
                    LogUtils.noDebug("sdk log : " + log);
                } else {
                    LogUtils.noDebug("sdk log : " + responseData.getStatus()+"："+log);
                }
            }
        });
    }

    /**
     * 角色信息入库接口
     * @param context
     * @param hashMap
     * @param openCallBack
     */
    public void uploadRoleInfo(final Context context, HashMap<String, String> hashMap,final TZHttpClient.OpenCallBack openCallBack) {

        // Writes into the caller's map, replacing any app, channel, user, token or uuid it already
        // held.
        hashMap.put("app_id", GlobalParamCache.getInstance().getAppId());
        hashMap.put("channel_id", GlobalParamCache.getInstance().getChannelId());
        hashMap.put("user_id", Global.getInstance().getUserID());
        hashMap.put("token",  Global.getInstance().getToken());
        hashMap.put("uuid", DeviceUtils.getUUID(context));

        String httpUrlHead = SDKUtils.getSDKURL(context);
        String url = httpUrlHead + TZApiUrl.SDK_ROLE_INFO;

        postRequest(context, url, hashMap, openCallBack);

    }

    /**
     * 发送行为数据 提交
     *
     * @param params
     */
    private void sdkLogRequest(final Context context, HashMap<String, String> params,final TZHttpClient.OpenCallBack openCallBack) {
        String httpUrlHead = SDKUtils.getSDKURL(context);
        String url = httpUrlHead + TZApiUrl.SDK_LOG;
        // Common device fields are merged into params before the post.
        postRequest(context,url,addCommonParams(context, params),openCallBack);
    }

    public void postRequest(final Context context, String url, HashMap<String, String> params, final TZHttpClient.OpenCallBack openCallBack) {
        // Passing null headers makes the five-argument overload use its default header set.
        postRequest(context,url,addCommonParams(context, params),null,openCallBack);
    }

    public void postRequest(final Context context, String url, HashMap<String, String> params, HashMap<String,String> headers,final TZHttpClient.OpenCallBack callBack) {
        // A null context returns without calling the callback, so the caller never gets a reply.
        if (context == null) {
            LogUtils.noDebug("context为空");
            return;
        }
        if (!SDKUtils.isNetworkAvailable(context)) {
            // With no network the callback fails at once with -100001 and no request is made.
            callBack.onFail(-100001,"当前无网络，请检查网络后重试！");
            return;
        }
        // Caller headers are used unchanged; the defaults apply only when none are given.
        if (headers==null) {
            headers = new HashMap<>();
            headers.put("accept", "*/*");
            headers.put("connection", "Keep-Alive");
            headers.put("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            headers.put("uuid", DeviceUtils.getUUID(context));
            headers.put("app_id", GlobalParamCache.getInstance().getAppId());
            headers.put("channel_id", GlobalParamCache.getInstance().getChannelId());
        }


        // The callback is wrapped so both outcomes from TZHttpClient go straight to the caller.
        TZHttpClient.getInstance().post(url, params,headers,new TZHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code,String msg) {
                callBack.onFail(code,msg);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                callBack.onSuccess(responseData);
            }
        });
    }

    /**
     * Returns the caller's map, now filled, or null if BaseHttpUtils.addCommonParams throws
     * IOException.
     */
    private HashMap<String, String> addCommonParams(Context context, HashMap<String, String> params) {
        HashMap<String, String> hashMap = null;
        try {
            hashMap = BaseHttpUtils.addCommonParams(context, params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hashMap;
    }
}
