/*
 * Shows a list of image records passed in through the intent and lets the user edit each record's
 * name, hospital and date, delete records, add new pictures and save the edits. Each row is a
 * string map in the shared reiviseImgInfo list, which ImageAdapter displays and the click
 * listeners change by position. New pictures come from the gallery or camera through
 * onActivityResult. They are shrunk by compressPicFile and uploaded by uploadFile on a background
 * thread, and the result reaches the list through mHandler. Server deletes and the final save use
 * two HCRemoteEngine requests whose replies arrive in onHCHCRemoteEngineOK, and a successful save
 * closes the screen.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.util.StringUtils;
import com.valbeno.yygh.HospitalActivity;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 图片信息展示和修改
 */
public class ImageAlterActivity extends Activity implements HCRemoteEngine.HCRemoteEngineListener, HCNavigationTitleView.HCNavigationTitleViewListener, View.OnClickListener{
	
	private HCNavigationTitleView navigation_title;
	/**
	 * Each row holds the string keys url, name, hospitalName, time and binId. The adapter, every
	 * listener, the upload handoff and the final save all read or change this one list by index,
	 * so a removal shifts the positions of the rows after it.
	 */
	ArrayList<HashMap<String, String>> reiviseImgInfo = new ArrayList<HashMap<String, String>>();  // 修改图片信息
	private ProgressDialog progressDialog; // 进度条提示
	private int m_user_id = 0;            // 用户ID
	private ListView imgInfoList;         // 图片信息列表 
	private ImageAdapter listAdapter = null;  
	private String uploadFilePath = null;    
	private Button addNewPic;
	private PopupWindow popupwindow;
	private View popview;
	private TextView tempImageTime;
	private TextView tempHospitalName;
	/**
	 * Set by the hospital and date listeners before the chooser opens, and read when the result
	 * comes back. Only one such edit can be pending at a time, because a second click overwrites
	 * it.
	 */
	private int tempPosition;			//点击位置以便更新修改图片信息
	/**
	 * Set by deleteRecordById and read by the DELETE_IMG_SUCCESSFUL handler case, which removes
	 * the matching row once the server has replied.
	 */
	private int tempDeletePosition;    // 删除图片的位置
	
	/**
	 * Each engine is kept so that a new request of the same kind can cancel the previous one, and
	 * so the success callback can tell the two requests apart by identity.
	 */
	private HCRemoteEngine engine_for_delrecord = null;
	private HCRemoteEngine engine_for_reviserecord = null;
	
	/**
	 * These are message codes for mHandler. Upload results are posted from the background upload
	 * thread, while the delete code is passed straight to handleMessage from the engine callback.
	 */
	private final int UPLOAD_IMG_SUCCESSFUL = 0;
	private final int UPLOAD_IMG_FAILED = 1;
	private final int DELETE_IMG_SUCCESSFUL = 2;
	/**
	 * The camera writes its photo to this file in addNewImg, and the request 1 branch of
	 * onActivityResult reads the captured photo back from it.
	 */
	private File sdcardTempFile;
	private static final int DATE_PICKER_ID  = 1;  
	/**
	 * When set, uploadFile also names a new image after row 0, and rebinding row 0 ticks its
	 * checkbox.
	 */
	private Boolean nameFlg = false;  // 应用到全部的标记
	/**
	 * Row built on the upload thread from the server reply. The UPLOAD_IMG_SUCCESSFUL handler case
	 * appends it to the list and then clears it.
	 */
	private HashMap<String,String> hash;
	
