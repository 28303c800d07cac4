/*
 * Shows the payment-failed page and records "fail" under the application-wide "pay_res_status" key
 * before the views are built. The title bar's back button only leaves this page. The continue
 * button opens the payment-method chooser again and finishes this page, so it does not stay behind
 * it on the back stack.
 */
package com.valbeno.healthmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;

/**
 * 支付失败
 */
public class PayFailActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener{

    private HCNavigationTitleView navigation_title      = null;

    private ValbeNoApplication app              = null;

    private Button btnContinuePay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fail);
        app = (ValbeNoApplication)getApplication();
        // The value stays in the application object after this page closes, and PaySuccessActivity
        // writes "success" under the same key.
        app.setStringValue("pay_res_status","fail");
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        navigation_title = (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle("支付失败");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n,45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);

        btnContinuePay= (Button) findViewById(R.id.btnPayContinue);
        btnContinuePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No extras are needed because SelectPayActivity rereads the order id from the
                // application's "pay_order_id" value in onCreate.
                Intent intent = new Intent(PayFailActivity.this,SelectPayActivity.class);
                startActivity(intent);
                finish();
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
