/*
 * Applies the server's init reply to the shared Global settings and then reports the outcome to
 * the caller. The raw reply is stored whole first. After that, the channel_info and switch_config
 * objects, when present, are copied key by key into Global setters. A parse failure reports onFail
 * with code 0 and skips the success message. A key that is missing or JSON null is left unset, so
 * Global keeps its prior value for it.
 */
package com.ralvenor.juhesdk.module.init;

import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.callback.TzCallback;
import com.ralvenor.juhesdk.module.Global;

import org.json.JSONException;
import org.json.JSONObject;

public class InitHandler {

    public static void handleInitRsp(ResponseData data, TzCallback<String> callback) {
        // Stored before any parsing, so the raw reply is kept even if the JSON below fails to
        // parse.
        Global.getInstance().setAllConfig(data.getData());

        try {
            JSONObject dataJson = new JSONObject(data.getData());
            // isNull is true for a missing key as well as for JSON null. getJSONObject throws when
            // the value is present but not an object, which ends in onFail with switch_config
            // never read.
            if (!dataJson.isNull("channel_info")) {
                setChannelInfo(dataJson.getJSONObject("channel_info"));
            }
            if (!dataJson.isNull("switch_config")) {
                setSwitchConfig(dataJson.getJSONObject("switch_config"));
            }
        } catch (JSONException e) {
            callback.onFail(0, e.getMessage());
            return;
        }
        // Reached only after both sections were applied or found absent.
        callback.onSuccess("ralvenor sdk init success");
    }

