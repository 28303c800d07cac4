/*
 * Lets the user adjust the weight of one dish from the shared meal data on a horizontal ruler, and
 * shows the calories for that weight. The caller passes a meal group (0 breakfast, 1 lunch, 2
 * dinner) and a child index. onDishDetailShow reads that entry from the YYPCPersonalPeicanData
 * singleton, fills the labels and scrolls the ruler to the current weight. Drags and flings on the
 * ruler reach a GestureDetector, change the weight label by whole steps and recompute calories
 * from mReliangCell. Confirm writes the label's weight back into the same singleton entry, then
 * finishes with RESULT_OK.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.yypc.data.YYPCPersonalPeicanData;

public class YYPCKeduActivity extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener {

	LayoutInflater mInflater;
	private HorizontalScrollView hsv;
	private LinearLayout llKeduContainer;
	private LinearLayout llKeduItems;
	private Button btnConfirm;
	private int mGroupPos, mChildPos;
	private TextView tvFoodname;
	private TextView tvDakaNum;
	private TextView tvCurWeight;
	private float mReliangCell;
	private LinearLayout llAlphabg;
	
	GestureDetector mygesture = new GestureDetector(this);
	
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			int clickID = view.getId();
			switch(clickID){
			case R.id.btnConfirm:
				// The entry is updated before finish, so the shared data already holds the new
				// weight when the activity closes. The returned intent carries no extras.
				onUpdateDataAction(mGroupPos, mChildPos, tvCurWeight.getText().toString());
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.yypc_kedu_activity);
		
		mInflater = getLayoutInflater();
		
		llAlphabg = (LinearLayout) findViewById(R.id.llMain);
		llAlphabg.setOnClickListener(onclick_handler);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int wPixels = dm.widthPixels;
		int hPixels = dm.heightPixels;
		  
		LinearLayout.LayoutParams mainLayoutParams = (LinearLayout.LayoutParams)llAlphabg.getLayoutParams();
		mainLayoutParams.width = wPixels;
		mainLayoutParams.height = hPixels;
		llAlphabg.setLayoutParams(mainLayoutParams);  
		 
		this.tvFoodname = (TextView)findViewById(R.id.tvFoodname);
		this.tvCurWeight = (TextView)findViewById(R.id.tvCurWeight);
		
		 this.hsv = (HorizontalScrollView)findViewById(R.id.hsv);
		 this.hsv.setOnTouchListener(this);
		
		this.llKeduContainer = (LinearLayout)findViewById(R.id.llKeduContainer);
		this.tvDakaNum = (TextView)findViewById(R.id.tvDakaNum);
		
		this.btnConfirm = (Button)findViewById(R.id.btnConfirm);
		this.btnConfirm.setOnClickListener(onclick_handler);
		
		// This is the offset of the reading line: half the screen width minus 30 dp and 4 px,
		// subtracted from the initial scroll. For example, a 1080 px screen where 30 dp converts
		// to 90 px gives 540 - 90 - 4 = 446.
		mKeduLineMarginLeft = (wPixels / 2) - SQAObject.convertDipOrPx(getApplicationContext(), 30) - 4;
		
		// These are static fields, reset on each creation. SCROLL_MIN_DISTANCE is one 21 dp step.
		// FLING_MIN_DISTANCE, two steps, is compared against fling velocity rather than distance.
		FLING_MIN_DISTANCE = SQAObject.convertDipOrPx(getApplicationContext(), 21) * 2;
		SCROLL_MIN_DISTANCE = SQAObject.convertDipOrPx(getApplicationContext(), 21);
		initData();
	}
	
	private void initData() {
		int num = 0;
		// Builds 50 ruler segments labelled 0, 10, ..., 490. Only the last one (i == 49) shows the
		// end mark and end label.
		for (int i = 0; i < 50; i++){
			ViewGroup itemContainer = (ViewGroup)mInflater.inflate(R.layout.yypc_kedu_listview_item, null);
			TextView tvKeduNum = (TextView)itemContainer.findViewById(R.id.tvKeduNum);
			tvKeduNum.setText(String.valueOf(num));
			
			View vKeduEnd = itemContainer.findViewById(R.id.view_end);
			TextView tvKeduNumEnd = (TextView)itemContainer.findViewById(R.id.tvKeduNumEnd);
			
			if (i == 49) {
				vKeduEnd.setVisibility(View.VISIBLE);
				tvKeduNumEnd.setVisibility(View.VISIBLE);
			}
			
			llKeduItems = new LinearLayout(this);
			llKeduItems.addView(itemContainer);
			llKeduContainer.addView(llKeduItems);
			num += 10;
		}
		
		Bundle bundle = this.getIntent().getExtras(); 
		
		if (bundle != null) {
			// getInt gives 0 for a missing key, so a bundle without these keys shows the first
			// breakfast entry.
			mGroupPos = bundle.getInt("m_group_pos");
			mChildPos = bundle.getInt("m_child_pos");
			onDishDetailShow(mGroupPos, mChildPos);
		}
	}

	/**
	 * The 0 initializer runs at construction, before onCreate assigns the real offset, so this
	 * later declaration does not undo it.
	 */
	private int mKeduLineMarginLeft = 0;
	/**
	 * 显示当前菜肴的详细信息
	 */
	private void onDishDetailShow(int mGroupPos, int mChildPos) {
		try {
			String dishName = "";
			String curWeight = "";
			String curDakaNum = "";
			
			// Calories are mReliang scaled by weight/100 and passed through
			// YYPCUtil.returnIntegralPart. For example, mReliang "120" with weight "150" gives 120
			// × 1.5 = 180. A group outside 0–2 leaves all strings empty, and the empty weight then
			// fails at Integer.valueOf below.
			switch (mGroupPos) {
			// 早餐
			case 0:
				dishName = YYPCPersonalPeicanData.getSigleton().getBreakfastList().get(mChildPos).mDishName;
				curWeight = YYPCPersonalPeicanData.getSigleton().getBreakfastList().get(mChildPos).mFenliang;
				mReliangCell = Float.valueOf(YYPCPersonalPeicanData.getSigleton().getBreakfastList().get(mChildPos).mReliang);
				curDakaNum = String.valueOf(YYPCUtil.returnIntegralPart(mReliangCell * (Float.valueOf(curWeight) / (float)100)));
				break;
			
			// 午餐
			case 1:
				dishName = YYPCPersonalPeicanData.getSigleton().getLunchList().get(mChildPos).mDishName;
				curWeight = YYPCPersonalPeicanData.getSigleton().getLunchList().get(mChildPos).mFenliang;
				// 单位热量
				mReliangCell = Float.valueOf(YYPCPersonalPeicanData.getSigleton().getLunchList().get(mChildPos).mReliang);
				curDakaNum = String.valueOf(YYPCUtil.returnIntegralPart(mReliangCell * (Float.valueOf(curWeight) / (float)100)));
				
				break;
			
			// 晚餐
			case 2:
				dishName = YYPCPersonalPeicanData.getSigleton().getDinnerList().get(mChildPos).mDishName;
				curWeight = YYPCPersonalPeicanData.getSigleton().getDinnerList().get(mChildPos).mFenliang;
				mReliangCell = Float.valueOf(YYPCPersonalPeicanData.getSigleton().getDinnerList().get(mChildPos).mReliang);
				curDakaNum = String.valueOf(YYPCUtil.returnIntegralPart(mReliangCell * (Float.valueOf(curWeight) / (float)100)));
				
				break;
			}
			
			tvFoodname.setText(dishName);
			tvCurWeight.setText(curWeight);
			tvDakaNum.setText(curDakaNum);
			
			// The weight must be a whole number here. A value such as "150.5" throws after the
			// labels are filled, so the ruler is not scrolled.
			final int len = Integer.valueOf(curWeight) + 1;
			
			// The Handler is made on the UI thread, so the scroll runs after onCreate returns. It
			// scrolls 21 dp per unit for weight + 1 units, less the reading-line offset; weight
			// 150 scrolls by 3171 dp in pixels minus mKeduLineMarginLeft.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					hsv.scrollBy(SQAObject.convertDipOrPx(getApplicationContext(), 21 * len) - mKeduLineMarginLeft, 0);
				}
			}, 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新重量数据
	 * @param curWeight 当前重量
	 */
	private void onUpdateDataAction(int mGroupPos, int mChildPos, String curWeight) {
		
		// Only the entry whose index equals mChildPos changes. An index outside the list matches
		// nothing and leaves the data untouched.
		switch (mGroupPos) {
		// 早餐
		case 0:
			int bfLen = YYPCPersonalPeicanData.getSigleton().getBreakfastList().size();
			for (int i = 0; i < bfLen; i++) {
				if (i == mChildPos) {
					YYPCPersonalPeicanData.getSigleton().getBreakfastList().get(i).mFenliang = curWeight;
				}
			}
			break;
		
		// 午餐
		case 1:
			int lcLen =  YYPCPersonalPeicanData.getSigleton().getLunchList().size();
			for (int i = 0; i < lcLen; i++) {
				if (i == mChildPos) {
					YYPCPersonalPeicanData.getSigleton().getLunchList().get(i).mFenliang = curWeight;
				}
			}
			break;
		
		// 晚餐
		case 2:
			int dnLen = YYPCPersonalPeicanData.getSigleton().getDinnerList().size();
			for (int i = 0; i < dnLen; i++) {
				if (i == mChildPos) {
					YYPCPersonalPeicanData.getSigleton().getDinnerList().get(i).mFenliang = curWeight;
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * When incr is true the values decrease, as the inline comments say. The calories are
	 * recomputed from the new weight, scaled by /100 as in onDishDetailShow. The weight label must
	 * hold integer text or Integer.valueOf throws.
	 */
	private void OnUpdateNumAction(boolean incr, final int len) {
		int languagecount = Integer.valueOf(tvCurWeight.getText().toString());
		
		if (incr) {
			// 减少
			languagecount = languagecount - len;
		} else {
			// 增加
			languagecount = languagecount + len;
		}
		tvCurWeight.setText(String.valueOf(languagecount));
		// For example, weight 160 with mReliangCell 120 gives 120 × 1.6 = 192. mReliangCell stays
		// 0 if no dish was loaded.
		tvDakaNum.setText(String.valueOf(YYPCUtil.returnIntegralPart(mReliangCell * (languagecount / (float)100))));
	}
	
	// 手势判定阈值
	private static int FLING_MIN_DISTANCE;
	private static int SCROLL_MIN_DISTANCE;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every callback below returns false, so this normally returns false and the scroll view
		// still scrolls itself.
		return mygesture.onTouchEvent(event);
	}
	
	/**
	 * This is the reference x, set on each down. onScroll moves it at every counted step, so
	 * onFling measures from the last counted step.
	 */
	private float initx = 0;
	@Override
	public boolean onDown(MotionEvent e) {
		initx = e.getX();
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A leftward fling raises the weight and a rightward one lowers it. The amount is the
		// distance from initx divided by one 21 dp step, passed to returnIntegralPart; 100 px with
		// a 42 px step gives about 2.38.
		try{
			// 向左滑动
			if (initx - e2.getX() > SCROLL_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_DISTANCE) {
				OnUpdateNumAction(false, YYPCUtil.returnIntegralPart((initx - e2.getX()) / (float)SQAObject.convertDipOrPx(getApplicationContext(), 21)));
			}
			
			// 向右滑动
			else if (e2.getX() - initx > SCROLL_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_DISTANCE) {
				OnUpdateNumAction(true, YYPCUtil.returnIntegralPart((e2.getX() - initx) / (float)SQAObject.convertDipOrPx(getApplicationContext(), 21) ));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		try{
			// Each step right of initx lowers the weight by 1 and each step left raises it by 1.
			// initx then moves to x, so one event changes the weight by at most 1.
			float x = e2.getX();
			if(x > (initx + SCROLL_MIN_DISTANCE)){
				OnUpdateNumAction(true, 1);
				initx = x;
			}else if(x < (initx - SCROLL_MIN_DISTANCE)){
				OnUpdateNumAction(false, 1);
				initx = x;
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
