/*
 * Shows a live detail page for one errand order and keeps it current from realtime listeners.
 * onCreate reads the order id and attaches orderListener. Each order snapshot is parsed into
 * orderInfo. The first snapshot also runs upuidata, which loads the knight profile and sets the
 * step captions, and every snapshot runs reloaduidata, which handles the cancel statuses,
 * re-subscribes to the knight's location, and switches the progress steps and summary panel by
 * knight_type and status. Location snapshots update the knight's coordinates and recompute the
 * arrival estimate in setmess. laststatus keeps spoken prompts from repeating, and finishact
 * detaches every listener before closing.
 */
package com.client.qilin.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.client.qilin.R;
import com.client.qilin.entity.KnightOrderInfo;
import com.client.qilin.entity.KnightsInfo;
import com.client.qilin.geomap.AMapUtil;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.TimeUtils;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.WilddogController;
import com.client.qilin.view.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.ValueEventListener;
import com.wilddog.client.Wilddog;
import com.wilddog.client.WilddogError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑士订单详情页面
 */
public class KnightOrderActivity extends BaseActivity implements OnClickListener {

    /**
     * Log tag passed to LogUtil for the status trace in reloaduidata and the cancel response in
     * getCancel_order.
     */
    private String Tag = "KnightOrderActivity";
    /**
     * Filled in onCreate from the stored "customer_id" value and sent only as the "c_id" form
     * field when the user cancels the order.
     */
    private String user_id = "";
    //订单id
    private String order_id = "";
    //订单状态监听器
    private Wilddog statuswilddog = null;
    //配送员电话
    private String phone = "";
    //骑士位置监听器
    private Wilddog knightwilddog = null;
    //跑腿类型
    private String knight_type = "";
    //订单状态
    private String status = "";
    //骑士id
    private String knight_id = "";
    //记录最后一次订单状态
    private String laststatus = "-1";
    //判断当前页面是否在前台
    private boolean isonact = false;
    //价格差异监听器
    private Wilddog wilddogdifference;
    //记录上一次价格差异
    String lastprice_dif = "0";
    //价格差异监听器接口
    private ValueEventListener price_difference = new ValueEventListener() {
        // Acts only on a new, positive, integer difference: "0" and a repeat of lastprice_dif are
        // ignored, and so is any value while the order's price_difference_status is "1". For
        // example, snapshots "0", "15", "15" act only on the first "15". After it records the
        // value, it speaks a prompt and, if the page is in the foreground, opens the payment page
        // in mode "3".
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A missing node or null value is skipped, so no change is recorded.
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                //获取当前的价格差异
                String price_dif = dataSnapshot.getValue(String.class);
                // The value is compared as text, so "00" or "0.0" would pass this check and be
                // handled by the parse below.
                if (!price_dif.equals("0")) {//判断订单差异是否为零
                    //判断上一个价格差异和这一次的差异是否一致
                    if (!lastprice_dif.equals(price_dif)) {
                        // orderInfo is always set here, because this listener is registered only
                        // from reloaduidata, which runs after orderListener has parsed a snapshot.
                        if (!orderInfo.getPrice_difference_status().equals("1")) {
                            try {
                                // A value that is not an integer, such as "12.5", throws here. The
                                // catch below swallows it and lastprice_dif stays unchanged, so
                                // the same value is tried again on the next snapshot.
                                int pr = Integer.parseInt(price_dif);
                                // A zero or negative difference is not recorded, so it produces
                                // neither speech nor navigation.
                                if (pr > 0) {
                                    //记录当前的价格差异
                                    lastprice_dif = price_dif;
                                    showtts("物品价格已更改");
                                    // isonact is set in onResume and cleared in onPause. In the
                                    // background the prompt is still spoken, but no page opens,
                                    // and because the value is already recorded the page does not
                                    // open later for that same difference.
                                    if (isonact) {
                                        // The payment page takes a mode string, the order and the
                                        // knight. This class also passes "1" for type 1 arrival
                                        // and "4" for a type 3 extra charge.
                                        ActivityJumpControl.getInstance(activity).gotoPayPTOrderActivity("3", order_id, knight_id);
                                    }
                                }
                            } catch (Exception e) {
                                // Parse failures only print a stack trace, and nothing is shown to
                                // the user.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Cancellation is ignored, so the page keeps the last difference it handled.
        @Override
        public void onCancelled(WilddogError wilddogError) {

        }
    };

    /**
     * Avatar view. upuidata loads the knight's portrait into it through Picasso only when the URL
     * is non-empty.
     */
    private RoundedImageView ddxq_head;
    /**
     * Knight name, order number and creation time. All three are set once, from the first order
     * snapshot and from the knight profile.
     */
    private TextView ddxq_name, ddxq_id, ddxq_creatat;
    /**
     * Step indicators for accepted, in progress and finished. Each handled status selects exactly
     * one of them and deselects the other two.
     */
    private ImageView ddxq_jdrb, ddxq_psrb, ddxq_overrb;
    /**
     * Step captions. upuidata sets them once, with different wording for knight_type "3".
     */
    private TextView ddxq_jdname, ddxq_psname, ddxq_overname;
    /**
     * Step time labels. Only the label of the current step is made visible.
     */
    private TextView ddxq_jdsj, ddxq_pssj, ddxq_oversj;
    /**
     * jdmsg holds the progress sentence. yjsj holds the arrival estimate from setmess, or the
     * queue details for type 3 status 6, and finished states clear it.
     */
    private TextView ddxq_jdmsg, ddxq_yjsj;
    /**
     * msgll is the in-progress panel and msgll2 the summary panel, and the two are toggled
     * opposite ways. disll is the distance row, hidden only in the type 3 summary.
     */
    private LinearLayout ddxq_msgll, ddxq_msgll2, ddxq_disll;

    //订单详情
    private TextView ddxq_knight_type;
    /**
     * Summary rows filled only in the finished branches of reloaduidata. The start row also gets
     * an icon that depends on knight_type.
     */
    private TextView ddxq_startaddress, ddxq_endaddress;
    /**
     * Distance and distance charge. The type 3 summary hides this row through ddxq_disll.
     */
    private TextView ddxq_dis, ddxq_discharge;
    /**
     * Weight and weight charge. The type 3 summary reuses them for queue duration and queue
     * charge.
     */
    private TextView ddxq_wei, ddxq_weicharge;
    /**
     * Coupon row, hidden when the voucher credit is null or empty, and the total shown as enlarged
     * colored HTML.
     */
    private TextView ddxq_coupon_money, ddxq_sub1;

    /**
     * Item name (or queue content for type 3) and payment method label.
     */
    private TextView ddxq_goodname, ddxq_orderpayfor;

    //订单跟踪 取消订单
    private TextView ddxq_ddgz, ddxq_cancel;

    //骑士位置
    private double knight_latitude = 0;
    /**
     * Both coordinates start at 0, and setmess treats a zero coordinate as unknown, so no estimate
     * is shown until a location snapshot arrives.
     */
    private double knight_longitude = 0;
    //订单实例
    private KnightOrderInfo orderInfo;

    /**
     * Target point chosen in setmess for the current type and status. It is used only to measure
     * the knight's distance.
     */
    private LatLonPoint mStartPoint = null;

    /**
     * 骑士位置监听事件
     */
    private ValueEventListener knightlocListener = new ValueEventListener() {
        // Serializes the snapshot value back to JSON text with fastjson and reads it as an array,
        // index 0 as latitude and index 1 as longitude. For example, [30.5, 114.3] sets both and
        // then refreshes the estimate through setmess.
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Null snapshots leave the previous coordinates and estimate in place.
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                String locstr = JSON.toJSONString(dataSnapshot.getValue());
                JSONArray locobj;
                try {
                    // A value that is not an array throws JSONException before anything is stored.
                    // A failure at index 1 leaves the new latitude already stored, and in either
                    // case setmess is skipped.
                    locobj = new JSONArray(locstr);
                    knight_latitude = locobj.getDouble(0);
                    knight_longitude = locobj.getDouble(1);
                    setmess();
                } catch (JSONException e) {
                    // Errors are only printed, and the previous estimate stays on screen.
                    e.printStackTrace();
                }

            }
        }

        // Cancellation is ignored, and the last coordinates stay in use.
        @Override
        public void onCancelled(WilddogError wilddogError) {

        }
    };

    /**
     * 订单状态信息监听器
     */
    private boolean isfirst = true;
    /**
     * Central listener on the order node. Every change to the order passes through here into the
     * UI.
     */
    private ValueEventListener orderListener = new ValueEventListener() {
        // Replaces orderInfo on each snapshot, so every other handler reads the latest order state
        // through that field.
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                // Converts the snapshot's map into text and then into KnightOrderInfo, so field
                // mapping follows the JSON keys.
                String ostr = JSON.toJSONString(dataSnapshot.getValue());
                //订单实例
                orderInfo = JSON.parseObject(ostr, KnightOrderInfo.class);
                //判断是否是第一次初始化订单
                if (isfirst) {
                    //初始化订单信息ui
                    upuidata();
                    // The isfirst flag makes upuidata, and with it the knight profile subscription
                    // and step captions, run only once. Every snapshot, the first included, then
                    // goes through reloaduidata.
                    isfirst = false;
                }
                //重新加载ui
                reloaduidata();
            }
        }

        // Cancellation is ignored, and the page keeps its last state.
        @Override
        public void onCancelled(WilddogError wilddogError) {

        }
    };

