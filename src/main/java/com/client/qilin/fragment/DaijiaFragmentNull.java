/*
 * Shows one fixed notice that designated driving is not yet open in the current city. The inflated
 * view is cached in contentView and returned by every onCreateView, so it is built once per
 * fragment instance.
 */
package com.client.qilin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.client.qilin.R;
import com.client.qilin.tool.BaseFragment;

public class DaijiaFragmentNull extends BaseFragment implements View.OnClickListener {
	private View contentView = null;
	private String Tag = "DaijiaFragmentNull";
	private String user_id = "";
	private TextView null_hinttv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// 装载视图
		if (null == contentView) {
			contentView = inflater.inflate(R.layout.fragment_null, container,
					false);
			initView(contentView);
		}
		return contentView != null ? contentView
				: super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View v) {
		null_hinttv = (TextView) v.findViewById(R.id.null_hinttv);
		null_hinttv.setOnClickListener(this);
		null_hinttv.setText("该城市尚未开通代驾业务，敬请期待......");
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onDestroyView() {
		// Detaches the cached view from its old parent, since Android refuses to add a view that
		// already has a parent when onCreateView returns it again.
		if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
		super.onDestroyView();
	}
}
