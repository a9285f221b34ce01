/*
 * Static helpers for screens. They turn server status codes, passed as strings, into display text;
 * fill in map marker views for drivers; and compute fares from price rule objects whose numeric
 * fields are strings. Each fare helper subtracts a free base allowance and charges only the
 * excess, counted in whole units rounded up. Parse failures inside the fare helpers are caught and
 * printed, and the method then returns its starting value. That value is -1 for getDriverMonery
 * and getPtListPrice and 0 for the others.
 */
package com.client.qilin.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.client.qilin.R;
import com.client.qilin.entity.DriversInfo;
import com.client.qilin.entity.PriceDj;
import com.client.qilin.entity.PricePt;
import com.client.qilin.entity.PriceZc;
import com.client.qilin.view.RoundedImageView;

public class ViewUtils {
	private static final String Tag = "ViewUtils";
	/**
	 * Unparseable text, including null, keeps the default of 5 and shows the five-star image.
	 * Values outside 0 to 5 show xing0. For example, "3" gives xing3, "abc" gives xing5 and "7"
	 * gives xing0.
	 */
	public static void getXingji(ImageView imageView, String exp_count) {
		int exp = 5;
		try {
			exp = Integer.parseInt(exp_count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (exp == 0) {
			imageView.setImageResource(R.mipmap.xing0);
		} else if (exp == 1) {
			imageView.setImageResource(R.mipmap.xing1);
		} else if (exp == 2) {
			imageView.setImageResource(R.mipmap.xing2);
		} else if (exp == 3) {
			imageView.setImageResource(R.mipmap.xing3);
		} else if (exp == 4) {
			imageView.setImageResource(R.mipmap.xing4);
		} else if (exp == 5) {
			imageView.setImageResource(R.mipmap.xing5);
		} else {
			imageView.setImageResource(R.mipmap.xing0);
		}
	}
	
	
	/**
	 * The parse is not caught, so null or non-numeric input throws NumberFormatException to the
	 * caller. Codes 0 to 8 have their own text; any other number, such as 9, falls to the default.
	 */
	public static String getOrderStutus(String order_status) {
		String statue = "已完成";
		int i = Integer.parseInt(order_status);
		switch (i) {
		// 0 无司机接单 1 正在下单 2 司机已接单 3 司机取消订单 4 客户取消订单 5 司机开始等待  6 行驶中 7 服务结束 8 支付完成
		case 0:
			statue = "无司机接单";
			break;
		case 1:
			statue = "正在下单";
			break;
		case 2:
			statue = "司机已接单";
			break;
		case 3:
			statue = "司机取消订单";
			break;
		case 4:
			statue = "客户取消订单";
			break;
		case 5:
			statue = "司机开始等待";
			break;
		case 6:
			statue = "行驶中";
			break;
		case 7:
			statue = "服务结束";
			break;
		case 8:
			statue = "支付完成";
			break;

		default:
			statue = "已完成";
			break;
		}
		return statue;
	}

	/**
	 * 返回代驾 的订单状态
	 * 
	 * @param order_status
	 * @return
	 */
	public static String getDjOrderStatus(String order_status) {
		// Matching is exact string comparison, so "05" or " 5" match nothing and return the empty
		// string, as do "0" and unknown codes. Codes 3 and 4 share one label, as do 7 and 8. A
		// null argument throws NullPointerException.
		String statues = "";
		if (order_status.equals("2")) {
			statues = "等待司机";
		} else if (order_status.equals("3")) {
			statues = "代驾取消";
		} else if (order_status.equals("4")) {
			statues = "代驾取消";
		} else if (order_status.equals("5")) {
			statues = "司机到达";
		} else if (order_status.equals("6")) {
			statues = "行驶中";
		} else if (order_status.equals("7")) {
			statues = "待支付";
		} else if (order_status.equals("8")) {
			statues = "待支付";
		} else if (order_status.equals("1")) {
			statues = "等待应答";
		}
		return statues;
	}
	/**
	 * Codes 0 to 9 are mapped. 10 and every other number reach the default, and non-numeric input
	 * throws as in getOrderStutus.
	 */
	public static String getPtOrderStutus(String order_status) {
		String statue = "已完成";
		int i = Integer.parseInt(order_status);
		switch (i) {
		// 0 无配送员接单 1 正在下单 2 配送员已接单 3 配送员取消订单 4 客户取消订单 5 后台取消订单 6 配送员确认金额 7 客户支付金额 8 支付完成 9 订单将完结  10 已完成
		case 0:
			statue = "无配送员接单";
			break;
		case 1:
			statue = "正在下单";
			break;
		case 2:
			statue = "配送员已接单";
			break;
		case 3:
			statue = "配送员取消订单";
			break;
		case 4:
			statue = "客户取消订单";
			break;
		case 5:
			statue = "后台取消订单";
			break;
		case 6:
			statue = "配送员确认金额";
			break;
		case 7:
			statue = "客户支付金额";
			break;
		case 8:
			statue = "支付完成";
			break;
		case 9:
			statue = "订单将完结";
			break;

		default:
			statue = "已完成";
			break;
		}
		return statue;
	}

	/**
	 * 创建地图覆盖物上面的view
	 * 
	 * @param mContext
	 * @param driversNearByBean
	 * @param isTuiJian
	 * @return
	 */
	public static View createOverlayView(Context mContext, DriversInfo driversNearByBean, boolean isTuiJian) {
		View view_map_overlay = LayoutInflater.from(mContext).inflate(R.layout.mapoverlay_driver_view, null);
		// Any exception, such as a null driver bean, is printed, and the partly filled view is
		// still returned.
		try {
			RoundedImageView mapoverlay_head = (RoundedImageView) view_map_overlay.findViewById(R.id.mapoverlay_head);
			TextView mapoverlay_name = (TextView) view_map_overlay.findViewById(R.id.mapoverlay_name);
			ImageView mapoverlay_xing_img = (ImageView) view_map_overlay.findViewById(R.id.mapoverlay_xing_img);
			TextView advice_driver = (TextView) view_map_overlay.findViewById(R.id.mapoverlay_advice);
			// The advice label is switched on only for a recommended driver; otherwise it keeps
			// the visibility set in the layout.
			if (isTuiJian) {
				advice_driver.setVisibility(View.VISIBLE);
			}
			mapoverlay_name.setText(driversNearByBean.getName());
			getXingji(mapoverlay_xing_img, driversNearByBean.getStars());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view_map_overlay;
	}

	/**
	 * 代驾计算相应的价格
	 * 
	 * @param distence
	 * @param priceAll
	 * @return
	 */
	public static Integer getDjDriverMonery(String distence, PriceDj priceAll) {
		
		Integer allmonery = 0;
		// A null price object or an empty distance skips the calculation and returns 0. The
		// distance must not be null, because the equals check runs outside the try block.
		if (priceAll != null && !distence.equals("")) {
		try {
			Double basedistence = Double.parseDouble(priceAll.getBasic_distance());
			Double basecharge = Double.parseDouble(priceAll.getPrice());
			Double unitpriceout = Double.parseDouble(priceAll.getUnit_price_out_of_basic());
			Double unitdistanceout = Double.parseDouble(priceAll.getUnit_distance_out_of_basic());

			// Only distance beyond the base allowance is charged, and it is clamped at 0 when the
			// trip is shorter.
			Double dis = Double.parseDouble(distence) - basedistence > 0 ? Double.parseDouble(distence) - basedistence : 0;
			Double outmonery = 0.0;
			// A partial unit is charged as a whole unit. With base distance 5, unit distance 2,
			// unit price 10 and base price 39: distance 8.5 leaves 3.5, which counts as 2 units,
			// giving 20 and a total of 59. Distance 9 leaves 4, which is exactly 2 units, and also
			// gives 59.
			if (dis % unitdistanceout == 0) {
				outmonery = (int) (dis / unitdistanceout) * unitpriceout;// 补充的价格
			} else {
				outmonery = ((int) (dis / unitdistanceout) + 1) * unitpriceout;// 补充的价格
			}
			// The int cast drops any fraction of the total, so 39.9 becomes 39.
			allmonery = (int) (basecharge + outmonery);// 总价

		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return allmonery;
	}

	/**
	 * 专车按距离计算价格，出错时返回 -1
	 * 
	 * @param distence
	 * @param priceAll
	 * @return
	 */
	public static Integer getDriverMonery(Double distence, PriceZc priceAll) {
		// Starts at -1, so a null rule, null distance or unparseable field returns -1 rather than
		// 0.
		Integer allmoneryout = -1;
		try {
			Double baseDistence = Double.parseDouble(priceAll.getBasic_distance());
			Double baseMoney = Double.parseDouble(priceAll.getPrice());
			Double outMoney = Double.parseDouble(priceAll.getUnit_price_out_of_basic());
			Double outLimitDistence = Double.parseDouble(priceAll.getUnit_distance_out_of_basic());

			Double dis = distence - baseDistence > 0 ? distence - baseDistence : 0;
			Double outmonery = 0.0;
			if (dis % outLimitDistence == 0) {
				outmonery = (int) (dis / outLimitDistence) * outMoney;// 补充的价格
			} else {
				outmonery = ((int) (dis / outLimitDistence) + 1) * outMoney;// 补充的价格
			}
			allmoneryout = (int) (baseMoney + outmonery);// 总价
		} catch (Exception e) {
			e.printStackTrace();
		}

		return allmoneryout;
	}

	/**
	 * 专车等待费
	 * 
	 * @param waittime
	 *            :结束时间-开始时间
	 * @param priceZc
	 * @return
	 */

	public static int getWaitMoney(int waittime, PriceZc priceZc) {
		// Waiting below the free time costs 0, and waiting exactly the free time also yields 0
		// units. A null free time counts as 0 and a null unit time as 1. With free time 10, unit
		// 5, unit price 3 and waittime 22, the excess of 12 gives 2 units plus 1 for the
		// remainder, so the fee is 9. A unit of 0 throws ArithmeticException, which is caught,
		// returning 0.
		int moneyfinal = 0;
		try {
			int freewaitingtime=priceZc.getFree_waiting_time() == null ? 0 : Integer.valueOf(priceZc.getFree_waiting_time());
			if (waittime == 0 || waittime < freewaitingtime) {
				moneyfinal = 0;
			} else {
				int bam = priceZc.getUnit_time_out_of_basic() == null ? 1 : Integer.valueOf(priceZc.getUnit_time_out_of_basic());
				int waitmul = (waittime - freewaitingtime) / bam;
				if ((waittime - freewaitingtime) % bam > 0) {
					waitmul++;
				}
				moneyfinal = (int) (waitmul * Double.parseDouble(priceZc.getUnit_price_waiting()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return moneyfinal;
	}
	/**
	 * 
	 * 跑腿重量计算费用
	 * 
	 * @param good_weight
	 *            :物品重量
	 * @param pricePt
	 * @return
	 */
	public static double getPtweightMoney(String good_weight, PricePt pricePt) {
		// Returns only the overweight surcharge, never the base fare. An empty weight counts as 0.
		// Both weights are parsed as integers, so "2.5" throws and returns 0. With base 5, unit
		// weight 2 and unit price 4, a weight of 10 gives ceil(5/2) = 3 units, so 12.
		double allmonery = 0;
		try {
			if (good_weight.equals("")) {
				good_weight = "0";
			}
			String basic_weight = pricePt.getBasic_weight();
			double weight = Double.parseDouble(pricePt.getUnit_weight_out_of_basic());
			double priceweight = Double.parseDouble(pricePt.getUnit_price_weight_out_of_basic());
			double calculatedWeight = Integer.parseInt(good_weight) - Integer.parseInt(basic_weight);
			if (calculatedWeight > 0) {
				double weightMultiple = Math.ceil((calculatedWeight / weight)); // 超出基础重量是单位重量的几倍，向上取整
				allmonery = weightMultiple * priceweight;// 总重量费用
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allmonery;
	}
	/**
	 * 
	 * 跑腿时间计算费用
	 * 
	 * @param listtime
	 *            :时长，乘以60后与基础时间比较
	 * @param price
	 * @return
	 */
	public static Integer getPtListPrice(String listtime, PricePt price) {
		// The duration is multiplied by 60 before comparison with basic_time. With base 60, unit
		// 30 and unit price 5, a duration of "2" becomes 120; the excess of 60 is 2 units, so the
		// fee is 10. A duration of "1" returns 0, and a parse error returns -1.
		Integer allmonery = -1;
		try {
			String basic_time = price.getBasic_time();
			double time = Double.parseDouble(price.getUnit_time_out_of_basic());
			double pricetime = Double.parseDouble(price.getUnit_price_time_out_of_basic());
			double calculatedTime = Integer.parseInt(listtime) * 60 - Integer.parseInt(basic_time);
			if (calculatedTime > 0) {
				double timeMultiple = Math.ceil((calculatedTime / time)); // 超出基础时间是单位时间的几倍，向上取整
				allmonery = (int) (timeMultiple * pricetime);// 总时间费用
			} else {
				allmonery = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allmonery;
	}
	/**
	 * 
	 * 跑腿路程计算费用
	 * 
	 * @param distance
	 * @param price
	 * @return
	 */
	public static double getPtdistanceMoney(String distance, PricePt price) {
		double allmonery = 0;
		try {
			double basic_distance = Double.parseDouble(price.getBasic_distance());
			double distance_out = Double.parseDouble(price.getUnit_distance_out_of_basic());
			double price_distance_out = Double.parseDouble(price.getUnit_price_distance_out_of_basic());
			// The subtraction is done in float: the base distance goes through a string
			// conversion, and the distance is parsed with Float.parseFloat. With base 5, unit 1
			// and unit price 2, a distance of "7.3" leaves about 2.3, which rounds up to 3 units,
			// so the fee is 6.
			float calculatedDistance = Float.parseFloat(distance) - Float.parseFloat(basic_distance + "");
			if (calculatedDistance > 0) {
				double distanceMultiple = Math.ceil((calculatedDistance / distance_out)); // 超出基础里程是单位里程的几倍，向上取整
				allmonery = distanceMultiple * price_distance_out;// 总距离费用
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allmonery;
	}
	


}
