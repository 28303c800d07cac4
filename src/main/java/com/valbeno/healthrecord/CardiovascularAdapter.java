/*
 * Builds the pages of a step-by-step form inside a ViewPager, choosing each page's layout only by
 * its position: page 0 takes sex, birthday and native place, page 1 takes height, weight and a
 * waist value, page 2 takes six numeric readings, and every later page is a single-choice question
 * with up to five options. Each page reads its starting values from the list entry at the same
 * index and writes the user's input back into that entry. User actions go out to the supplied
 * Handler as Messages: what codes 0 and 1 are page 0 row taps, and 2 through 5 are the next
 * buttons, carrying the entry in obj. Pages are re-inflated every time the pager asks for them, so
 * the list entries, not the views, hold the form state between visits.
 */
package com.valbeno.healthrecord;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.bean.CardiovascularAdapterInfo;
import com.valbeno.util.StringUtils;

import java.util.List;

/**
 * The data list must be ordered to match the fixed page types, because the first three indexes
 * always get the special layouts and every index from 3 up gets the question layout.
 */
public class CardiovascularAdapter extends PagerAdapter {
	
	private Context mContext;
	/**
	 * Entries are changed in place by the page listeners, so whoever holds this same list sees
	 * every edit without copying. The same StrOne..StrSix and IntOne slots mean different things
	 * on different pages.
	 */
	private List<CardiovascularAdapterInfo> data;
	/**
	 * Receives every event from every page, and its what codes say which action happened.
	 */
	private Handler handler;

	
	/**
	 * Stores the list by reference and does not copy it. getCount reads its size on each call, so
	 * later size changes show up the next time the pager asks.
	 */
	public CardiovascularAdapter(Context context,List<CardiovascularAdapterInfo> data,Handler handler){
		super();
		this.mContext = context;
		this.data = data;
		this.handler = handler;
	}
	
	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated page view itself as the key object, so plain
		// identity matching is enough here.
		return view == object;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view is dropped. The entry keeps its state, and instantiateItem rebuilds the
		// page from it when the position comes back.
		container.removeView((View) object);
	}

	/**
	 * Inflates the layout for the page type, wires its listeners, and then fills the widgets from
	 * the entry. Listeners are added before the fill so the restore runs through them and sets the
	 * button state. The view is attached to the container here, because destroyItem removes it
	 * later.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final View view;
		// Final copy of position so the anonymous listeners below can read it.
		final int pos = position;
		if (position == 0) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_cardiovascular_base_info, container,false);
			final Button nextBtn = (Button) view.findViewById(R.id.next_btn);
			
			final CardiovascularAdapterInfo cardiovascularAdapterInfo = this.data.get(pos);
			RelativeLayout birthdayRay = (RelativeLayout) view.findViewById(R.id.birthday_ray);
			RelativeLayout nativePlaceRay = (RelativeLayout) view.findViewById(R.id.native_place_ray);
			final TextView birthdayTv = (TextView) view.findViewById(R.id.birthday_tv);
			LinearLayout maleLay = (LinearLayout) view.findViewById(R.id.male_lay);
			LinearLayout femaleLay = (LinearLayout) view.findViewById(R.id.female_lay);
			final TextView nativePlaceTv = (TextView) view.findViewById(R.id.native_place_tv);
			final ImageView maleImg = (ImageView) view.findViewById(R.id.male_img);
			final ImageView femaleImg = (ImageView) view.findViewById(R.id.female_img);
			final TextView maleTv = (TextView) view.findViewById(R.id.male_tv);
			final TextView femaleTv = (TextView) view.findViewById(R.id.female_tv);
			
			maleLay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The choice is written straight into the entry on tap, so it survives the
					// page being destroyed and rebuilt.
					cardiovascularAdapterInfo.setMessageIntOne(0);
					maleImg.setImageResource(R.drawable.press_icon);
					femaleImg.setImageResource(R.drawable.default_icon);
					maleTv.setTextColor(Color.parseColor("#31a6fc"));
					femaleTv.setTextColor(Color.parseColor("#888888"));
				}
			});
			femaleLay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cardiovascularAdapterInfo.setMessageIntOne(1);
					femaleImg.setImageResource(R.drawable.press_icon);
					maleImg.setImageResource(R.drawable.default_icon);
					femaleTv.setTextColor(Color.parseColor("#31a6fc"));
					maleTv.setTextColor(Color.parseColor("#888888"));
				}
			});
			//设置出生年月
			birthdayRay.setOnClickListener(new OnClickListener() {
				
				// Page 0 code never sets the birthday text itself. It only asks the Handler with
				// what 0, and the displayed value comes from messageStrOne when the page is next
				// built.
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			});
			//设置籍贯
			nativePlaceRay.setOnClickListener(new OnClickListener() {
				
				// Same pattern as the birthday row: what 1 is sent, and the shown text comes from
				// messageStrTwo.
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			});
			nextBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// what 2 hands the entry to the Handler. The button is only enabled when both
					// text values were present at build time.
					Message msg = new Message();
					msg.obj = cardiovascularAdapterInfo;
					msg.what = 2;
					handler.sendMessage(msg);
				}
			});
			birthdayTv.setText(cardiovascularAdapterInfo.getMessageStrOne());
			nativePlaceTv.setText(cardiovascularAdapterInfo.getMessageStrTwo());
			// Restores the sex choice. Any value other than 0 counts as the second choice and is
			// rewritten as 1, so for example an initial -1 is shown and stored as 1.
			if (cardiovascularAdapterInfo.getMessageIntOne()==0) {
				cardiovascularAdapterInfo.setMessageIntOne(0);
				maleImg.setImageResource(R.drawable.press_icon);
				femaleImg.setImageResource(R.drawable.default_icon);
				maleTv.setTextColor(Color.parseColor("#31a6fc"));
				femaleTv.setTextColor(Color.parseColor("#888888"));
			}else {
				cardiovascularAdapterInfo.setMessageIntOne(1);
				femaleImg.setImageResource(R.drawable.press_icon);
				maleImg.setImageResource(R.drawable.default_icon);
				femaleTv.setTextColor(Color.parseColor("#31a6fc"));
				maleTv.setTextColor(Color.parseColor("#888888"));
			}
			// The button state is decided once, from the entry, at build time. There is no watcher
			// on these two TextViews, so a changed value only takes effect after the page is built
			// again.
			if (StringUtils.isNotEmpty(cardiovascularAdapterInfo.getMessageStrOne())&&StringUtils.isNotEmpty(cardiovascularAdapterInfo.getMessageStrTwo())) {
				nextBtn.setEnabled(true);
				nextBtn.setBackgroundResource(R.drawable.shape_corner_solid_31a6fc);
			}else{
				nextBtn.setBackgroundResource(R.drawable.shape_corner_solid_6031a6fc);
				nextBtn.setEnabled(false);
			}
		}else if (position==1) {
			// Page 1 offers two ways to give the waist value: the single waist field, or the pair
			// of ruler and inch fields. The watchers keep the two ways from both holding text.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_cardiovascular_base_indicators,container,false);
			final CardiovascularAdapterInfo cardiovascularAdapterInfo = this.data.get(pos);
			final EditText heightEt = (EditText) view.findViewById(R.id.height_et);
			final EditText weightEt = (EditText) view.findViewById(R.id.weight_et);
			final EditText waistCircumferenceEt = (EditText) view.findViewById(R.id.waistCircumference_et);
			final EditText waistCircumferenceRulerEt = (EditText) view.findViewById(R.id.waistCircumference_ruler_et);
			final EditText waistCircumferenceInchEt = (EditText) view.findViewById(R.id.waistCircumference_Inch_et);
			final Button nextBtn = (Button) view.findViewById(R.id.next_btn);
			
			// This watcher object is attached only to heightEt. weightEt gets its own identical
			// anonymous watcher below.
			TextWatcher textWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// The 4-argument overload checks height, weight and the single waist field
					// only.
					buttonEnabled(heightEt, weightEt, waistCircumferenceEt, nextBtn);
				}
			};
			heightEt.addTextChangedListener(textWatcher);
			weightEt.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					buttonEnabled(heightEt, weightEt, waistCircumferenceEt, nextBtn);
				}
			});
			waistCircumferenceEt.addTextChangedListener(new TextWatcher() {
				
				
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Typing a waist value clears the ruler and inch fields. Their watchers then
					// fire with empty text, leave this field alone, and run the 5-argument check,
					// which disables the button.
					if (StringUtils.isNotEmpty(waistCircumferenceEt.getText().toString())) {
						waistCircumferenceRulerEt.setText("");
						waistCircumferenceInchEt.setText("");
					}
					// This check has to come after the clearing. It runs last, so its result,
					// which ignores the now-empty ruler and inch fields, is the one the button
					// keeps.
					buttonEnabled(heightEt, weightEt, waistCircumferenceEt, nextBtn);
				}
			});
			waistCircumferenceRulerEt.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// This is the mirror of the waist watcher. Clearing the waist field fires its
					// watcher, which runs the 3-field check and disables the button. This
					// watcher's own check then runs last and can enable the button again.
					if (StringUtils.isNotEmpty(waistCircumferenceRulerEt.getText().toString())) {
						waistCircumferenceEt.setText("");
					}
					// The 5-argument overload accepts the step when either the ruler or the inch
					// field has text.
					buttonEnabled(heightEt, weightEt, waistCircumferenceRulerEt, waistCircumferenceInchEt, nextBtn);
					
				}
			});
			waistCircumferenceInchEt.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					if (StringUtils.isNotEmpty(waistCircumferenceInchEt.getText().toString())) {
						waistCircumferenceEt.setText("");
					}
					buttonEnabled(heightEt, weightEt, waistCircumferenceRulerEt, waistCircumferenceInchEt, nextBtn);
					
				}
			});
			// Saves height and weight as typed into StrOne and StrTwo. messageStrSix always ends
			// up holding one combined waist figure, whichever way it was entered.
			nextBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cardiovascularAdapterInfo.setMessageStrOne(heightEt.getText().toString());
					cardiovascularAdapterInfo.setMessageStrTwo(weightEt.getText().toString());
					// When the single waist field is used, it goes into both StrThree and StrSix,
					// and StrFour and StrFive are blanked.
					if (StringUtils.isNotEmpty(waistCircumferenceEt.getText().toString())) {
						cardiovascularAdapterInfo.setMessageStrThree(waistCircumferenceEt.getText().toString());
						cardiovascularAdapterInfo.setMessageStrSix(waistCircumferenceEt.getText().toString());
						cardiovascularAdapterInfo.setMessageStrFour("");
						cardiovascularAdapterInfo.setMessageStrFive("");
					}else if(StringUtils.isNotEmpty(waistCircumferenceRulerEt.getText().toString())||StringUtils.isNotEmpty(waistCircumferenceInchEt.getText().toString())){
						float ruler = 0,inch=0;
						if (StringUtils.isNotEmpty(waistCircumferenceRulerEt.getText().toString())) {
							cardiovascularAdapterInfo.setMessageStrFour(waistCircumferenceRulerEt.getText().toString());
							ruler = Integer.valueOf(waistCircumferenceRulerEt.getText().toString())*33.33f;
						}
						if (StringUtils.isNotEmpty(waistCircumferenceInchEt.getText().toString())) {
							cardiovascularAdapterInfo.setMessageStrFive(waistCircumferenceInchEt.getText().toString());
							inch=Integer.valueOf(waistCircumferenceInchEt.getText().toString())*3.33f;
						}
						
						// Worked example: ruler "2" and inch "5" give 2*33.33 = 66.66 plus 5*3.33
						// = 16.65, which is 83.31. That rounds to 83, so "83" is stored.
						cardiovascularAdapterInfo.setMessageStrSix(String.valueOf(Math.round(ruler+inch)));
					}
					Message msg = new Message();
					msg.obj = cardiovascularAdapterInfo;
					msg.what = 3;
					handler.sendMessage(msg);
				}
				
			});
			// Each setText fires the watchers above, so restoring the fields also recomputes the
			// enabled state of the next button.
			heightEt.setText(cardiovascularAdapterInfo.getMessageStrOne());
			weightEt.setText(cardiovascularAdapterInfo.getMessageStrTwo());
			// The waist fields are restored only when they hold text. If StrThree and StrFour are
			// both set, restoring the ruler field then clears the waist field through its watcher.
			if (StringUtils.isNotEmpty(cardiovascularAdapterInfo.getMessageStrThree())) {
				waistCircumferenceEt.setText(cardiovascularAdapterInfo.getMessageStrThree());
			}
			if (StringUtils.isNotEmpty(cardiovascularAdapterInfo.getMessageStrFour())) {
				waistCircumferenceRulerEt.setText(cardiovascularAdapterInfo.getMessageStrFour());
			}
			if (StringUtils.isNotEmpty(cardiovascularAdapterInfo.getMessageStrFive())) {
				waistCircumferenceInchEt.setText(cardiovascularAdapterInfo.getMessageStrFive());
			}

		}else if (position==2) {
			// Page 2 needs all six fields to have text before its button is enabled, and it saves
			// them in order into StrOne..StrSix.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_cardiovascular_indicators, container,false);
			final CardiovascularAdapterInfo cardiovascularAdapterInfo = this.data.get(pos);
			final EditText cholEt = (EditText) view.findViewById(R.id.chol_et);
			final EditText tgEt = (EditText) view.findViewById(R.id.tg_et);
			final EditText ldlcEt = (EditText) view.findViewById(R.id.ldlc_et);
			final EditText hdlcEt = (EditText) view.findViewById(R.id.hdlc_et);
			final EditText bloodpressureHEt = (EditText) view.findViewById(R.id.bloodpressure_h_et);
			final EditText bloodpressureLEt = (EditText) view.findViewById(R.id.bloodpressure_l_et);
			final Button nextBtn = (Button) view.findViewById(R.id.next_btn);
			
			// Copies the raw text of every field into the entry, then sends what 4.
			OnClickListener listener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cardiovascularAdapterInfo.setMessageStrOne(cholEt.getText().toString());
					cardiovascularAdapterInfo.setMessageStrTwo(tgEt.getText().toString());
					cardiovascularAdapterInfo.setMessageStrThree(ldlcEt.getText().toString());
					cardiovascularAdapterInfo.setMessageStrFour(hdlcEt.getText().toString());
					cardiovascularAdapterInfo.setMessageStrFive(bloodpressureHEt.getText().toString());
					cardiovascularAdapterInfo.setMessageStrSix(bloodpressureLEt.getText().toString());
					
					Message msg = new Message();
					msg.obj = cardiovascularAdapterInfo;
					msg.what = 4;
					handler.sendMessage(msg);
				}
			};
			nextBtn.setOnClickListener(listener);
			cholEt.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// The 7-argument overload is used by all six watchers on this page.
					buttonEnabled(cholEt, tgEt, ldlcEt, hdlcEt, bloodpressureHEt, bloodpressureLEt, nextBtn);
				}
			});
			tgEt.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					buttonEnabled(cholEt, tgEt, ldlcEt, hdlcEt, bloodpressureHEt, bloodpressureLEt, nextBtn);
				}
			});
			ldlcEt.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					buttonEnabled(cholEt, tgEt, ldlcEt, hdlcEt, bloodpressureHEt, bloodpressureLEt, nextBtn);
				}
			});
			hdlcEt.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					buttonEnabled(cholEt, tgEt, ldlcEt, hdlcEt, bloodpressureHEt, bloodpressureLEt,  nextBtn);
				}
			});
			bloodpressureHEt.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					buttonEnabled(cholEt, tgEt, ldlcEt, hdlcEt, bloodpressureHEt, bloodpressureLEt, nextBtn);
				}
			});
			bloodpressureLEt.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					buttonEnabled(cholEt, tgEt, ldlcEt, hdlcEt, bloodpressureHEt, bloodpressureLEt, nextBtn);
				}
			});
			// Restoring the fields fires each watcher, so the button ends up enabled only if all
			// six restored values pass the check.
			cholEt.setText(cardiovascularAdapterInfo.getMessageStrOne());
			tgEt.setText(cardiovascularAdapterInfo.getMessageStrTwo());
			ldlcEt.setText(cardiovascularAdapterInfo.getMessageStrThree());
			hdlcEt.setText(cardiovascularAdapterInfo.getMessageStrFour());
			bloodpressureHEt.setText(cardiovascularAdapterInfo.getMessageStrFive());
			bloodpressureLEt.setText(cardiovascularAdapterInfo.getMessageStrSix());
			
		}else {
			// Every other position is a question page. StrOne holds the question text,
			// StrTwo..StrSix hold up to five options, and IntOne holds the chosen index, where a
			// negative value means no answer yet.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_cardiovascular_analysis, container,false);
			final CardiovascularAdapterInfo cardiovascularAdapterInfo = this.data.get(pos);
			TextView quesationTv = (TextView) view.findViewById(R.id.question_tv);
			RadioGroup answerRGroup = (RadioGroup) view.findViewById(R.id.answer_r_group);
			RadioButton oneRBtn = (RadioButton) view.findViewById(R.id.one_r_btn);
			RadioButton twoRBtn = (RadioButton) view.findViewById(R.id.two_r_btn);
			RadioButton threeRBtn = (RadioButton) view.findViewById(R.id.three_r_btn);
			RadioButton fourRBtn = (RadioButton) view.findViewById(R.id.four_r_btn);
			RadioButton fiveRBtn = (RadioButton) view.findViewById(R.id.five_r_btn);
			final Button nextBtn;
			// The last page uses the submit button from the layout in place of next. Either way
			// the chosen button is the one made visible and wired below.
			if (position==CardiovascularAdapter.this.data.size()-1) {
				nextBtn = (Button) view.findViewById(R.id.submit_btn);
			}else{
				nextBtn = (Button) view.findViewById(R.id.next_btn);
			}
			nextBtn.setVisibility(View.VISIBLE);
			// Any selection enables the button and gives it the last-page or normal background,
			// then records the picked option as 0..4 in IntOne.
			answerRGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					nextBtn.setEnabled(true);
					if (pos==CardiovascularAdapter.this.data.size()-1) {
						nextBtn.setBackgroundResource(R.drawable.shape_corner_solid_ff8528);
					}else{
						nextBtn.setBackgroundResource(R.drawable.shape_corner_solid_31a6fc);
					}
					switch (group.getCheckedRadioButtonId()) {
					case R.id.one_r_btn:
						cardiovascularAdapterInfo.setMessageIntOne(0);
						System.out.println("======>0");
						break;
					case R.id.two_r_btn:
						cardiovascularAdapterInfo.setMessageIntOne(1);
						System.out.println("======>1");
						break;
					case R.id.three_r_btn:
						cardiovascularAdapterInfo.setMessageIntOne(2);
						System.out.println("======>2");
						break;
					case R.id.four_r_btn:
						cardiovascularAdapterInfo.setMessageIntOne(3);
						System.out.println("======>3");
						break;
					case R.id.five_r_btn:
						cardiovascularAdapterInfo.setMessageIntOne(4);
						System.out.println("======>4");
						break;
					default:
						break;
					}
				}
			});

			// An option is shown and labelled only when its text passes isNotEmpty. Otherwise it
			// keeps whatever visibility the layout gives it.
			quesationTv.setText(cardiovascularAdapterInfo.getMessageStrOne());
			if (StringUtils.isNotEmpty(cardiovascularAdapterInfo.getMessageStrTwo())) {
				oneRBtn.setVisibility(View.VISIBLE);
				oneRBtn.setText(cardiovascularAdapterInfo.getMessageStrTwo());
			}
			if (StringUtils.isNotEmpty(cardiovascularAdapterInfo.getMessageStrThree())) {
				twoRBtn.setVisibility(View.VISIBLE);
				twoRBtn.setText(cardiovascularAdapterInfo.getMessageStrThree());
			}
			if (StringUtils.isNotEmpty(cardiovascularAdapterInfo.getMessageStrFour())) {
				threeRBtn.setVisibility(View.VISIBLE);
				threeRBtn.setText(cardiovascularAdapterInfo.getMessageStrFour());
			}
			if (StringUtils.isNotEmpty(cardiovascularAdapterInfo.getMessageStrFive())) {
				fourRBtn.setVisibility(View.VISIBLE);
				fourRBtn.setText(cardiovascularAdapterInfo.getMessageStrFive());
			}
			if (StringUtils.isNotEmpty(cardiovascularAdapterInfo.getMessageStrSix())) {
				fiveRBtn.setVisibility(View.VISIBLE);
				fiveRBtn.setText(cardiovascularAdapterInfo.getMessageStrSix());
			}
			// A negative IntOne keeps the button disabled until the user picks an option.
			if (cardiovascularAdapterInfo.getMessageIntOne()<0) {
				nextBtn.setEnabled(false);
			}else {
				nextBtn.setEnabled(true);
				if (pos==CardiovascularAdapter.this.data.size()-1) {
					nextBtn.setBackgroundResource(R.drawable.shape_corner_solid_ff8528);
				}else{
					nextBtn.setBackgroundResource(R.drawable.shape_corner_solid_31a6fc);
				}
				// setChecked fires the listener registered above, which writes the same index back
				// into the entry, so the restore leaves IntOne unchanged.
				switch (cardiovascularAdapterInfo.getMessageIntOne()) {
				case 0:
					oneRBtn.setChecked(true);
					break;
				case 1:
					twoRBtn.setChecked(true);
					break;
				case 2:
					threeRBtn.setChecked(true);
					break;
				case 3:
					fourRBtn.setChecked(true);
					break;
				case 4:
					fiveRBtn.setChecked(true);
					break;
				default:
					break;
				}
			}
			// Sends what 5 with the page index in arg1, so the Handler can tell which question was
			// answered and whether it was the last one.
			nextBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.obj = cardiovascularAdapterInfo;
					msg.what = 5;
					msg.arg1 = pos;
					handler.sendMessage(msg);
				}
			});




		}
		// The pager expects instantiateItem to add the page to the container itself.
		// isViewFromObject and destroyItem both rely on this same view being returned.
		container.addView(view);
		return view;
	}
	/**
	 * Disables the button and sets the faded background if any of the three fields fails
	 * isNotEmpty. Otherwise it enables the button with the solid background.
	 */
	private void buttonEnabled(EditText heightEt, EditText weightEt, EditText waistCircumferenceEt,Button nextBtn){
		if (!StringUtils.isNotEmpty(heightEt.getText().toString())||!StringUtils.isNotEmpty(weightEt.getText().toString())||!StringUtils.isNotEmpty(waistCircumferenceEt.getText().toString())) {
			nextBtn.setEnabled(false);
			nextBtn.setBackgroundResource(R.drawable.shape_corner_solid_6031a6fc);
		}else{
			nextBtn.setEnabled(true);
			nextBtn.setBackgroundResource(R.drawable.shape_corner_solid_31a6fc);
		}
	}
	/**
	 * Height and weight are required, while for the last two fields one is enough. For example,
	 * empty ruler text with inch "5" still enables the button.
	 */
	private void buttonEnabled(EditText heightEt, EditText weightEt, EditText waistCircumferenceRulerEt,EditText waistCircumferenceInchEt,Button nextBtn){
		if (!StringUtils.isNotEmpty(heightEt.getText().toString())||!StringUtils.isNotEmpty(weightEt.getText().toString())||(!StringUtils.isNotEmpty(waistCircumferenceRulerEt.getText().toString())&&!StringUtils.isNotEmpty(waistCircumferenceInchEt.getText().toString()))) {
			nextBtn.setEnabled(false);
			nextBtn.setBackgroundResource(R.drawable.shape_corner_solid_6031a6fc);
		}else{
			nextBtn.setEnabled(true);
			nextBtn.setBackgroundResource(R.drawable.shape_corner_solid_31a6fc);
		}
	}
	/**
	 * All six fields are required. One field failing isNotEmpty is enough to disable the button
	 * and apply the faded background.
	 */
	private void buttonEnabled(EditText cholEt, EditText tgEt, EditText ldlcEt,EditText hdlcEt,EditText h,EditText l,Button nextBtn){
		if (!StringUtils.isNotEmpty(cholEt.getText().toString())||!StringUtils.isNotEmpty(tgEt.getText().toString())||!StringUtils.isNotEmpty(ldlcEt.getText().toString())||!StringUtils.isNotEmpty(hdlcEt.getText().toString())||!StringUtils.isNotEmpty(h.getText().toString())||!StringUtils.isNotEmpty(l.getText().toString())) {
			nextBtn.setEnabled(false);
			nextBtn.setBackgroundResource(R.drawable.shape_corner_solid_6031a6fc);
		}else{
			nextBtn.setEnabled(true);
			nextBtn.setBackgroundResource(R.drawable.shape_corner_solid_31a6fc);
		}
	}

}
