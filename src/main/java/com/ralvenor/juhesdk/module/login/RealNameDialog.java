/*
 * A BaseDialog that shows either the real-name authentication layout or the anti-addiction
 * reminder layout. Each layout is built once per dialog on first request, and init runs on every
 * show call. The bundle holds extra data, such as the login reply stored under
 * SDKCommon.LOGIN_RESULT.
 */
package com.ralvenor.juhesdk.module.login;

import android.app.Activity;
import android.os.Bundle;

import com.ralvenor.juhesdk.base.config.LogAction;
import com.ralvenor.juhesdk.base.http.api.TZHttpManager;
import com.ralvenor.juhesdk.base.view.BaseDialog;
import com.ralvenor.juhesdk.module.login.view.AddictionRemindLayout;
import com.ralvenor.juhesdk.module.login.view.RealNameAuthLayout;

import org.json.JSONObject;

public class RealNameDialog extends BaseDialog {

  private RealNameAuthLayout mRealNameAuthLayout;

  private AddictionRemindLayout mAddictionRemindLayout;

  private final Bundle mBundle = new Bundle();

  public RealNameDialog(Activity context) {
    super(context);
  }

  public Bundle getBundle() {
    return mBundle;
  }

  public void showRealNameAuthLayout() {
    TZHttpManager.getInstance().sdkLog(getContext(), LogAction.SHOW_NAME_AUTHENTICATION_VIEW, "");
    if (mRealNameAuthLayout == null) {
      mRealNameAuthLayout = new RealNameAuthLayout(tzContext, this);
    }
    mRealNameAuthLayout.init();

  }

  public void showAddictionRemindLayout(JSONObject jsonObject) {
    if (mAddictionRemindLayout == null) {
      // jsonObject is used only when the layout is first built; a later call on the same dialog
      // ignores its new argument.
      mAddictionRemindLayout = new AddictionRemindLayout(tzContext, this, jsonObject);
    }
    mAddictionRemindLayout.init();
  }
}
