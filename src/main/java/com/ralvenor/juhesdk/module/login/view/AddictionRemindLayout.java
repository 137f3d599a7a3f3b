/*
 * Fills a dialog with an addiction-prevention reminder built from a JSON payload. A non-empty
 * server message replaces the layout's text, and the close button is shown only when status is 1
 * with a positive time limit. The other button logs the user out, notifies the global listener,
 * dismisses the dialog and starts login again.
 */
package com.ralvenor.juhesdk.module.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvenor.juhesdk.JuheSdk;
import com.ralvenor.juhesdk.R;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.base.view.BaseLayout;
import com.ralvenor.juhesdk.module.login.RealNameDialog;

import org.json.JSONObject;

/**
 * 防沉迷提醒布局
 */

public class AddictionRemindLayout extends BaseLayout {

    private RealNameDialog mRealNameDialog;

    private ImageView close;
    private TextView remind;
    private Button btn;
    private JSONObject jsonData;

    public AddictionRemindLayout(Context context , RealNameDialog dialog,JSONObject jsonData) {
        super(context);
        this.mRealNameDialog = dialog;
        this.jsonData = jsonData;
    }

    @Override
    protected void initView() {
        // The inflated view becomes the dialog's content, so this layout renders inside the
        // RealNameDialog rather than as a view of its own.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.tzsdk_addiction_remind_view,null);
        mRealNameDialog.setContentView(view);

        close = view.findViewById(R.id.iv_close);
        remind = view.findViewById(R.id.remind_tv);
        btn = view.findViewById(R.id.logout_bt);

        //设置点击监听
        close.setOnClickListener(this);
        btn.setOnClickListener(this);

        // With no payload, the listeners are still attached, but the text and close-button
        // visibility stay as the layout file defines them.
        if(jsonData == null){
            return;
        }
        long limit_time = jsonData.optLong("game_time_limit", 0);
        String msg = jsonData.optString("msg", "");
        int status = jsonData.optInt("status", 0);
        if(!TextUtils.isEmpty(msg)){
            remind.setText(msg);
        }
        // For example, status 1 with game_time_limit 3600 shows close. Status 1 with limit 0, or
        // status 2, hides it, leaving only the switch-account button.
        if(status == 1 && limit_time > 0){
            close.setVisibility(View.VISIBLE);
        }else{
            close.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if(v == close){//关闭
            mRealNameDialog.dismiss();
        }else if(v == btn){//切换账号
            // Logout runs before the listener's onLogOut. Login is restarted after dismiss, using
            // the owner activity still read from the dialog.
            JuheSdk.getInstance().logout(mRealNameDialog.getOwnerActivity());
            JuheSdk.getInstance().getJhSdkGlobalListener().onLogOut();
            mRealNameDialog.dismiss();
            //重新触发登录
            JuheSdk.getInstance().login(mRealNameDialog.getOwnerActivity());
        }
    }

    /**
     * This layout makes no requests, so it creates no presenter and the result callbacks below
     * stay empty.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    public void onPresentSuccess(int reqCode, ResponseData response) {

    }

    @Override
    public void onPresentError(int reqCode, String errorMsg) {

    }
}
