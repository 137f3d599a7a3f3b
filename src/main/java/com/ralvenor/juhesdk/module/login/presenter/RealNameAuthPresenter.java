/*
 * Builds the real-name request from the entered name and ID number plus the current user ID and
 * token held in Global. It runs a RealNameModel with itself as listener and forwards the result to
 * the attached view with request code 0. Results that arrive while no view is attached are
 * dropped.
 */
package com.ralvenor.juhesdk.module.login.presenter;

import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.base.presenter.IPresenter;
import com.ralvenor.juhesdk.base.view.IView;
import com.ralvenor.juhesdk.module.Global;
import com.ralvenor.juhesdk.module.login.model.RealNameModel;

import java.util.HashMap;

public class RealNameAuthPresenter implements IPresenter {

    private IView view;

    @Override
    public void attachView(IView view) {
        this.view = view;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * attachView must have been called first, or the result of this request is silently discarded.
     */
    public void realNameAuth(String name,String idNum){
        HashMap<String , String> params = new HashMap<>();
        params.put("real_name",name);
        params.put("id_card",idNum);
        // The user ID and token are read from Global at call time, so they must already be set by
        // login.
        params.put("user_id", Global.getInstance().getUserID());
        params.put("token",Global.getInstance().getToken());
        RealNameModel model = new RealNameModel(params , this);
        model.executeTask();
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        if (isViewAttached()) {
            view.onPresentSuccess(0 , response);
        }
    }

    @Override
    public void onModelFail(String errorMsg) {
        if (isViewAttached()) {
            view.onPresentError(0 , errorMsg);
        }
    }
}
