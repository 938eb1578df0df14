/*
 * Base for the app's screens. onCreate runs initView, initData and initEvent in that order, so a
 * subclass must call setContentView in its initView before calling super, because super looks up
 * the shared title bar. post adds the stored access token to the parameters and sends them through
 * HttpManager with this activity as the callback, so results arrive in httpCallBack, which
 * subclasses override. One progress dialog is kept and reused, and backToLogin clears the token
 * and restarts the task at the login screen.
 */
package com.garvalio.guilongorder.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.garvalio.baseframe.okhttp.HttpCallback;
import com.garvalio.baseframe.okhttp.HttpManager;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.view.BaseTitle;
import com.garvalio.guilongorder.Constant;
import com.garvalio.guilongorder.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有页面的基类：布局、数据、事件依次初始化，网络请求带上登录令牌
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener, HttpCallback {

    /**
     * Null when the layout has no view with id base_title; initEvent checks for this before wiring
     * the back button.
     */
    protected BaseTitle baseTitle;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData may use views found in initView, and initEvent needs baseTitle
        // to be set already.
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        baseTitle = (BaseTitle) findViewById(R.id.base_title);
    }

    protected void initData() {
    }

    /**
     * 标题栏左侧返回键，页面调用setLeftText("")后显示
     */
    protected void initEvent() {
        if (baseTitle != null) {
            baseTitle.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * A null params map is replaced with an empty one. Otherwise the caller's own map is changed
     * in place and gains the token entry.
     */
    protected void post(int requestId, String url, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // This overwrites any userAccessToken the caller already put in params.
        params.put("userAccessToken", SPHelper.getString(this, "user_access_token"));
        new HttpManager(this).doPOST(requestId, this, url, params, Constant.SIGN_KEY);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showProgressDialog(String message, boolean cancelable) {
        // One dialog per activity. Repeated calls update and re-show it rather than stacking new
        // dialogs.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    protected void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 清除登录令牌，回到登录页，清空其下的所有页面
     */
    protected void backToLogin() {
        // After this, post sends an empty string as the token.
        SPHelper.setString(this, "user_access_token", "");
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back from the login
        // screen cannot reach a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Empty, so subclasses override only the handlers they need.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void httpCallBack(int requestCode, int returnCode, String json) {
    }
}
