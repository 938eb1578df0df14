/*
 * Signs the user in with a username and password. initData fills the username field with the last
 * name saved under "sp_username", and the eye button switches the password field between hidden
 * and visible text. login checks both fields, saves the username, and posts the credentials
 * together with the stored push device token. httpCallBack stores the returned access token,
 * starts MainActivity and finishes this screen.
 */
package com.garvalio.guilongorder.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.garvalio.baseframe.okhttp.HttpManager;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.StringUtils;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * 请求id
     */
    private static final int REQUEST_ID_LOGIN = 1;

    private EditText et_username;
    private EditText et_password;
    private ImageButton ib_show;
    private Button btn_login;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        super.initView();

        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        ib_show = (ImageButton) findViewById(R.id.ib_show);
        btn_login = (Button) findViewById(R.id.btn_login);

    }

    @Override
    protected void initData() {
        super.initData();
        baseTitle.setTitle("登录");
        baseTitle.setTitleColor(R.color.black_tv_normal);
        baseTitle.setBgColor(R.color.transparent);

        // The username is remembered between logins, but the password is not.
        String sp_username = SPHelper.getString(this, "sp_username");
        if (StringUtils.isNotEmpty(sp_username)) {
            et_username.setText(sp_username);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        ib_show.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_show:
                //切换明文和密文
                ib_show.setSelected(!ib_show.isSelected());
                if (ib_show.isSelected()) {
                    // Each input type combines the text class with a password variation, either
                    // visible or hidden.
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    //密文显示
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                //默认光标在结尾
                Editable etext = et_password.getText();
                // Places the cursor after the last character, so typing continues at the end after
                // the switch.
                Selection.setSelection(etext, etext.length());
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        cancelProgressDialog();
        super.httpCallBack(requestId, responseCode, returnStr);

        switch (requestId) {
            case REQUEST_ID_LOGIN:
                if (responseCode == HttpManager.SUCCESS) {
                    JSONObject data = JSONTools.parseJSON(returnStr);
                    String userAccessToken = JSONTools.getString(data, "userAccessToken");
                    JSONObject userObj = JSONTools.getJSONObject(data, "user");
                    User userBean = new User(userObj);
                    userBean.setUserAccessToken(userAccessToken);
                    // Success depends on a non-empty token, not only on the response code. An
                    // empty token keeps the user here with a failure message.
                    if (StringUtils.isNotEmpty(userAccessToken)) {
                        // The token is saved through SPHelper under "user_access_token" before
                        // MainActivity starts.
                        SPHelper.setString(this, "user_access_token", userAccessToken);
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    } else {
                        showToast("登录失败！请稍后重试");
                    }
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    /***
     * 登录
     */
    private void login() {
        // Both fields are trimmed, so input of only spaces counts as empty and stops the login
        // with a prompt.
        String username = et_username.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            showToast("请输入账号");
            return;
        }
        String password = et_password.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        SPHelper.setString(this, "sp_username", username);
        //密码不保存在本地，并清除以前保存的密码
        SPHelper.setString(this, "sp_password", "");
        // The push device token saved earlier under "push_device_token" is sent as mchanelId.
        String chanelId = SPHelper.getString(this, "push_device_token");
        Map<String, String> map = new HashMap<>();
        map.put("muserName", username);
        map.put("muserPass", password);
        // mtype is always sent as "1".
        map.put("mtype", "1");
        map.put("mchanelId", chanelId);
        post(REQUEST_ID_LOGIN, "http://203.0.113.10:8888/index.php/Api/Login/login", map);
        showProgressDialog("", false);
    }
}
