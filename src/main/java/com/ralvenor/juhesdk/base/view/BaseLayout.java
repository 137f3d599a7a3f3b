/*
 * Base for layout views that hold a Context and leave view setup, presenter setup and clicks to
 * subclasses.
 */
package com.ralvenor.juhesdk.base.view;

import android.content.Context;
import android.view.View;

public abstract class BaseLayout implements IView, View.OnClickListener {
    protected Context mCtx;
    public BaseLayout (Context context) {
        mCtx = context;//为了避免 Context 内存泄漏, 需要所有 继承父类的字类都不存在 Static 写法

    }

    /**
     * initView runs first, so the views exist when initPresenter runs.
     */
    public void init() {
        initView();
        initPresenter();
    }

    protected abstract void initPresenter();

    protected abstract void initView();

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }
}
