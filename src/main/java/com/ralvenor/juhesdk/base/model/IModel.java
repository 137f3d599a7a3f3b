/*
 * Contract for a request model: run the task, then report success or failure.
 */
package com.ralvenor.juhesdk.base.model;

import com.ralvenor.juhesdk.base.http.ResponseData;

/**
 * 数据层相关接口
 */
public interface IModel {

    void executeTask();

    void onTaskSuccess(ResponseData data);

    void onTaskFail(String error);

}
