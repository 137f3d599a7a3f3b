/*
 * Forwards a game's SDK calls to a channel object that lives in the host app, reached only by
 * reflection through RePlugin's host class loader, and adds platform requests around init, login
 * and pay. applicationOnCreate loads the channel object; init stores the activity and listener,
 * runs the platform init and then calls the channel's init with a proxy of the host listener
 * interface. That proxy maps channel callbacks onto the game's JhSdkGlobalListener, turning a
 * channel login into a platform login through jhLogin, while pay books a platform order before the
 * channel pays. User id, token and login state are kept in Global.
 */
package com.ralvenor.juhesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.replugin.RePlugin;
import com.ralvenor.juhesdk.base.config.LogAction;
import com.ralvenor.juhesdk.base.config.SDKDataConfig;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.base.http.api.TZHttpManager;
import com.ralvenor.juhesdk.base.http.client.TZHttpClient;
import com.ralvenor.juhesdk.callback.JhSdkGlobalListener;
import com.ralvenor.juhesdk.callback.TzCallback;
import com.ralvenor.juhesdk.dialog.ApkUpdateDialog;
import com.ralvenor.juhesdk.module.Global;
import com.ralvenor.juhesdk.module.common.OpenCustomerService;
import com.ralvenor.juhesdk.module.common.OpenWJX;
import com.ralvenor.juhesdk.module.init.InitHandler;
import com.ralvenor.juhesdk.module.init.model.InitModel;
import com.ralvenor.juhesdk.module.login.AddictionManager;
import com.ralvenor.juhesdk.module.login.JuheLoginManager;
import com.ralvenor.juhesdk.module.login.RealNameDialog;
import com.ralvenor.juhesdk.module.pay.model.JuhePayModel;
import com.ralvenor.juhesdk.utils.AppUtils;
import com.ralvenor.juhesdk.utils.LogUtils;
import com.ralvenor.juhesdk.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JuheSdk {

    /**
     * Set only by init; openCustomerService and updateRoleInfo dereference it, so they throw
     * NullPointerException if init has not run.
     */
    private Activity mActivity;
    /**
     * Holds the application context rather than the activity; getContext throws
     * NullPointerException before init because the reference itself is still null.
     */
    private WeakReference<Context> contextWeakReference;
    private JhSdkGlobalListener jhSdkGlobalListener;

    /**
     * Both are set only by applicationOnCreate: the ChannelApi type from the host loader and the
     * object ChannelUtils.getChannelApi returned. Every reflective forward looks up a method on
     * the first and invokes it on the second.
     */
    private Class<?> channelApiClass;
    private Object channelInstance;


    public static JuheSdk getInstance() {
        return LazyHolder.INSTANCE;
    }

    private JuheSdk() {
    }

    public Context getContext() {
        return this.contextWeakReference.get();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public JhSdkGlobalListener getJhSdkGlobalListener() {
        return this.jhSdkGlobalListener;
    }

    /**
     * Results arrive through two callback layers, the InitModel request and then
     * InitHandler.handleInitRsp. A failure at either layer reaches the game through onLoginResult
     * with FAILURE. A success leads either to an update dialog or to channelInit. The fields are
     * assigned first because those callbacks read jhSdkGlobalListener and later steps call
     * getContext.
     */
    public void init(Activity activity, HashMap<String, Object> config, JhSdkGlobalListener jhSdkGlobalListener) {
        this.mActivity = activity;
        this.contextWeakReference = new WeakReference<>(activity.getApplicationContext());
        this.jhSdkGlobalListener = jhSdkGlobalListener;
        // The same config map that fills the cache is later passed unchanged to the channel's
        // init.
        GlobalParamCache.getInstance().init(config);

        // 初始化
        InitModel init = new InitModel(new HashMap<>(), new TzCallback<ResponseData>() {
            public void onSuccess(ResponseData data) {
                LogUtils.d("聚合SDK初始化成功");
                InitHandler.handleInitRsp(data, new TzCallback<String>() {
                    public void onSuccess(String data) {
                        // When Global reports a mandatory update, channelInit is never reached, so
                        // the channel stays uninitialised and this path gives the game no
                        // onInitResult.
                        if (Global.getInstance().isMustUpdate()) {
                            String url = Global.getInstance().getMustUpdateUrl();
                            String message = Global.getInstance().getMustUpdateMsg();
                            ApkUpdateDialog dialog = new ApkUpdateDialog(activity, message, url);
                            dialog.show();
                        } else {
                            JuheSdk.this.channelInit(activity, config);
                        }

                    }

                    public void onFail(int code, String msg) {
                        LogUtils.e("聚合SDK初始化失败");
                        JuheSdk.this.jhSdkGlobalListener.onLoginResult(JhSdkGlobalListener.FAILURE, msg);
                    }
                });
            }

            public void onFail(int code, String msg) {
                LogUtils.e("聚合SDK初始化失败");
                JuheSdk.this.jhSdkGlobalListener.onLoginResult(JhSdkGlobalListener.FAILURE, msg);
            }
        });
        init.executeTask();
    }

    /**
     * Any exception reports FAILURE through onInitResult. That covers failing to load the listener
     * interface, not finding init, or an exception inside the channel's init, which invoke wraps.
     * If applicationOnCreate failed, channelApiClass is null and the NullPointerException from
     * getMethod lands in the same catch.
     */
    private void channelInit(Activity activity, HashMap<String, Object> config) {
        LogUtils.d("JuheSdk channelInit is called");
        ClassLoader classLoader = RePlugin.getHostClassLoader();

        try {
            Class<?> listenerClass = classLoader.loadClass("com.ralvenor.common.callback.TZGameGlobalListener");

            // The host listener interface is reachable only through the host class loader. The
            // proxy is therefore built with that loader and listenerClass, so it matches the third
            // parameter type of the channel's init.
            Object channelListenerProxy = Proxy.newProxyInstance(classLoader, new Class[]{listenerClass}, new ChannelListenerProxy());

            TZHttpManager.getInstance().sdkLog(activity, LogAction.JH_CHANNEL_INIT, "");

            // getMethod needs exact parameter types. The third one must be the listenerClass loaded
            // above.
            Method init = this.channelApiClass.getMethod("init", Activity.class, HashMap.class, listenerClass);
            // The channel reports back by calling methods on channelListenerProxy, which
            // ChannelListenerProxy.invoke handles.
            init.invoke(this.channelInstance, activity, config, channelListenerProxy);
        } catch (Exception e) {
            e.printStackTrace();
            this.jhSdkGlobalListener.onInitResult(JhSdkGlobalListener.FAILURE, "渠道初始化失败");
        }

    }

    /**
     * Only logs and hands off to the channel. The outcome comes back through
     * ChannelListenerProxy's onLoginResult, which on success calls jhLogin.
     */
    public void login(Activity activity) {
        LogUtils.d("JuheSdk login is called");
        TZHttpManager.getInstance().sdkLog(activity, LogAction.JH_CHANNEL_LOGIN, "");
        this.channelLogin(activity);
    }

    /**
     * Exchanges the channel's uid, token and ext, with the cached channel name as sdk, for a
     * platform account. On success the response's user id and token go into Global and
     * SDKDataConfig, and getUserInfo continues with the same response. This method itself never
     * calls onLoginResult on success.
     */
    public void jhLogin(HashMap<String, String> loginResMap) {
        LogUtils.d("JuheSdk jhLogin is called");
        TZHttpManager.getInstance().sdkLog(getInstance().getContext(), LogAction.JH_LOGIN, "");
        JuheLoginManager.getInstance().login(loginResMap, new TzCallback<ResponseData>() {
            public void onSuccess(ResponseData data) {
                TZHttpManager.getInstance().sdkLog(JuheSdk.getInstance().getContext(), LogAction.JH_LOGIN_SUCCESS, "");

                try {
                    JSONObject jsonObject = new JSONObject(data.getData());
                    // optLong gives 0 when user_id is missing or not numeric, so userId becomes
                    // "0" rather than empty. If data is not a JSON object, the JSONException is
                    // only printed and Global is left unchanged.
                    String userId = String.valueOf(jsonObject.optLong("user_id"));
                    String token = jsonObject.optString("token");
                    Global.getInstance().setUserID(userId);
                    Global.getInstance().setToken(token);

                    SDKDataConfig.setTzGameAccountId(JuheSdk.getInstance().getContext(), userId);

                    JuheLoginManager.getInstance().getUserInfo(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            public void onFail(int code, String msg) {
                TZHttpManager.getInstance().sdkLog(JuheSdk.getInstance().getContext(), LogAction.JH_LOGIN_FAIL, "");

                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    int status = jsonObject.optInt("status");
                    // Status -3007 opens the RealNameDialog addiction-remind layout instead of
                    // reporting to the game. Any other status, or a msg that is not JSON, reaches
                    // the game as onLoginResult(JhSdkGlobalListener.FAILURE, msg).
                    if (status == -3007) {
                        RealNameDialog dialog = new RealNameDialog(JuheSdk.getInstance().getActivity());
                        dialog.showAddictionRemindLayout(jsonObject);
                        dialog.show();
                    } else {
                        JuheSdk.this.jhSdkGlobalListener.onLoginResult(JhSdkGlobalListener.FAILURE, msg);
                    }
                } catch (JSONException e) {
                    JuheSdk.this.jhSdkGlobalListener.onLoginResult(JhSdkGlobalListener.FAILURE, msg);
                }

            }
        });
    }

    /**
     * If the lookup or the channel's login throws, the game gets FAILURE at once; otherwise the
     * result arrives through the proxy.
     */
    private void channelLogin(Activity activity) {
        try {
            Method login = this.channelApiClass.getMethod("login", Activity.class);
            login.invoke(this.channelInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
            this.jhSdkGlobalListener.onLoginResult(JhSdkGlobalListener.FAILURE, "渠道登录失败");
        }

    }

    /**
     * Books a platform order first and calls the channel's pay only after that request succeeds,
     * handing it the response data. If orderJsonString is not a JSON object, pay returns without
     * any callback to the game.
     */
    public void pay(final Activity activity, String orderJsonString) {
        LogUtils.d("JuheSdk pay is called");
        JSONObject orderInfo;
        try {
            orderInfo = new JSONObject(orderJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Numeric fields are read with optInt or optLong and stored as strings. A missing or
        // non-numeric price, goods_id, server_id, buy_num, fv or level becomes "0", and a price of
        // 6.99 becomes "6" because optInt truncates. Missing string fields become empty strings.
        HashMap<String, String> orderMap = new HashMap<>();
        orderMap.put("sdk", GlobalParamCache.getInstance().getChannelName());
        orderMap.put("user_id", Global.getInstance().getUserID());
        orderMap.put("ext", "");
        orderMap.put("price", String.valueOf(orderInfo.optInt("price")));
        orderMap.put("order_id", orderInfo.optString("order_id"));
        orderMap.put("goods_name", orderInfo.optString("goods_name"));
        orderMap.put("goods_desc", orderInfo.optString("goods_desc"));
        orderMap.put("goods_id", String.valueOf(orderInfo.optLong("goods_id")));
        orderMap.put("server_id", String.valueOf(orderInfo.optInt("server_id")));
        orderMap.put("server_name", orderInfo.optString("server_name"));
        orderMap.put("buy_num", String.valueOf(orderInfo.optInt("buy_num")));
        orderMap.put("role_id", orderInfo.optString("role_id"));
        orderMap.put("role_name", orderInfo.optString("role_name"));
        orderMap.put("notify_url", orderInfo.optString("notify_url"));
        orderMap.put("extra", orderInfo.optString("extra"));
        orderMap.put("sign", orderInfo.optString("sign"));
        orderMap.put("fv", String.valueOf(orderInfo.optLong("fv")));
        // The game's onlineSecond value is sent under the key online_time.
        orderMap.put("online_time", String.valueOf(orderInfo.optLong("onlineSecond", 0L)));
        orderMap.put("level", String.valueOf(orderInfo.optInt("level")));
        // user_id and token hold whatever jhLogin last stored in Global, or the empty strings
        // juheLogout sets.
        orderMap.put("token", Global.getInstance().getToken());
        TZHttpManager.getInstance().sdkLog(getInstance().getContext(), LogAction.JH_PAY, "");
        JuhePayModel payModel = new JuhePayModel(orderMap, new TzCallback<ResponseData>() {
            public void onSuccess(ResponseData data) {
                LogUtils.d("平台下单成功");
                TZHttpManager.getInstance().sdkLog(JuheSdk.getInstance().getContext(), LogAction.JH_PAY_SUCCESS, "");
                JuheSdk.this.channelPay(activity, data.getData());
            }

            public void onFail(int code, String msg) {
                LogUtils.e("平台下单失败：" + msg);

                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    int status = jsonObject.optInt("status");
                    String serverMsg = jsonObject.optString("msg");
                    // Status -2012 only shows the server's msg as a toast; the game gets no
                    // onPayResult and no JH_PAY_FAIL log for it. Any other status reports FAILURE
                    // with the raw msg. A msg that is not JSON reports FAILURE with the parse
                    // error's message instead.
                    if (status == -2012) {
                        ToastUtils.showToast(activity, serverMsg, true);
                    } else {
                        JuheSdk.this.jhSdkGlobalListener.onPayResult(JhSdkGlobalListener.FAILURE, msg);
                        TZHttpManager.getInstance().sdkLog(JuheSdk.getInstance().getContext(), LogAction.JH_PAY_FAIL, "");
                    }
                } catch (JSONException e) {
                    JuheSdk.this.jhSdkGlobalListener.onPayResult(JhSdkGlobalListener.FAILURE, e.getMessage());
                    TZHttpManager.getInstance().sdkLog(JuheSdk.getInstance().getContext(), LogAction.JH_PAY_FAIL, "");
                }

            }
        });
        payModel.executeTask();
    }

    /**
     * orderData is the platform order response passed through unchanged. The channel's result
     * returns through ChannelListenerProxy's onPayResult. An exception here reports FAILURE
     * directly.
     */
    private void channelPay(Activity activity, String orderData) {
        LogUtils.d("JuheSdk channelPay is called");

        try {
            TZHttpManager.getInstance().sdkLog(getInstance().getContext(), LogAction.JH_CHANNEL_PAY, "");
            Method pay = this.channelApiClass.getMethod("pay", Activity.class, String.class);
            pay.invoke(this.channelInstance, activity, orderData);
        } catch (Exception e) {
            e.printStackTrace();
            this.jhSdkGlobalListener.onPayResult(JhSdkGlobalListener.FAILURE, "渠道支付失败");
        }

    }

    /**
     * Dispatches on sdk_action and passes the whole param string, not just the action, to the
     * handler. An unknown or missing action does nothing, and a param that is not JSON is only
     * printed.
     */
    public void tzEvent(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String sdkAction = jsonObject.optString("sdk_action", "");
            if (sdkAction.equals("openWJX")) {
                LogUtils.i("打开问卷星：" + param);
                OpenWJX.getInstance().gotoWebView(this.mActivity,param);
            }
            if (sdkAction.equals("openKeFu")) {
                LogUtils.i("打开客服：" + param);
                this.openCustomerService(param);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void openCustomerService(String param) {
        // The app's TZ_CHANNEL_HAS_CUSTOMER_SERVICE meta-data decides the route. Only the exact,
        // case-sensitive "true" sends param to the channel's openCustomerService; "TRUE" or any
        // other value opens the built-in web view.
        if (AppUtils.getMetaInfo(this.mActivity.getApplicationContext(), "TZ_CHANNEL_HAS_CUSTOMER_SERVICE").equals("true")) {
            try {
                Method openCustomerService = this.channelApiClass.getMethod("openCustomerService", String.class);
                openCustomerService.invoke(this.channelInstance, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            try {

                OpenCustomerService.getInstance().gotoWebView(this.mActivity, param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up key in the channel_info object of Global's full config JSON. Unparsable config, a
     * missing channel_info or a missing key all give "". A numeric value comes back in string
     * form, so 10 gives "10".
     */
    public String getValue(String key) {
        String allConfig = Global.getInstance().getAllConfig();

        try {
            JSONObject jsonObject = new JSONObject(allConfig);
            JSONObject channelInfo = jsonObject.optJSONObject("channel_info");
            if (channelInfo==null){
                return "";
            }
            return channelInfo.optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Any exception thrown by Global is turned into an empty string.
     */
    public String getYxCfg() {
        try {
            return Global.getInstance().getYxConfig();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The channel logout comes first, but juheLogout runs even when the channel method is missing
     * or throws an exception, so local login state is cleared regardless.
     */
    public void logout(Activity activity) {
        LogUtils.d("JuheSdk logout is called");

        try {
            Method logout = this.channelApiClass.getMethod("logout", Activity.class);
            logout.invoke(this.channelInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.juheLogout();
    }


    /**
     * Clears user id, token and login flag in Global and stops the addiction task. The game is not
     * notified here; ChannelListenerProxy does that when it handles onLogOut.
     */
    private void juheLogout() {
        Global.getInstance().setUserID("");
        Global.getInstance().setToken("");
        Global.getInstance().setIsLogin(false);
        AddictionManager.getInstance().stopAddictionTask();
    }

    /**
     * Uploads the role with action "create" before forwarding to the channel. enterGame, by
     * contrast, only forwards and uploads nothing.
     */
    public void createRole(Map<String, Object> roleInfo) {
        LogUtils.d("JuheSdk createRole is called");
        this.updateRoleInfo("create", roleInfo);

        try {
            Method createRole = this.channelApiClass.getMethod("createRole", Map.class);
            createRole.invoke(this.channelInstance, roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void enterGame(Map<String, Object> roleInfo) {
        LogUtils.d("JuheSdk enterGame is called");

        try {
            Method enterGame = this.channelApiClass.getMethod("enterGame", Map.class);
            enterGame.invoke(this.channelInstance, roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void roleUpGrade(Map<String, Object> roleInfo) {
        LogUtils.d("JuheSdk roleUpGrade is called");
        this.updateRoleInfo("up_level", roleInfo);

        try {
            Method roleUpGrade = this.channelApiClass.getMethod("roleUpGrade", Map.class);
            roleUpGrade.invoke(this.channelInstance, roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies role_name into role_nick and role_level into level, keeping the original keys, and
     * sends an empty fight_value. A missing role_name or role_level puts null under the new key.
     * The upload result is only logged on status 200; failures are ignored.
     */
    private void updateRoleInfo(final String action, Map<String, Object> roleInfo) {
        HashMap<String, String> keyPairs = AppUtils.convertToStringMap(roleInfo);
        keyPairs.put("role_nick", keyPairs.get("role_name"));
        keyPairs.put("level", keyPairs.get("role_level"));
        keyPairs.put("vip_level", keyPairs.get("vip_level"));
        keyPairs.put("fight_value", "");
        TZHttpManager.getInstance().uploadRoleInfo(this.mActivity.getApplicationContext(), keyPairs, new TZHttpClient.OpenCallBack() {
            public void onSuccess(ResponseData data) {
                if (data.getStatus() == 200) {
                    LogUtils.noDebug("[Platform] --->upLoadRoleInfo " + action + " success");
                }

            }

            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * Must run before any other forwarding method. It sets channelInstance and channelApiClass,
     * and every later reflective call looks up its method on them. If this fails, the exception is
     * only printed, and each later call throws inside its own try block and is only printed too,
     * except channel init, login and pay, which then give the game their result with code 0.
     */
    public void applicationOnCreate(Context context) {
        LogUtils.d("JuheSdk applicationOnCreate is called");

        try {
            ClassLoader classLoader = RePlugin.getHostClassLoader();
            Class<?> channelUtilsClass = classLoader.loadClass("com.ralvenor.common.utils.ChannelUtils");
            Method getChannelApi = channelUtilsClass.getMethod("getChannelApi", Context.class);
            // getChannelApi is static, hence the null receiver. The object it returns becomes the
            // target of every later forward.
            this.channelInstance = getChannelApi.invoke(null, context);
            // This is the declared ChannelApi type, not the runtime class of channelInstance, so
            // getMethod finds only public methods that ChannelApi declares or inherits.
            this.channelApiClass = classLoader.loadClass("com.ralvenor.common.api.ChannelApi");
            Method applicationOnCreate = channelApiClass.getMethod("applicationOnCreate", Context.class);
            applicationOnCreate.invoke(this.channelInstance, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each lifecycle forward below looks up the same-named method with matching parameter types on
     * every call. A missing method or an exception from the channel is printed and ignored.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtils.d("JuheSdk onCreate is called");

        try {
            Method onCreate = this.channelApiClass.getMethod("onCreate", Activity.class, Bundle.class);
            onCreate.invoke(this.channelInstance, activity, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onStart(Activity activity) {
        LogUtils.d("JuheSdk onStart is called");

        try {
            Method onStart = this.channelApiClass.getMethod("onStart", Activity.class);
            onStart.invoke(this.channelInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onRestart(Activity activity) {
        LogUtils.d("JuheSdk onRestart is called");

        try {
            Method onRestart = this.channelApiClass.getMethod("onRestart", Activity.class);
            onRestart.invoke(this.channelInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onResume(Activity activity) {
        LogUtils.d("JuheSdk onResume is called");

        try {
            Method onResume = this.channelApiClass.getMethod("onResume", Activity.class);
            onResume.invoke(this.channelInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onPause(Activity activity) {
        LogUtils.d("JuheSdk onPause is called");

        try {
            Method onPause = this.channelApiClass.getMethod("onPause", Activity.class);
            onPause.invoke(this.channelInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onStop(Activity activity) {
        LogUtils.d("JuheSdk onStop is called");

        try {
            Method onStop = this.channelApiClass.getMethod("onStop", Activity.class);
            onStop.invoke(this.channelInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onDestroy(Activity activity) {
        LogUtils.d("JuheSdk onDestroy is called");

        try {
            Method onDestroy = this.channelApiClass.getMethod("onDestroy", Activity.class);
            onDestroy.invoke(this.channelInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onNewIntent(Intent intent) {
        LogUtils.d("JuheSdk onNewIntent is called");

        try {
            Method onNewIntent = this.channelApiClass.getMethod("onNewIntent", Intent.class);
            onNewIntent.invoke(this.channelInstance, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("JuheSdk onActivityResult is called");

        try {
            // Integer.TYPE is int.class, so this matches a channel method declared with primitive
            // int parameters; invoke unboxes the boxed arguments again.
            Method onActivityResult = this.channelApiClass.getMethod("onActivityResult", Integer.TYPE, Integer.TYPE, Intent.class);
            onActivityResult.invoke(this.channelInstance, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("JuheSdk onRequestPermissionsResult is called");

        try {
            // String[].class and int[].class must match the channel's declared array parameter
            // types exactly, or getMethod throws NoSuchMethodException.
            Method onRequestPermissionsResult = this.channelApiClass.getMethod("onRequestPermissionsResult", Integer.TYPE, String[].class, int[].class);
            onRequestPermissionsResult.invoke(this.channelInstance, requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same holder idiom as GlobalParamCache: the single JuheSdk is created on the first
     * getInstance call.
     */
    private static class LazyHolder {
        private static final JuheSdk INSTANCE = new JuheSdk();
    }

    /**
     * Serves every method of the host listener interface through one invoke that dispatches on the
     * method name alone. It reads code from args[0] and msg from args[1]. Any other method name
     * does nothing and returns null.
     */
    static class ChannelListenerProxy implements InvocationHandler {

        public Object invoke(Object proxy, Method method, Object[] args) {
            LogUtils.d("聚合SDK插件中的渠道sdk回调 " + method.getName());
            if (method.getName().equals("onInitResult")) {
                int code = (Integer) args[0];
                String msg = (String) args[1];
                JuheSdk.getInstance().jhSdkGlobalListener.onInitResult(code, msg);
                // The game receives the init result before the log call, whichever code it
                // carries.
                if (code == JhSdkGlobalListener.SUCCESS) {
                    TZHttpManager.getInstance().sdkLog(JuheSdk.getInstance().getContext(), LogAction.JH_CHANNEL_INIT_SUCCESS, "");
                } else {
                    TZHttpManager.getInstance().sdkLog(JuheSdk.getInstance().getContext(), LogAction.JH_CHANNEL_INIT_FAIL, "");
                }
            } else if (method.getName().equals("onLoginResult")) {
                int code = (Integer) args[0];
                String msg = (String) args[1];
                LogUtils.d("onLoginResult: " + msg);
                // Only a code equal to FAILURE stops here. Any other code, not just SUCCESS, is
                // treated as success, and msg must then be a JSON object carrying uid, token and
                // ext.
                if (code == JhSdkGlobalListener.FAILURE) {
                    JuheSdk.getInstance().jhSdkGlobalListener.onLoginResult(code, msg);
                    TZHttpManager.getInstance().sdkLog(JuheSdk.getInstance().getContext(), LogAction.JH_CHANNEL_LOGIN_FAIL, "");
                    return null;
                }

                JSONObject jsonObject;
                try {
                    // A success message that is not JSON is turned into a FAILURE carrying the
                    // parse error's message.
                    jsonObject = new JSONObject(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    JuheSdk.getInstance().jhSdkGlobalListener.onLoginResult(JhSdkGlobalListener.FAILURE, e.getMessage());
                    TZHttpManager.getInstance().sdkLog(JuheSdk.getInstance().getContext(), LogAction.JH_CHANNEL_LOGIN_FAIL, "");
                    return null;
                }

                String channelName = GlobalParamCache.getInstance().getChannelName();
                HashMap<String, String> loginResMap = new HashMap<>();
                loginResMap.put("sdk", channelName);
                loginResMap.put("uid", jsonObject.optString("uid"));
                loginResMap.put("token", jsonObject.optString("token"));
                loginResMap.put("ext", jsonObject.optString("ext"));
                JuheSdk.getInstance().jhLogin(loginResMap);
                // JH_CHANNEL_LOGIN_SUCCESS is logged once jhLogin has been started, whatever the
                // platform login's outcome turns out to be.
                TZHttpManager.getInstance().sdkLog(JuheSdk.getInstance().getContext(), LogAction.JH_CHANNEL_LOGIN_SUCCESS, "");
            } else if (method.getName().equals("onPayResult")) {
                int code = (Integer) args[0];
                String msg = (String) args[1];
                JuheSdk.getInstance().jhSdkGlobalListener.onPayResult(code, msg);
                if (code == JhSdkGlobalListener.SUCCESS) {
                    TZHttpManager.getInstance().sdkLog(JuheSdk.getInstance().getContext(), LogAction.JH_CHANNEL_PAY_SUCCESS, "");
                } else {
                    TZHttpManager.getInstance().sdkLog(JuheSdk.getInstance().getContext(), LogAction.JH_CHANNEL_PAY_FAIL, "");
                }
            } else if (method.getName().equals("onLogOut")) {
                // Local login state is cleared before the game's onLogOut runs, so the game
                // already sees a logged-out SDK.
                Global.getInstance().setIsLogin(false);
                JuheSdk.getInstance().juheLogout();
                JuheSdk.getInstance().jhSdkGlobalListener.onLogOut();
            } else if (method.getName().equals("doExitGame")) {
                JuheSdk.getInstance().jhSdkGlobalListener.doExitGame();
            }

            return null;
        }
    }
}
