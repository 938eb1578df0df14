/*
 * Changes the logged-in user's password. commit validates the old, new and confirmed passwords
 * locally, stopping at the first failed rule with a toast, and then posts all three. A successful
 * reply sends the user back to login, and the server's message is shown in every case.
 */
package com.garvalio.guilongorder.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garvalio.baseframe.okhttp.HttpManager;
import com.garvalio.baseframe.utils.StringUtils;
import com.garvalio.guilongorder.R;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity {
    private static final int REQUEST_ID_CHANGE_PASSWORD=3;

    private EditText et_password_old;
    private EditText et_password_new;
    private EditText et_password_again;
    private Button btn_commit;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_password);
        super.initView();
        et_password_old= (EditText) findViewById(R.id.et_password_old);
        et_password_new= (EditText) findViewById(R.id.et_password_new);
        et_password_again= (EditText) findViewById(R.id.et_password_again);
        btn_commit= (Button) findViewById(R.id.btn_commit);
    }

    @Override
    protected void initData() {
        super.initData();
        baseTitle.setTitle("修改密码");
        baseTitle.setLeftText("");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit(){
        // All three inputs are trimmed and lowercased before checking and sending, so "Abc123" and
        // "abc123" are treated as the same password.
        String oldPassword=et_password_old.getText().toString().trim().toLowerCase();
        if (StringUtils.isEmpty(oldPassword)) {
            showToast("请输入旧密码");
            return;
        }
        String newPassword=et_password_new.getText().toString().trim().toLowerCase();
        if (StringUtils.isEmpty(newPassword)) {
            showToast("请输入新密码");
            return;
        }
        String againPassword=et_password_again.getText().toString().trim().toLowerCase();
        if (StringUtils.isEmpty(againPassword)) {
            showToast("请确认新密码");
            return;
        }
        // The bounds are inclusive: lengths 6 to 16 pass, while 5 or 17 fail. The length is
        // measured after trimming.
        if(newPassword.length()>16||newPassword.length()<6){
            showToast("新密码长度必须在6-16之间");
            return;
        }
        // The length is checked before the match, so a short new password gets the length message
        // even if the two entries differ.
        if(!newPassword.equals(againPassword)){
            showToast("两次新密码不一致");
            return;
        }
        // Passwords are compared after lowercasing, so a new password that differs from the old
        // one only in letter case is rejected.
        if(oldPassword.equals(newPassword)){
            showToast("新旧密码不能相同");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("oldPass",oldPassword);
        params.put("newPass",newPassword);
        params.put("confirmPass",againPassword);
        post(REQUEST_ID_CHANGE_PASSWORD, "http://203.0.113.10:8888/index.php/Api/Member/updatePass", params);
        showProgressDialog("", true);
    }

    @Override
    public void httpCallBack(int requestCode, int returnCode, String returnValue) {
        cancelProgressDialog();
        super.httpCallBack(requestCode, returnCode, returnValue);
        switch (requestCode) {
            case REQUEST_ID_CHANGE_PASSWORD:
                if(returnCode==HttpManager.SUCCESS){
                    // On success backToLogin runs first; the server's text is then shown whether
                    // or not the change succeeded.
                    backToLogin();
                }
                showToast(returnValue);
                break;
        }
    }

}
