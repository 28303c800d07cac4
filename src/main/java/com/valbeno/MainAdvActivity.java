/*
 * Shows a full-screen advertising image for a set delay and then opens the next screen. initView
 * reads the behavior, image URL and delay from the launching intent's extras, and onCreate then
 * schedules mContinue on mHandler. Tapping the image or close icon, or the delay running out,
 * starts either the introduce screen or the main screen, depending on whether the stored
 * app_first_open value is empty. A behavior of "register" sends an image tap to registration
 * instead. onPause finishes the activity, so starting any next screen closes this one.
 */
package com.valbeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.personalcenter.PersonalCenterRegisterActivity;

public class MainAdvActivity extends Activity {

	private ImageView imgAdv = null;
	private ImageView imgClose = null;
	
	/**
	 * Delay in milliseconds before mContinue runs; it keeps 1000 only when the intent has no
	 * extras.
	 */
	private int mDelayTime = 1000;
	private ValbeNoApplication app = null;
	
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_adv_activity);
		
		imgAdv = (ImageView)this.findViewById(R.id.imgAdv);
		imgClose = (ImageView)this.findViewById(R.id.imgClose);
		
		imgAdv.setOnClickListener(onclick_handler);
		imgClose.setOnClickListener(onclick_handler);
		
		initView();
        
		// Must come after initView, because initView can replace mDelayTime.
		mHandler.postDelayed(mContinue, mDelayTime);
	}

	
	@Override
    protected void onPause(){
        super.onPause();
        // Starting the next activity pauses this one, so this is what closes the ad screen after
        // every route out of it.
        finish();
    }
    
	/**
	 * 初始化
	 */
	private void initView(){
		
		app = (ValbeNoApplication)this.getApplication();
		
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		if(extras != null){
			mBehavior = extras.getString("m_behavior");
			mImgUrl = extras.getString("m_url");
			// The extra is in seconds, so 3 gives 3000 ms; with extras present but no m_time,
			// getInt yields 0 and mContinue is posted with no delay.
			mDelayTime = extras.getInt("m_time") * 1000;
			SimpleImageLoader.display(imgAdv, mImgUrl);
		}
	}
	
	private String mBehavior;
	private String mImgUrl;
	
	/**
	 * 控件的点击事件
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            Bundle bundle = new Bundle();
            
            int vId = v.getId();
            switch(vId){
            case R.id.imgAdv:
            	   String behavior = mBehavior;
            	   // Comparing from the literal keeps a missing m_behavior (null) on the normal
            	   // route.
            	   if("register".equals(behavior)){
            		   intent = new Intent(MainAdvActivity.this, PersonalCenterRegisterActivity.class);
            		   // Marks the registration as coming from this advertisement.
            		   bundle.putSerializable("register_source", HCEnum.REGISTER_SOURCE.REGISTER_SOURCE_ADVERSIZE);
                       intent.putExtras(bundle);
            	   }else{
            		   // Same routing as the close icon and mContinue: an empty value leads to the
            		   // introduce screen with m_from 0.
            		   if(app.getStringValue("app_first_open").equals("")){
                           intent = new Intent(MainAdvActivity.this, MainIntroduceActivity.class);
                           bundle.putInt("m_from", 0);
                           intent.putExtras(bundle);
                       }else{
                           intent = new Intent(MainAdvActivity.this, HCMainActivity.class);
                       }	
            	   }
                   startActivity(intent);
                break;
            case R.id.imgClose:
                    if(app.getStringValue("app_first_open").equals("")){
                        intent = new Intent(MainAdvActivity.this, MainIntroduceActivity.class);
                        bundle.putInt("m_from", 0);
                        intent.putExtras(bundle);
                    }else{
                        intent = new Intent(MainAdvActivity.this, HCMainActivity.class);
                    }	
                    startActivity(intent);
                break;
            default:
                   break;
                }
            
        }
    };
    
    /**
	 * 延时结束后跳转到下一页面
	 */
	Runnable mContinue = new Runnable(){
		@Override
		public void run() {
			Intent intent = null;
	        Bundle bundle = new Bundle();
			
            if(app.getStringValue("app_first_open").equals("")){
                intent = new Intent(MainAdvActivity.this, MainIntroduceActivity.class);
                bundle.putInt("m_from", 0);
                intent.putExtras(bundle);
            }else{
                intent = new Intent(MainAdvActivity.this, HCMainActivity.class);
            }	
            startActivity(intent);
            
            // Clears anything still queued on mHandler once navigation has started.
            mHandler.removeCallbacksAndMessages(null);
		}
	};
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Drops the pending mContinue so it cannot start another screen after this one is gone.
		mHandler.removeCallbacksAndMessages(null);
		finish();
	}
	
}