    /**
     * The order of steps matters: the layout must be set before findview, and findview must run
     * before the order listener attaches, because its callbacks write to those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this page with ActivityJumpControl's stack, which getCancel_order clears
        // through popAllActivity after a successful cancel.
        ActivityJumpControl.getInstance(activity).pushActivity(activity);
        //设置activity的Ui
        setContentView(R.layout.knightorder_activity);
        //获取当前用户id
        user_id = Futile.getValue(context, "customer_id");
        //获取订单id
        order_id = getIntent().getStringExtra("order_id");
        //初始化Ui
        findview();
        //初始化订单状态监听
        statuswilddog = WilddogController.addknOrderlistener(order_id, orderListener);
    }

    /**
     * Back goes through finishact rather than the default behavior, so the listeners are detached
     * before the page closes.
     */
    @Override
    public void onBackPressed() {
        finishact();
    }

    /**
     * Dispatches the four clickable views wired up in findview.
     */
    @Override
    public void onClick(View v) {
        // Ids not listed below fall through with no action.
        switch (v.getId()) {
            case R.id.ddxq_back://返回按钮
                finishact();
                break;
            // Opens the tracking page with only the order id. reloaduidata disables this button in
            // the finished states of types 2 and 3 and in type 1 status 10.
            case R.id.ddxq_ddgz://订单跟踪
                ActivityJumpControl.getInstance(activity).gotoWaitingKnightdoActivity(order_id);
                break;
            case R.id.ddxq_phone://拨打电话
                // phone stays empty until the knight profile arrives, so an early tap does
                // nothing.
                if (!phone.equals("")) {
                    Futile.dialogdefault(context, "温馨提示", "是否拨打：" + phone, "确定", "取消", new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // placing the call to the user.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + phone);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }, null);
                }
                break;
            case R.id.ddxq_cancel://取消订单
                // Cancelling needs the user's confirmation first. The request itself is sent by
                // getCancel_order.
                Futile.dialogdefault(context, "温馨提示", "是否取消本次服务", "是", "否", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCancel_order();
                    }
                }, null);
                break;
        }
    }

    /**
     * 初始化ui控件
     */
    private void findview() {
        // The back and phone views are not kept in fields, since only their clicks are needed.
        findViewById(R.id.ddxq_back).setOnClickListener(this);
        ddxq_ddgz = (TextView) findViewById(R.id.ddxq_ddgz);
        ddxq_ddgz.setOnClickListener(this);
        // Kept in a field so that later states can hide the cancel button once the order is under
        // way.
        ddxq_cancel = (TextView) findViewById(R.id.ddxq_cancel);
        ddxq_cancel.setOnClickListener(this);
        findViewById(R.id.ddxq_phone).setOnClickListener(this);
        // The remaining lookups assume the layout defines each id with the cast type, otherwise
        // the cast fails on creation.
        ddxq_head = (RoundedImageView) findViewById(R.id.ddxq_head);
        ddxq_name = (TextView) findViewById(R.id.ddxq_name);
        ddxq_id = (TextView) findViewById(R.id.ddxq_id);
        ddxq_creatat = (TextView) findViewById(R.id.ddxq_creatat);

        ddxq_jdrb = (ImageView) findViewById(R.id.ddxq_jdrb);
        ddxq_jdname = (TextView) findViewById(R.id.ddxq_jdname);
        ddxq_jdsj = (TextView) findViewById(R.id.ddxq_jdsj);
        ddxq_psrb = (ImageView) findViewById(R.id.ddxq_psrb);
        ddxq_psname = (TextView) findViewById(R.id.ddxq_psname);
        ddxq_pssj = (TextView) findViewById(R.id.ddxq_pssj);
        ddxq_overrb = (ImageView) findViewById(R.id.ddxq_overrb);
        ddxq_overname = (TextView) findViewById(R.id.ddxq_overname);
        ddxq_oversj = (TextView) findViewById(R.id.ddxq_oversj);

        ddxq_msgll = (LinearLayout) findViewById(R.id.ddxq_msgll);
        ddxq_msgll2 = (LinearLayout) findViewById(R.id.ddxq_msgll2);
        ddxq_disll = (LinearLayout) findViewById(R.id.ddxq_disll);
        ddxq_jdmsg = (TextView) findViewById(R.id.ddxq_jdmsg);
        ddxq_yjsj = (TextView) findViewById(R.id.ddxq_yjsj);

        ddxq_knight_type = (TextView) findViewById(R.id.ddxq_knight_type);
        ddxq_startaddress = (TextView) findViewById(R.id.ddxq_startaddress);
        ddxq_endaddress = (TextView) findViewById(R.id.ddxq_endaddress);
        ddxq_dis = (TextView) findViewById(R.id.ddxq_dis);
        ddxq_discharge = (TextView) findViewById(R.id.ddxq_discharge);
        ddxq_wei = (TextView) findViewById(R.id.ddxq_wei);
        ddxq_weicharge = (TextView) findViewById(R.id.ddxq_weicharge);
        ddxq_coupon_money = (TextView) findViewById(R.id.ddxq_coupon_money);
        ddxq_sub1 = (TextView) findViewById(R.id.ddxq_sub1);

        ddxq_goodname = (TextView) findViewById(R.id.ddxq_goodname);
        ddxq_orderpayfor = (TextView) findViewById(R.id.ddxq_orderpayfor);
    }

    /**
     * 加载骑士信息和订单信息
     */
    private void upuidata() {
        //添加骑士信息监听
        WilddogController.queryKnight(orderInfo.getKnight_id(), new ValueEventListener() {
            // Fills the name, keeps the mobile number for the dial button and loads the portrait.
            // Because upuidata runs once, this profile is not re-read for later order snapshots.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    String knstr = JSON.toJSONString(dataSnapshot.getValue());
                    KnightsInfo knightsInfo = JSON.parseObject(knstr, KnightsInfo.class);
                    ddxq_name.setText(knightsInfo.getName());
                    //骑士电话
                    phone = knightsInfo.getMobile();
                    String headurl = knightsInfo.getKnight_portrait_url();
                    // Skips Picasso for a null or empty URL, so the placeholder image in the
                    // layout stays.
                    if (headurl != null && !headurl.equals("")) {
                        Picasso.with(context).load(headurl).into(ddxq_head);
                    }
                }
            }

            @Override
            public void onCancelled(WilddogError wilddogError) {

            }
        });

        //初始化对应的ui信息
        ddxq_id.setText("订单号:" + orderInfo.getOrder_id());
        // Rewrites created_at from a seconds-precision pattern to minutes precision for the header
        // line.
        ddxq_creatat.setText("发单时间:" + TimeUtils.datetoDate(orderInfo.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        knight_type = orderInfo.getKnight_type();
        // Type "3" gets captions for queueing. Every other type gets delivery captions with the
        // knight's name in the first step.
        if (knight_type.equals("3")) {
            ddxq_jdname.setText("前往目的地");
            ddxq_psname.setText("排队中");
            ddxq_overname.setText("排队完成");
        } else {
            ddxq_jdname.setText(orderInfo.getKnight_name() + "接单");
            ddxq_psname.setText("配送中");
            ddxq_overname.setText("货已到达");
        }
    }

    /**
     * 改变订单状态，重新加载ui
     */
    private void reloaduidata() {
        // Re-enabled on every snapshot. The finished branches below disable it again in the same
        // call, so the final state follows the latest status.
        ddxq_ddgz.setEnabled(true);
        ddxq_ddgz.setClickable(true);
        knight_type = orderInfo.getKnight_type();
        knight_id = orderInfo.getKnight_id();
        // Every branch below compares this text value. An unknown status matches no branch and
        // leaves the UI as it was.
        status = orderInfo.getStatus();
        LogUtil.showDLog(Tag, "status>>>" + status);
        // For statuses 3 and 5 the page speaks a prompt and closes when the dialog is confirmed,
        // and for 4 it closes at once. None of the knight_type branches below handles 3, 4 or 5,
        // so nothing else changes.
        if (status.equals("3")) {//3 配送员取消订单
            showtts("对不起，您的订单已经被配送员取消");
            Futile.dialogdefault(context, "温馨提示", "对不起，您的订单已经被配送员取消", "确定", "", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishact();
                }
            }, null);
        } else if (status.equals("4")) {//4 用户取消订单
            finishact();
        } else if (status.equals("5")) {//5 平台取消订单
            showtts("对不起，您的订单已经被管理员取消");
            Futile.dialogdefault(context, "温馨提示", "对不起，您的订单已经被管理员取消", "确定", "", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishact();
                }
            }, null);
        } else {
            //获取骑士最新的位置
            if (knightwilddog != null) {
                knightwilddog.removeEventListener(knightlocListener);
                knightwilddog = null;
            }
            // Subscribes to the location of the knight named in this snapshot, so a change of
            // knight is followed as well.
            knightwilddog = WilddogController.queryKnightsOnlineloc(knight_id, knightlocListener);
        }

        if (knight_type.equals("1")) {
            // Type 1, status 2: the first step is active, its time is taken from created_at, and
            // the estimate is measured to the sender's point.
            if (status.equals("2")) {
                ddxq_jdrb.setSelected(true);
                ddxq_psrb.setSelected(false);
                ddxq_overrb.setSelected(false);
                ddxq_jdsj.setVisibility(View.VISIBLE);
                ddxq_pssj.setVisibility(View.INVISIBLE);
                ddxq_oversj.setVisibility(View.INVISIBLE);
                ddxq_msgll.setVisibility(View.VISIBLE);
                ddxq_msgll2.setVisibility(View.GONE);
                ddxq_jdsj.setText(TimeUtils.datetoDate(orderInfo.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                String jdmsg = orderInfo.getKnight_name() + "已接单,等待上门取件";
                ddxq_jdmsg.setText(jdmsg);
                // laststatus starts at "-1", so the first status always speaks. For example,
                // snapshots with statuses 2, 2, 8 speak twice: once for the first 2 and once for
                // 8. Each branch updates laststatus only when it speaks.
                if (!laststatus.equals(status)) {
                    laststatus = status;
                    showtts(jdmsg);
                }
                // Called here as well as from the location listener, so an estimate appears at
                // once when coordinates from an earlier location snapshot are already known.
                setmess();
            } else if (status.equals("8")) {
                ddxq_yjsj.setText("");
                ddxq_jdrb.setSelected(false);
                ddxq_psrb.setSelected(true);
                ddxq_overrb.setSelected(false);
                ddxq_jdsj.setVisibility(View.INVISIBLE);
                ddxq_pssj.setVisibility(View.VISIBLE);
                ddxq_oversj.setVisibility(View.INVISIBLE);
                ddxq_msgll.setVisibility(View.VISIBLE);
                ddxq_cancel.setVisibility(View.GONE);
                ddxq_msgll2.setVisibility(View.GONE);
                // Rewritten on every snapshot of this status, not taken from the order data.
                ddxq_pssj.setText(TimeUtils.getnowdata("HH:mm:ss"));
                String jdmsg = orderInfo.getKnight_name() + "已完成取件,正在配送中";
                ddxq_jdmsg.setText(jdmsg);
                if (!laststatus.equals(status)) {
                    laststatus = status;
                    showtts(jdmsg);
                }
                setmess();
            } else if (status.equals("6") || status.equals("7")) {
                // Statuses 6 and 7 open the payment page in mode "1" whenever it is not already
                // showing. The prompt is spoken once, but the page can open again on later
                // snapshots after it closes.
                if (!PayPTOrderActivity.onact) {
                    if (!laststatus.equals(status)) {
                        laststatus = status;
                        showtts("配送员已抵达,请选择支付方式");
                    }
                    ActivityJumpControl.getInstance(activity).gotoPayPTOrderActivity("1", order_id, knight_id);
                }
            } else if (status.equals("10")) {//10 结束订单
                ddxq_ddgz.setEnabled(false);
                ddxq_ddgz.setClickable(false);
                ddxq_yjsj.setText("");
                String pstyle = "";
                // A pay_style of "1" is labelled online payment. Any other value, null excepted
                // because equals would throw, is labelled cash.
                if (orderInfo.getPay_style().equals("1")) {
                    pstyle = "在线支付";
                } else {
                    pstyle = "现金支付";
                }

                if (!laststatus.equals(status)) {
                    laststatus = status;
                    showtts("验货完毕，欢迎下次使用");
                    // The toast is inside the laststatus check, so it appears only once per
                    // status, like the speech.
                    showMessage("验货完毕，欢迎下次使用");
                }

                ddxq_cancel.setVisibility(View.GONE);
                ddxq_msgll.setVisibility(View.GONE);
                ddxq_msgll2.setVisibility(View.VISIBLE);
                ddxq_jdrb.setSelected(false);
                ddxq_psrb.setSelected(false);
                ddxq_overrb.setSelected(true);
                ddxq_jdsj.setVisibility(View.INVISIBLE);
                ddxq_pssj.setVisibility(View.INVISIBLE);
                ddxq_oversj.setVisibility(View.VISIBLE);
                ddxq_oversj.setText(TimeUtils.getnowdata("HH:mm:ss"));
                ddxq_knight_type.setText("跑腿类型:帮我送");
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first, or the icon would not show.
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_fa);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ddxq_startaddress.setCompoundDrawables(drawable, null, null, null);
                // Concatenating with "" makes a null address appear as the text null, not as an
                // empty field.
                ddxq_startaddress.setText("" + orderInfo.getSender_address());
                ddxq_endaddress.setText("" + orderInfo.getReciever_address());
                ddxq_dis.setText("距离:" + Futile.getbignum(orderInfo.getDistance(), 1) + "公里");
                ddxq_discharge.setText("距离计费:" + orderInfo.getDistance_charge() + "元");
                ddxq_wei.setText("重量:" + orderInfo.getGood_weight() + "公斤");
                ddxq_weicharge.setText("重量计费:" + orderInfo.getWeight_charge() + "元");
                // TextUtils.isEmpty treats null and "" alike. The text is set below in both cases,
                // but it is shown only when there is a credit.
                if (TextUtils.isEmpty(orderInfo.getVoucher_credit())) {
                    ddxq_coupon_money.setVisibility(View.GONE);
                } else {
                    ddxq_coupon_money.setVisibility(View.VISIBLE);
                }
                ddxq_coupon_money.setText("优惠券:" + orderInfo.getVoucher_credit() + "元");
                // The two nested big tags enlarge the total amount relative to its label.
                ddxq_sub1.setText(Html.fromHtml("总金额：" + "<big><big><font color='#FF8C50'>" + orderInfo.getSubtotal() + "元" + "</font></big></big>"));
                ddxq_goodname.setText("物品名称:" + orderInfo.getGood_name());
                ddxq_orderpayfor.setText("支付方式:" + pstyle);
            }
        } else if (knight_type.equals("2")) {
            // Type 2, statuses 2 and 6 share the first step. Each such snapshot also calls
            // addpricestatus. setmess has an estimate only for status 2, so status 6 shows none.
            if (status.equals("2") || status.equals("6")) {
                ddxq_jdrb.setSelected(true);
                ddxq_psrb.setSelected(false);
                ddxq_overrb.setSelected(false);
                ddxq_jdsj.setVisibility(View.VISIBLE);
                ddxq_pssj.setVisibility(View.INVISIBLE);
                ddxq_oversj.setVisibility(View.INVISIBLE);
                ddxq_msgll.setVisibility(View.VISIBLE);
                ddxq_msgll2.setVisibility(View.GONE);
                ddxq_jdsj.setText(TimeUtils.datetoDate(orderInfo.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                String jdmsg = orderInfo.getKnight_name() + "正在前往目的地,等待购买";
                ddxq_jdmsg.setText(jdmsg);
                if (!laststatus.equals(status)) {
                    laststatus = status;
                    showtts(jdmsg);
                }
                //添加代购金额监听
                addpricestatus();
                setmess();
            } else if (status.equals("7")) {
                ddxq_yjsj.setText("");
                ddxq_jdrb.setSelected(false);
                ddxq_psrb.setSelected(true);
                ddxq_overrb.setSelected(false);
                ddxq_jdsj.setVisibility(View.INVISIBLE);
                ddxq_pssj.setVisibility(View.VISIBLE);
                ddxq_oversj.setVisibility(View.INVISIBLE);
                ddxq_msgll.setVisibility(View.VISIBLE);
                ddxq_cancel.setVisibility(View.GONE);
                ddxq_msgll2.setVisibility(View.GONE);
                ddxq_pssj.setText(TimeUtils.getnowdata("HH:mm:ss"));
                String jdmsg = orderInfo.getKnight_name() + "已完成购买,正在配送中";
                ddxq_jdmsg.setText(jdmsg);
                if (!laststatus.equals(status)) {
                    laststatus = status;
                    showtts(jdmsg);
                }
                setmess();
            } else if (status.equals("8") || status.equals("10")) {
                ddxq_ddgz.setEnabled(false);
                ddxq_ddgz.setClickable(false);
                ddxq_yjsj.setText("");

                if (status.equals("8")) {
                    if (!laststatus.equals(status)) {
                        laststatus = status;
                        showtts("配送员已到达,请查验货品");
                    }
                    showMessage("配送员已到达,请查验货品！");
                } else {
                    if (!laststatus.equals(status)) {
                        laststatus = status;
                        showtts("查验完毕，欢迎下次使用");
                        showMessage("查验完毕，欢迎下次使用");
                    }
                }

                ddxq_cancel.setVisibility(View.GONE);
                ddxq_msgll.setVisibility(View.GONE);
                ddxq_msgll2.setVisibility(View.VISIBLE);
                ddxq_jdrb.setSelected(false);
                ddxq_psrb.setSelected(false);
                ddxq_overrb.setSelected(true);
                ddxq_jdsj.setVisibility(View.INVISIBLE);
                ddxq_pssj.setVisibility(View.INVISIBLE);
                ddxq_oversj.setVisibility(View.VISIBLE);
                ddxq_oversj.setText(TimeUtils.getnowdata("HH:mm:ss"));

                /**
                 * 代买
                 */
                ddxq_sub1.setVisibility(View.VISIBLE);
                ddxq_knight_type.setText("跑腿类型:帮我买");
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_gou);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ddxq_startaddress.setCompoundDrawables(drawable, null, null, null);
                ddxq_startaddress.setText("" + orderInfo.getBuy_address());
                ddxq_endaddress.setText("" + orderInfo.getReciever_address());
                ddxq_dis.setText("距离:" + Futile.getbignum(orderInfo.getDistance(), 1) + "公里");
                ddxq_discharge.setText("距离计费:" + orderInfo.getDistance_charge() + "元");
                ddxq_wei.setText("重量:" + orderInfo.getGood_weight() + "公斤");
                ddxq_weicharge.setText("重量计费:" + orderInfo.getWeight_charge() + "元");
                if (TextUtils.isEmpty(orderInfo.getVoucher_credit())) {
                    ddxq_coupon_money.setVisibility(View.GONE);
                } else {
                    ddxq_coupon_money.setVisibility(View.VISIBLE);
                }
                ddxq_coupon_money.setText("优惠券:" + orderInfo.getVoucher_credit() + "元");
                ddxq_sub1.setText(Html.fromHtml("总金额：" + "<big><big><font color='#FF8C50'>" + orderInfo.getSubtotal() + "元" + "</font></big></big>"));
                ddxq_goodname.setText("商品名称:" + orderInfo.getGood_name());
                // Status 8 shows the payment method as pending. Only status 10 shows the method
                // taken from pay_style.
                String pstyle = "待支付";
                if (!status.equals("8")) {
                    if (orderInfo.getPay_style().equals("1")) {
                        pstyle = "在线支付";
                    } else {
                        pstyle = "现金支付";
                    }
                }
                ddxq_orderpayfor.setText("支付方式:" + pstyle);
            }
        } else if (knight_type.equals("3")) {
            // Type 3, status 2: the knight is heading to the queue point, and setmess measures to
            // it.
            if (status.equals("2")) {
                ddxq_jdrb.setSelected(true);
                ddxq_psrb.setSelected(false);
                ddxq_overrb.setSelected(false);
                ddxq_jdsj.setVisibility(View.VISIBLE);
                ddxq_pssj.setVisibility(View.INVISIBLE);
                ddxq_oversj.setVisibility(View.INVISIBLE);
                ddxq_msgll.setVisibility(View.VISIBLE);
                ddxq_msgll2.setVisibility(View.GONE);
                ddxq_jdsj.setText(TimeUtils.datetoDate(orderInfo.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                String jdmsg = orderInfo.getKnight_name() + "正在前往目的地,等待排队";
                ddxq_jdmsg.setText(jdmsg);
                if (!laststatus.equals(status)) {
                    laststatus = status;
                    showtts(jdmsg);
                }
                setmess();
            } else if (status.equals("6")) {
                ddxq_yjsj.setText("");
                ddxq_jdrb.setSelected(false);
                ddxq_psrb.setSelected(true);
                ddxq_overrb.setSelected(false);
                ddxq_jdsj.setVisibility(View.INVISIBLE);
                ddxq_pssj.setVisibility(View.VISIBLE);
                ddxq_oversj.setVisibility(View.INVISIBLE);
                ddxq_msgll.setVisibility(View.VISIBLE);
                ddxq_cancel.setVisibility(View.GONE);
                ddxq_msgll2.setVisibility(View.GONE);
                ddxq_pssj.setText(TimeUtils.getnowdata("HH:mm:ss"));
                String jdmsg = orderInfo.getKnight_name() + "已到达排队位置,正在排队";
                ddxq_jdmsg.setText(jdmsg);
                if (!laststatus.equals(status)) {
                    laststatus = status;
                    showtts(jdmsg);
                }
                // real_time must be an integer string: null or a decimal throws, and nothing here
                // catches it.
                int time = Integer.parseInt(orderInfo.getReal_time());
                ddxq_yjsj.setText(Html.fromHtml("排队时长:<font color='#ff9900'>" + TimeUtils.FormatTime2(time) + "</font><br/><br/>排队费用:<font color='#ff9900'>" + orderInfo.getSubtotal() + "元</font><br/>"));

            } else if (status.equals("7") || status.equals("8") || status.equals("10")) {
                ddxq_ddgz.setEnabled(false);
                ddxq_ddgz.setClickable(false);
                ddxq_yjsj.setText("");

                if (status.equals("7")) {
                    String subtotal = orderInfo.getSubtotal();//总金额
                    String front_money = orderInfo.getFront_money();//服务费预付款
                    // Both amounts must parse as numbers, because parse failures are not caught.
                    // The extra-payment page ("4") opens only when the subtotal is above the
                    // prepaid front_money. For example, 30 against 20 opens it, while 20 against
                    // 20 does not. It opens once, when the status first turns 7, not again for
                    // each later snapshot of status 7.
                    double subt = Double.parseDouble(subtotal);
                    double frmoney = Double.parseDouble(front_money);
                    if (subt > frmoney && !laststatus.equals(status)) {
                        ActivityJumpControl.getInstance(activity).gotoPayPTOrderActivity("4", order_id, knight_id);
                    }
                }

                String pstyle = "";
                if (orderInfo.getPay_style().equals("1")) {
                    pstyle = "在线支付";
                } else {
                    pstyle = "现金支付";
                }

                // This update must come after the payment check above, because that check reads
                // laststatus before it is set to 7.
                if (status.equals("7")) {
                    if (!laststatus.equals(status)) {
                        laststatus = status;
                        showtts("配送员已完成排队事项,请查验！");
                        showMessage("配送员已完成排队事项,请查验！");
                    }
                } else {
                    // The closing prompt is given once across 8 and 10 together. Tracing 7, 8, 10:
                    // the 8 speaks and sets laststatus to 8, then the 10 stays silent and
                    // laststatus remains 8.
                    if (!laststatus.equals(status) && (!laststatus.equals("8") && !laststatus.equals("10"))) {
                        laststatus = status;
                        showtts("查验完毕，欢迎下次使用");
                        showMessage("查验完毕，欢迎下次使用！");
                    }
                }

                ddxq_cancel.setVisibility(View.GONE);
                ddxq_msgll.setVisibility(View.GONE);
                ddxq_msgll2.setVisibility(View.VISIBLE);
                ddxq_jdrb.setSelected(false);
                ddxq_psrb.setSelected(false);
                ddxq_overrb.setSelected(true);
                ddxq_jdsj.setVisibility(View.INVISIBLE);
                ddxq_pssj.setVisibility(View.INVISIBLE);
                ddxq_oversj.setVisibility(View.VISIBLE);
                ddxq_oversj.setText(TimeUtils.getnowdata("HH:mm:ss"));
                ddxq_knight_type.setText("跑腿类型:带排队");
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_pai);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ddxq_startaddress.setCompoundDrawables(drawable, null, null, null);
                ddxq_startaddress.setText("" + orderInfo.getList_address());
                // The queue summary has no destination or distance, so both rows are hidden and
                // the weight rows show duration and charge.
                ddxq_endaddress.setVisibility(View.GONE);
                ddxq_disll.setVisibility(View.GONE);
                // list_time must parse as an integer, and a failure here is not caught.
                ddxq_wei.setText("排队时长:" + TimeUtils.FormatTime2(Integer.parseInt(orderInfo.getList_time())));
                ddxq_weicharge.setText("排队计费:" + orderInfo.getKnight_charge() + "元");
                if (TextUtils.isEmpty(orderInfo.getVoucher_credit())) {
                    ddxq_coupon_money.setVisibility(View.GONE);
                } else {
                    ddxq_coupon_money.setVisibility(View.VISIBLE);
                }
                ddxq_coupon_money.setText("优惠券:" + orderInfo.getVoucher_credit() + "元");
                ddxq_sub1.setText(Html.fromHtml("总金额：" + "<big><big><font color='#FF8C50'>" + orderInfo.getSubtotal() + "元" + "</font></big></big>"));
                ddxq_goodname.setText("排队类型:" + orderInfo.getList_content());
                ddxq_orderpayfor.setText("支付方式:" + pstyle);
            }
        }
    }

    /**
     * isonact lets the price listener open the payment page only while this page is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isonact = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isonact = false;
    }

    /**
     * 添加代购差价的监听
     */
    private void addpricestatus() {
        // The field keeps the reference from the latest call, and closelistener detaches the price
        // listener from that reference.
        wilddogdifference = WilddogController.addknOrdervaluelistener(order_id, "price_difference", price_difference);
    }

    /**
     * 设置预计到达信息
     */
    private void setmess() {
        //计算骑士到起始点的距离
        if (knight_type.equals("1")) {//代送
            // Type 1, status 2: the target is the sender's point.
            if (status.equals("2")) {//等待取件
                mStartPoint = orderInfo.getSenderPoint();
                // The estimate needs the target point and both knight coordinates to be non-zero;
                // otherwise the previous text is kept.
                if (mStartPoint != null && knight_latitude != 0 && knight_longitude != 0) {
                    int dis = 0;
                    // The distance divided by 1000.0F and truncated, doubled plus one, gives the
                    // minutes shown. For example, if getDaistance returns 3500, that is 3.5, then
                    // 3, so 7 is shown; anything under 1000 shows 1.
                    dis = (int) (AMapUtil.getDaistance(mStartPoint.getLatitude(), mStartPoint.getLongitude(), knight_latitude, knight_longitude) / 1000.0F);
                    ddxq_yjsj.setText(Html.fromHtml("预计<font color='#ff9900'>" + (dis * 2 + 1) + "</font>分钟后到达<br/><br/>取件时请确认" + orderInfo.getKnight_name() + "工号是否一致<br/>"));
                }
            } else if (status.equals("8")) {//正在配送
                // Type 1, status 8: the target is the receiver's point, with the same formula as
                // above.
                mStartPoint = orderInfo.getRecieverPoint();
                if (mStartPoint != null && knight_latitude != 0 && knight_longitude != 0) {
                    int dis = 0;
                    dis = (int) (AMapUtil.getDaistance(mStartPoint.getLatitude(), mStartPoint.getLongitude(), knight_latitude, knight_longitude) / 1000.0F);
                    ddxq_yjsj.setText(Html.fromHtml("预计<font color='#ff9900'>" + (dis * 2 + 1) + "</font>分钟内到达<br/>"));
                }
            }
        } else if (knight_type.equals("2")) {//代买
            // Type 2, status 2: the target is the purchase point.
            if (status.equals("2")) {
                mStartPoint = orderInfo.getBuyPoint();
                if (mStartPoint != null && knight_latitude != 0 && knight_longitude != 0) {
                    int dis = 0;
                    dis = (int) (AMapUtil.getDaistance(mStartPoint.getLatitude(), mStartPoint.getLongitude(), knight_latitude, knight_longitude) / 1000.0F);
                    ddxq_yjsj.setText(Html.fromHtml("预计<font color='#ff9900'>" + (dis * 2 + 1) + "</font>分钟后到达指定购买地点<br/>"));
                }
            } else if (status.equals("7")) {
                // Type 2, status 7: the target is the receiver's point.
                mStartPoint = orderInfo.getRecieverPoint();
                if (mStartPoint != null && knight_latitude != 0 && knight_longitude != 0) {
                    int dis = 0;
                    dis = (int) (AMapUtil.getDaistance(mStartPoint.getLatitude(), mStartPoint.getLongitude(), knight_latitude, knight_longitude) / 1000.0F);
                    ddxq_yjsj.setText(Html.fromHtml("预计<font color='#ff9900'>" + (dis * 2 + 1) + "</font>分钟内到达收货地点<br/>"));
                }
            }
        } else if (knight_type.equals("3")) {//代排队
            // Type 3, status 2 only: the target is the queue point. Other type 3 statuses leave
            // yjsj to reloaduidata.
            if (status.equals("2")) {
                mStartPoint = orderInfo.getListPoint();
                if (mStartPoint != null && knight_latitude != 0 && knight_longitude != 0) {
                    int dis = 0;
                    dis = (int) (AMapUtil.getDaistance(mStartPoint.getLatitude(), mStartPoint.getLongitude(), knight_latitude, knight_longitude) / 1000.0F);
                    ddxq_yjsj.setText(Html.fromHtml("预计<font color='#ff9900'>" + (dis * 2 + 1) + "</font>分钟后到达指定排队位置<br/>"));
                }
            }
        }
    }

    /**
     * 关闭监听器
     */
    private void closelistener() {
        // Each reference is detached from the same listener object it was registered with, so the
        // removals must come before the listener fields are cleared below.
        if (statuswilddog != null) {
            statuswilddog.removeEventListener(orderListener);
        }
        if (wilddogdifference != null) {
            wilddogdifference.removeEventListener(price_difference);
        }
        if (knightwilddog != null) {
            knightwilddog.removeEventListener(knightlocListener);
        }

        // Clearing the references means a second call skips every removal.
        statuswilddog = null;
        knightwilddog = null;
        wilddogdifference = null;
        // The listener fields are cleared only after removal, because removeEventListener needs
        // the original objects.
        orderListener = null;
        price_difference = null;
        knightlocListener = null;
    }

    /**
     * 退出页面
     */
    private void finishact() {
        // Detaching first keeps snapshots arriving during the finish from reaching this page's
        // handlers.
        closelistener();
        finish();
    }

    /**
     * 跑腿取消订单
     */
    private void getCancel_order() {
        // When offline, no request is sent and the network error text is shown.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        // The form sends the customer id, the order id, a fixed app name and the company constant.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("c_id", user_id);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("appname", "飞腾代驾跑腿");
        params.addFormDataPart("company", Constants.ComPany);
        // onStart shows the loading indicator and onFinish hides it.
        HttpRequest.post(URLManager.getPTcancel_order(), params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(Tag, "取消订单>>" + obj.toString());
                    // Only a "pass" result counts as success. It clears the stack registered in
                    // onCreate and finishes this page; any other result keeps the page open.
                    if (obj.getString("result").equals("pass")) {
                        ActivityJumpControl.getInstance(activity).popAllActivity();
                        finish();
                    } else {
                        showMessage("取消订单失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr) + "请联系客服");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                dismissloading();
            }
        });
    }
}
