/*
 * Runs HTTP GET and form POST requests through one shared OkHttp client with 10-second connect,
 * write and read timeouts. Both methods enqueue the call, so results arrive on OkHttp's callback
 * thread. A network error or an empty body gives onFail with code 40000, and any non-empty body is
 * parsed by BaseHttpUtils.responseData and passed to onSuccess.
 */
package com.ralvenor.juhesdk.base.http.client;

import android.content.Context;
import android.text.TextUtils;

import com.ralvenor.juhesdk.GlobalParamCache;
import com.ralvenor.juhesdk.base.http.BaseHttpUtils;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.utils.DeviceUtils;
import com.ralvenor.juhesdk.utils.LogUtils;
import com.ralvenor.juhesdk.utils.SDKUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Http 核心请求， 回调
 */
public class TZHttpClient {
    /**
     * Set only in the private constructor, which runs once when LazyHolder is first loaded.
     */
    private static OkHttpClient client;
    public interface OpenCallBack {
        void onFail(int errcode, String msg);

        void onSuccess(ResponseData data);
    }

    private TZHttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The JVM initializes this holder on the first call to getInstance, so the instance and its
     * client are built lazily and only once, without locking.
     */
    private static class LazyHolder {
        private final static TZHttpClient INSTANCE = new TZHttpClient();
    }

    public static TZHttpClient getInstance() {
        return LazyHolder.INSTANCE;
    }


    public void get(Context ctx, final String url,Map<String, String> mParams, final OpenCallBack callback){

        // The '?' is always added, even for an empty map, and is followed by whatever
        // getRequestParamsToString returns.
        final String requestUrl = url + "?" + BaseHttpUtils.getRequestParamsToString(mParams);
        LogUtils.w("[Get request]: > " + requestUrl);
        // Every GET sends the device UUID and the cached app and channel ids as headers.
        Request request = new Request
                .Builder().url(requestUrl)
                .addHeader("uuid", DeviceUtils.getUUID(ctx))
                .addHeader("app_id", GlobalParamCache.getInstance().getAppId())
                .addHeader("channel_id", GlobalParamCache.getInstance().getChannelId())
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.w("[Get response]: > " + e.getMessage());

                if(callback != null) {
                    callback.onFail(40000, "Server request failed");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // A response body can be read only once, so the text is kept for both logging and
                // parsing.
                final String result = response.body().string();

                LogUtils.w("[Get response]: > " +  url + "\n   " + SDKUtils.encodingtoStr(result));

                // Only an empty body counts as failure; a non-empty body is parsed whatever the
                // HTTP status code was.
                if(TextUtils.isEmpty(result)) {
                    if(callback != null) {
                        callback.onFail(40000, "Server request failed");
                    }

                } else {
                    if(callback != null) {
                        callback.onSuccess(BaseHttpUtils.responseData(result));
                    }
                }


            }
        });
    }

    /**
     * mParams is iterated directly and callback is called without a null check, so both must be
     * non-null; headers may be null.
     */
    public void post(final String url, Map<String, String> mParams, final Map<String, String> headers, final OpenCallBack callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        // 请求参数
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (entry.getValue() != null) { // 空值以空字符串提交
                formBuilder.add(entry.getKey(), entry.getValue());
            } else {
                formBuilder.add(entry.getKey(), "");
            }
        }
        // The query-style log is only for display; the values travel in the form body.
        LogUtils.w("[Post request]: > " + url + "?\n    " + BaseHttpUtils.getRequestParamsToString(mParams));


        FormBody requestBody = formBuilder.build();
        Request.Builder builder = new Request.Builder().url(url).post(requestBody);
        // Unlike get, no uuid, app_id or channel_id headers are added here; only the caller's
        // headers are sent.
        if(headers!=null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.w("[Post response]: > " + e.getMessage());
                callback.onFail(40000, "Server request failed");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();

                LogUtils.w("[Post response]: > " +  url + "\n   " + SDKUtils.encodingtoStr(result));

                LogUtils.printJson(SDKUtils.encodingtoStr(result), url); // debug 格式化json
                // Same rule as get: an empty body fails with 40000, and anything else is parsed.
                if(TextUtils.isEmpty(result)){
                    callback.onFail(40000, "Server request failed");
                }else{
                    callback.onSuccess(BaseHttpUtils.responseData(result));
                }

            }
        });
    }
}
