/*
 * Base for ButterKnife screens. ButterKnife.bind runs after setContentView, so the views can be
 * found, and initDatas runs last, so it can use the bound fields.
 */
package com.vellalor.client.presenter;

import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * ButterKnife页面的基类：bindLayout给出布局，绑定控件后由initDatas填充数据
 */
public abstract class BaseActivity extends com.client.qilin.tool.BaseActivity {

    protected abstract int bindLayout();

    protected abstract void initDatas(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayout());
        ButterKnife.bind(this);
        initDatas(savedInstanceState);
    }
}
