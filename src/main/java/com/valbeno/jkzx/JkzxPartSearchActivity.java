/*
 * Lets the user pick a body part, either by tapping a male or female, front or back avatar image
 * or by choosing from a fixed text list, and opens JkzxMyQuestionListActivity with that part's
 * search key in the "stype" extra. Both paths end in jumpToSearch, which turns each AVT_BODY_PART
 * value into one key, stores non-empty keys in the search history database and starts the
 * activity. The four avatar buttons set the shared avt_sex and avt_status fields, and the touch
 * handler passes these to SQAAvatarMngr for hit-testing. onCreate must run first: it sets up the
 * avatar manager singleton, finds the views and wires every listener.
 */
package com.valbeno.jkzx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCNavigationTitleView.HCNavigationTitleViewListener;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.dto.JkzxSearchHistoryDbHelper;
import com.valbeno.smartqa.SQAAvatarMngr;
import com.valbeno.smartqa.SQAAvatarMngr.AVT_BODY_PART;
import com.valbeno.smartqa.SQAAvatarMngr.AVT_BODY_SEX;
import com.valbeno.smartqa.SQAAvatarMngr.AVT_BODY_STATUS;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.smartqa.SQARemoteEngine;
import com.valbeno.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class JkzxPartSearchActivity  extends Activity 
         implements HCNavigationTitleViewListener {
	
	private HCNavigationTitleView title_bar = null;
	private RelativeLayout avator_container = null;
	private RelativeLayout parent_container = null;
	private ListView body_list_view = null;
	private ListAdapter list_adapter = null;
	private OnItemClickListener item_click_listen = null;
	
	private View body_mode_container = null;
	private View text_mode_container = null;
	private View root_container = null;
	
	/**
	 * Holds the part found by the latest ACTION_DOWN that hit a part. ACTION_UP compares against
	 * it, so a search starts only when press and release land on the same part.
	 */
	private AVT_BODY_PART saved_body_part = AVT_BODY_PART.AVT_BODY_PAR_UNDEFINE;
	private ImageView avatar_img_v;
	private ImageView select_section_v;
	
	/**
	 * The defaults, male and front, match the avt_male bitmap that onCreate loads and the pressed
	 * male-front button it shows.
	 */
	private AVT_BODY_SEX avt_sex = AVT_BODY_SEX.AVT_BODY_SEX_MALE;
	private AVT_BODY_STATUS avt_status = AVT_BODY_STATUS.AVT_BODY_STATUS_FRONT;
	private Button male_front_button;
	private Button male_back_button;
	private Button female_front_button;
	private Button female_back_button;
	
	SQARemoteEngine mRemoteEngine;
	
	private static enum VIEW_MODE {
		VIEW_MODE_TEXT,
		VIEW_MODE_BODY
	}; 
	
	/**
	 * Body mode shows the avatar container and puts the text-mode icon on the title bar's right
	 * button. Text mode shows the list container with the body-mode icon. onCreate only ever calls
	 * this with body mode.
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
	}
	
	/**
	 * The order of these labels must match the position switch in onItemClick. Inserting or
	 * reordering a label shifts every position after it to a different body part.
	 */
	private List<String> getBodyPartList() {
		List<String> body_parts = new ArrayList<String>();

		body_parts.add("头部病痛");
		body_parts.add("颈部病痛");
		body_parts.add("肩部病痛");
		body_parts.add("胸部病痛");
		body_parts.add("腹部病痛");
		body_parts.add("手部病痛");
		body_parts.add("臂部病痛");
		body_parts.add("骨盆病痛");
		body_parts.add("背部病痛");
		body_parts.add("腰部病痛");
		body_parts.add("臀部病痛");
		body_parts.add("腿部病痛");
		body_parts.add("足部病痛");
		
		return body_parts;
	}

	
	private void setListViewItemClickListener() {
		item_click_listen = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				AVT_BODY_PART body_part = AVT_BODY_PART.AVT_BODY_PAR_UNDEFINE;
				AVT_BODY_SEX body_sex = AVT_BODY_SEX.AVT_BODY_SEX_MALE;
				AVT_BODY_STATUS body_status = AVT_BODY_STATUS.AVT_BODY_STATUS_UNDEFINE;
				
				// Each list position maps to a male front part, except positions 8 to 10, which
				// map to male back parts. For example, tapping row 9 gives
				// AVT_BODY_PART_MALE_BACK_LOWER_BACK, which jumpToSearch turns into the lower-back
				// key.
				switch(position) {
				case 0:
					body_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_HEAD;
					break;
				case 1:
					body_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_NECK;
					break;
				case 2:
					body_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_SHOULDERS;
					break;
				case 3:
					body_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_CHEST;
					break;
				case 4:
					body_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_ABDOMEN;
					break;
				case 5:
					body_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_HANDLES;
					break;
				case 6:
					body_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_ARMS;
					break;
				case 7:
					body_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_PELVIS;
					break;
				case 8:
					body_part = AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_BACK;
					body_status = AVT_BODY_STATUS.AVT_BODY_STATUS_BACK;
					break;
				case 9:
					body_part = AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_LOWER_BACK;
					body_status = AVT_BODY_STATUS.AVT_BODY_STATUS_BACK;
					break;
				case 10:
					body_part = AVT_BODY_PART.AVT_BODY_PART_MALE_BACK_HIPS;
					body_status = AVT_BODY_STATUS.AVT_BODY_STATUS_BACK;
					break;
				case 11:
					body_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_LEGS;
					break;
				case 12:
					body_part = AVT_BODY_PART.AVT_BODY_PART_MALE_FRONT_FEET;
					break;
				// A position outside 0 to 12 leaves the part UNDEFINE, so jumpToSearch ends up
				// with an empty key.
				default:
					break;
				}
				jumpToSearch(body_part);
			}
		};
		
		body_list_view.setOnItemClickListener(item_click_listen);
	}
	
	
	/**
	 * Shared end point for list taps and avatar taps. The sex and front/back variants of a part
	 * all give the same search key, so the question list does not depend on which avatar was
	 * showing.
	 */
	private void jumpToSearch(AVT_BODY_PART body_part) {
		String body_key = "";
		
		// For example, FEMALE_BACK_NECK and MALE_FRONT_NECK both give the neck key. A value with
		// no case here, such as AVT_BODY_PAR_UNDEFINE, leaves body_key empty.
		switch (body_part) {
		case AVT_BODY_PART_FEMALE_BACK_HEAD:
		case AVT_BODY_PART_FEMALE_FRONT_HEAD:
		case AVT_BODY_PART_MALE_BACK_HEAD:
		case AVT_BODY_PART_MALE_FRONT_HEAD:
			body_key = "头部";
			break;
			
		case AVT_BODY_PART_FEMALE_BACK_NECK:
		case AVT_BODY_PART_FEMALE_FRONT_NECK:
		case AVT_BODY_PART_MALE_FRONT_NECK:
		case AVT_BODY_PART_MALE_BACK_NECK:
			body_key = "颈部";
			break;
			
		case AVT_BODY_PART_FEMALE_BACK_SHOULDERS:
		case AVT_BODY_PART_FEMALE_FRONT_SHOULDERS:
		case AVT_BODY_PART_MALE_BACK_SHOULDERS:
		case AVT_BODY_PART_MALE_FRONT_SHOULDERS:
			body_key = "肩部";
			break;
			
		case AVT_BODY_PART_FEMALE_FRONT_CHEST:
		case AVT_BODY_PART_MALE_FRONT_CHEST:
			body_key = "胸部";
			break;
			
		case AVT_BODY_PART_FEMALE_FRONT_ABDOMEN:
		case AVT_BODY_PART_MALE_FRONT_ABDOMEN:
			body_key = "腹部";
			break;

		case AVT_BODY_PART_FEMALE_BACK_ARMS:
		case AVT_BODY_PART_FEMALE_FRONT_ARMS:
		case AVT_BODY_PART_MALE_BACK_ARMS:
		case AVT_BODY_PART_MALE_FRONT_ARMS:
			body_key = "胳膊";
			break;

		case AVT_BODY_PART_FEMALE_BACK_HANDS:
		case AVT_BODY_PART_FEMALE_FRONT_HANDLES:
		case AVT_BODY_PART_MALE_BACK_HANDS:
		case AVT_BODY_PART_MALE_FRONT_HANDLES:
			body_key = "手部";
			break;
			
		case AVT_BODY_PART_FEMALE_FRONT_PELVIS:
		case AVT_BODY_PART_MALE_FRONT_PELVIS:
			body_key = "骨盆";
			break;
			
		case AVT_BODY_PART_FEMALE_BACK_BACK:
		case AVT_BODY_PART_MALE_BACK_BACK:
			body_key = "背部";
			break;

		case AVT_BODY_PART_FEMALE_BACK_LOWER_BACK:
		case AVT_BODY_PART_MALE_BACK_LOWER_BACK:
			body_key = "腰部";
			break;
			
		// The hips and buttocks values, for both sexes and both sides, all share one key.
		case AVT_BODY_PART_FEMALE_BACK_HIPS:
		case AVT_BODY_PART_FEMALE_FRONT_HIPS:
		case AVT_BODY_PART_MALE_BACK_HIPS:
		case AVT_BODY_PART_MALE_FRONT_HIPS:
		case AVT_BODY_PART_FEMALE_BACK_BUTTOCKS:
		case AVT_BODY_PART_MALE_BACK_BUTTOCKS:
			body_key = "臀部";
			break;

		case AVT_BODY_PART_MALE_FRONT_LEGS:
		case AVT_BODY_PART_MALE_BACK_LEGS:
		case AVT_BODY_PART_FEMALE_BACK_LEGS:
		case AVT_BODY_PART_FEMALE_FRONT_LEGS:
			body_key = "腿部";
			break;
			
		case AVT_BODY_PART_FEMALE_BACK_FEET:
		case AVT_BODY_PART_FEMALE_FRONT_FEET:
		case AVT_BODY_PART_MALE_FRONT_FEET:
		case AVT_BODY_PART_MALE_BACK_FEET:
			body_key = "足部";
			break;
		}
		
		// The intent gets body_key even when it is empty, so "stype" can be an empty string.
		Intent intent = new Intent(getApplicationContext(), JkzxMyQuestionListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("stype", body_key);
        intent.putExtras(bundle);

        // Only non-empty keys reach the history database, so a tap on an unknown part adds no
        // history row.
        if(StringUtils.isNotEmpty(body_key)) {
	        // The helper is opened and closed for each call, so no database handle stays open
	        // between searches.
	        JkzxSearchHistoryDbHelper helper = new JkzxSearchHistoryDbHelper(this);
	        helper.open();
	        helper.insertTitle(body_key);
	        helper.close();
        }

		// The question list opens whether or not a key was found.
		startActivity(intent);
	}
	    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     
	     // Logs memory with a begin tag. onDestroy logs the matching end tag, so the two entries
	     // bracket this screen's lifetime.
	     SQAObject.debugMemoryInfo("JkzxPartSearchActivity[begin]");
	     
	     setContentView(R.layout.sqa_main_activity_new_layout);
	     
	     // Init the Avartor Manager
	     avatorMangr = SQAAvatarMngr.getSingleton();
	     // The manager is a shared singleton, so it is set up only once. It must be ready before
	     // the touch handler calls getAvatorBodyPart.
	     if(!avatorMangr.isInitilized()) {
	    	 avatorMangr.initAvatorMngr(getApplicationContext());
	     }
	     
	     // Title bar
	     title_bar = (HCNavigationTitleView)findViewById(R.id.sqa_navigator_bar);
	     title_bar.registerNavigationTitleListener(this); // 注册事件监听器
	     title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
	     title_bar.showLeftButton(true);	 
	     title_bar.showRightButton(true);	 
	     title_bar.setTitle("选择部位");
	     
	     body_mode_container = findViewById(R.id.sqa_body_mode_container);
	     text_mode_container = findViewById(R.id.sqa_text_mode_container);
	     root_container = findViewById(R.id.sqa_root_container);
	     
	     body_list_view = (ListView)findViewById(R.id.sqa_body_part_list);
	     // If a background bitmap cannot be read, the exception is swallowed and the container
	     // keeps whatever background the layout gives it.
	     try {	    	 
	    	 Bitmap back_bitmap = SQAObject.readBitMap(getApplicationContext(), 
	    			 R.drawable.sqa_body_background);
	    	 body_mode_container.setBackgroundDrawable(new BitmapDrawable(back_bitmap));
	    	 

	    	 Bitmap root_bitmap = SQAObject.readBitMap(getApplicationContext(), 
	    			 R.drawable.jkzc_main_bg);
	    	 root_container.setBackgroundDrawable(new BitmapDrawable(root_bitmap));
	     } catch (Exception e) {
	    	 
	     }
	     
	     // Each label goes into the sqa_sympto_txt_item text view of an sqa_symptom_list_item row.
	     list_adapter = new ArrayAdapter<String>(this,
					      				R.layout.sqa_symptom_list_item, 
					      				R.id.sqa_sympto_txt_item,
					      				getBodyPartList() );
	     
	     body_list_view.setAdapter(list_adapter);
	     // Must come after body_list_view is found, because the listener is attached to it
	     // directly.
	     setListViewItemClickListener();
	     
	     // If any lookup or setup here throws, both image views are nulled. The touch handler
	     // below is then never installed, and the avatar takes no taps.
	     try {
	    	 // Init the Avator Container
	    	 avator_container = (RelativeLayout)findViewById(R.id.sqa_avator_container);
	    	 avatar_img_v = (ImageView)findViewById(R.id.sqa_avatar_layer2);
	    	 select_section_v = (ImageView)findViewById(R.id.sqa_avatar_layer1);
	    	 
	    	 // Avatar status Button
	    	 male_front_button = (Button)findViewById(R.id.sqa_main_activity_male_front_btn);
	    	 male_back_button = (Button)findViewById(R.id.sqa_main_activity_male_back_btn);
	    	 female_front_button = (Button)findViewById(R.id.sqa_main_activity_female_front_btn);
	    	 female_back_button = (Button)findViewById(R.id.sqa_main_activity_female_back_btn);
	    	 
	    	 male_front_button.setOnClickListener(button_listen);
	    	 male_back_button.setOnClickListener(button_listen);
	    	 female_front_button.setOnClickListener(button_listen);
	    	 female_back_button.setOnClickListener(button_listen);
	    	 
	    	 // The starting pressed look matches the default avt_sex and avt_status.
	    	 male_front_button.setBackgroundResource(R.drawable.sqa_button_01_p);
		    	    	 
	    	 parent_container = (RelativeLayout)findViewById(R.id.sqa_avator_parent_container);
	    	 ViewTreeObserver vto = parent_container.getViewTreeObserver();
	    	 // The parent's size is known only after layout, so the avatar container is sized in a
	    	 // global layout callback rather than right here in onCreate.
	    	 vto.addOnGlobalLayoutListener (new OnGlobalLayoutListener() {
	    		 
	    		 // The listener is never removed, so it runs on every global layout. This flag
	    		 // limits the resize to the first pass, which also keeps the requestLayout below
	    		 // from resizing again and again.
	    		 boolean isFirst_ = true;

	    		 public void onGlobalLayout() {
	    			 if(isFirst_ == true) {
	    				 RelativeLayout layout_view = parent_container;
	    				 int layout_w = layout_view.getWidth();
	    				 int layout_h = layout_view.getHeight();	
	    				 ViewGroup.LayoutParams param = avator_container.getLayoutParams();
	    				 param.height = layout_h;
	    				 // Keeps the 271:494 shape of the avatar's logical grid at full parent
	    				 // height. For example, a height of 988 gives a width of 988 × 271 / 494 =
	    				 // 542.
	    				 param.width = (int)(layout_h * (271.0/494.0));
	    				 avator_container.setLayoutParams(param);	                          
	    				 avator_container.requestLayout();	                          
	    				 isFirst_ = false;
	    			 }
	    		 }
	    		 
	    	 });	    	 
	     } catch (Exception e) {
	    	 avatar_img_v = null;
	    	 select_section_v = null;
	     }
	     
	     if(avatar_img_v != null) {
	    	 avatar_img_v.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					
					// Returning true for ACTION_DOWN is what makes the view receive the matching
					// ACTION_UP. Other actions, such as moves, are consumed and ignored.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					{
						float tx = event.getX();
						float ty = event.getY();
						
						int view_w = v.getWidth();
						int view_h = v.getHeight();
						// Scales the touch point into the 271 × 494 logical space the avatar
						// manager works in. For example, on a 542-pixel-wide view, x = 100 becomes
						// 100 × 271 / 542 = 50.
						int log_x = (int)(tx * (271.0f/view_w));
						int log_y = (int)(ty * (494.0f/view_h));
						
						AVT_BODY_PART body_part = avatorMangr.getAvatorBodyPart(avt_sex, avt_status, log_x, log_y);
						// A miss keeps the previous saved part and highlight. A hit replaces the
						// overlay on select_section_v with the drawable the manager gives for that
						// part.
						if(body_part != AVT_BODY_PART.AVT_BODY_PAR_UNDEFINE)
						{						
							saved_body_part = body_part;	
							int avt_id = avatorMangr.getDrawableResourceID(body_part);			
							Bitmap xbitmap = SQAObject.readBitMap(getApplicationContext(), avt_id);
							select_section_v.setImageBitmap(xbitmap);	
						}
					}
						break;
					
					case MotionEvent.ACTION_UP: {
						// The highlight is cleared on release. The search starts only if the
						// release point hit-tests to the same part as the press, so dragging off
						// the part before lifting the finger cancels it.
						if(saved_body_part != AVT_BODY_PART.AVT_BODY_PAR_UNDEFINE) {
							select_section_v.setImageDrawable(null);
							float tx = event.getX();
					        float ty = event.getY();
					        
					        int view_w = v.getWidth();
					        int view_h = v.getHeight();
					        int log_x = (int)(tx * (271.0f/view_w));
					        int log_y = (int)(ty * (494.0f/view_h));
					        AVT_BODY_PART body_part = avatorMangr.getAvatorBodyPart(avt_sex, avt_status, log_x, log_y);
					        if(body_part == saved_body_part) {
					        	jumpToSearch(body_part);
					        }
						}
						}
						break;
					
					}
					// Every event is consumed, so the image view does no other touch handling.
					return true;
				}    		 
	    	 });
	     }

	     // If setup failed and avatar_img_v is null, the NullPointerException thrown here is
	     // swallowed by this catch.
	     try {
		     Bitmap b = SQAObject.readBitMap(getApplicationContext(), R.drawable.avt_male);
		     avatar_img_v.setImageBitmap(b);
	     } catch (Exception e) {}
	     
	     // Body mode is applied last, so the screen opens with the avatar shown and the list
	     // hidden.
	     setViewMode(VIEW_MODE.VIEW_MODE_BODY);

	}
	
	/**
	 * Created as a field, when the activity object is constructed. It reads the button and image
	 * fields only on click, after onCreate has set them.
	 */
	View.OnClickListener button_listen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	int id = v.getId();
        	switch(id) {
        	case R.id.sqa_main_activity_male_front_btn:
        	{
        		// Updates the state the touch handler hit-tests against before swapping the image,
        		// so the next tap is matched against the new avatar.
        		avt_sex = AVT_BODY_SEX.AVT_BODY_SEX_MALE;
        		avt_status = AVT_BODY_STATUS.AVT_BODY_STATUS_FRONT;
        		
        		try {
        			Bitmap xbitmap = SQAObject.readBitMap(getApplicationContext(), R.drawable.avt_male);
        			avatar_img_v.setImageBitmap(xbitmap);
        		} catch (Exception e) {
        		}
        		
        		// Clears any highlight left over from the previous avatar, since its area may not
        		// fit the new one.
        		select_section_v.setImageDrawable(null);
        		
        		// Only the chosen button gets its pressed (_p) background. The other three go back
        		// to their normal one of three background styles.
        		male_front_button.setBackgroundResource(R.drawable.sqa_button_01_p);
	        	male_back_button.setBackgroundResource(R.drawable.sqa_button_02);
	        	female_front_button.setBackgroundResource(R.drawable.sqa_button_02);
	        	female_back_button.setBackgroundResource(R.drawable.sqa_button_03);        		
        	}
        		break;
        		
        	case R.id.sqa_main_activity_male_back_btn:
        	{
        		avt_sex = AVT_BODY_SEX.AVT_BODY_SEX_MALE;
        		avt_status = AVT_BODY_STATUS.AVT_BODY_STATUS_BACK;
        		try {
        			Bitmap xbitmap = SQAObject.readBitMap(JkzxPartSearchActivity.this, R.drawable.avt_male_back);
        			avatar_img_v.setImageBitmap(xbitmap);
        		} catch (Exception e) {
        			
        		}
        		
        		select_section_v.setImageDrawable(null);
        		
        		male_front_button.setBackgroundResource(R.drawable.sqa_button_01);
	        	male_back_button.setBackgroundResource(R.drawable.sqa_button_02_p);
	        	female_front_button.setBackgroundResource(R.drawable.sqa_button_02);
	        	female_back_button.setBackgroundResource(R.drawable.sqa_button_03);
        	}
        		break;
        		
        	case R.id.sqa_main_activity_female_front_btn:
        	{
        		avt_sex = AVT_BODY_SEX.AVT_BODY_SEX_FEMALE;
        		avt_status = AVT_BODY_STATUS.AVT_BODY_STATUS_FRONT;
        		try {
        			Bitmap xbitmap = SQAObject.readBitMap(getApplicationContext(), R.drawable.avt_female);
        			avatar_img_v.setImageBitmap(xbitmap);
        		} catch (Exception e) {
        			
        		}
        		select_section_v.setImageDrawable(null);
	        	
        		male_front_button.setBackgroundResource(R.drawable.sqa_button_01);
	        	male_back_button.setBackgroundResource(R.drawable.sqa_button_02);
	        	female_front_button.setBackgroundResource(R.drawable.sqa_button_02_p);
	        	female_back_button.setBackgroundResource(R.drawable.sqa_button_03);
        	}
        		break;
        		
        		
        	
        	case R.id.sqa_main_activity_female_back_btn:
        	{
        		avt_sex = AVT_BODY_SEX.AVT_BODY_SEX_FEMALE;
        		avt_status = AVT_BODY_STATUS.AVT_BODY_STATUS_BACK;
        		try {
        			Bitmap xbitmap = SQAObject.readBitMap(JkzxPartSearchActivity.this, R.drawable.avt_female_back);
        			avatar_img_v.setImageBitmap(xbitmap);
        		} catch(Exception e) {
        			
        		}
        		select_section_v.setImageDrawable(null);
	        	
        		male_front_button.setBackgroundResource(R.drawable.sqa_button_01);
	        	male_back_button.setBackgroundResource(R.drawable.sqa_button_02);
	        	female_front_button.setBackgroundResource(R.drawable.sqa_button_02);
	        	female_back_button.setBackgroundResource(R.drawable.sqa_button_03_p);
        	}
        		break;
        		
        	default:
        		break;
        	}
        }
	};

	/**
	 * Declared after its first use in onCreate. Field initializers run at construction, before
	 * onCreate, so the assignment made in onCreate is the value that stays.
	 */
	private SQAAvatarMngr avatorMangr = null;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's reference to the shared manager. The singleton itself stays alive
        // for other screens.
        avatorMangr = null;
        
        HCResourceMngr.clearnResource(this);
        SQAObject.debugMemoryInfo("JkzxPartSearchActivity[end]");
    }	
	
	@Override
	public void onTitleLeftButtonClick() {
		// Closes this screen and returns to the previous activity.
		finish();  // 关闭该Activity
	}


	@Override
	public void OnTitleRightButtonClick() {
		// The right button opens JkzxBodyPartListActivity. It does not switch this screen's view
		// mode.
		Intent intent = new Intent(getApplicationContext(), JkzxBodyPartListActivity.class);
		startActivity(intent);
	}
}
