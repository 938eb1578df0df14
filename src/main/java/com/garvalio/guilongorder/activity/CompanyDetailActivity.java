/*
 * Displays one notice passed in the "item" extra, with its title and time in text views and its
 * HTML content in a WebView.
 */
package com.garvalio.guilongorder.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.Notice;

public class CompanyDetailActivity extends BaseActivity {


    private TextView tv_notice;
    private TextView tv_time;
    private WebView web_content;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_detail);
        super.initView();

        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_time = (TextView) findViewById(R.id.tv_time);
        web_content = (WebView) findViewById(R.id.web_content);
    }

    @Override
    protected void initData() {
        super.initData();
        baseTitle.setTitle("公告详情");
        baseTitle.setLeftText("");

        Notice item = (Notice) getIntent().getSerializableExtra("item");
        if (item == null) {
            finish();
        }
        tv_notice.setText(item.getTitle());
        tv_time.setText(item.getTime());
        String text = item.getContent();
        if (!TextUtils.isEmpty(text)) {
            // Adds a 100% width attribute to every img tag so images scale to the WebView's width.
            text = text.replace("<img", "<img width=100% ");
            // Renders the content as utf-8 HTML, and only when it is non-empty, so a notice
            // without content leaves the WebView blank.
            web_content.loadDataWithBaseURL("fake://not/needed", text, "text/html", "utf-8", "");
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
