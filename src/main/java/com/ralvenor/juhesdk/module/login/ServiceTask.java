/*
 * Timer job that AddictionManager schedules once a minute. Each run asks the server for the user's
 * anti-addiction status and then requests the links held in Global. sdkAddiction sends the request
 * only when a logged-in user has the prevention switch on. It turns any reply carrying a message
 * into a reminder dialog, except that a status-1 reply with a time limit is shown only while
 * tenIsShow is still unset.
 */
package com.ralvenor.juhesdk.module.login;

import android.app.Activity;
import android.text.TextUtils;

import com.ralvenor.juhesdk.GlobalParamCache;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.callback.TzCallback;
import com.ralvenor.juhesdk.module.Global;
import com.ralvenor.juhesdk.module.login.model.AddictionModel;
import com.ralvenor.juhesdk.utils.DeviceUtils;

import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTask extends TimerTask {

    private Activity context;

    public ServiceTask(Activity context) {
        this.context = context;
    }

    @Override
    public void run() {
        // run is called on the Timer's own background thread, not the UI thread.
        sdkAddiction(context);
        LinksRequest.getInstance().specifyHttp(context);
    }

    /**
     * Static and never reset in this code, so once set it lasts for the rest of the process,
     * across timers and logins.
     */
    public static boolean tenIsShow;

    public static void sdkAddiction(final Activity context) {
        if (TextUtils.isEmpty(Global.getInstance().getUserID())) {
            return;
        }
        if (Global.getInstance().getPreventionAddiction() == 0) {
            return;
        }
        // Unlike startAddictionTask, real_auth 0 is not excluded here, so a direct call still
        // queries the status of an unverified user.
        if (Global.getInstance().getReal_auth() == 4) {
            return;
        }
        if (!Global.getInstance().isLogin()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", Global.getInstance().getUserID());
        params.put("token", Global.getInstance().getToken());
        params.put("app_id", GlobalParamCache.getInstance().getAppId());
        params.put("channel_id", GlobalParamCache.getInstance().getChannelId());
        params.put("uuid", DeviceUtils.getUUID(context));
        AddictionModel addictionModel = new AddictionModel(params, new TzCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.getData());
                    long gameTimeLimit = jsonObject.optLong("game_time_limit", 0);
                    String msg = jsonObject.optString("msg", "");
                    int status = jsonObject.optInt("status", 0);
                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }

                    if (status == 1) {
                        // 游戏时间限制 有 且 10分钟提示显示过。直接跳过
                        if (gameTimeLimit > 0 && tenIsShow) {
                            return;
                        }
                        tenIsShow = true;
                        JuheLoginManager.getInstance().showAddictionRemind(context, jsonObject);
                    } else {
                        // Any status other than 1 shows the reminder on every run whose reply has
                        // a message.
                        JuheLoginManager.getInstance().showAddictionRemind(context, jsonObject);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored; the next timer run asks again.
            @Override
            public void onFail(int errCode, String msg) {
            }
        });
        addictionModel.executeTask();
    }

}
