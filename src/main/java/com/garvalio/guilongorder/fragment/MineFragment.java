/*
 * The "mine" tab, where four text rows open the customer picker, company notices, team management
 * and the password change screen. Choosing a customer takes two steps. First the picker is started
 * for a result; then onActivityResult reads the returned Customer from the "item" extra and opens
 * that customer's info screen with its id. The views are found in initView and their listeners set
 * in initEvent, both run by BaseFragment after onCreateView has assigned view.
 */
package com.garvalio.guilongorder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.activity.ChangePasswordActivity;
import com.garvalio.guilongorder.activity.ChooseCustomerActivity;
import com.garvalio.guilongorder.activity.CompanyActivity;
import com.garvalio.guilongorder.activity.CustomerInfoActivity;
import com.garvalio.guilongorder.activity.TeamActivity;
import com.garvalio.guilongorder.bean.Customer;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    /**
     * Matches the customer picker's result in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_CUSTOMER = 1;

    private TextView tv_customer;   //客户信息
    private TextView tv_notice; //公司公告
    private TextView tv_team;   //团队管理
    private TextView tv_password;   //修改密码

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the shared field because BaseFragment.initView and the lookups below read it.
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        return view;
    }

    @Override
    protected void initView() {
        // Super runs first, so the title bar is found before initData sets its text.
        super.initView();
        tv_customer = (TextView) view.findViewById(R.id.tv_customer);
        tv_notice = (TextView) view.findViewById(R.id.tv_notice);
        tv_team = (TextView) view.findViewById(R.id.tv_team);
        tv_password = (TextView) view.findViewById(R.id.tv_password);
    }

    @Override
    protected void initData() {
        super.initData();
        mBaseTitle.setTitle("我的");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The fragment itself handles all four clicks in onClick, keyed on view id.
        tv_customer.setOnClickListener(this);
        tv_notice.setOnClickListener(this);
        tv_team.setOnClickListener(this);
        tv_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_customer:
                // Started from the fragment, so the result arrives in this fragment's
                // onActivityResult.
                startActivityForResult(new Intent(context, ChooseCustomerActivity.class), REQUEST_CODE_CHOOSE_CUSTOMER);
                break;
            case R.id.tv_notice:
                startActivity(new Intent(context, CompanyActivity.class));
                break;
            // Braces keep the intent variable local to this case. The team screen receives "code"
            // set to "1".
            case R.id.tv_team: {
                Intent intent = new Intent(context, TeamActivity.class);
                intent.putExtra("code", "1");
                startActivity(intent);
            }
            break;
            case R.id.tv_password:
                startActivity(new Intent(context, ChangePasswordActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, a result for another request and a missing intent are all skipped
        // before the extra is read.
        if (requestCode == REQUEST_CODE_CHOOSE_CUSTOMER && resultCode == Activity.RESULT_OK && data != null) {
            // The picker is expected to put a Customer under "item"; Customer is Serializable,
            // which lets it travel this way.
            Customer customer = (Customer) data.getSerializableExtra("item");
            Intent intent = new Intent(context, CustomerInfoActivity.class);
            intent.putExtra("id", customer.getId());
            startActivity(intent);
        }
        // Super runs afterwards for every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
