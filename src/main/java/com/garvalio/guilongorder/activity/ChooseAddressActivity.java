/*
 * Shows the Shipping list passed in the "item" extra and returns the tapped entry to the caller as
 * the "item" result with RESULT_OK. An empty or missing list closes the screen, because there is
 * nothing to choose.
 */
package com.garvalio.guilongorder.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.adapter.ChooseAddressAdapter;
import com.garvalio.guilongorder.bean.Shipping;

import java.util.List;

public class ChooseAddressActivity extends BaseActivity {
    private ListView lv_content;

    private ChooseAddressAdapter mAdapter;
    private List<Shipping>mList;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_choose_address);
        super.initView();
        lv_content= (ListView) findViewById(R.id.lv_content);
    }

    @Override
    protected void initData() {
        super.initData();
        baseTitle.setTitle("选择收货地址");
        baseTitle.setLeftText("");
        mList= (List<Shipping>) getIntent().getSerializableExtra("item");
        if(mList==null||mList.size()<1){
            finish();
        }
        mAdapter=new ChooseAddressAdapter(this,mList);
        lv_content.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used directly as the list index; the size check skips
                // positions that have no entry, and a null entry is ignored.
                if(mList.size()>position){
                    Shipping s=mList.get(position);
                    if(s!=null){
                        Intent intent=new Intent();
                        intent.putExtra("item",s);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
