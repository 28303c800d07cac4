/*
 * Builds the side navigation menu from six resource-backed entries, shows an avatar and a bottom
 * button that depend on login state, and passes user choices to the hosting activity through
 * SLMenuListener. onCreateView wires the views, sets the button text and sends a remote
 * message-list request, while onResume refreshes the avatar and button each time the fragment
 * returns. When that request succeeds and any returned item has msgFlag 0, the list adapter is
 * rebuilt with its third argument true. The list, both avatar views and the callback are static,
 * so each new instance overwrites the values that other code reads through the class.
 */
package com.valbeno.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.adapter.NavDrawerListAdapter;
import com.valbeno.customview.HCOnTouchdownView;
import com.valbeno.personalcenter.MSGItemInfo;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.util.CircleImageView;
import com.valbeno.util.NavDrawerItem;
import com.valbeno.yypc.YYPCListviewUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener,HCRemoteEngine.HCRemoteEngineListener{
	/**
	 * Command code handed to HCRemoteEngine for the message-list request; replies are matched to
	 * it by comparing engine references, not by this value.
	 */
	private final String CMD_GETMSG_LIST = "170010";
	private final String CMD_URL = "http://app.menuservice.example/services/app.ashx";
	
	public static ListView mDrawerList;
	public static CircleImageView cImageView;
	public static com.valbeno.smartqa.CircleImageView cImageViewLow;
	private NavDrawerListAdapter mAdapter;
	private ArrayList<NavDrawerItem> mNavDrawerItems;
	private String[] mNavMenuTitles;
	private TypedArray mNavMenuIconsTypeArray;
	/**
	 * Holds -1 until a row is tapped, and findView then checks row 0; because findView runs on
	 * every onCreateView, a recreated view of the same instance re-checks the last tapped row.
	 */
	private int selected = -1;
	private ValbeNoApplication app = null;
	private ImageView imgSet;
	private TextView tvSet;
	private Button btnBottomAvatar;
	private LinearLayout llSet;
	private TextView tv_phone;

	public interface SLMenuListener {
		void selectItem(int position, String title);
		void doGotoRegister();
		void doGotoLogin();
		void doGotoPersonal();
		void doGotoSetView();
	}
	/**
	 * Set in onAttach; every use below checks it for null first.
	 */
	public static SLMenuListener mCallback;

	@Override
	public void onAttach(Activity activity) {
		try {
			// The host activity must implement SLMenuListener, otherwise attaching fails with a
			// ClassCastException.
			mCallback = (SLMenuListener)activity;
		}  catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnResolveTelsCompletedListener");
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_* attributes are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.fragment_menu, null);
		app = (ValbeNoApplication)getActivity().getApplicationContext();
		// findView must run before initData, which writes to btnBottomAvatar, and app must be set
		// before getMSGList reads from it.
		findView(view);
        initData();
        getMSGList();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setAvatar();
	}

	private void findView(View v){
        mDrawerList = (ListView) v.findViewById(R.id.left_menu);
		mNavMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		mNavMenuIconsTypeArray = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		mNavDrawerItems = new ArrayList<NavDrawerItem>();
		// Entries are read by fixed indexes 0 to 5, so both arrays need at least six items; a
		// missing icon gives -1 instead of a resource id.
		mNavDrawerItems.add(new NavDrawerItem(mNavMenuTitles[0], mNavMenuIconsTypeArray.getResourceId(0, -1)));
		mNavDrawerItems.add(new NavDrawerItem(mNavMenuTitles[1], mNavMenuIconsTypeArray.getResourceId(1, -1)));
		mNavDrawerItems.add(new NavDrawerItem(mNavMenuTitles[2], mNavMenuIconsTypeArray.getResourceId(2, -1)));
		mNavDrawerItems.add(new NavDrawerItem(mNavMenuTitles[3], mNavMenuIconsTypeArray.getResourceId(3, -1)));
		mNavDrawerItems.add(new NavDrawerItem(mNavMenuTitles[4], mNavMenuIconsTypeArray.getResourceId(4, -1)));
		mNavDrawerItems.add(new NavDrawerItem(mNavMenuTitles[5], mNavMenuIconsTypeArray.getResourceId(5, -1)));
		// The TypedArray is released here and must not be read again.
		mNavMenuIconsTypeArray.recycle();
		mAdapter = new NavDrawerListAdapter(getActivity(), mNavDrawerItems,false);
		mDrawerList.setAdapter(mAdapter);
		utility.setListViewHeightBasedOnChildren(mDrawerList);
        mDrawerList.setOnItemClickListener(this);

		if (selected != -1) {
			mDrawerList.setItemChecked(selected, true);  
			mDrawerList.setSelection(selected);
		} else {
			mDrawerList.setItemChecked(0, true);
			mDrawerList.setSelection(0);
		}
		imgSet = (ImageView)v.findViewById(R.id.imgSet);
		HCOnTouchdownView.OnTouchdown(imgSet,127.0f);
		imgSet.setOnClickListener(onclick_handler);
		tvSet = (TextView)v.findViewById(R.id.tvSet);
		HCOnTouchdownView.OnTouchdown(tvSet,127.0f);
		tvSet.setOnClickListener(onclick_handler);
		llSet = (LinearLayout)v.findViewById(R.id.llSet);
		llSet.setOnClickListener(onclick_handler);
		cImageView = (CircleImageView)v.findViewById(R.id.person_img);
		cImageView.setOnClickListener(onclick_handler);
		cImageViewLow = (com.valbeno.smartqa.CircleImageView)v.findViewById(R.id.person_img_low);
		cImageViewLow.setOnClickListener(onclick_handler);
		btnBottomAvatar = (Button)v.findViewById(R.id.btnBottomToAvatar);
		btnBottomAvatar.setOnClickListener(onclick_handler);
		tv_phone = (TextView)v.findViewById(R.id.phone);
		tv_phone.setOnClickListener(onclick_handler);
	}

    /**
     * Kept so onHCHCRemoteEngineOK can tell this request's reply apart by reference.
     */
    private HCRemoteEngine msgEngineGet = null;
    /**
     * Nothing in this class changes it, so the request always asks for page 1.
     */
    private int pageIndex = 1;
    private void getMSGList() {
       HCResponseParser parser = new HCResponseParser();
       HCRequestParam param = new HCRequestParam();

       // With either push id empty, no request is sent and the adapter keeps its false flag.
       if (app.getStringValue("push_user_id").length() != 0 && app.getStringValue("push_channel_id").length() != 0) {
          param.addKeyValue("BUserId", app.getStringValue("push_user_id"));
          param.addKeyValue("BChannelId", app.getStringValue("push_channel_id"));
          param.addKeyValue("PageIndex", pageIndex);
          // push_userid must hold a decimal integer; an empty or non-numeric value throws
          // NumberFormatException out of onCreateView.
          param.addKeyValue("UserId",  Integer.parseInt(app.getStringValue("push_userid")));
          Log.d("**************************", param.toString());

          msgEngineGet = new HCRemoteEngine(getActivity(), CMD_GETMSG_LIST, param, this, parser);
          msgEngineGet.setInterfaceURL(CMD_URL);
          msgEngineGet.excute();
       }
    }

	private void initData(){
		String btnText = "";
		// Logged in means account info is present and uid is non-empty; setAvatar and the click
		// handler use the same test.
		if(ValbeNoApplication.mAccountInfo != null && !app.getStringValue("uid").equals("")){
			btnText = app.getStringValue("uesr_nickname");
			// Falls back to the account name when no nickname is stored.
			if(btnText.equals("") && ValbeNoApplication.mAccountInfo != null && ValbeNoApplication.mAccountInfo.mUserAccount != null)
				btnText = ValbeNoApplication.mAccountInfo.mUserAccount;
			btnBottomAvatar.setText(btnText);
			// Disabled while logged in, so its click cannot reach doGotoRegister.
			btnBottomAvatar.setEnabled(false);
		}else{
			btnText = getString(R.string.menu_goto_register);
			btnBottomAvatar.setText(btnText);
			btnBottomAvatar.setEnabled(true);
		}
	}
	
	/**
	 * A stored local image wins over the bundled defaults; below Honeycomb the alternate circle
	 * view is shown and the other is hidden.
	 */
	private void setAvatar(){
		if(!app.getStringValue("person_image_local_url").equals("")){
			String local_url = app.getStringValue("person_image_local_url");
			// decodeFile returns null when the file is missing or cannot be decoded, and that null
			// is then set on the view.
			Bitmap bmap = BitmapFactory.decodeFile(local_url);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				cImageViewLow.setImageBitmap(bmap);
				cImageViewLow.invalidate();
				cImageViewLow.setVisibility(View.VISIBLE);
				cImageView.setVisibility(View.GONE);
			}else{
				cImageView.setImageBitmap(bmap);
				cImageView.invalidate();
			}
		}else{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				if(ValbeNoApplication.mAccountInfo != null && !app.getStringValue("uid").equals("")){
					cImageViewLow.setImageBitmap(SQAObject.readBitMap(getActivity().getApplicationContext(), R.drawable.main_logined_no_avatar));
				}else{
					cImageViewLow.setImageBitmap(SQAObject.readBitMap(getActivity().getApplicationContext(), R.drawable.main_default_man));
				}
				cImageViewLow.invalidate();
				cImageViewLow.setVisibility(View.VISIBLE);
				cImageView.setVisibility(View.GONE);
			}else{
				if(ValbeNoApplication.mAccountInfo != null && !app.getStringValue("uid").equals("")){
					cImageView.setImageBitmap(SQAObject.readBitMap(getActivity().getApplicationContext(), R.drawable.main_logined_no_avatar));
				}else{
					cImageView.setImageBitmap(SQAObject.readBitMap(getActivity().getApplicationContext(), R.drawable.main_default_man));
				}
				cImageView.invalidate();
			}
		}
		// Re-run so the button text follows login changes made while the fragment was in the
		// background.
		initData();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int selected, long id) {
		mDrawerList.setItemChecked(selected, true);  
		mDrawerList.setSelection(selected);
		if(mCallback!=null){
			// Positions line up with titles because the adapter was built from the first six
			// titles in order.
			mCallback.selectItem(selected, mNavMenuTitles[selected]);
		}
		this.selected = selected;
	}

	View.OnClickListener onclick_handler = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.imgSet:
			case R.id.tvSet:
			case R.id.llSet:
				if(mCallback!=null)
				    mCallback.doGotoSetView();
				break;
			case R.id.person_img:
			case R.id.person_img_low:
				if(ValbeNoApplication.mAccountInfo != null && !app.getStringValue("uid").equals(""))
				{
					if(mCallback!=null)
						mCallback.doGotoPersonal();
				}
				else
				{
					if(mCallback!=null)
						mCallback.doGotoLogin();				
				}
				break;			
			case R.id.btnBottomToAvatar:
				if(mCallback!=null)
					mCallback.doGotoRegister();
				break;
			case R.id.phone:
				// ACTION_CALL places the call directly and needs the CALL_PHONE permission,
				// otherwise startActivity throws a SecurityException.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_phone.getText()));
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	private YYPCListviewUtility utility = new YYPCListviewUtility();

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine engine) {

    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {

    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo resInfo) {
        try {
            if (engine == msgEngineGet) {
                MSGItemInfo msg;
                // A reply without an Items entry leaves the menu unchanged.
                JSONArray arrJSON = (JSONArray)resInfo.optKeyValues.get("Items");
                if (arrJSON == null) {
                    return;
                }

                for (int i = 0, length = arrJSON.length(); i < length; i++) {

                    msg = MSGItemInfo.fromJSONObject((JSONObject)arrJSON.get(i));

                    // The first item with msgFlag 0 triggers one rebuild and stops the loop; for
                    // example, flags 1, 0, 0 rebuild once at index 1.
                    if (msg.msgFlag == 0) {
                        mAdapter = new NavDrawerListAdapter(getActivity(), mNavDrawerItems,true);
                        mDrawerList.setAdapter(mAdapter);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here, such as a wrong type under Items or a bad JSON element, is only
            // printed and the menu stays as it was.
            e.printStackTrace();
        }
    }

    @Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vhaInfo) {

	}
}
