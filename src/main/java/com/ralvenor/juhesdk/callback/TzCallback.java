package com.ralvenor.juhesdk.callback;

/**
 * 游戏服务器--相关callBack
 * @param <T>
 */
public interface TzCallback<T> {
    /**
     * T is the success payload; failures carry a code and text instead.
     */
    void onSuccess(T userData);// success 不需要做 过多处理
    void onFail(int code,String info);// return info to view
}
