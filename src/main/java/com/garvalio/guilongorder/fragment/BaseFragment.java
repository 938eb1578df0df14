/*
 * Base for the app's fragments, mirroring the base activity. Once the host activity exists, it
 * stores that activity as the context and runs initView, initData and initEvent in order. A
 * subclass must assign view in onCreateView, because initView looks up the title bar in it. post
 * adds the stored access token to the parameters and sends them with this fragment as the
 * callback. One progress dialog is created on first use and reused.
 */
package com.garvalio.guilongorder.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
 * 所有Fragment的基类，子类在onCreateView中给view赋值
 */
public class BaseFragment extends Fragment implements View.OnClickListener, HttpCallback {

    protected View view;
    /**
     * Set in onActivityCreated and null before then, so post, toasts and the dialog can only be
     * used from that point on.
     */
    protected Context context;
    protected BaseTitle mBaseTitle;
    private ProgressDialog mProgressDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The context is set before the init steps, which may post or show dialogs.
        context = getActivity();
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        // This throws if the subclass did not assign view in onCreateView.
        mBaseTitle = (BaseTitle) view.findViewById(R.id.base_title);
    }

    protected void initData() {
    }

    protected void initEvent() {
    }

    protected void post(int requestId, String url, Map<String, String> params) {
        // A null map is replaced with an empty one. Otherwise the caller's own map gains the token
        // entry.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("userAccessToken", SPHelper.getString(context, "user_access_token"));
        // Results come back to this fragment's httpCallBack, not to the host activity's.
        new HttpManager(context).doPOST(requestId, this, url, params, Constant.SIGN_KEY);
    }

    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showProgressDialog(String message, boolean cancelable) {
        // One dialog per fragment, reused so that repeated calls do not stack dialogs.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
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
     * Empty, so subclasses override only the handlers they need.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void httpCallBack(int requestCode, int returnCode, String json) {
    }
}
