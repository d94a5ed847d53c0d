/*
 * Shows one business-card detail screen. It inflates the layout, looks up the name and cancel
 * views, and displays the name extra from the starting intent. Tapping cancel finishes the
 * activity.
 */
package com.teldalix.yim.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zgy365.zgy.R;

public class BusinessCardInfoActivity extends Activity {
    private TextView info_name;
    private TextView left_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesscard_info);
        // initView must run first, since initData and initViewOper use the views it finds and
        // would hit null fields otherwise.
        initView();
        initData();
        initViewOper();
    }

    private void initViewOper() {
        left_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        info_name.setText(intent.getStringExtra("name"));
    }

    private void initView() {
        this.info_name =(TextView) this.findViewById(R.id.businesscard_info_name);
        this.left_cancel = (TextView) this.findViewById(R.id.businesscard_info_cancel);
    }
}
