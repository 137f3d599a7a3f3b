package com.ralvenor.juhesdk.base.view;

import com.ralvenor.juhesdk.base.http.ResponseData;

/**
 * 公用的view 间接口
 */
public interface IView {
    /**
     * 展示加载。
     */
    void showLoading();

    /**
     * 完成加载。
     */
    void dismissLoading();


    /**
     * 成功回调，
     * @param code
     * @param data
     */
    void onPresentSuccess(int code, ResponseData data);

    /**
     * 失败回调
     * @param code
     * @param msg
     */
    void onPresentError(int code, String msg);

}
