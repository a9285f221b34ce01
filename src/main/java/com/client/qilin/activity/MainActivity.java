/*
 * Hosts the home screen: a tab bar that switches three service fragments in one container, a side
 * drawer menu, and a header that the 专车 flow can switch into a back-button mode. Each tab tap
 * begins a transaction, hides every fragment already created, then adds the chosen fragment on
 * first use or shows it again, and commits. Two parallel lists remember the selected tab and its
 * underline so the previous pair can be reset. A drawer-open flag, kept by clicks, back presses
 * and a drawer listener, decides whether back closes the drawer or starts the two-press exit.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.client.qilin.R;
import com.client.qilin.fragment.DaijiaFragment;
import com.client.qilin.fragment.PaotuiFragment;
import com.client.qilin.fragment.ZhuancheFragment;
import com.client.qilin.fragment.ZhuancheFragmentNull;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.MyApplication;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private String Tag = "MainActivity";

    // 首页标题
    private TextView home_title;
    private ImageView btn_to_personal, btn_back;

    private FragmentManager manager;
    /**
     * Recreated by setSelect on every tab switch; hideFragmnet works on whatever transaction is
     * current, so it must run only after setSelect has begun one.
     */
    private FragmentTransaction transaction;

    /**
     * Each fragment is created on its first selection and then reused, hidden or shown.
     */
    private Fragment daijiaFragment;
    private Fragment paotuiFragment;
    private Fragment zhuancheFragment;

    // 标题底部布局
    private LinearLayout main_bar;
    // tab1(代驾)
    private RelativeLayout main_tab1;
    // 代驾分割线
    private TextView main_daijia_line;
    // tab2(跑腿)
    private RelativeLayout main_tab2;
    // 跑腿分割线
    private TextView main_paotui_line;
    // tab3(专车)
    private RelativeLayout main_tab3;
    // 专车分割线
    private TextView main_zhuanche_line;
    // 代驾
    private TextView tv_vip_dj_name;
    // 跑腿
    private TextView tv_vip_pt_name;
    // 专车
    private TextView tv_vip_car_name;

    private DrawerLayout dlMenu;
    private View llMenu;
    private View llContent;

    public boolean isonchoseadd = true;// 选择地址
    public double latitude = 0, longitude = 0;// 起始地址经纬度
    public double xclatitude = 0, xclongitude = 0;
    public String address = "";// 起始地址

    public String endaddress = "";
    private int barnum = 0;

    // 侧滑菜单是否打开
    private boolean dlMenuisopen = false;
    /**
     * Hold at most the selected tab and its underline at matching indexes; visandgone empties both
     * before adding the new pair.
     */
    private ArrayList<RelativeLayout> list = new ArrayList<RelativeLayout>();
    private ArrayList<TextView> tvlist = new ArrayList<TextView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        isonchoseadd = true;
        findview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_go_yuan:
                // Closing by this button clears the flag at once; the drawer listener clears it
                // again when the close completes.
                dlMenuisopen = false;
                dlMenu.closeDrawers();
                break;
            case R.id.btn_to_personal:
                // 打开
                dlMenuisopen = true;
                // Opening by button sets the flag before the animation; the listener sets it again
                // when the drawer is fully open.
                dlMenu.openDrawer(llMenu);
                break;
            case R.id.main_tab1:
                setSelect(0);
                break;
            case R.id.main_tab2:
                setSelect(1);
                break;
            case R.id.main_tab3:
                setSelect(2);
                break;
            case R.id.btn_back:
                // 返回选择地址
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof ZhuancheFragment) {
                        ((ZhuancheFragment) fragment).clooseview();
                    }
                }
                zcviewgone();
                break;
            default:
                break;
        }
    }

    private void findview() {
        main_bar = (LinearLayout) findViewById(R.id.main_bar);
        // tab1
        main_tab1 = (RelativeLayout) findViewById(R.id.main_tab1);
        main_tab1.setOnClickListener(this);
        main_daijia_line = (TextView) findViewById(R.id.main_daijia_line);
        // tab2
        main_tab2 = (RelativeLayout) findViewById(R.id.main_tab2);
        main_tab2.setOnClickListener(this);
        main_paotui_line = (TextView) findViewById(R.id.main_paotui_line);
        // tab3
        main_tab3 = (RelativeLayout) findViewById(R.id.main_tab3);
        main_tab3.setOnClickListener(this);
        main_zhuanche_line = (TextView) findViewById(R.id.main_zhuanche_line);
        home_title = (TextView) findViewById(R.id.home_title);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_to_personal = (ImageView) findViewById(R.id.btn_to_personal);
        btn_to_personal.setOnClickListener(this);

        tv_vip_dj_name = (TextView) findViewById(R.id.tv_vip_dj_name);
        tv_vip_dj_name.setText("代驾");

        tv_vip_pt_name = (TextView) findViewById(R.id.tv_vip_pt_name);
        tv_vip_pt_name.setText("跑腿");

        tv_vip_car_name = (TextView) findViewById(R.id.tv_vip_car_name);
        tv_vip_car_name.setText("专车");

        dlMenu = (DrawerLayout) findViewById(R.id.dlMenu);
        llContent = findViewById(R.id.llContent);
        llMenu = findViewById(R.id.llMenu);
        // A drawer opened or closed by a swipe sets the flag as well.
        dlMenu.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                dlMenuisopen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                dlMenuisopen = false;
            }
        });
        findViewById(R.id.left_go_yuan).setOnClickListener(this);
        // barnum goes from 0 to 2 here, so the else branch runs: the bar is shown, tab 1 is
        // selected and tab 3 stays hidden.
        barnum++;
        barnum++;
        if (barnum == 1) {
            main_bar.setVisibility(View.GONE);

            // In this branch tab 1 is selected and then tab 2, so tab 2 ends up shown.
            onClick(main_tab1);
            onClick(main_tab2);
            main_tab3.setVisibility(View.GONE);
            main_zhuanche_line.setVisibility(View.GONE);
        } else {
            main_bar.setVisibility(View.VISIBLE);

            // 默认 代驾
            main_tab1.setVisibility(View.VISIBLE);
            main_daijia_line.setVisibility(View.VISIBLE);
            // Selecting tab 1 through onClick creates the 代驾 fragment and marks its tab and
            // underline.
            onClick(main_tab1);

            main_tab2.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the underline's space in the bar.
            main_paotui_line.setVisibility(View.INVISIBLE);

            // 专车屏蔽
            main_tab3.setVisibility(View.GONE);
            main_zhuanche_line.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the header to the R.string.qrhj title with a back button, which leads the 专车
     * fragment back to its addresses; zcviewgone restores the app title and drawer button.
     */
    public void zcviewvis() {
        home_title.setText(context.getResources().getString(R.string.qrhj));
        btn_to_personal.setVisibility(View.GONE);
        btn_back.setVisibility(View.VISIBLE);
        // The back listener is attached only here, so btn_back does nothing until zcviewvis has
        // run once.
        btn_back.setOnClickListener(this);
    }

    public void zcviewgone() {
        home_title.setText(context.getResources().getString(R.string.app_name));
        btn_to_personal.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.GONE);
    }

    /**
     * Hides each fragment created so far, so after the commit only the one that setSelect adds or
     * shows is visible.
     */
    private void hideFragmnet() {
        if (daijiaFragment != null) {
            transaction.hide(daijiaFragment);
        }
        if (paotuiFragment != null) {
            transaction.hide(paotuiFragment);
        }
        if (zhuancheFragment != null) {
            transaction.hide(zhuancheFragment);
        }
    }

    /**
     * Indexes 0, 1 and 2 map to the 代驾, 跑腿 and 专车 tabs; any other value commits a transaction that
     * only hides fragments.
     */
    private void setSelect(int index) {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        hideFragmnet();
        switch (index) {
            case 0:
                if (daijiaFragment == null) {
                    daijiaFragment = new DaijiaFragment();
                    transaction.add(R.id.main_framelayout, daijiaFragment);
                } else {
                    transaction.show(daijiaFragment);
                }
                visandgone(main_tab1, main_daijia_line);
                break;
            case 1:
                if (paotuiFragment == null) {
                    paotuiFragment = new PaotuiFragment();
                    transaction.add(R.id.main_framelayout, paotuiFragment);
                } else {
                    transaction.show(paotuiFragment);
                }
                visandgone(main_tab2, main_paotui_line);
                break;
            case 2:
                if (zhuancheFragment == null) {
                    // The 专车 tab is backed by ZhuancheFragmentNull, stored in the plain Fragment
                    // field.
                    zhuancheFragment = new ZhuancheFragmentNull();
                    transaction.add(R.id.main_framelayout, zhuancheFragment);
                } else {
                    transaction.show(zhuancheFragment);
                }
                visandgone(main_tab3, main_zhuanche_line);
                break;
            default:
                break;
        }
        // Hides, add or show and the tab marking all take effect with this one commit.
        transaction.commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows only the hint.
     */
    private long mExitTime;
    @Override
    public void onBackPressed() {
        // The drawer flag follows this activity's own clicks and back presses and the drawer's
        // listener.
        if (dlMenuisopen) {
            dlMenu.closeDrawers();
            dlMenuisopen = false;
        } else {
            // For example, a press at t shows the hint and sets mExitTime to t; a second press at
            // t + 1500 ms is within 2000 ms and exits, one at t + 2500 ms shows the hint again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {

                // Exit closes the registered activities, stops location through the application,
                // then kills the process.
                ActivityJumpControl.getInstance(MainActivity.this).popAllActivity();
                ((MyApplication) MainActivity.this.getApplication()).stoploc();
                android.os.Process.killProcess(android.os.Process.myPid());

                System.exit(0);
            }

        }
    }

    /**
     * Resets the previously selected tab, then marks the given tab as selected and shows its
     * underline.
     */
    private void visandgone(RelativeLayout tab, TextView line) {
        for (int i = 0; i < list.size(); i++) {
            RelativeLayout tabItem = list.get(i);
            TextView tvItem = tvlist.get(i);
            tvItem.setVisibility(View.INVISIBLE);
            tabItem.setEnabled(true);
            tabItem.setSelected(false);
            // Removing at i shifts the list, but it holds at most one pair, so the loop runs once
            // and leaves both lists empty.
            list.remove(i);
            tvlist.remove(i);
        }

        line.setVisibility(View.VISIBLE);
        tab.setSelected(true);
        // Disabling the selected tab blocks taps on it until another tab is chosen.
        tab.setEnabled(false);
        list.add(tab);
        tvlist.add(line);
    }
}
