/*
 * Presenter contract: binds a view and receives the model's parsed result or error message.
 */
package com.ralvenor.juhesdk.base.presenter;

import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.base.view.IView;

public interface IPresenter {
	void attachView(IView view);

	boolean isViewAttached();

	void onModelSuccess(ResponseData data);

	void onModelFail(String error);

}