	/*
	 * 计算解码图片时的采样率
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Picks the larger of the rounded height and width ratios, so the decoded bitmap roughly
		// fits both limits; an image already within both limits keeps 1. With the 600 wide by 800
		// high limits from compressPicFile, a 3000 by 4000 image gives ratios 5 and 5, so 5. A
		// 1000 wide by 700 high image gives height round(0.875)=1 and width round(1.67)=2, so 2.
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height/ (float) reqHeight);
			final int widthRatio = Math.round((float) width/ (float) reqWidth);
			inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}


	/**
	 * The list and user id arrive as intent extras, and the user id defaults to 0. If the list is
	 * missing, the screen gets no adapter, because updataListView skips a null list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_alter);
		reiviseImgInfo = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("reiviseImgInfo");
		m_user_id = getIntent().getIntExtra("userid", 0);
		initView();
		updataListView();
	}
	
	/*
	 * 初始化
	 */
	private void initView(){
		// Registers this activity for the title bar's back and complete buttons, which are handled
		// in onTitleLeftButtonClick and OnTitleRightButtonClick.
		this.navigation_title=(HCNavigationTitleView)this.findViewById(R.id.hr_navigator_bar);
		this.navigation_title.setTitle(getString(R.string.edit_pic_info)); //编辑图片信息
		this.navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);	
		this.navigation_title.setRightButtonParams(this.getString(R.string.main_navigator_complete), 0, 57);
		this.navigation_title.registerNavigationTitleListener(this);
		this.navigation_title.showLeftButton(true);
		this.navigation_title.showRightButton(true);
		imgInfoList = (ListView) findViewById(R.id.img_info_list);
		addNewPic = (Button)findViewById(R.id.add_new_pic);
		addNewPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewImg();
			}
		});
		
	}
	/**
	 * 图片列表显示
	 */
	private void updataListView() {
		// A new adapter is bound each time over the same list object, so any change made to
		// reiviseImgInfo elsewhere, including added or removed rows, shows after this call.
		if(reiviseImgInfo != null){
			listAdapter = new ImageAdapter(this,reiviseImgInfo);
			imgInfoList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
		}
	}
	
	/*
	 * 显示图片信息,判断图片是从服务器返回还是本地的
	 */
	private void setImage(ImageView imageView,String path) {
		// Paths starting with http go to the image loader. Anything else is treated as a local
		// file and decoded at full size on the calling thread.
		if(path.startsWith("http") ){
			SimpleImageLoader.display(imageView, path);
		}else{
			Bitmap bm = null;
			try {
				bm = BitmapFactory.decodeFile(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bm != null) {
				imageView.setImageBitmap(bm);
				imageView.invalidate();
			} else {
				// A local path that fails to decode removes the list entry carrying that path.
				for (int i = reiviseImgInfo.size() - 1; i >= 0; i--) {
					if (path.equals(reiviseImgInfo.get(i).get("url"))) {
						reiviseImgInfo.remove(i);
						break;
					}
				}
				Toast.makeText(this, this.getString(R.string.image_file_read_failed), Toast.LENGTH_SHORT).show(); 
			}
		}
	}
	
	/*
	 * 将第一张图片的信息应用到其余图片
	 */
	private void setImageInfo(String imageName, String hospitalName, String time){
		// Starts at index 1 because row 0 supplies the values. The name always overwrites, while
		// an empty hospital or time leaves each other row's own value in place.
		for(int i=1; i<reiviseImgInfo.size(); i++){
			reiviseImgInfo.get(i).put("name", imageName);  //名字
			if( StringUtils.isNotEmpty(hospitalName) )
				reiviseImgInfo.get(i).put("hospitalName", hospitalName);
			if( StringUtils.isNotEmpty(time) )
				reiviseImgInfo.get(i).put("time", time);
		}
		updataListView();
	}
	
	
	/**
	 * Binds one list row per map, and the item id is simply the position.
	 */
	private class ImageAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>> listData = null;
		private LayoutInflater layout_inflater = null;
		private ViewHolder holder;
		public ImageAdapter(Context context,ArrayList<HashMap<String, String>> list) {
			listData = list;
			layout_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			if (listData == null) {
				return 0;
			} else {
				return listData.size();
			}
		}
		@Override
		public Object getItem(int position) {
			if (listData == null) {
				return null;
			} else {
				return listData.get(position);
			}
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HashMap<String, String> item;
			String name, url, hospitalName, time;
			
			if (convertView == null) {//没有可复用的convertview时新建
				holder = new ViewHolder();
				convertView = layout_inflater.inflate(R.layout.item_image_alter, null);
				holder.alterPicName = (LinearLayout) convertView.findViewById(R.id.alter_pic_name);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.deleteImage = (LinearLayout) convertView.findViewById(R.id.delete_image);
				holder.sameNameCBX = (CheckBox) convertView.findViewById(R.id.same_name_cbx);
				holder.getHospitalName = (RelativeLayout)convertView.findViewById(R.id.get_hospital_name);
				holder.getTime = (RelativeLayout)convertView.findViewById(R.id.get_time);
				holder.imageName = (TextView)convertView.findViewById(R.id.image_name);
				holder.hospitalName = (TextView)convertView.findViewById(R.id.hospital_name);
				holder.imageTime = (TextView)convertView.findViewById(R.id.image_time);
				convertView.setTag(holder);
			} else {                         //else复用已有对象
				holder = (ViewHolder) convertView.getTag();
			}
			item = listData.get(position);
			name = item.get("name");
			hospitalName = item.get("hospitalName");
			url = item.get("url");
			time = item.get("time");
			
			// A null or empty name leaves whatever text the reused view already showed, unlike
			// hospital and time below, which are cleared.
			if (StringUtils.isNotEmpty(name)) {  // 图片名称
				 holder.imageName.setText(name);
			} 
			if (StringUtils.isNotEmpty(url)) {   // 图片
				setImage(holder.image, url);
			}
			if (StringUtils.isNotEmpty(hospitalName)) { // 选择医院
				 holder.hospitalName.setText(hospitalName);
			}else{
				holder.hospitalName.setText(null);
			}
			
			// Only the part before the first space is shown, so a stored value "A B" displays as
			// "A". A split with limit 2 on a nonempty string yields at least one element.
			if( StringUtils.isNotEmpty(time)){  //  检查 时间处理
				String[] timeArray = time.split(" ",2);  
				if(timeArray.length > 0){
					time = timeArray[0];
				}
				if( StringUtils.isNotEmpty(time) ){
					holder.imageTime.setText(time);    
				}
			}
			else{
				holder.imageTime.setText(null);  
			}
	    
			// Listeners are rebuilt on every bind because convertView is reused across positions.
			// Without this, a recycled row would act on the position it was first built for.
			holder.deleteImage.setOnClickListener(new MyDeleteClickListener(position));
			holder.imageName.setOnClickListener(new MyNameClickListener(holder.imageName, position));
			holder.getHospitalName.setOnClickListener(new MyHospitalClickListener(holder.hospitalName, position));
			holder.getTime.setOnClickListener(new MyTimeClickListener(holder.imageTime, position));
			
			// The apply-to-all checkbox appears only on row 0, and only when there are two or more
			// rows. nameFlg can tick the box here but never unticks it.
			if( position ==0 && listData.size() > 1 ){  // 多张图片才有应用到全部功能 listData
				holder.alterPicName.setVisibility(View.VISIBLE);
				if(nameFlg)
					holder.sameNameCBX.setChecked(true);
				holder.sameNameCBX.setOnClickListener( new MySameNameClickListener());				
			}
			else{
				holder.alterPicName.setVisibility(View.GONE);
			}			
			return convertView;
		}
		class ViewHolder {
			LinearLayout alterPicName;
			ImageView image;
			TextView imageName;                             // 图片名称
			TextView imageTime;                             // 图片处方时间
			TextView hospitalName;                          // 图片处方医院名称
			LinearLayout deleteImage;                       // 删除图片
			RelativeLayout getHospitalName;					// 获得医院
			RelativeLayout getTime;							// 获得时间
			CheckBox sameNameCBX; 							// 同名
		}
	}


	/*
	 * 处方名称修改
	 */
	class MyNameClickListener implements View.OnClickListener{
		/**
		 * Holds the row's name view and position, so the popup can update both the visible text
		 * and the list entry.
		 */
		TextView mImageName;
		int mPosition;
		
		public MyNameClickListener(TextView imageName, int position){
			mImageName = imageName;
			mPosition = position;
		}
		@Override
		public void onClick(View v) {
			showPicNameReviseWindow(mImageName, mPosition);
		}
		
	}
	
	/*
	 * 处方名称修改窗口
	 */
	private void showPicNameReviseWindow(final TextView imageName, final int position){
		try{
			// The popup is inflated only when none exists. Both buttons dismiss it and set the
			// field to null, so each later open inflates a new view with an empty text field.
			if (popupwindow == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				popview = inflater.inflate(R.layout.hr_record_pic_name_revise_popup,(ViewGroup) findViewById(R.id.hr_record_pic_name_revise_popup));
				popupwindow = new PopupWindow(popview, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
			} 
			popupwindow.setFocusable(true);
			popupwindow.setOutsideTouchable(true);
			// A background drawable is set so that outside touches, enabled above, can dismiss the
			// window.
			popupwindow.setBackgroundDrawable(new BitmapDrawable());
			
			popupwindow.showAtLocation((View) findViewById(R.id.alter_img_revise), Gravity.CENTER, 0, 0);
			
			final EditText picName = (EditText) popview.findViewById(R.id.pic_name);
			
			TextView fileName = (TextView) popview.findViewById(R.id.look_pic);
			fileName.setText(getString(R.string.resive_picture_name));
			
			LinearLayout cancel = (LinearLayout) popview.findViewById(R.id.cancel_pic_name_ll);
			LinearLayout certain = (LinearLayout) popview.findViewById(R.id.certain_pic_ll);
			cancel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			});
			
			certain.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					String fileName = picName.getText().toString();
					// An empty entry leaves the row unchanged and only shows a toast; the window
					// closes either way.
					if(StringUtils.isNotEmpty(fileName) ){     
						imageName.setText(fileName);
						reiviseImgInfo.get(position).put("name", fileName);  //名字
					}else{
						Toast.makeText(ImageAlterActivity.this, getString(R.string.picture_file_name_cannot_be_empty), 
								Toast.LENGTH_LONG).show();
					}
					popupwindow.dismiss();
					popupwindow = null;
				}
			});	
		}catch (Exception e) {
		};
	}
	
	/**
	 * Toggles nameFlg using row 0's values. The values are copied to the other rows only when the
	 * flag goes from off to on, and turning it off does not undo them. If row 0 has no name, the
	 * flag stays as it was and a toast asks for one.
	 */
	class MySameNameClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			String imageName = reiviseImgInfo.get(0).get("name");
			String hospitalName = reiviseImgInfo.get(0).get("hospitalName");
			String time = reiviseImgInfo.get(0).get("time");
			if( StringUtils.isNotEmpty(imageName)){
				if( !nameFlg )
					setImageInfo( imageName, hospitalName, time );
				nameFlg = !nameFlg;
			}
			else{
				Toast.makeText(ImageAlterActivity.this, getString( R.string.input_name ),Toast.LENGTH_SHORT).show();
			}
		}	
	}
	
	class MyHospitalClickListener implements View.OnClickListener{
		TextView mHospitalName;
		int mPosition;
		
		public MyHospitalClickListener(TextView hospitalName, int position){
			mHospitalName = hospitalName;
			mPosition = position;
		}
		
		@Override
		public void onClick(View v) {
			// The target view and position are saved before leaving for the hospital screen. The
			// request code 3 branch of onActivityResult later writes the chosen name into them.
			tempHospitalName= mHospitalName;
			tempPosition = mPosition;
			Intent hospitalActivity = new Intent(ImageAlterActivity.this, HospitalActivity.class);
			Bundle bundle = new Bundle();    
			bundle.putBoolean("selectFlg", true);    
			hospitalActivity.putExtras(bundle); 
			startActivityForResult(hospitalActivity, 3 );
		}
		
	}
	
	class MyTimeClickListener implements View.OnClickListener{
		TextView mImageTime;
		int mPosition;
		
		public MyTimeClickListener(TextView imageTime, int position){
			mImageTime = imageTime;
			mPosition = position;
		}
		
		@Override
		public void onClick(View v) {
			// The view and position are saved after showDialog, which only displays the dialog, so
			// they are in place before any date can be picked.
			showDialog(DATE_PICKER_ID);
			tempImageTime = mImageTime;
			tempPosition = mPosition;
		}
	}
	
	@Override 
    protected Dialog onCreateDialog(int id) { 
        // Android calls this only the first time a given id is shown and reuses the dialog
        // afterwards. The picker therefore starts at the date current at that first call.
        switch(id){
        case DATE_PICKER_ID:
        	Calendar c = Calendar.getInstance();  // 系统当前时间
            return new DatePickerDialog(this, onDateSetListener,c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
        default:
        	break;
        }
        return null;
    }  
	
	
	
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		/**
		 * params：view：该事件关联的组件
		 * params：myyear：当前选择的年
		 * params：monthOfYear：当前选择的月
		 * params：dayOfMonth：当前选择的日
		 */
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,	int dayOfMonth) {
			// monthOfYear is zero-based, hence the +1 in the stored text. The text joins the year,
			// month and day resources in the same form that ReviseImgName uses as its default.
			String live_n = String.valueOf(myyear)+ImageAlterActivity.this.getString(R.string.year)+String.valueOf(monthOfYear+1)+ImageAlterActivity.this.getString(R.string.month)+String.valueOf(dayOfMonth)+ImageAlterActivity.this.getString(R.string.day);
			Date date = new Date();// 当前时间
			@SuppressWarnings("deprecation")
			Date selectedtime = new Date(myyear-1900,monthOfYear,dayOfMonth);   
			if(selectedtime.before(date)){
				tempImageTime.setText(live_n);
				//更新图片信息
				reiviseImgInfo.get(tempPosition).put("time", live_n);
			}else{
				Toast.makeText(ImageAlterActivity.this, getString( R.string.timebeforenow ),Toast.LENGTH_SHORT).show();
			}
		}
	};
	/*
	 * 响应删除事件
	 */
	class MyDeleteClickListener implements View.OnClickListener{
		/**
		 * Rows with an http url are deleted on the server first, and leave the list only after the
		 * reply. Other rows are local files: they are removed at once and their path is passed to
		 * DeleteTempFile. A row with an empty url does nothing.
		 */
		int mPosition;
		public MyDeleteClickListener(int position){
			mPosition = position;
		}
		
		@Override
		public void onClick(View v) {
			String url = reiviseImgInfo.get(mPosition).get("url");
			if (StringUtils.isNotEmpty(url)) {
	             if( url.startsWith("http") ){   // 判断是从服务器返回，还是本地的，不同方式删除
					 deleteRecordById(mPosition);
				 }
				 else{
					reiviseImgInfo.remove(mPosition);
					DeleteTempFile(url);   // 从手机上删除
					updataListView();	
				}
			}
		}
	}
	
	/*
	 * 删除服务器上的图片记录
	 */
	private void deleteRecordById(int position) {
		// Any pending delete request is cancelled first, so only the latest delete reaches
		// onHCHCRemoteEngineOK.
		if( engine_for_delrecord != null ){
			engine_for_delrecord.cancel();
			engine_for_delrecord = null;
		}
		// The user cannot cancel this progress dialog; onHCHCRemoteEngineOK dismisses it.
		progressDialog = ProgressDialog.show(this, getString(R.string.delete_download), "Please wait...",true, false);
		HCRequestParam hc_param = new HCRequestParam();
		JSONArray picIdArray = new JSONArray();
		tempDeletePosition = position;
		JSONObject picIdJSONObject = new JSONObject();
		
		// binId must be a decimal integer string, or parseInt throws before any request is sent.
		int picId = Integer.parseInt( reiviseImgInfo.get(position).get("binId") );
		
		try {
			picIdJSONObject.put("picId", picId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// DataId is sent as an array holding the single id, together with the user id.
		picIdArray.put(picId);
		hc_param.addKeyValue("UID", m_user_id);
		hc_param.addKeyValue("DataId", picIdArray);
		HCResponseParser parser = new HCResponseParser();
		engine_for_delrecord = new HCRemoteEngine(this, "JKDA_DeleteData", hc_param, this, parser);  
		engine_for_delrecord.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine_for_delrecord.excute();	
	}
	
	/**
	 * 添加新图片
	 */
	private void addNewImg() {
		 // Index 0 is the album and index 1 the camera, which matches the item check below.
		 final CharSequence[] items = {getString(R.string.photo_album), getString(R.string.photo_graph) };  // 照片 //拍照
		
		// Both are cleared so that onActivityResult never reuses a file or path from an earlier
		// pick.
		sdcardTempFile = null;      
		uploadFilePath = null;
		 AlertDialog dlg = new AlertDialog.Builder(this)
		 				  .setTitle(getString(R.string.select_a_picture))    //选择图片
						   .setItems(items,new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialog,int item) {
							     if(item == 1){
							    	 String status=Environment.getExternalStorageState();
							    	 if(status.equals(Environment.MEDIA_MOUNTED)){
							    		 // Camera output goes to a temple folder on external
							    		 // storage. Any file with the same name is deleted and an
							    		 // empty one created, so the camera writes into a fresh
							    		 // file at that path.
							    		 String path= Environment.getExternalStorageDirectory() + "/temple";
							    		 File tempPathFile = new File(path);
							    		 if(!tempPathFile.exists()){
							    			 tempPathFile.mkdir();
							    		 }
							    		 sdcardTempFile = new File(path, "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
							    		 sdcardTempFile.delete();
							    		 if(!sdcardTempFile.exists()){
							    			 try {
												sdcardTempFile.createNewFile();
											} catch (IOException e) {
												e.printStackTrace();
												Toast.makeText(ImageAlterActivity.this, ImageAlterActivity.this.getString( R.string.image_file_creation_failed ), Toast.LENGTH_LONG).show();
												return;
											} 
							    		 }
							    		 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							    		 intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
							    		 // With EXTRA_OUTPUT, the camera app writes the full photo
							    		 // to this file instead of returning it in the intent.
							    		 // Request code 1 routes the result to the camera branch
							    		 // of onActivityResult.
							    		 intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
							    		 startActivityForResult(intent, 1);
							    	 }
							    	 else{
							    		  Toast.makeText(ImageAlterActivity.this, "", Toast.LENGTH_LONG).show();	 
							    	 }
							     }else{
							    	 // Request code 0 routes the picked content Uri to the gallery
							    	 // branch of onActivityResult.
							    	 Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							    	 intent.addCategory(Intent.CATEGORY_OPENABLE);
							    	 intent.setType("image/jpeg");
							    	 startActivityForResult(intent, 0);
							     }
							    }
						   }).create();
		   	dlg.show();		
	}
	
	/**
	 * 上传图片
	 * @param path
	 */
	public void uploadFile(String path) {
		// Runs on a background thread started from onActivityResult. Every outcome therefore
		// reaches the UI through mHandler messages rather than by touching views directly.
		String actionUrl = HealthRecordConstant.WEB_SERVICE_URL;

		String boundary = "-*****";

		try {
			HCRequestParam hc_param = new HCRequestParam();
			// Without apply-to-all, or when row 0 has no name, the image is sent with the name
			// "0", the same placeholder used for unnamed rows in ReviseImgName.
			String picName = ( nameFlg && StringUtils.isNotEmpty(reiviseImgInfo.get(0).get("name")) )?reiviseImgInfo.get(0).get("name"):"0";
			hc_param.addKeyValue("UID", m_user_id);
			hc_param.addKeyValue("Type", 1);
			hc_param.addKeyValue("AppType", 1);
			hc_param.addKeyValue("Name", URLEncoder.encode(picName, "utf-8"));
			// The function id and the JSON form of the parameters travel in the query string,
			// while the request body carries only the file bytes.
			String params = hc_param.JSONRepresentation();
			URL url = new URL(String.format("%s?functionId=%s&action=%s",
					actionUrl,"JKDA_AddData", params));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			/* 允许Input、Output，不使用Cache */
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			/* 设置传送的method=POST */
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			/* 设置contentType */
			conn.setRequestProperty("Content-Type","multipart/form-data;" + "boundary=" + boundary);
			// With a null path, no body is written and no handler message is posted.
			if (path != null) {
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				
				InputStream fileContent = new FileInputStream(path);
				byte[] bytes = new byte[1024];
				int nRead;
				// The file is copied to the connection in chunks of up to 1024 bytes.
				while ((nRead = fileContent.read(bytes)) != -1) {
					dos.write(bytes, 0, nRead);
				}
				fileContent.close();

				dos.flush();
				Message msg = Message.obtain();
				msg.what = 1111;
				msg.arg1 = nRead;
				
				Log.d("request code ==== ", "aaaaaa == " + conn.getResponseCode());
				dos.close();
				/* 读取返回 */
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream fis = conn.getInputStream();
					StringBuffer sb = new StringBuffer();  
					String ss = "";              
					int i;              
					while((i = fis.read()) != -1){  
						sb = sb.append((char)i);  
					}
					ss = sb.toString();
					try {
						JSONObject jb = new JSONObject(ss);
						int result=jb.getInt("Code");
						if( result==0 ){
							try{
								JSONObject jo1=new JSONObject(jb.getString("Result"));
								String url_str=jo1.getString("Url");
								String binIdStr = jo1.getString("ID");
								// The new row starts with the name "0" and takes row 0's name only
								// under apply-to-all, which matches the name sent in the request.
								hash = new HashMap<String, String>();
								hash.put("url", url_str);
								hash.put("name", "0");
								hash.put("binId", binIdStr );
								if( nameFlg && StringUtils.isNotEmpty(reiviseImgInfo.get(0).get("name")) )
									hash.put("name", reiviseImgInfo.get(0).get("name"));
								// The new row is added to the list shared with the adapter on
								// the main thread, when the handler message arrives.
							}catch(Exception e){
								e.printStackTrace();
							}							
							Message msg1 = new Message();
							msg1.what = UPLOAD_IMG_SUCCESSFUL;
							msg1.obj = getString(R.string.upload_pictures_successful);  // "上传图片成功"
							mHandler.sendMessage(msg1);
						}else{
							Message msg1 = new Message();
							msg1.what = UPLOAD_IMG_FAILED;
							msg1.obj = getString(R.string.upload_pictures_failed);  // "上传图片失败"
							mHandler.sendMessage(msg1);
						}
					} catch (JSONException e) {
						Message msg1 = new Message();
						msg1.what = UPLOAD_IMG_FAILED;
						msg1.obj = getString(R.string.upload_pictures_failed);  // "上传图片失败"
						mHandler.sendMessage(msg1);
					}
				} else {
					Message msg1 = new Message();
					msg1.what = UPLOAD_IMG_FAILED;
					msg1.obj = getString(R.string.upload_pictures_failed);  // "上传图片失败"
					mHandler.sendMessage(msg1);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Message msg1 = new Message();
			msg1.what = UPLOAD_IMG_FAILED;
			msg1.obj = getString(R.string.upload_pictures_failed);  //  "上传图片失败"
			mHandler.sendMessage(msg1);
		} catch (IOException e) {
			e.printStackTrace();
			Message msg1 = new Message();
			msg1.what = UPLOAD_IMG_FAILED;
			msg1.obj = getString(R.string.upload_pictures_failed);  //  "上传图片失败"
			mHandler.sendMessage(msg1);
		}finally{
			// This runs on every exit path. The compressed copy is scheduled for deletion and the
			// shared path is cleared whether the upload succeeded or not.
			DeleteTempFile( uploadFilePath );
			uploadFilePath = null;
		}
	}
	
	/**
	 * The handler is created on the main thread with that thread's looper, so cases posted from
	 * the upload thread run on the UI thread, where the list and adapter can be changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DELETE_IMG_SUCCESSFUL:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}	
				try{
					// If that position no longer exists, remove throws and the exception is only
					// logged.
					reiviseImgInfo.remove(tempDeletePosition);
					updataListView();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case UPLOAD_IMG_SUCCESSFUL:
				try{	
					if (progressDialog != null) {
						progressDialog.dismiss();
					}					
					if (hash != null) {
						reiviseImgInfo.add(hash);
						hash = null;
					}
					updataListView();
					String str = msg.obj.toString();
					Toast.makeText(ImageAlterActivity.this, str,Toast.LENGTH_SHORT).show();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case UPLOAD_IMG_FAILED:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				try{
					String failed = msg.obj.toString();
					Toast.makeText(ImageAlterActivity.this,failed, Toast.LENGTH_SHORT).show();
				}catch(Exception e){
					e.printStackTrace();
				}				
				break;
			}	
		}
	};
	
/*
 * 删除临时文件
 */
	private void  DeleteTempFile(String temp_path)
	{
		// deleteOnExit only registers the file for deletion when the virtual machine ends; the
		// file is not removed at this point.
		if(temp_path == null)
			return;
		try{
			File temp_delete = new File(temp_path);
			temp_delete.deleteOnExit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
/*
 * 修改图片名称、医院和时间
 */
	private void ReviseImgName(){
			// Sends every row's id, name, hospital and date as four parallel arrays in list order,
			// so index i of each array describes the same image. Empty values get defaults: the
			// name "0", the not-selected hospital string, and today's date in the date picker's
			// text form. Each row must hold a numeric binId, or parseInt throws. The screen closes
			// only when onHCHCRemoteEngineOK reports code 0.
			if( engine_for_reviserecord != null ){
				engine_for_reviserecord.cancel();
				engine_for_reviserecord = null;
			}
			HCRequestParam hc_param = new HCRequestParam();
			JSONArray picIdArray = new JSONArray();
			JSONArray picNameArray = new JSONArray();
			JSONArray hospArray = new JSONArray();
			JSONArray dtArray = new JSONArray();
			for( int i=0; i<reiviseImgInfo.size(); i++ ){
				JSONObject picJSONObject = new JSONObject();
				
				int picId = 0;
				String picName = null;
				String hospitalName = null;
				String time = null;
				
				picId = Integer.parseInt( reiviseImgInfo.get(i).get("binId") );
				picName = reiviseImgInfo.get(i).get("name");                         // 图片名称
				if(!StringUtils.isNotEmpty(picName)){
					picName = "0";
				}
				hospitalName = reiviseImgInfo.get(i).get("hospitalName");
				time = reiviseImgInfo.get(i).get("time");
				if (!StringUtils.isNotEmpty(hospitalName)) {
					hospitalName = getString(R.string.not_select);
				}
				if (!StringUtils.isNotEmpty(time)) {   //当前的时间如果没有赋值
					Calendar c = Calendar.getInstance();
					int  year= c.get(Calendar.YEAR);
					int  month= c.get(Calendar.MONTH)+1;
					int  day= c.get(Calendar.DAY_OF_MONTH);
					time = year+ getString(R.string.year) + month+ getString(R.string.month) + day+ getString(R.string.day);
				}
	        	try {
	        		picJSONObject.put("picId", picId);
	        		picJSONObject.put("picName", picName);
	        		picJSONObject.put("Hosp", hospitalName);
	    			picJSONObject.put("Dt", time);
	    		} catch (JSONException e) {
	    			e.printStackTrace();
	    		}
	        	
	    		picIdArray.put(picId);
	    		picNameArray.put(picName);
	    		hospArray.put(hospitalName);
	    		dtArray.put(time);
			}		
			hc_param.addKeyValue("UID", m_user_id);
			hc_param.addKeyValue("DataId", picIdArray);
			hc_param.addKeyValue("Name",picNameArray);
			hc_param.addKeyValue("Hosp", hospArray);
			hc_param.addKeyValue("Dt", dtArray);
			
			HCResponseParser parser = new HCResponseParser();
		    engine_for_reviserecord = new HCRemoteEngine(this, "JKDA_ModData", hc_param, this, parser);
			engine_for_reviserecord.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
			engine_for_reviserecord.excute();	
	}
 
    
	/*
	 * 上传图片或修改图片 
	 * 步骤1：用户选择要上传的图片，如果图片大于指定尺寸，则对图片进行压缩处理
	 * 步骤2：开启一个新线程进行图片上传
	 * 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the gallery pick, 1 the camera capture and 3 the hospital chooser. Requests
		// 0 and 1 compress the image to a temporary JPEG and upload it on a new thread. Request 3
		// writes the chosen hospital into the row saved in tempPosition.
		super.onActivityResult(requestCode, resultCode, data);
		if( requestCode == 0 ){
			if (null != data) {
				try{
					// The content Uri is turned into a file path through the media DATA column.
					// Exceptions from the lookup or from an empty cursor are caught below, and
					// nothing is uploaded.
					Cursor cursor = managedQuery(data.getData(),  
							new String[] { MediaStore.Images.Media.DATA }, null, null, null);  
		    		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
		    		cursor.moveToFirst();
		    		uploadFilePath = compressPicFile( cursor.getString(column_index) );
		    		
					if (StringUtils.isNotEmpty(uploadFilePath) && StringUtils.isNotEmpty(uploadFilePath) ){
						progressDialog = ProgressDialog.show(this, 
								getString(R.string.update_picture), "Please wait...",
								true, false); // "上传图片"，"Please wait..."
						new Thread(new Runnable() {
							@Override
							public void run() {
								uploadFile( uploadFilePath );
							}
						}).start();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
	    	}   
	    }else	if( requestCode == 1 ){
	    	try{
		    	if (sdcardTempFile != null) {
					if (sdcardTempFile.exists()) {
						// The photo is read from the file given as EXTRA_OUTPUT. If the user backs
						// out, that file still exists but is empty, so decoding fails and
						// compressPicFile returns null.
						uploadFilePath = compressPicFile( sdcardTempFile.getPath() );
						if (StringUtils.isNotEmpty(uploadFilePath) && StringUtils.isNotEmpty(uploadFilePath) ){
							progressDialog = ProgressDialog.show(this, 
									getString(R.string.update_picture), "Please wait...", true, false); // "上传图片"，"Please wait..."
							new Thread(new Runnable() {
								@Override
								public void run() {
									uploadFile( uploadFilePath );
								}
							}).start();	
						}
					}
		    	}   
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    }else if( requestCode == 3 ){ //hospital
			// A cancelled hospital choice is ignored, because data is read only when the result is
			// OK.
			if(resultCode == RESULT_OK){    
				Bundle bundle = data.getExtras();
				if (null != bundle) {
					String hospital_name = bundle.getString("hospitalName");
					if( StringUtils.isNotEmpty(hospital_name) ){
						tempHospitalName.setText( hospital_name );
						reiviseImgInfo.get(tempPosition).put("hospitalName", hospital_name);  //医院					
					}
				}
			}
		} 
	}
	
	/*
	 * 文件压缩 （如果需要压缩）并将压缩的文件存放到临时文件夹
	 */
	private String compressPicFile(String path) {
		// Decodes twice. The first pass reads only the size; the second decodes with the sample
		// size from calculateInSampleSize. The smaller bitmap is written as a JPEG at quality 70
		// to a new temporary file, and that file's path is returned. Any failure returns null,
		// which stops the upload in onActivityResult.
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			/** 设置之为true之后，decodeFile就不在分配内在给bitmap对象  了 */
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts); // 第一次解码  
			/** 只解析图片的边框属性，来获取图片的宽高，并不把它加载到内存当中 */
			opts.inSampleSize = calculateInSampleSize(opts, 600, 800);
			opts.inJustDecodeBounds = false;
			
			Bitmap bm = BitmapFactory.decodeFile(path, opts); // 第二次解码，这次是并压缩,然后写到本地文件  
			if (null == bm) {
				Toast.makeText(this, getString(R.string.image_file_read_failed), Toast.LENGTH_LONG).show();
				return null; //压缩失败
			}
			// getTmpFile returns null when storage is unmounted or the file cannot be created.
			// FileOutputStream then throws, and the inner catch shows the read-failed toast and
			// returns null.
			File resultFile = getTmpFile();
			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(resultFile));
				bm.compress(Bitmap.CompressFormat.JPEG, 70, bos);
				bos.flush();
				bos.close();
				// The bitmap is recycled once written, since only the file is used afterwards.
				bm.recycle();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, getString(R.string.image_file_read_failed), Toast.LENGTH_LONG).show();
				return null; //压缩失败
			}
			return resultFile.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/*
	 * 获取压缩后的临时文件名
	 */
	private File getTmpFile() {
		// Uses the same temple folder and naming as the camera file. The name comes from the
		// current thread's CPU time in milliseconds, and any existing file with that name is
		// deleted and an empty one created.
		File resultFile = null;
		String status=Environment.getExternalStorageState();
		if(status.equals(Environment.MEDIA_MOUNTED)){
			String path= Environment.getExternalStorageDirectory() + "/temple";
			File tempPathFile = new File(path);
			if(!tempPathFile.exists()){
				tempPathFile.mkdir();
			}
			resultFile = new File(path, "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
			resultFile.delete();
			if(!resultFile.exists()){
				try {
					resultFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				} 
			}
		}else{
			 return null;
		}
		return resultFile;
	}
	
	@Override
	public void onTitleLeftButtonClick() {
		finish();
	} 

	/**
	 * When rows exist, the edits are sent and the screen closes after the server replies. An empty
	 * list closes the screen at once, and a null list does nothing.
	 */
	@Override
	public void OnTitleRightButtonClick() {
		if( reiviseImgInfo != null ){
			if( reiviseImgInfo.size()>0 ){
				ReviseImgName();
			}else{
				finish();
			}
		}		
	}


	/**
	 * Tells the two requests apart by comparing the engine with the stored fields. For both, code
	 * 0 means the call went through, and any false entry in the Result array shows a
	 * partial-failure toast. A successful delete still removes the row, and a successful edit
	 * closes the screen. Any other code only shows a failure toast and leaves the screen open.
	 */
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,HCResponseInfo response_info) {
			if (engine == engine_for_delrecord) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
       		if( response_info.code.equalsIgnoreCase("0") ){
       			JSONArray result = (JSONArray)response_info.optKeyValues.get("Result");
       			Boolean exception = false;
       			for( int i=0; i<result.length(); i++ ){
       				try {
						if( !(Boolean)result.get(i) )
							exception = true;
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
       			}
       			if(exception)
       				Toast.makeText(this, getString(R.string.pic_used_delete_falied_), Toast.LENGTH_SHORT).show();
				Message msg1 = new Message();
				msg1.what = DELETE_IMG_SUCCESSFUL;
				// handleMessage is called directly, so the DELETE_IMG_SUCCESSFUL case runs at once
				// on the callback's thread instead of going through the message queue.
				mHandler.handleMessage(msg1);
			}
			else {
				Toast.makeText(this, getString(R.string.pic_delete_falied), Toast.LENGTH_SHORT).show();
             }
    }if (engine == engine_for_reviserecord) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
    		/* get result from response info */
    		if( response_info.code.equalsIgnoreCase("0") ){
    			JSONArray result = (JSONArray)response_info.optKeyValues.get("Result");
    			Boolean exception = false;
    			for( int i=0; i<result.length(); i++ ){
    				try {
						if( !(Boolean)result.get(i) )
							exception = true;							
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
    			}
    			if(exception)
    				Toast.makeText(this, getString(R.string.pic_used_reviserecord_falied_), Toast.LENGTH_SHORT).show();
    			finish();
			}
			else {
				Toast.makeText(this, getString(R.string.pic_reviserecord_falied), Toast.LENGTH_SHORT).show();
			}
		} 	  
  }
 
  @Override
  public void onHCRemoteEngineFalied(HCRemoteEngine engine,HCRemoteEngine.HCRemoteEngineError error) {
  }

  @Override
  public void onHCRemoteEngineStart(HCRemoteEngine engine) {
  }


	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine,HCVHAInfo response_info) {
	}
	
	@Override
	public void onClick(View arg0) {
		
	}



}
