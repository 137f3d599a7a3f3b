/*
 * Runs the login and follow-up user-info requests, and decides what happens after a successful
 * login. getUserInfo takes the user ID and token already in Global, stores the returned profile
 * there, and marks the session logged in. It then does one of three things, depending on the
 * prevention switch and the user's real_auth: reports success straight away, opens the real-name
 * dialog, or reports success and starts the anti-addiction timer. Each user-info step is also sent
 * to the SDK log.
 */
package com.ralvenor.juhesdk.module.login;

import android.app.Activity;
import android.content.Context;

import com.ralvenor.juhesdk.JuheSdk;
import com.ralvenor.juhesdk.base.config.LogAction;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.base.http.api.TZHttpManager;
import com.ralvenor.juhesdk.callback.JhSdkGlobalListener;
import com.ralvenor.juhesdk.callback.TzCallback;
import com.ralvenor.juhesdk.module.Global;
import com.ralvenor.juhesdk.module.login.model.GetUserInfoModel;
import com.ralvenor.juhesdk.module.login.model.JuheLoginModel;
import com.ralvenor.juhesdk.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JuheLoginManager {

    private JuheLoginManager() {
    }

    private static class LazyHolder {
        private static final JuheLoginManager INSTANCE = new JuheLoginManager();
    }

    public static JuheLoginManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void login(HashMap<String, String> params, TzCallback<ResponseData> callback) {
        JuheLoginModel model = new JuheLoginModel(params, callback);
        model.executeTask();
    }

    /**
     * loginResponseData is the earlier login reply. Its data string, not the user-info reply, is
     * what the global listener and the dialog receive.
     */
    public void getUserInfo(final ResponseData loginResponseData) {
        HashMap<String, String> params = new HashMap<>();
        // User ID and token are read from Global, so they must be set before this is called.
        params.put("user_id", Global.getInstance().getUserID());
        params.put("token", Global.getInstance().getToken());

        TZHttpManager.getInstance()
                .sdkLog(JuheSdk.getInstance().getContext(), LogAction.USER_INFO_REQUEST, "");
        GetUserInfoModel userInfoModel = new GetUserInfoModel(params, new TzCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData data) {
                TZHttpManager.getInstance()
                        .sdkLog(JuheSdk.getInstance().getContext(), LogAction.USER_INFO_REQUEST_SUCCESS, "");
                try {
                    JSONObject jsonObject = new JSONObject(data.getData());
                    String userId = jsonObject.optString("user_id");
                    String nick = jsonObject.optString("nick");
                    int regSdkId = jsonObject.optInt("reg_sdk_id");
                    // optInt gives 0 when real_auth is missing, so such a reply counts as
                    // unverified and opens the real-name dialog whenever the prevention switch is
                    // on.
                    int realAuth = jsonObject.optInt("real_auth");
                    Global.getInstance().setUserID(userId);
                    Global.getInstance().setNick(nick);
                    Global.getInstance().setRegSdkId(regSdkId);
                    Global.getInstance().setReal_auth(realAuth);
                    // Set before the branch, so ServiceTask's isLogin guard already passes while
                    // the real-name dialog is still open.
                    Global.getInstance().setIsLogin(true);
                    if (Global.getInstance().getPreventionAddiction() == 0) {
                        JuheSdk.getInstance().getJhSdkGlobalListener()
                                .onLoginResult(JhSdkGlobalListener.SUCCESS, loginResponseData.getData());
                        return;
                    }
                    if (realAuth == 0) {
                        RealNameDialog realNameDialog =
                                new RealNameDialog(JuheSdk.getInstance().getActivity());
                        // The login data travels in the dialog's bundle under
                        // SDKCommon.LOGIN_RESULT, because onLoginResult is not called on this
                        // path.
                        realNameDialog.getBundle().putString(SDKCommon.LOGIN_RESULT,
                                loginResponseData.getData());
                        realNameDialog.showRealNameAuthLayout();
                        realNameDialog.show();
                    } else {
                        JuheSdk.getInstance().getJhSdkGlobalListener()
                                .onLoginResult(JhSdkGlobalListener.SUCCESS, loginResponseData.getData());
                        // Only this branch starts the minute timer, and startAddictionTask itself
                        // still returns early when real_auth is 4.
                        AddictionManager.getInstance()
                                .startAddictionTask(JuheSdk.getInstance().getActivity());
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed, and the listener hears
                    // nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                TZHttpManager.getInstance()
                        .sdkLog(JuheSdk.getInstance().getContext(), LogAction.USER_INFO_REQUEST_FAIL, "");
                // Failure is shown only as a toast; onLoginResult is not called.
                ToastUtils.showToast(JuheSdk.getInstance().getActivity(), msg, true);
            }
        });
        userInfoModel.executeTask();
    }

    public void showAddictionRemind(Context context, JSONObject jsonObject) {
        // context must be an Activity, or the cast throws ClassCastException.
        RealNameDialog realNameDialog =
                new RealNameDialog((Activity) context);
        realNameDialog.showAddictionRemindLayout(jsonObject);
        realNameDialog.show();
    }

}
