/*
 * Receives the result of a WeChat payment and sends the user to a success or failure screen.
 * onCreate and onNewIntent both pass the launching intent to the SDK's handleIntent, which calls
 * back onResp. onResp checks the payment response's error code, starts PaySuccessActivity or
 * PayFailActivity and closes this activity. A string flag kept in the application object lets only
 * the first successful response open the success screen.
 */
package com.valbeno.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.healthmart.PayFailActivity;
import com.valbeno.healthmart.PaySuccessActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	private ValbeNoApplication mApp = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.pay_result);
    	mApp = (ValbeNoApplication) getApplication() ;  	
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    	api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent keeps getIntent in step with the response being handled when
		// the activity is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay-by-WeChat response
		if (resp.getType() == 5) {
			if (resp.errCode == 0){
				// The success screen opens only while the stored flag is still empty. Once it has
				// been set to "yes", later success responses start nothing and leave this activity
				// open.
				if (mApp.getStringValue("weixin_pay_complete_button_pressed").equals("")) {
					mApp.setStringValue("weixin_pay_complete_button_pressed", "yes");
				    startActivity(new Intent(WXPayEntryActivity.this, PaySuccessActivity.class));
				    finish();
				}
			} else if (resp.errCode == -1){
				// Codes -1 and -2 lead to the same failure screen. Any other non-zero code starts
				// nothing and leaves this layout showing.
				startActivity(new Intent(WXPayEntryActivity.this, PayFailActivity.class));
			    finish();
			} else if (resp.errCode == -2){
				startActivity(new Intent(WXPayEntryActivity.this, PayFailActivity.class));
			    finish();
			}
		}
	}
}
