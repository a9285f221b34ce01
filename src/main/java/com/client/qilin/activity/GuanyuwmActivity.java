/*
 * Shows a fixed "about us" page whose three texts are set in code, not in layout resources, and
 * whose back button just finishes the activity. Nothing here reads data, and the screen makes no
 * network calls.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.client.qilin.R;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;

/**
 * 关于我们
 *
 */
public class GuanyuwmActivity extends BaseActivity implements View.OnClickListener{
	private String Tag ="GuanyuwmActivity";
	private TextView gywm_content,gywm_contenttip,gywm_aboutapp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.guanyuwomen_activity);
		findview();
	}
	private void findview(){
		findViewById(R.id.gywm_back).setOnClickListener(this);
		gywm_content = (TextView)findViewById(R.id.gywm_content);
		gywm_contenttip = (TextView)findViewById(R.id.gywm_contenttip);
		gywm_aboutapp = (TextView)findViewById(R.id.gywm_aboutapp);
		// The leading tabs indent each paragraph, and the trailing blank lines separate this text
		// from the tip shown below it.
		String str1 = "\t\t\t星河出行是一款基于LBS定位技术，通过移动互联网实现叫代驾的日常需求，改变了传统代驾模式的所有弊端，让代驾更大众化、智能化，软件后台自动为用户推选就近的司机，app一键下单即可享受到高质量的代驾服务。\n\n" +
				"\t\t\t星河出行的司机经过严格筛选，层层选拨，真正为您的安全着想！\n\n";
		gywm_content.setText(str1);
		gywm_contenttip.setText("为了您和您的家人的幸福，请不要酒后驾车！");
		gywm_aboutapp.setText("Copyright ©2014-2019\n星河出行");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gywm_back:
			finish();
			break;
		}
	}
}
