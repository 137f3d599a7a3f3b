/*
 * Builds outgoing request data and parses incoming replies. responseData turns a JSON reply into a
 * ResponseData, falling back to defaults. getRequestParamsToString and getCertSignString flatten
 * parameters into strings. addCommonParams writes app and device fields into the caller's map,
 * taking pro_code from getProCode.
 */
package com.ralvenor.juhesdk.base.http;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.ralvenor.juhesdk.GlobalParamCache;
import com.ralvenor.juhesdk.utils.AppUtils;
import com.ralvenor.juhesdk.utils.DeviceUtils;
import com.ralvenor.juhesdk.utils.NetWorkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求辅助类
 */
public class BaseHttpUtils {

    /**
     * 格式化返回的请求结果
     * @param result
     * @return
     */
    public static ResponseData responseData(String result){
        // This default (status 0, empty strings) is returned for empty input and for unparseable
        // JSON, so callers get an object instead of an exception.
        ResponseData responseData = new ResponseData(0,"","","");
        if (TextUtils.isEmpty(result)){
            return responseData;
        }
        try {
            JSONObject jsonObj = new JSONObject(result);
            int status = 0;
            String msg = "";
            String data = "";
            String sdk = "";

            // isNull is true both for a missing key and for JSON null, so either keeps the
            // default. For example {"status":200,"data":{"a":1}} yields status 200, data {"a":1}
            // as text, and empty msg and sdk.
            if (!jsonObj.isNull("status")) {
                status = jsonObj.optInt("status");
            }
            if (!jsonObj.isNull("msg")) {
                msg = jsonObj.optString("msg");
            }
            if (!jsonObj.isNull("data")) {
                data =  jsonObj.optString("data");
            }
            if (!jsonObj.isNull("sdk")) {
                sdk = jsonObj.optString("sdk");
            }
            responseData = new ResponseData(status,msg,data,sdk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseData;
    }

    /**
     * 请求参数转化为string
     * @param params
     * @return
     */
    public static String getRequestParamsToString(Map<String,String> params){
        // Output follows the map's iteration order, which a HashMap does not fix, and values are
        // appended without encoding; {a=1,b=2} gives "a=1&b=2", an empty map gives "".
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            // Appending & only when another entry follows keeps a trailing separator off the
            // string.
            if (iterator.hasNext()) {
                sb.append("&");
            }
        }
        return sb.toString();
    }


    /**
     * The timestamp is prepended with no separator, so timestamp 123 and app_id "9" start the
     * string as "123app_id=9&channel_id=..."; a missing key is appended as "null".
     */
    public static String getCertSignString(long timestamp, Map<String, String> params) {
        return timestamp +
                "app_id=" + params.get("app_id") +
                "&channel_id=" + params.get("channel_id") +
                "&app_sign=" + params.get("app_sign") +
                "&app_name=" + params.get("app_name");
    }

    /**
     * 设备公共参数
     * @param params
     * @return
     */
    public static HashMap<String, String> addCommonParams(Context context, HashMap<String, String> params) throws IOException {
        // Writes into and returns the same map, replacing any caller values under these keys;
        // game_id and app_id share one value, as do uuid and imei, and phone_ver and sys_ver.
        params.put("game_id", GlobalParamCache.getInstance().getAppId());
        params.put("app_id", GlobalParamCache.getInstance().getAppId());
        params.put("channel_id", GlobalParamCache.getInstance().getChannelId());
        params.put("uuid", DeviceUtils.getUUID(context));
        params.put("imei", DeviceUtils.getUUID(context));
        params.put("platform", "android");
        params.put("phone_model", DeviceUtils.getModel());
        params.put("phone_ver", DeviceUtils.getOSversion());
        params.put("sys_ver", DeviceUtils.getOSversion());
        params.put("ad_id", "");
        params.put("system","");
        // The int network type is turned into a string by concatenation.
        params.put("network", NetWorkUtils.getAPNType(context) +"");
        params.put("pkname", DeviceUtils.getApkPackageName(context));
        params.put("version", DeviceUtils.getVersionCode(context) + "");

        params.put("pro_code", getProCode(context));
        return params;
    }

    public static String getProCode(Context context) {
        //获取广点通的渠道号和链接的渠道号
        String proCode;
        // If meta-data TZ_AD_CHANNEL is "guangdiantong" the code is empty; otherwise it is the
        // channel VasDolly's ChannelReaderUtil reads from the installed APK.
        if (AppUtils.getMetaInfo(context,"TZ_AD_CHANNEL").equals("guangdiantong")) {
            proCode = "";
        } else {
            proCode = ChannelReaderUtil.getChannel(context);
        }
        return proCode;
    }


}
