/*
 * Home screen that hosts three tab fragments (ordering, the order list and the user's own page) in
 * a BaseLayoutFrame. initData hands the frame its fragments, labels and two text colours, then
 * calls init. onPause tears the frame down when the activity is finishing.
 */
package com.garvalio.guilongorder.activity;

import android.support.v4.app.Fragment;

import com.garvalio.baseframe.view.BaseLayoutFrame;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.fragment.MineFragment;
import com.garvalio.guilongorder.fragment.OrderAllFragment;
import com.garvalio.guilongorder.fragment.PlaceOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：下单、订单、我的
 */
public class MainActivity extends BaseActivity {

    private BaseLayoutFrame mFrame;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        super.initView();
        mFrame = (BaseLayoutFrame) findViewById(R.id.frame);
    }

    @Override
    protected void initData() {
        super.initData();
        // List order sets tab order, and it matches the label array given below.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PlaceOrderFragment());
        fragments.add(new OrderAllFragment());
        fragments.add(new MineFragment());
        mFrame.setFragments(fragments, getSupportFragmentManager());
        mFrame.setTexts(new String[]{"下单", "订单", "我的"});
        mFrame.setTextColor(getResources().getColor(R.color.black_tv_normal), getResources().getColor(R.color.colorPrimary));
        mFrame.init();
    }

    /**
     * destory()用commit提交，onStop之后会抛异常，所以在结束页面的onPause里移除
     */
    @Override
    protected void onPause() {
        // Only when the activity is leaving for good. A pause on the way to another screen keeps
        // the tabs in place.
        if (isFinishing()) {
            mFrame.destory();
        }
        super.onPause();
    }
}
