/*
 * Shows the payment-success page and records "success" under the shared "pay_res_status" key. When
 * the page is destroyed it clears the "weixin_pay_complete_button_pressed" value. Both the title
 * back button and the page's own back button just call onBackPressed.
 */
package com.valbeno.healthmart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;

public class PaySuccessActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {
    private HCNavigationTitleView   navigation_title    = null;

    private ValbeNoApplication app             = null;
    private Button btnBackMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        app = (ValbeNoApplication)getApplication();
        app.setStringValue("pay_res_status","success");
        initView();
    }

    @Override
    protected void onDestroy() {
        //页面销毁，清除微信支付完成标记
        app.setStringValue("weixin_pay_complete_button_pressed","");
        // onDestroy also runs on configuration changes such as rotation, so the flag is cleared
        // then too, not only when the user leaves.
        super.onDestroy();
    }
    private void initView() {

        navigation_title = (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle("支付成功");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n,45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);

        btnBackMain= (Button) findViewById(R.id.btnBack);
        btnBackMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // SelectPayActivity finishes itself right after starting this page, so going back
               // lands on whatever was below it, not on the payment chooser.
               onBackPressed();
            }
        });
    }

    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }
}
