/*
 * Shows the symptoms for one body part and lets the user open one of them. The sex, side and body
 * part arrive as enum ordinals in the intent extras. They are turned into a request for
 * SQARemoteEngine, and the reply's symptom names fill a ListView. Tapping a row slides a second
 * panel in from the right with the symptom's name and description. That panel's action button
 * opens SQASymptomAskActivity with the symptom as JSON. Both panels sit in one FrameLayout, and
 * `anim_type`, `expanding` and `itemNum` carry the collapsed or expanded state across the
 * animation callbacks.
 */
package com.valbeno.smartqa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.smartqa.SQAAvatarMngr.AVT_BODY_PART;
import com.valbeno.smartqa.SQAAvatarMngr.AVT_BODY_SEX;
import com.valbeno.smartqa.SQAAvatarMngr.AVT_BODY_STATUS;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 症状列表
 */
public class SQASymptomListActivity extends Activity implements
		SQARemoteEngineListener, AnimationListener,
		HCLoadingView.HCLoadingViewListener,
		HCNavigationTitleView.HCNavigationTitleViewListener {

	/**
	 * Both slide animations report to the same onAnimationEnd, so this records which one was
	 * started last and decides which end state is applied.
	 */
	private enum ANIM_TYPE {
		ANIM_TYPE_UNDEFINE, ANIM_TYPE_ACTION_EXPENDING, ANIM_TYPE_ACTION_COLLPASE
	}

	/**
	 * These three stay UNDEFINE until onCreate reads the extras; loadSymptomListFromRemote sends
	 * nothing while sex or part is still UNDEFINE.
	 */
	private AVT_BODY_SEX sex = AVT_BODY_SEX.AVT_BODY_SEX_UNDEFINE;
	private AVT_BODY_STATUS status = AVT_BODY_STATUS.AVT_BODY_STATUS_UNDEFINE;
	private AVT_BODY_PART part = AVT_BODY_PART.AVT_BODY_PAR_UNDEFINE;
	private Button btnCollpase;
	private HCLoadingView loadingv;
	private SQARemoteEngine remoteEngine = null;
	/**
	 * Becomes true only when the expand animation has finished and false when the collapse
	 * animation has finished, so it stays false while the first expansion is still sliding.
	 */
	private Boolean expanding = false;
	private ANIM_TYPE anim_type = ANIM_TYPE.ANIM_TYPE_UNDEFINE;
	/**
	 * Holds 0 until the first global layout gives main_container a width; the slide animations and
	 * panel sizes are all fractions of this value.
	 */
	private int screen_width = 0;
	private SqaSymptomListAdapter listAdapter = null;
	/**
	 * Holds the server's symptoms; its indexes line up with displayList and with the list rows, so
	 * a row position picks the symptom directly.
	 */
	private ArrayList<SQASymptom> symotomList = null;
	private ArrayList<String> displayList = null;
	/**
	 * Index of the highlighted row, or -1 for none; the adapter compares each position against it,
	 * and the collapse animation resets it to -1.
	 */
	private int itemNum = -1;
	private ListView listView = null;
	private HCNavigationTitleView title_bar = null;
	private OnItemClickListener item_click_listen = null;
	
	private FrameLayout main_container = null;
	private RelativeLayout sub_container_01= null;
	private RelativeLayout sub_container_02 = null;
	private TextView ill_name_text_view = null;
	private TextView ill_desc_text_view = null;
	private View bar_02 = null;
	private Button collpase_button = null;
	private Button action_button = null;
	/**
	 * Remembers the row view last marked pressed, so the next tap can clear its pressed state
	 * first.
	 */
	private View oldView = null;
	
	/**
	 * The symptom index that the action button sends on; it is set on every row tap.
	 */
	private int current_index = 0;

	/**
	 * @param sex
	 * @param status
	 * @param part
	 * Description: 获取患者症状列表
	 */
	private void loadSymptomListFromRemote(AVT_BODY_SEX sex,
			AVT_BODY_STATUS status, AVT_BODY_PART part) {
		// Returning here leaves the list, loading view and title progress untouched, so no request
		// is made and no loading indicator appears.
		if (sex == AVT_BODY_SEX.AVT_BODY_SEX_UNDEFINE) {
			return;
		}
		if (part == AVT_BODY_PART.AVT_BODY_PAR_UNDEFINE) {
			return;
		}
		// A fresh engine is created for each load, with this activity as its listener, so the
		// reply arrives in onGetSymptomListOK or onGetSymptomListFalied.
		remoteEngine = new SQARemoteEngine();
		remoteEngine.listener = this;
		// 获取症状列表
		SQARequestGetSymptomListParam param = new SQARequestGetSymptomListParam();
		// Male maps to "1" and female to "2"; any other value leaves gendar unset on the request.
		switch (this.sex) {
		case AVT_BODY_SEX_MALE:
			param.gendar = "1";
			break;
		case AVT_BODY_SEX_FEMALE:
			param.gendar = "2";
			break;
		default:
			break;
		}

		// Back maps to "2", front to "1" and UNDEFINE to "0"; any other value leaves side unset.
		switch (status) {
		case AVT_BODY_STATUS_BACK:
			param.side = "2";
			break;
		case AVT_BODY_STATUS_FRONT:
			param.side = "1";
			break;
		case AVT_BODY_STATUS_UNDEFINE:
			param.side = "0";
			break;
		default:
			break;
		}

		// Front and back, male and female variants of a region share one id; for example, all four
		// head values give "1", and hips and buttocks share "11". Values not listed leave partsId
		// unset.
		switch (part) {
		case AVT_BODY_PART_MALE_FRONT_HEAD:
		case AVT_BODY_PART_MALE_BACK_HEAD:
		case AVT_BODY_PART_FEMALE_BACK_HEAD:
		case AVT_BODY_PART_FEMALE_FRONT_HEAD:
			param.partsId = "1";
			break;
		case AVT_BODY_PART_FEMALE_FRONT_NECK:
		case AVT_BODY_PART_FEMALE_BACK_NECK:
		case AVT_BODY_PART_MALE_BACK_NECK:
		case AVT_BODY_PART_MALE_FRONT_NECK:
			param.partsId = "2";
			break;
		case AVT_BODY_PART_MALE_FRONT_SHOULDERS:
		case AVT_BODY_PART_MALE_BACK_SHOULDERS:
		case AVT_BODY_PART_FEMALE_FRONT_SHOULDERS:
		case AVT_BODY_PART_FEMALE_BACK_SHOULDERS:
			param.partsId = "3";
			break;
		case AVT_BODY_PART_MALE_FRONT_CHEST:
		case AVT_BODY_PART_FEMALE_FRONT_CHEST:
			param.partsId = "4";
			break;
		case AVT_BODY_PART_MALE_FRONT_ABDOMEN:
		case AVT_BODY_PART_FEMALE_FRONT_ABDOMEN:
			param.partsId = "5";
			break;
		case AVT_BODY_PART_MALE_BACK_ARMS:
		case AVT_BODY_PART_MALE_FRONT_ARMS:
		case AVT_BODY_PART_FEMALE_BACK_ARMS:
		case AVT_BODY_PART_FEMALE_FRONT_ARMS:
			param.partsId = "7";
			break;
		case AVT_BODY_PART_FEMALE_FRONT_HANDLES:
		case AVT_BODY_PART_FEMALE_BACK_HANDS:
		case AVT_BODY_PART_MALE_FRONT_HANDLES:
		case AVT_BODY_PART_MALE_BACK_HANDS:
			param.partsId = "6";
			break;
		case AVT_BODY_PART_FEMALE_FRONT_PELVIS:
		case AVT_BODY_PART_MALE_FRONT_PELVIS:
			param.partsId = "8";
			break;
		case AVT_BODY_PART_FEMALE_BACK_BACK:
		case AVT_BODY_PART_MALE_BACK_BACK:
			param.partsId = "9";
			break;
		case AVT_BODY_PART_FEMALE_BACK_LOWER_BACK:
		case AVT_BODY_PART_MALE_BACK_LOWER_BACK:
			param.partsId = "10";
			break;
		case AVT_BODY_PART_FEMALE_BACK_HIPS:
		case AVT_BODY_PART_FEMALE_FRONT_HIPS:
		case AVT_BODY_PART_MALE_BACK_HIPS:
		case AVT_BODY_PART_MALE_FRONT_HIPS:
		case AVT_BODY_PART_FEMALE_BACK_BUTTOCKS:
		case AVT_BODY_PART_MALE_BACK_BUTTOCKS:
			param.partsId = "11";
			break;
		case AVT_BODY_PART_MALE_FRONT_LEGS:
		case AVT_BODY_PART_MALE_BACK_LEGS:
		case AVT_BODY_PART_FEMALE_BACK_LEGS:
		case AVT_BODY_PART_FEMALE_FRONT_LEGS:
			param.partsId = "12";
			break;
		case AVT_BODY_PART_FEMALE_BACK_FEET:
		case AVT_BODY_PART_FEMALE_FRONT_FEET:
		case AVT_BODY_PART_MALE_FRONT_FEET:
		case AVT_BODY_PART_MALE_BACK_FEET:
			param.partsId = "13";
			break;
		default:
			break;
		}
		
		// The list is hidden and the loading state shown before the request goes out; one of the
		// two engine callbacks undoes these.
		listView.setVisibility(View.INVISIBLE);
		title_bar.showProgress(true);
		loadingv.show();
		loadingv.showLoadingStatus();
		remoteEngine.getSymptomList(param);
	}

	/**
	 * Description: 展开插入下一级菜单动画
	 */
	private void actionExpendingAnimation() {
		// Before sliding, the list panel is restored to full width, so the detail panel slides
		// over it rather than into an empty area.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sub_container_01
				.getLayoutParams();
		params.leftMargin = 0;
		params.width = screen_width;
		sub_container_01.setLayoutParams(params);
		sub_container_01.requestLayout();

		params = (FrameLayout.LayoutParams) sub_container_02.getLayoutParams();
		// With a width of 1000 px, the detail panel is placed at 400 px; the
		// reCalucateLayoutParameter step sets its width to 600 px, so it ends flush with the right
		// edge.
		params.leftMargin = (int)(screen_width * 0.4);
		sub_container_02.setLayoutParams(params);
		sub_container_02.requestLayout();

		// The 0.6 × width start offset puts the panel's left edge at the screen edge (400 + 600 =
		// 1000 px), so it slides into view from the right over 200 ms.
		TranslateAnimation anim = new TranslateAnimation(screen_width * 0.6f,
				0, 0, 0);
		anim.setDuration(200);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setAnimationListener(this);
		anim_type = ANIM_TYPE.ANIM_TYPE_ACTION_EXPENDING;
		sub_container_02.startAnimation(anim);
	}

	/**
	 * Description: 收缩动画
	 */
	private void actionCollpaseAnimation() {
		// Same full-width reset as the expand step, because the expand animation's end shrank the
		// list panel to 40%.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sub_container_01
				.getLayoutParams();
		params.leftMargin = 0;
		params.width = screen_width;
		sub_container_01.setLayoutParams(params);
		sub_container_01.requestLayout();

		params = (FrameLayout.LayoutParams) sub_container_02.getLayoutParams();
		// The detail panel's final place is fully off screen, to the right.
		params.leftMargin = screen_width;
		sub_container_02.setLayoutParams(params);
		sub_container_02.requestLayout();

		// Starting at −0.4 × width from a margin of width puts the panel where it sat when
		// expanded (1000 − 400 = 600 px), so it appears to slide out to the right.
		TranslateAnimation anim = new TranslateAnimation(-screen_width * 0.4f,
				0, 0, 0);
		anim.setDuration(200);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setAnimationListener(this);
		anim_type = ANIM_TYPE.ANIM_TYPE_ACTION_COLLPASE;
		sub_container_02.startAnimation(anim);
	}

	/**
	 * Description: 重置头部信息
	 */
	private void setNavigationTitle() {
		// Wires the title bar, the alternative bar that replaces it while the panel is open, and
		// that bar's collapse button.
		title_bar = (HCNavigationTitleView) this
				.findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);

		bar_02 = this.findViewById(R.id.sqa_navigateon_alternative);
		collpase_button = (Button) this
				.findViewById(R.id.sqa_navigation_collpase_button);
		collpase_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				actionCollpaseAnimation();
			}
		});

		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n,
				45);
		title_bar.setRightButtonParams(null,
				R.drawable.main_navigation_home_bg, 45);

		// The title bar and the collapse button get the same label for the region, grouped the
		// same way as partsId in loadSymptomListFromRemote; values not listed leave both
		// unchanged.
		switch (this.part) {
		case AVT_BODY_PART_MALE_FRONT_HEAD:
		case AVT_BODY_PART_MALE_BACK_HEAD:
		case AVT_BODY_PART_FEMALE_BACK_HEAD:
		case AVT_BODY_PART_FEMALE_FRONT_HEAD:
			title_bar.setTitle("头部");
			collpase_button.setText("头部");
			break;
		case AVT_BODY_PART_FEMALE_FRONT_NECK:
		case AVT_BODY_PART_FEMALE_BACK_NECK:
		case AVT_BODY_PART_MALE_BACK_NECK:
		case AVT_BODY_PART_MALE_FRONT_NECK:
			title_bar.setTitle("颈部");
			collpase_button.setText("颈部");
			break;
		case AVT_BODY_PART_MALE_FRONT_SHOULDERS:
		case AVT_BODY_PART_MALE_BACK_SHOULDERS:
		case AVT_BODY_PART_FEMALE_FRONT_SHOULDERS:
		case AVT_BODY_PART_FEMALE_BACK_SHOULDERS:
			title_bar.setTitle("肩部");
			collpase_button.setText("肩部");
			break;
		case AVT_BODY_PART_MALE_FRONT_CHEST:
		case AVT_BODY_PART_FEMALE_FRONT_CHEST:
			title_bar.setTitle("胸部");
			collpase_button.setText("胸部");
			break;
		case AVT_BODY_PART_MALE_FRONT_ABDOMEN:
		case AVT_BODY_PART_FEMALE_FRONT_ABDOMEN:
			title_bar.setTitle("腹部");
			collpase_button.setText("腹部");
			break;
		case AVT_BODY_PART_MALE_BACK_ARMS:
		case AVT_BODY_PART_MALE_FRONT_ARMS:
		case AVT_BODY_PART_FEMALE_BACK_ARMS:
		case AVT_BODY_PART_FEMALE_FRONT_ARMS:
			title_bar.setTitle("胳膊");
			collpase_button.setText("胳膊");
			break;
		case AVT_BODY_PART_FEMALE_FRONT_HANDLES:
		case AVT_BODY_PART_FEMALE_BACK_HANDS:
		case AVT_BODY_PART_MALE_FRONT_HANDLES:
		case AVT_BODY_PART_MALE_BACK_HANDS:
			title_bar.setTitle("手部");
			collpase_button.setText("手部");
			break;
		case AVT_BODY_PART_FEMALE_FRONT_PELVIS:
		case AVT_BODY_PART_MALE_FRONT_PELVIS:
			title_bar.setTitle("骨盆");
			collpase_button.setText("骨盆");
			break;
		case AVT_BODY_PART_FEMALE_BACK_BACK:
		case AVT_BODY_PART_MALE_BACK_BACK:
			title_bar.setTitle("背部");
			collpase_button.setText("背部");
			break;
		case AVT_BODY_PART_FEMALE_BACK_LOWER_BACK:
		case AVT_BODY_PART_MALE_BACK_LOWER_BACK:
			title_bar.setTitle("腰部");
			collpase_button.setText("腰部");
			break;
		case AVT_BODY_PART_FEMALE_BACK_HIPS:
		case AVT_BODY_PART_FEMALE_FRONT_HIPS:
		case AVT_BODY_PART_MALE_BACK_HIPS:
		case AVT_BODY_PART_MALE_FRONT_HIPS:
		case AVT_BODY_PART_FEMALE_BACK_BUTTOCKS:
		case AVT_BODY_PART_MALE_BACK_BUTTOCKS:
			title_bar.setTitle("臀部");
			collpase_button.setText("臀部");
			break;
		case AVT_BODY_PART_MALE_FRONT_LEGS:
		case AVT_BODY_PART_MALE_BACK_LEGS:
		case AVT_BODY_PART_FEMALE_BACK_LEGS:
		case AVT_BODY_PART_FEMALE_FRONT_LEGS:
			title_bar.setTitle("腿部");
			collpase_button.setText("腿部");
			break;
		case AVT_BODY_PART_FEMALE_BACK_FEET:
		case AVT_BODY_PART_FEMALE_FRONT_FEET:
		case AVT_BODY_PART_MALE_FRONT_FEET:
		case AVT_BODY_PART_MALE_BACK_FEET:
			title_bar.setTitle("足部");
			collpase_button.setText("足部");
			break;
		default:
			break;
		}
		title_bar.showLeftButton(true);
	}

	/**
	 * Description: 刷新数据，重新从服务器拉取数据
	 */
	private void refresh() {

		loadSymptomListFromRemote(sex, status, part);
	}

	/**
	 * Description: 按容器宽度初始化左右两栏的位置和宽度
	 */
	private void reCalucateLayoutParameter() {

		// getWidth is 0 before the first layout pass, which is why this runs from the global
		// layout listener and not directly in onCreate.
		int width = main_container.getWidth();
		screen_width = width;
		
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sub_container_01
				.getLayoutParams();
		
		FrameLayout.LayoutParams p1 =(FrameLayout.LayoutParams) sub_container_01
				.getLayoutParams();;
		// Collapsed state: the list panel fills the container.
		p1.leftMargin = 0;
		p1.width = width;
		sub_container_01.setLayoutParams(p1);
		sub_container_01.requestLayout();

		FrameLayout.LayoutParams p2 = (FrameLayout.LayoutParams) sub_container_02
				.getLayoutParams();
		// The detail panel starts just past the right edge at 60% width; for a width of 1000 px
		// that is margin 1000 px and width 600 px.
		p2.leftMargin = width;
		p2.width = (int)(width * 0.6);
		sub_container_02.setLayoutParams(p2);
		sub_container_02.requestLayout();
	}
	/**
	 * Order matters here: views are looked up first, the extras must be read before
	 * setNavigationTitle (which switches on part), and title_bar must exist before the load, which
	 * calls showProgress on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SQAObject.debugMemoryInfo("SQASymptomListActivity[begin]");
		this.setContentView(R.layout.sqa_new_symptomlist_activity);
		loadingv = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		loadingv.registerReloadListener(this);

		listView = (ListView) this.findViewById(R.id.sqa_symptom_list);
		main_container = (FrameLayout)this.findViewById(R.id.sqa_symptomlist_main_container);
		
		sub_container_01 = (RelativeLayout)this.findViewById(R.id.sqa_container_01);
		sub_container_02 = (RelativeLayout)this.findViewById(R.id.sqa_container_02);
		
		ill_name_text_view = (TextView)this.findViewById(R.id.sqa_ill_name_view);
		ill_desc_text_view = (TextView)this.findViewById(R.id.sqa_ill_desc_view);
		
		// Any exception here is swallowed, so a failed bitmap read leaves the container with
		// whatever background it had before and does not stop the activity.
		try {
			sub_container_02
					.setBackgroundResource(R.color.fragment_menu_bg);
	
			Bitmap bmp = SQAObject.readBitMap(SQASymptomListActivity.this, R.drawable.jkzc_main_bg);

			BitmapDrawable bmpDraw = new BitmapDrawable(bmp);
			
			main_container.setBackgroundDrawable(bmpDraw);
		} catch (Exception e) {
		}
		
		action_button = (Button)this.findViewById(R.id.sqa_action_button);
		action_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				Intent intent = new Intent(SQASymptomListActivity.this,SQASymptomAskActivity.class);
				
	 			Bundle bundle = new Bundle();
	 			// current_index is set by the row tap that opened the panel, so the button sends
	 			// the symptom shown in the detail panel.
	 			SQASymptom symptom = symotomList.get(current_index);
	 			bundle.putString("symptom", symptom.JSONRepresentation());
	 			intent.putExtras(bundle);
	 			
	 			SQASymptomListActivity.this.startActivity(intent);
			}
		});

		// Runs reCalucateLayoutParameter only on the first layout; later layout passes would
		// otherwise reset the panels and undo an expanded state.
		main_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			boolean isFirst = true;

			@Override
			public void onGlobalLayout() {
				if (isFirst) {
					Log.d("KKKKKKK","onGlobalLayout");
					reCalucateLayoutParameter();
					isFirst = false;
				}
			}
		});
		
		
		Bundle bundle = this.getIntent().getExtras();
		item_click_listen = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> view, View itemView,
					int position, long id) {

				// The pressed state is moved from the old row to the tapped one, so only one row
				// looks pressed.
				if (oldView != null) {
					oldView.setPressed(false);
				}
				// The redraw this requests runs after the handler returns, so getView sees the
				// itemNum assigned below and moves the highlight arrow.
				listAdapter.notifyDataSetChanged();
				SQASymptomListActivity.this.current_index = position;
				SQASymptomListActivity.this.itemNum = position;
				itemView.setPressed(true);
				oldView = itemView;
				// Both branches fill the detail panel; only the collapsed case also starts the
				// slide-in, so tapping another row while expanded just swaps the text.
				if (SQASymptomListActivity.this.expanding){
					SQASymptom symptom = symotomList.get(position);
					ill_name_text_view.setText(symptom.name);
					ill_desc_text_view.setText(symptom.description);
				} else {
					SQASymptom symptom = symotomList.get(position);
					ill_name_text_view.setText(symptom.name);
					ill_desc_text_view.setText(symptom.description);
					
					SQASymptomListActivity.this.actionExpendingAnimation();
					
				}
				
			}
		};
		this.listView.setOnItemClickListener(this.item_click_listen);

		// Each extra is an ordinal into its enum. If the bundle is absent or an index is out of
		// range, the exception is swallowed and the fields keep their defaults, which then stops
		// the load.
		try {
			int sex = bundle.getInt("sex");
			this.sex = AVT_BODY_SEX.values()[sex];
			int status = bundle.getInt("status");
			this.status = AVT_BODY_STATUS.values()[status];
			int part = bundle.getInt("part");
			this.part = AVT_BODY_PART.values()[part];
		} catch (Exception e) {
		}
		
		btnCollpase = (Button) this.findViewById(R.id.btnCollpase);
		btnCollpase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				actionCollpaseAnimation();
			}
		});

		// The title must be set up before loading, because the load shows progress on title_bar.
		setNavigationTitle();
		loadSymptomListFromRemote(sex, status, part);
	}

	@Override
	public void onGetSymptomListOK(SQAResponseGetSymptomListResult pResult) {
		// The list is also stored in SQASymptomDataList, which is cleared again when the user
		// leaves through the back button.
		this.symotomList = (ArrayList<SQASymptom>) pResult.symptomList;
		SQASymptomDataList.getSigleton().setSymptomList(this.symotomList);
		
		// The adapter is replaced only for a non-empty reply; for an empty or null list, any
		// adapter already set keeps showing its old rows.
		if ((this.symotomList != null) && (this.symotomList.size() > 0)) {

			displayList = new ArrayList<String>();
			int i = 0;
			for (i = 0; i < this.symotomList.size(); i++) {
				SQASymptom symptom = this.symotomList.get(i);

				String templist = null;
				templist = symptom.name;

				displayList.add(templist);

			}

			listAdapter = new SqaSymptomListAdapter(SQASymptomListActivity.this,displayList);
			listView.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
		}
		// These steps run for any successful reply, including an empty one, and undo what the load
		// showed before sending.
		listView.setVisibility(View.VISIBLE);
		loadingv.hide();
		title_bar.showProgress(false);
	}

	@Override
	public void onGetSymptomListFalied(SQAError pError) {
		// failed
		listView.setVisibility(View.INVISIBLE);
		// The loading view switches to its network message; its reload action reaches onReload,
		// which sends the same request again.
		loadingv.showNetworkInfo();
		title_bar.showProgress(false);
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		switch (this.anim_type) {
		case ANIM_TYPE_ACTION_COLLPASE: {

			// Collapse end: the normal title bar returns, itemNum = -1 removes the row highlight,
			// and expanding goes back to false.
			title_bar.setVisibility(View.VISIBLE);
			bar_02.setVisibility(View.INVISIBLE);
			itemNum = -1;
			listAdapter.notifyDataSetChanged();
			expanding = false;
		}
			break;
		case ANIM_TYPE_ACTION_EXPENDING: {
			
			// Expand end: only now is the list panel narrowed to 40%, so during the slide it stays
			// full width under the incoming panel.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sub_container_01
					.getLayoutParams();
			params.leftMargin = 0;
			params.width = (int)(screen_width * 0.4);;
			sub_container_01.setLayoutParams(params);
			sub_container_01.requestLayout();

			title_bar.setVisibility(View.INVISIBLE);
			bar_02.setVisibility(View.VISIBLE);
			expanding = true;
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Renders the displayList names; each row's highlight depends on the activity's itemNum field,
	 * so changing itemNum needs notifyDataSetChanged to show.
	 */
	private class SqaSymptomListAdapter extends BaseAdapter {

		private List<String> mSelfData = null;
		private LayoutInflater mLayoutInflater = null;

		public SqaSymptomListAdapter(Context c, List<String> aList) {
			mSelfData = aList;
			mLayoutInflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows.
			if (mSelfData == null)
				return 0;
			return mSelfData.size();
		}

		@Override
		public Object getItem(int position) {
			return mSelfData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, which is why both highlight branches below set the
			// arrow visibility and text color explicitly.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.sqa_question_list_item, null);
			}

			String str = mSelfData.get(position);

			TextView strText = (TextView) convertView
					.findViewById(R.id.sqa_question_txt_item);

			View goImage = convertView
					.findViewById(R.id.sqa_question_go_image);
			strText.setText(str);

			// The tag stores the row's position; nothing in this class reads it back.
			convertView.setTag(Integer.valueOf(position));

			// 高亮当前选中项
			if (position == itemNum) {
				// The selected row shows its arrow image and the chosen color, and every other row
				// hides the arrow with GONE.
				goImage.setVisibility(View.VISIBLE);
				strText.setTextColor(getResources().getColorStateList(
						R.color.jkzx_partLeftChoose));
			} else {
				goImage.setVisibility(View.GONE);
				strText.setTextColor(getResources().getColorStateList(
						R.color.doconline_expandview_black));
			}

			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resources are released after super.onDestroy, and a memory debug mark closes the one
		// made at the start of onCreate.
		HCResourceMngr.clearnResource(this);
		SQAObject.debugMemoryInfo("SQASymptomListActivity[end]");
	}

	@Override
	public void onReload() {
		// Triggered from the loading view after a failed request; it repeats the load with the
		// same sex, status and part.
		this.refresh();
	}

	@Override
	public void onTitleLeftButtonClick() {
		//back
		SQASymptomDataList.getSigleton().clean();
		this.finish();
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void OnGetDoctorListOK(SQAResponseGetDoctorResult pResult) {

	}

	@Override
	public void OnGetDoctorListFalied(SQAError pError) {

	}

	@Override
	public void onGetGuideOK(SQAResponseGetSymptomDetailResult pResult) {

	}

	@Override
	public void onGetGuideFalied(SQAError pError) {

	}
}