    // Channel transmission
    private static void setChannelInfo(JSONObject initChannelInfo) {
        // Every key in this method uses the same present-and-non-null guard. The opt getters never
        // throw, so a badly typed value here cannot fail the init.
        if (!initChannelInfo.isNull("child_agreement_url")) {
            Global.getInstance()
                    .setChild_agreement_url(
                            initChannelInfo.optString(
                                    "child_agreement_url"));
        }
        if (!initChannelInfo.isNull("privacy_agreement_url")) {
            Global.getInstance()
                    .setPrivacy_agreement_url(
                            initChannelInfo.optString(
                                    "privacy_agreement_url"));
        }
        if (!initChannelInfo.isNull("register_agreement_url")) {
            Global.getInstance()
                    .setRegister_agreement_url(
                            initChannelInfo.optString(
                                    "register_agreement_url"));
        }

        if (!initChannelInfo.isNull("kf_detail")) {
            Global.getInstance().setKf_detail(initChannelInfo.optString("kf_detail"));
        }
        // 0 没有，1 有
        if (!initChannelInfo.isNull("accpwd_reg")) {
            // optInt turns a numeric string such as "1" into 1, and gives 0 for a value it cannot
            // convert.
            Global.getInstance().setAccpwd_reg(initChannelInfo.optInt("accpwd_reg"));
        }
        // 是否在登录界面显示手机验证码修改密码选项
        if (!initChannelInfo.isNull("accpwd_status")) {
            Global.getInstance().setAccpwd_status(initChannelInfo.optInt("accpwd_status"));
        }
        // 微信
        if (!initChannelInfo.isNull("show_wx")) {
            Global.getInstance().setShow_wx(initChannelInfo.optInt("show_wx"));
        }

        if (!initChannelInfo.isNull("agreement_status")) {
            Global.getInstance().setAgreement_status(initChannelInfo.optInt("agreement_status"));
        }
        //是否强制显示协议
        if (!initChannelInfo.isNull("show_agreement")) {
            Global.getInstance().setShow_agreement(initChannelInfo.optInt("show_agreement"));
        }

        // 消费券
        if (!initChannelInfo.isNull("xfq_open")) {
            Global.getInstance().setXfq_open(initChannelInfo.optInt("xfq_open"));
        }

        if (!initChannelInfo.isNull("xfq_zydz")) {
            Global.getInstance().setXfq_zydz(initChannelInfo.optString("xfq_zydz"));
        }

        if (!initChannelInfo.isNull("links")) {
            // optJSONArray returns null when links is not an array, so setLinks is then handed
            // null.
            Global.getInstance().setLinks(initChannelInfo.optJSONArray("links"));
        }

        if (!initChannelInfo.isNull("game_ext")) {
            // Only game_ext.config is kept, re-serialized as a JSON string. Other game_ext keys
            // are ignored, as is a config that is not an object.
            JSONObject game_extObj = initChannelInfo.optJSONObject("game_ext");
            if (game_extObj != null) {
                JSONObject config = game_extObj.optJSONObject("config");
                if (config != null) {
                    Global.getInstance().setYxConfig(config.toString());
                }
            }
        }
        //支付地址
        if (!initChannelInfo.isNull("zfdz")) {
            Global.getInstance().setPayUrl(initChannelInfo.optString("zfdz"));
        }
        //个人中心
        if (!initChannelInfo.isNull("yhzx_dz")) {
            Global.getInstance().setUserCenter(initChannelInfo.optString("yhzx_dz"));
        }
        //是否显示客服
        if (!initChannelInfo.isNull("xfq_kf")) {
            Global.getInstance().setXfq_kf(initChannelInfo.optInt("xfq_kf"));
        }
        //是否显示游戏礼包
        if (!initChannelInfo.isNull("xfq_lb")) {
            Global.getInstance().setXfq_lb(initChannelInfo.optInt("xfq_lb"));
        }

        if (!initChannelInfo.isNull("xfq_zh")) {
            Global.getInstance().setXfq_zh(initChannelInfo.optInt("xfq_zh"));
        }

        if (!initChannelInfo.isNull("xfq_zx")) {
            Global.getInstance().setXfq_zx(initChannelInfo.optInt("xfq_zx"));
        }

        // 隐私政策展示方式
        if (!initChannelInfo.isNull("pri_rule")) {
            // The fallback 1 is used only when pri_rule is present but not a number, because the
            // isNull guard already excludes a missing key. The same holds for the defaults of
            // auto_login_ms and must_update below.
            Global.getInstance().setViewStatus(initChannelInfo.optInt("pri_rule", 1));
        }

        // 自动登录 毫秒数 0不自动
        if (!initChannelInfo.isNull("auto_login_ms")) {
            Global.getInstance().setAutoTime(initChannelInfo.optInt("auto_login_ms", 0));
        }

        // 本地是否必须升级
        if (!initChannelInfo.isNull("must_update")) {
            Global.getInstance().setMustUpdate(initChannelInfo.optInt("must_update", 0));
        }
        // 升级文本
        if (!initChannelInfo.isNull("must_update_msg")) {
            Global.getInstance().setMustUpdateMsg(initChannelInfo.optString("must_update_msg"));
        }
        // 升级 url
        if (!initChannelInfo.isNull("must_update_url")) {
            Global.getInstance().setMustUpdateUrl(initChannelInfo.optString("must_update_url"));
        }

    }

    // switch config
    private static void setSwitchConfig(JSONObject initSwitchConfig) {
        // 防沉迷开关 1 为有 0为关闭
        if (!initSwitchConfig.isNull("real_auth")) {
            // This real_auth becomes the anti-addiction switch that AddictionManager and
            // ServiceTask read through getPreventionAddiction. The per-user real_auth is a
            // separate value, set from the user-info reply in JuheLoginManager.
            Global.getInstance().setPreventionAddiction(initSwitchConfig.optInt("real_auth"));
        }
        if (!initSwitchConfig.isNull("real_auth_msg")) {
            Global.getInstance().setReal_auth_msg(initSwitchConfig.optString("real_auth_msg"));
        }
        if (!initSwitchConfig.isNull("android_fast_login")) {
            Global.getInstance()
                    .setAndroid_fast_login(initSwitchConfig.optInt("android_fast_login"));
        }
    }
}
