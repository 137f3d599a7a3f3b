/*
 * Base of the request models. executeTask posts mParams to the subclass's getRequestUrl through
 * TZHttpManager, then turns the outcome into a Message on a main-looper Handler. That Handler
 * calls onTaskSuccess or onTaskFail, which forward to the presenter, so presenter callbacks run on
 * the main thread whatever thread the network reply came in on. A reply counts as success only
 * when its status is 200.
 */
package com.ralvenor.juhesdk.base.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.replugin.RePlugin;
import com.ralvenor.juhesdk.JuheSdk;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.base.http.api.TZHttpManager;
import com.ralvenor.juhesdk.base.http.client.TZHttpClient;
import com.ralvenor.juhesdk.base.presenter.IPresenter;
import com.ralvenor.juhesdk.utils.LogUtils;

import java.util.HashMap;

/**
 * model 的基本实现  用于请求需做抽取的共同逻辑
 */
public abstract class BaseHttpModel implements IModel {

	protected final HashMap<String, String> mParams;

	/**
	 * FAIL and SUCCESS double as the Message.what codes that mHandler reads.
	 */
	public static final int FAIL = 0;

	public static final int SUCCESS = 1;

    protected final Handler mHandler;

    private final IPresenter mPresenter;


	// 子类实现获取 URL
	public abstract String getRequestUrl();

    public BaseHttpModel(HashMap<String, String> params, IPresenter presenter) {
        mPresenter = presenter;// 重要！！用于 view 和 model 交互结果
        mParams = params; // api 请求参数

        // handle
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                LogUtils.d("Handler callback thread: " + Thread.currentThread().toString());

                // Any what other than SUCCESS or FAIL is ignored; returning true marks the message
                // handled either way.
                switch (msg.what) {
                    case SUCCESS:
                        ResponseData data = (ResponseData) msg.obj;
                        onTaskSuccess(data);
                        break;

                    case FAIL:
                        String msgError = (String) msg.obj;
                        onTaskFail(msgError);
                        break;

                    default:
                        break;
                }

                return true;
            }
        });
    }


	@Override
	public void executeTask() {
        // Same context fallback as the subclasses: host context first, then the SDK's own.
        Context context = RePlugin.getHostContext();
        if(context == null) {
            context = JuheSdk.getInstance().getContext();
        }
        TZHttpManager.getInstance().postRequest(context, getRequestUrl(), mParams,
                new TZHttpClient.OpenCallBack() {
                    @Override
                    public void onFail(int code, String error) {
                        Message msg = Message.obtain();
                        msg.what = FAIL;
                        msg.obj = error;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(ResponseData data) {
                        Message msg = Message.obtain();
                        // A parsed reply with any status other than 200 becomes a failure carrying
                        // the server's message; for example, status 500 sends FAIL with
                        // data.getMsg().
                        if(data.getStatus() == 200) {
                            msg.what = SUCCESS;
                            msg.obj = data;
                        } else {
                            msg.what = FAIL;
                            msg.obj = data.getMsg();
                        }
                        mHandler.sendMessage(msg);
                    }
                }
        );
	}

	public void onTaskSuccess(ResponseData data) {
		// With no presenter, results are dropped silently.
		if (mPresenter != null) {
			mPresenter.onModelSuccess(data);//回调到 presenter中
		}

	}

	public void onTaskFail(String error) {
		if (mPresenter != null) {
			mPresenter.onModelFail(error);
		}
	}
}
