/*
 * Opens a questionnaire page in the same way as the customer-service flow. It sends sdk_params
 * with the stored user id and token through WjxModel, then takes the page URL and a display name
 * from the reply's act_param. Unlike the customer-service flow, it sends no ext parameter and
 * opens the URL exactly as received, with no added query parameters.
 */
package com.ralvenor.juhesdk.module.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo360.replugin.RePlugin;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.callback.TzCallback;
import com.ralvenor.juhesdk.module.Global;
import com.ralvenor.juhesdk.module.common.model.WjxModel;
import com.ralvenor.juhesdk.utils.LogUtils;
import com.ralvenor.juhesdk.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenWJX {
    public static OpenWJX getInstance() {
        return new OpenWJX();
    }

    public void gotoWebView(Context context, String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        String sdk_params = jsonObject.optString("sdk_params", "");
        // Missing or empty sdk_params means no request is made.
        if (TextUtils.isEmpty(sdk_params)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", Global.getInstance().getUserID());
        params.put("user_token", Global.getInstance().getToken());
        params.put("param", sdk_params);
        new WjxModel(params, new TzCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData responseData) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData.getData());
                    JSONObject act_param = jsonObject.optJSONObject("act_param");
                    if (act_param == null) {
                        return;
                    }
                    String wjx_url = act_param.optString("H5Url");
                    if (TextUtils.isEmpty(wjx_url)) {
                        return;
                    }
                    // wjx_name falls back to 问卷星 when act_param has no such key. It is used only
                    // as the landscape page title.
                    String wjx_name = act_param.optString("wjx_name", "问卷星");
                    String method = jsonObject.optString("method", "");
                    int portrait = jsonObject.optInt("portrait", 1);//默认竖屏打开

                    // Only a method equal to webview stays inside the plugin; otherwise the system
                    // view intent opens wjx_url.
                    if (method.equals("webview")) {
                        Intent intent;
                        // portrait defaults to 1 when absent, so a reply with no portrait key
                        // opens WebViewActivity with show_title_bar set. A portrait of 0, for
                        // example, picks ProtocolActivity instead.
                        if (portrait == 1) {//竖屏打开
                            intent = RePlugin.createIntent("com.ralvenor.juhesdk", "com.ralvenor.juhesdk.activity.WebViewActivity");
                            intent.putExtra("m_url", wjx_url);
                            intent.putExtra("show_title_bar", true);
                        } else {//横屏打开
                            intent = RePlugin.createIntent("com.ralvenor.juhesdk", "com.ralvenor.juhesdk.activity.ProtocolActivity");
                            intent.putExtra("url", wjx_url);
                            intent.putExtra("title", wjx_name);
                        }
                        RePlugin.startActivity(context, intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(wjx_url));
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    // A reply whose data is not valid JSON is only logged, and nothing is shown to
                    // the user.
                    LogUtils.e(e.getMessage());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Request failures show the returned message as a toast.
                ToastUtils.showToast(context, msg, true);
            }
        }).executeTask();
    }
}
