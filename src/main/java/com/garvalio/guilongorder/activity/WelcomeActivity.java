/*
 * Splash screen that waits one second, then opens the main screen if an access token is saved, or
 * the login screen if not.
 */
package com.garvalio.guilongorder.activity;

import android.content.Intent;

import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.StringUtils;
import com.garvalio.guilongorder.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_welcome);
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        goNext();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * 1s后进行跳转
     */
    private void goNext() {
        // The task runs on the Timer's own background thread after a 1000 ms delay.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                //用户已离开欢迎页时不再跳转
                if (isFinishing()) {
                    return;
                }
                // An empty or absent token under "user_access_token" sends the user to login.
                String access_token = SPHelper.getString(WelcomeActivity.this, "user_access_token");
                if (StringUtils.isEmpty(access_token))
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                else
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                // Finishing removes the welcome page, so Back from the next screen does not return
                // here.
                finish();
            }
        }, 1000);
    }

}
