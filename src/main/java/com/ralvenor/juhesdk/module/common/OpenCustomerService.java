/*
 * Opens a customer-service page. It sends the caller's sdk_params, an optional ext and the stored
 * user id and token to the server through WjxModel. On a successful reply it builds a page URL and
 * opens it, either in a plugin activity or through the system's view intent. The page is opened
 * from the callback passed to WjxModel, not by gotoWebView directly.
 */
package com.ralvenor.juhesdk.module.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo360.replugin.RePlugin;
import com.ralvenor.juhesdk.GlobalParamCache;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.callback.TzCallback;
import com.ralvenor.juhesdk.module.Global;
import com.ralvenor.juhesdk.module.common.model.WjxModel;
import com.ralvenor.juhesdk.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenCustomerService {
    public static OpenCustomerService getInstance() {
        return new OpenCustomerService();
    }

    /**
     * Throws JSONException only when jsonString itself is not valid JSON; errors in the server
     * reply are caught inside the callback.
     */
    public void gotoWebView(Context context, String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        String sdk_params = jsonObject.optString("sdk_params", "");
        String ext = jsonObject.optString("ext", "");

        // Missing or empty sdk_params ends the call with no request and no callback.
        if (TextUtils.isEmpty(sdk_params)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", Global.getInstance().getUserID());
        params.put("user_token", Global.getInstance().getToken());
        params.put("param", sdk_params);
        // ext is sent only when it is non-empty; otherwise the server receives no ext key.
        if (!TextUtils.isEmpty(ext)) {
            params.put("ext", ext);
        }

        new WjxModel(params, new TzCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData responseData) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData.getData());
                    JSONObject act_param = jsonObject.optJSONObject("act_param");
                    // A reply without act_param, or with an empty H5Url, is dropped without any
                    // message.
                    if (act_param == null) {
                        return;
                    }
                    String h5_url = act_param.optString("H5Url");
                    if (TextUtils.isEmpty(h5_url)) {
                        return;
                    }
                    // The parameters are appended after any query the URL already has. For
                    // example, a URL ending in ?a=1 becomes
                    // ?a=1&platform=android&user_token=…&user_id=…&channel_id=…&app_id=….
                    Uri.Builder builder = Uri.parse(h5_url).buildUpon();
                    builder.appendQueryParameter("platform", "android");
                    builder.appendQueryParameter("user_token", Global.getInstance().getToken());
                    builder.appendQueryParameter("user_id", Global.getInstance().getUserID());
                    builder.appendQueryParameter("channel_id", GlobalParamCache.getInstance().getChannelId());
                    builder.appendQueryParameter("app_id", GlobalParamCache.getInstance().getAppId());
                    String m_url = builder.toString();
                    // method and portrait come from the top level of the reply, not from
                    // act_param.
                    String method = jsonObject.optString("method", "");
                    int portrait = jsonObject.optInt("portrait", 1);//默认竖屏打开

                    // Only the exact string webview opens the page inside the plugin. Any other
                    // value, including the empty default, uses the system view intent.
                    if (method.equals("webview")) {
                        Intent intent;
                        if (portrait == 1) {//竖屏打开
                            intent = RePlugin.createIntent("com.ralvenor.juhesdk", "com.ralvenor.juhesdk.activity.WebViewActivity");
                            intent.putExtra("m_url", m_url);
                        } else {//横屏打开
                            // Any portrait value other than 1 selects this activity, with a fixed
                            // title and hidetitle set to true.
                            intent = RePlugin.createIntent("com.ralvenor.juhesdk", "com.ralvenor.juhesdk.activity.ProtocolActivity");
                            intent.putExtra("url", m_url);
                            intent.putExtra("title", "客服");
                            intent.putExtra("hidetitle", true);
                        }
                        RePlugin.startActivity(context, intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // This branch passes the raw H5Url, without the query parameters added
                        // above.
                        intent.setData(Uri.parse(h5_url));
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(context, msg, true);
            }
        }).executeTask();
    }
}
