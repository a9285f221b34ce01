/*
 * Shows a placeholder screen whose single text view says the dedicated car service is being
 * upgraded. The view is inflated once and kept in contentView. onDestroyView detaches it from its
 * parent so a later onCreateView can reuse it. Clicks on the text are routed to onClick.
 */
package com.client.qilin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.client.qilin.R;
import com.client.qilin.tool.BaseFragment;

/**
 * 专车
 */

public class ZhuancheFragmentNull extends BaseFragment implements View.OnClickListener {

    private View contentView = null;
    private String Tag = "ZhuancheFragmentNull";
    private String user_id = "";

    private TextView null_hinttv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_null, container, false);
            initView(contentView);
        }
        return contentView != null ? contentView : super.onCreateView(inflater, container,
                savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }




    private void initView(View v) {
        null_hinttv = (TextView) v.findViewById(R.id.null_hinttv);
        null_hinttv.setOnClickListener(this);
        // The hint is set in code, so it replaces whatever text the shared fragment_null layout
        // holds.
        null_hinttv.setText("专车业务升级中，敬请期待......");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroyView() {
        if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
        super.onDestroyView();

    }

}
