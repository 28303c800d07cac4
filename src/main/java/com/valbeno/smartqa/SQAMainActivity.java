/*
 * Shows a body-part picker with two interchangeable views: a tappable avatar picture and a text
 * list of body regions, switched by the title bar's right button through setViewMode. Four buttons
 * choose the avatar's sex and front or back side, kept in avt_sex and avt_status. The avatar touch
 * handler passes those fields to SQAAvatarMngr to turn a touched point into a body part and its
 * highlight image. A press that starts and ends on the same part, or a tap on a list row, opens
 * SQASymptomListActivity with sex, side and part passed as enum ordinals. The handlers read the
 * view fields that onCreate assigns, so onCreate must bind them before any listener can fire.
 */
package com.valbeno.smartqa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.smartqa.SQAAvatarMngr.AVT_BODY_PART;
import com.valbeno.smartqa.SQAAvatarMngr.AVT_BODY_SEX;
import com.valbeno.smartqa.SQAAvatarMngr.AVT_BODY_STATUS;

import java.util.ArrayList;
import java.util.List;

public class SQAMainActivity extends Activity implements
		HCNavigationTitleView.HCNavigationTitleViewListener {

	/**
	 * Which of the two containers is visible; setViewMode keeps this field in step with the
	 * container visibility.
	 */
	private enum VIEW_MODE {
		VIEW_MODE_TEXT,
		VIEW_MODE_BODY
	}

	/**
	 * Base avatar picture layer; set to null when view setup in onCreate throws, and in that case
	 * the avatar touch listener is never installed.
	 */
	private ImageView avatar_img_v;
	/**
	 * Overlay layer holding the highlight bitmap of the part under the finger; it is cleared when
	 * the avatar changes or the finger lifts.
	 */
	private ImageView select_section_v;
	private Button male_front_button;
	private Button male_back_button;
	private Button female_front_button;
	private Button female_back_button;
	SQARemoteEngine mRemoteEngine;

	private VIEW_MODE view_mode = VIEW_MODE.VIEW_MODE_BODY;
	private HCNavigationTitleView title_bar = null;
	private	RelativeLayout	avator_container = null;
	private	RelativeLayout  parent_container = null;

	private	ListView		body_list_view = null;
	private MainListAdapter list_adapter = null;
	private AdapterView.OnItemClickListener item_click_listen = null;

	private	View			body_mode_container = null;
	private View			text_mode_container = null;
	private View			root_container = null;

	/**
	 * Part found at the last ACTION_DOWN that hit a part; ACTION_UP opens the symptom list only if
	 * the release point resolves to this same part. It is only assigned on a hit, so a press
	 * outside every part keeps the earlier value.
	 */
	private AVT_BODY_PART	saved_body_part = AVT_BODY_PART.AVT_BODY_PAR_UNDEFINE;

	/**
	 * Current avatar sex and side. Both the button handler and the coordinate lookup use them, so
	 * they must describe the picture on screen.
	 */
	private AVT_BODY_SEX avt_sex = AVT_BODY_SEX.AVT_BODY_SEX_MALE;
	private AVT_BODY_STATUS avt_status = AVT_BODY_STATUS.AVT_BODY_STATUS_FRONT;

	/**
	 * Each button sets sex and side, loads the matching avatar bitmap and clears the overlay,
	 * because a part highlighted on the old picture would no longer line up. A failed bitmap load
	 * is swallowed, which leaves the previous picture while sex and side have already changed.
	 */
	View.OnClickListener button_listen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.sqa_main_activity_male_front_btn:	//男前
				avt_sex = AVT_BODY_SEX.AVT_BODY_SEX_MALE;
				avt_status = AVT_BODY_STATUS.AVT_BODY_STATUS_FRONT;
				try {
					Bitmap bitmap = SQAObject.readBitMap(getApplicationContext(), R.drawable.avt_male);
					avatar_img_v.setImageBitmap(bitmap);
				} catch (Exception e) {

				}
				select_section_v.setImageDrawable(null);
				break;

			case R.id.sqa_main_activity_male_back_btn: //男后
				avt_sex = AVT_BODY_SEX.AVT_BODY_SEX_MALE;
				avt_status = AVT_BODY_STATUS.AVT_BODY_STATUS_BACK;
				try {
					Bitmap bitmap = SQAObject.readBitMap(SQAMainActivity.this, R.drawable.avt_male_back);
					avatar_img_v.setImageBitmap(bitmap);
				} catch (Exception e) {

				}
				select_section_v.setImageDrawable(null);
				break;

			case R.id.sqa_main_activity_female_front_btn://女前
				avt_sex = AVT_BODY_SEX.AVT_BODY_SEX_FEMALE;
				avt_status = AVT_BODY_STATUS.AVT_BODY_STATUS_FRONT;

				try {
					Bitmap bitmap = SQAObject.readBitMap(getApplicationContext(), R.drawable.avt_female);
					avatar_img_v.setImageBitmap(bitmap);
				} catch (Exception e) {

				}
				select_section_v.setImageDrawable(null);
				break;

			case R.id.sqa_main_activity_female_back_btn://女后
				avt_sex = AVT_BODY_SEX.AVT_BODY_SEX_FEMALE;
				avt_status = AVT_BODY_STATUS.AVT_BODY_STATUS_BACK;
				try {
					Bitmap bitmap = SQAObject.readBitMap(SQAMainActivity.this, R.drawable.avt_female_back);
					avatar_img_v.setImageBitmap(bitmap);
				
				} catch (Exception e) {

				}
				select_section_v.setImageDrawable(null);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Makes the four buttons behave as one selection group: on press all four go back to the
	 * normal background and text colour, then the pressed one is restyled. Returning false leaves
	 * the event unconsumed, so the click listener still gets the click.
	 */
	private void onTouchdown(View view_item) {
		view_item.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					male_front_button.setBackgroundResource(R.drawable.button_normal);
					male_back_button.setBackgroundResource(R.drawable.button_normal);
					female_front_button.setBackgroundResource(R.drawable.button_normal);
					female_back_button.setBackgroundResource(R.drawable.button_normal);
					ColorStateList colorStateList = getResources().getColorStateList(R.color.jkzx_partLeftChoose);
					male_front_button.setTextColor(colorStateList);
					male_back_button.setTextColor(colorStateList);
					female_front_button.setTextColor(colorStateList);
					female_back_button.setTextColor(colorStateList);

				}
				// Release and cancel give the "up" background but keep the white text set on
				// press, so the last pressed button stays marked as chosen.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.button_click_down);
					ColorStateList colorStateList = getResources().getColorStateList(R.color.sqa_text_white);
					((TextView) v).setTextColor(colorStateList);
					

					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.button_click_up);

					break;
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundResource(R.drawable.button_click_up);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Adapter over a list of row labels, reusing recycled rows passed in as convertView.
	 */
	private class MainListAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		private List<String> mSelfData;

		public MainListAdapter(Context context, List<String> data) {
			mSelfData = data;
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			// A null list counts as empty, so the ListView shows no rows instead of failing.
			if (mSelfData == null) {
				return 0;
			} else {
				return mSelfData.size();
			}

		}

		@Override
		public long getItemId(int position) {
			return position;
		}



		@Override
		public Object getItem(int position) {
			return mSelfData.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View item_view = convertView;

			// A row is inflated only when none is offered for reuse; otherwise the recycled row's
			// child views are rebound below.
			if (convertView == null) {
				item_view = mLayoutInflater.inflate(R.layout.sqa_main_list_item, null);
			}

			String symptom_item = mSelfData.get(position);
			TextView symptom_text = (TextView) item_view.findViewById(R.id.sqa_sympto_txt_item);
			View first_line = item_view.findViewById(R.id.first_line);
			View last_line = item_view.findViewById(R.id.last_line);
			
			symptom_text.setText(symptom_item);
			item_view.setTag(position);

			// Both separators are set on every call because a recycled row keeps the visibility
			// from its earlier position. The top line shows only on row 0 and the bottom line only
			// on the last row; a one-row list shows both.
			if (position == 0)
				first_line.setVisibility(View.VISIBLE);
			else
				first_line.setVisibility(View.GONE);

			if (position == (mSelfData.size() - 1))
				last_line.setVisibility(View.VISIBLE);
			else
				last_line.setVisibility(View.GONE);
					
			
			return item_view;
		}

	}

	/**
	 * Row order is significant: onItemClick maps positions 0 to 12 to parts by index, so adding or
	 * reordering rows needs a matching change to that switch.
	 */
	private List<String> getBodyPartList() {

		List<String> part_list = new ArrayList<String>();

		part_list.add("头部病痛");
		part_list.add("颈部病痛");
		part_list.add("肩部病痛");
		part_list.add("胸部病痛");
		part_list.add("腹部病痛");
		part_list.add("手部病痛");
		part_list.add("臂部病痛");
		part_list.add("骨盆病痛");
		part_list.add("背部病痛");
		part_list.add("腰部病痛");
		part_list.add("臀部病痛");
		part_list.add("腿部病痛");
		part_list.add("足部病痛");

		return part_list;
	}

	/**
	 * Enums travel as ordinals under the keys "sex", "status" and "part", so the receiving
	 * activity has to decode them with the same constant order; reordering the enum constants
	 * changes what is sent.
	 */
	private void jumpToSymptomLisdtActivity(AVT_BODY_SEX switch_sex,
            AVT_BODY_STATUS switch_status,
            AVT_BODY_PART start_part) {
		
		Intent intent = new Intent(this, SQASymptomListActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("sex", switch_sex.ordinal());
		bundle.putInt("status", switch_status.ordinal());
		bundle.putInt("part", start_part.ordinal());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void setListViewItemClickListener() {

		item_click_listen = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Sex is always male here. The side stays undefined for front rows and becomes
				// back only for rows 8 to 10. A position outside 0 to 12 sends an undefined part.
				// Example: tapping row 9 sends male, back and the lower-back part.
				AVT_BODY_PART start_part = AVT_BODY_PART.AVT_BODY_PAR_UNDEFINE;
				AVT_BODY_SEX switch_sex = AVT_BODY_SEX.AVT_BODY_SEX_MALE;
				AVT_BODY_STATUS switch_status = AVT_BODY_STATUS.AVT_BODY_STATUS_UNDEFINE;

				switch (position) {
				case 0:
					start_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_HEAD;
					break;

				case 1:
					start_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_NECK;
					break;

				case 2:
					start_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_SHOULDERS;
					break;
					
				case 3:
					start_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_CHEST;
					break;
					
				case 4:
					start_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_ABDOMEN;
					break;
					
				case 5:
					start_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_HANDLES;
					break;

				case 6:
					start_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_ARMS;
					break;

				case 7:
					start_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_PELVIS;
					break;
					
				case 8:
					start_part = AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_BACK;
					switch_status = AVT_BODY_STATUS.AVT_BODY_STATUS_BACK;
					break;

				case 9:
					start_part = AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_LOWER_BACK;
					switch_status = AVT_BODY_STATUS.AVT_BODY_STATUS_BACK;
					break;

				case 10:
					start_part = AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_HIPS;
					switch_status = AVT_BODY_STATUS.AVT_BODY_STATUS_BACK;
					break;

				case 11:
					start_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_LEGS;
					break;
					
				case 12:
					start_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_FEET;
					break;

				default:
					break;
				}

				jumpToSymptomLisdtActivity(switch_sex, switch_status, start_part);
			}
		};

		body_list_view.setOnItemClickListener(item_click_listen);
	}

	/**
	 * Shared singleton that maps avatar coordinates to parts and parts to drawables; onCreate
	 * initializes it with the application context only if that has not been done yet.
	 */
	private SQAAvatarMngr avatorMangr = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		SQAObject.debugMemoryInfo("SQAMainActivity[begin]");
		
		setContentView(R.layout.sqa_main_activity_new_layout);

		avatorMangr = SQAAvatarMngr.getSingleton();

		if (avatorMangr.isInitilized() == false) {
			avatorMangr.initAvatorMngr(getApplicationContext());
		}

		title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.showLeftButton(true);
		title_bar.showRightButton(true);
		title_bar.setTitle("智能问诊");

		body_mode_container = findViewById(R.id.sqa_body_mode_container);
		text_mode_container = findViewById(R.id.sqa_text_mode_container);
		root_container = findViewById(R.id.sqa_root_container);
		
		body_list_view = (ListView) findViewById(R.id.sqa_body_part_list);
		
		// 设置此界面背景图片
		try {
			// The body container gets a plain colour and the root a full-screen bitmap. If the
			// load throws, the root keeps its layout background.
			body_mode_container.setBackgroundResource(R.color.jkzc_main_body_background);
			Bitmap bitmap = SQAObject.readBitMap(getApplicationContext(), R.drawable.jkzc_main_bg);
			BitmapDrawable background = new BitmapDrawable(bitmap);
			root_container.setBackgroundDrawable(background);
		} catch (Exception e) {

		}
		
		list_adapter = new MainListAdapter(this, getBodyPartList());
		body_list_view.setAdapter(list_adapter);
		setListViewItemClickListener();
		
		// One try block covers the view lookups and listener setup. If anything in it throws, both
		// image fields are nulled, which turns off the avatar touch handling below.
		try {
			
			avator_container = (RelativeLayout)findViewById(R.id.sqa_avator_container);
			
			avatar_img_v = (ImageView) findViewById(R.id.sqa_avatar_layer2);
			select_section_v = (ImageView) findViewById(R.id.sqa_avatar_layer1);

			male_front_button = (Button) this.findViewById(R.id.sqa_main_activity_male_front_btn);
			male_back_button = (Button) this.findViewById(R.id.sqa_main_activity_male_back_btn);
			female_front_button = (Button) this.findViewById(R.id.sqa_main_activity_female_front_btn);
			female_back_button = (Button) this.findViewById(R.id.sqa_main_activity_female_back_btn);
		
			
			male_front_button.setOnClickListener(button_listen);
			male_back_button.setOnClickListener(button_listen);
			female_front_button.setOnClickListener(button_listen);
			female_back_button.setOnClickListener(button_listen);
			
			onTouchdown(male_front_button);
			onTouchdown(male_back_button);
			onTouchdown(female_front_button);
			onTouchdown(female_back_button);
			
			//设置男前按钮被选中
			male_front_button.setBackgroundResource(R.drawable.button_click_up);
			ColorStateList colorStateList = getResources().getColorStateList(R.color.jkzc_Calendar_WeekBgColor);
			male_front_button.setTextColor(colorStateList);
			
			parent_container = (RelativeLayout)findViewById(R.id.sqa_avator_parent_container);
			// The avatar container can only be sized after the parent is measured. On the first
			// global layout it takes the parent's full height and a width of height ×
			// 0.548582995951417, which equals 271/494, the image shape used by the touch mapping.
			// Example: height 988 gives width 542. isFirst stops later layouts from resizing it
			// again, but the listener stays registered.
			parent_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				boolean  isFirst = true;
				@Override
				public void onGlobalLayout() {
					
					if(isFirst){
					
						int height = parent_container.getHeight();
							
						ViewGroup.LayoutParams params = avator_container.getLayoutParams();
						params.height = height;
						params.width = ((int) (height * 0.548582995951417));
						avator_container.setLayoutParams(params);
						avator_container.requestLayout();
						isFirst = false;
					}
				}
			});
		} catch (Exception e) {
			avatar_img_v = null;
			select_section_v = null;
		}

		if (avatar_img_v != null) {
			avatar_img_v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					// Example: in a 542×988 view, a touch at (271, 494) scales by 0.5 on both axes
					// to (135.5, 247), and the int casts turn that into (135, 247) in image
					// coordinates.
					case MotionEvent.ACTION_DOWN: {
						
						float x = event.getX();
						float y = event.getY();
						
						int width = v.getWidth();
						int height = v.getHeight();
						
						// map the touch point onto the 271x494 avatar image
						x *= (271.0f / width);
						y *= (494.0f / height);
						
						// The same point resolves to different parts depending on the current sex
						// and side.
						AVT_BODY_PART new_part = avatorMangr.getAvatorBodyPart(avt_sex, avt_status, (int)x, (int)y);
						
						// A touch outside every part leaves both the overlay and saved_body_part
						// unchanged.
						if (new_part != AVT_BODY_PART.AVT_BODY_PAR_UNDEFINE) {
							saved_body_part = new_part;
							int resId = avatorMangr.getDrawableResourceID(new_part);
							Bitmap bitmap = SQAObject.readBitMap(getApplicationContext(), resId);
							
							select_section_v.setImageBitmap(bitmap);
						}
					
						break;
					}
					// On release the overlay is cleared and the release point is resolved again.
					// Lifting over a different part or an empty area opens nothing, so sliding
					// away from a part cancels the choice.
					case MotionEvent.ACTION_UP:
						if (saved_body_part != AVT_BODY_PART.AVT_BODY_PAR_UNDEFINE) {
							
							select_section_v.setImageDrawable(null);
							
							float x = event.getX();
							float y = event.getY();
							
							int width = v.getWidth();
							int height = v.getHeight();
													
							x *= (271.0f / width);
							y *= (494.0f / height);
							
							
							AVT_BODY_PART new_part = avatorMangr.getAvatorBodyPart(avt_sex, avt_status, (int)x, (int)y);
							
							if (new_part == saved_body_part) {
								jumpToSymptomLisdtActivity(avt_sex, avt_status, saved_body_part);
							}
							
						}

						break;
					}
					// Returning true claims the gesture, which this listener needs in order to
					// receive the matching ACTION_UP; move and cancel events do nothing.
					return true;
				}
			});
		}

		try {

			// The first picture matches the male-front defaults. If setup nulled avatar_img_v, the
			// null-pointer exception is caught here and the view stays empty.
			Bitmap bitmap = SQAObject.readBitMap(getApplicationContext(), R.drawable.avt_male);
			
			avatar_img_v.setImageBitmap(bitmap);

		} catch (Exception e) {

		}

		// Starting in body mode also sets the right-button icon, so the title bar matches the
		// visible container.
		setViewMode(VIEW_MODE.VIEW_MODE_BODY);
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Drops this activity's reference to the singleton; the singleton keeps its own state.
		avatorMangr = null;
		
		HCResourceMngr.clearnResource(this);
		
		SQAObject.debugMemoryInfo("SQAMainActivity[end]");
	}

	/**
	 * Shows one container and hides the other, and gives the right button the icon that belongs to
	 * that mode. Storing the mode last lets OnTitleRightButtonClick know which way to switch next.
	 */
	private void setViewMode(VIEW_MODE view_mode) {

		if (view_mode == VIEW_MODE.VIEW_MODE_BODY) {
			title_bar.setRightButtonParams(null,
					R.drawable.sqa_text_mode_new_1,
					45);
			text_mode_container.setVisibility(View.GONE);
			body_mode_container.setVisibility(View.VISIBLE);
		} else {
			title_bar.setRightButtonParams(null,
					R.drawable.sqa_body_mode_icon,
					43);
			text_mode_container.setVisibility(View.VISIBLE);
			body_mode_container.setVisibility(View.GONE);
		}

		this.view_mode = view_mode;
	}

	@Override
	public void onTitleLeftButtonClick() {

		// The left title button closes the picker and returns to the previous screen.
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {

		// Each press of the right title button switches to the other mode.
		if (view_mode == VIEW_MODE.VIEW_MODE_BODY) {
			setViewMode(VIEW_MODE.VIEW_MODE_TEXT);
		} else {
			setViewMode(VIEW_MODE.VIEW_MODE_BODY);
		}

	}
}
