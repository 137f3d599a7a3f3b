/*
 * Shows the real-name verification form inside a dialog, checks that both name and ID number are
 * entered, logs the attempt and sends them through RealNameAuthPresenter. On success it stores the
 * real-auth state and logged-in flag in Global. It may report the saved login result to the global
 * listener, then dismisses the dialog and starts the addiction timer. On failure it shows the
 * error message as a toast. A switch-account link logs out and restarts login. initPresenter must
 * have run before the next button is pressed, since the click handler uses the presenter.
 */
package com.ralvenor.juhesdk.module.login.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvenor.juhesdk.JuheSdk;
import com.ralvenor.juhesdk.R;
import com.ralvenor.juhesdk.base.config.LogAction;
import com.ralvenor.juhesdk.base.http.ResponseData;
import com.ralvenor.juhesdk.base.http.api.TZHttpManager;
import com.ralvenor.juhesdk.base.view.BaseLayout;
import com.ralvenor.juhesdk.callback.JhSdkGlobalListener;
import com.ralvenor.juhesdk.module.Global;
import com.ralvenor.juhesdk.module.login.AddictionManager;
import com.ralvenor.juhesdk.module.login.RealNameDialog;
import com.ralvenor.juhesdk.module.login.SDKCommon;
import com.ralvenor.juhesdk.module.login.presenter.RealNameAuthPresenter;
import com.ralvenor.juhesdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证布局
 */

public class RealNameAuthLayout extends BaseLayout {

    private RealNameDialog mRealNameDialog;

    private ImageView close;
    private TextView tv_real_name_content;
    private EditText edit_name;
    private EditText edit_id_num;
    private LinearLayout li_switch;
    private Button btn_next;

    /**
     * Created in initPresenter and attached to this layout so results come back to
     * onPresentSuccess and onPresentError.
     */
    private RealNameAuthPresenter realNameAuthPresenter;

    public RealNameAuthLayout(Context context, RealNameDialog dialog) {
        super(context);
        this.mRealNameDialog = dialog;
    }

    @Override
    protected void initView() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.tzsdk_real_name_authentication_view, null);
        mRealNameDialog.setContentView(view);

        Window window = mRealNameDialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // 软键盘弹出时给窗口底部留出键盘高度
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int diff = decorView.getHeight() - r.bottom;
                if (diff > 100) {
                    decorView.setPadding(0, 0, 0, diff);
                } else {
                    decorView.setPadding(0,0,0,0);
                }
            });
        }



        close = view.findViewById(R.id.iv_clear);
        tv_real_name_content = view.findViewById(R.id.tv_real_name_content);
        edit_name = view.findViewById(R.id.edit_name);
        edit_id_num = view.findViewById(R.id.edit_id_num);
        li_switch = view.findViewById(R.id.li_switch);
        btn_next = view.findViewById(R.id.btn_next);

        // The explanatory text shown above the form comes from Global.
        tv_real_name_content.setText(Global.getInstance().getReal_auth_msg());
        // Close is made visible only when the prevention setting is 1; otherwise it keeps whatever
        // visibility the layout file gives it.
        if(Global.getInstance().getPreventionAddiction() == 1){
            close.setVisibility(View.VISIBLE);
        }

        close.setOnClickListener(this);
        li_switch.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        realNameAuthPresenter = new RealNameAuthPresenter();
        realNameAuthPresenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        if (v == close) {//关闭
            mRealNameDialog.dismiss();
        } else if (v == li_switch) {//切换账号
            // The switch is logged before logout, while the dialog's context is still in use.
            TZHttpManager.getInstance().sdkLog(mRealNameDialog.getContext(), LogAction.NAME_AUTHENTICATION_VIEW_SWITCH, "");
            JuheSdk.getInstance().logout(mRealNameDialog.getOwnerActivity());
            JuheSdk.getInstance().getJhSdkGlobalListener().onLogOut();
            mRealNameDialog.dismiss();
            JuheSdk.getInstance().login(mRealNameDialog.getOwnerActivity());
        } else if (v == btn_next) {//下一步
            String name = edit_name.getText().toString().trim();
            String idNum = edit_id_num.getText().toString().trim();
            // Input is trimmed, so spaces alone count as empty. The checks run from both-empty to
            // each field, so the toast names exactly what is missing.
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(idNum)) {//都为空
                ToastUtils.showToast(mRealNameDialog.getContext(), "请先输入真实姓名和身份证号码", true);
                return;
            }

            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast(mRealNameDialog.getContext(), "请输入您的真实姓名", true);
                return;
            }

            if (TextUtils.isEmpty(idNum)) {
                ToastUtils.showToast(mRealNameDialog.getContext(), "请输入您的身份证号", true);
                return;
            }
            // The attempt is logged only after both fields pass validation.
            TZHttpManager.getInstance().sdkLog(mRealNameDialog.getContext(), LogAction.NAME_AUTHENTICATION, "");
            realNameAuthPresenter.realNameAuth(name, idNum);
        }
    }

    @Override
    public void onPresentSuccess(int reqCode, ResponseData response) {
        TZHttpManager.getInstance().sdkLog(mRealNameDialog.getContext(), LogAction.NAME_AUTHENTICATION_SUCCESS, "");
        try {
            // The response data is parsed as JSON. The two limit fields default to 0, but
            // real_auth is read with getInt. A missing real_auth therefore throws, which skips
            // everything after it, including dismissing the dialog.
            JSONObject jsonObject = new JSONObject(response.getData());
            int limitTime = jsonObject.optInt("game_time_limit", 0);
            int limit_status = jsonObject.optInt("game_time_status", 0);//防沉迷状态
            int isRealAuth = jsonObject.getInt("real_auth");

            Global.getInstance().setReal_auth(isRealAuth);//设置实名状态
            // Verification success is also what marks the user as logged in.
            Global.getInstance().setIsLogin(true);

            // Only a positive limit with status 1 triggers this. The login result saved in the
            // dialog's bundle is then reported to the global listener as success. For example,
            // limit 3600 with status 1 reports it, while limit 0 does not.
            if(limitTime > 0 && limit_status == 1){//触发防沉迷信息
                Bundle bundle = mRealNameDialog.getBundle();
                String data = bundle.getString(SDKCommon.LOGIN_RESULT);
                JuheSdk.getInstance().getJhSdkGlobalListener().onLoginResult(JhSdkGlobalListener.SUCCESS, data);
            }
            ToastUtils.showToast(mRealNameDialog.getContext(), "实名认证成功", false);
            // The dialog is dismissed before the addiction timer starts, and the timer still gets
            // the dialog's owner activity.
            mRealNameDialog.dismiss();

            //触发防沉迷计时器
            AddictionManager.getInstance().startAddictionTask(mRealNameDialog.getOwnerActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPresentError(int reqCode, String errorMsg) {
        // The server message is shown as-is, with error styling, and the failure is logged
        // afterwards.
        ToastUtils.showToast(mRealNameDialog.getContext(), errorMsg, true);
        TZHttpManager.getInstance().sdkLog(mRealNameDialog.getContext(), LogAction.NAME_AUTHENTICATION_FAIL, "");
    }
}
