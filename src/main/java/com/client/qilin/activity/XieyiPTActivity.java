/*
 * Shows one fixed agreement text and nothing else. onCreate registers the screen with
 * ActivityJumpControl, sets the layout and calls findview, which wires the back button and fills
 * the text view once. No data is loaded or returned, and onClick responds only to the back button,
 * by finishing.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.client.qilin.R;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;

/**
 * Read-only screen showing the errand (跑腿) user agreement, closed by its back button.
 */
public class XieyiPTActivity extends BaseActivity implements View.OnClickListener {
	private String Tag = "XieyiPTActivity";

	private TextView wtxy_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.xieyiwtxy_activity);
		findview();
	}

	/**
	 * Must run after setContentView, since both views are looked up in that layout.
	 */
	private void findview() {
		findViewById(R.id.wtxy_back).setOnClickListener(this);

		wtxy_tv = (TextView) findViewById(R.id.wtxy_tv);
		// The agreement is a fixed string, laid out like the other agreements: tab-indented
		// clauses separated by blank lines.
		wtxy_tv.setText("\t\t\t1、本协议适用于示例代驾跑腿跑腿项目（以下简称跑腿公司）为客户提供的帮我送、帮我买、代排队等跑腿服务。\n" +
				"\n" +
				"\t\t\t2、客户下单即确认了解本次服务收费标准，并依据收费标准及实际发生的距离、重量、排队时长向跑腿公司支付服务费用；代买商品的货款由客户另行承担。\n" +
				"\n" +
				"\t\t\t3、客户须如实填写物品名称、重量及取送地址和联系人电话。因信息填写错误或联系人无法联系造成的延误或损失，跑腿公司不承担责任。\n" +
				"\n" +
				"\t\t\t4、客户不得委托配送员运送国家法律法规禁止或限制运输的物品，包括但不限于易燃易爆、有毒有害、管制刀具、违禁药品、活体动物及现金、有价证券等。配送员有权当面查验物品，对不符合要求的物品有权拒绝服务。\n" +
				"\n" +
				"\t\t\t5、客户须对易碎、贵重物品自行妥善包装并在下单时说明。配送员经过跑腿公司筛选备案，收货时客户应当面查验物品，确认无误后即视为服务完成。\n" +
				"\n" +
				"\t\t\t6、配送员接单后，客户如需取消订单，请通过客户端或客服电话办理；配送员已出发或已购买商品的，产生的费用由客户承担。\n" +
				"\n" +
				"\t\t\t7、因天气、交通管制、道路拥堵等不可抗力造成的延误，跑腿公司不承担责任，但会及时与客户沟通。\n" +
				"\n" +
				"\t\t\t8、客户没有通过跑腿公司正规渠道下单，私下委托配送员提供服务的，本协议无效。\n" +
				"\n" +
				"\t\t\t9、本协议自客户下单时生效。如有争议，双方应友好协商解决。\n" +
				"\n" +
				"");
	}

	@Override
	public void onClick(View v) {
		// Any other clicked view falls to default and is ignored.
		switch (v.getId()) {
		case R.id.wtxy_back:
			finish();
			break;

		default:
			break;
		}
	}
}
