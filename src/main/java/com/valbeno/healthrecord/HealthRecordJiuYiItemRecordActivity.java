/*
 * Shows one health-record archive entry fetched from a remote service. It can switch into an edit
 * mode where each item gets an editor widget chosen by its type, and the edited values are sent
 * back as a JSON array. It also toggles favourites on single items and attaches a photo: the photo
 * comes from the gallery or the camera, is recompressed to JPEG and is posted over
 * HttpURLConnection on a worker thread. Both list adapters read the shared m_archiveitem_list.
 * m_rightbutton_state decides what the title button and reload do. Remote responses are routed by
 * comparing the reporting engine with the engine fields.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCVHAInfo;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemMultipleSelectView;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemNormalView;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemSingleSelectView;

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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every remote request made here names this activity as its listener, so all responses and
 * failures come back through the callbacks below.
 */
public class HealthRecordJiuYiItemRecordActivity extends Activity implements
		HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener,
		HCRemoteEngine.HCRemoteEngineListener {
	private Button btnleft;
	private Button btnright;
	private Button btnfujian;
	
	private HCLoadingView loadingView = null;
	private HCNavigationTitleView titleView = null;
	
	/**
	 * Each engine field is cancelled and replaced before a new request of its kind. The response
	 * handler tells requests apart by comparing object identity against these fields.
	 */
	private HCRemoteEngine engine_for_get_recordbyid = null; // 获取病历

	private HCRemoteEngine engine_modifyArchive = null;
	private HCRemoteEngine engine_addFav = null;
	private HCRemoteEngine engine_cancelFav = null;
	private HCRemoteEngine engine_for_get_itembyid = null;
	private HCRemoteEngine engine_item_list = null;

	private int m_archive_id = 0;
	private int m_user_id = 0;
	private int m_position = 0;
	/**
	 * Both the right title button and onReload branch on this value. It goes back to 0 only after
	 * a successful save.
	 */
	private int m_rightbutton_state = 0; // 0表示查看状态，1表示编辑状态
	private int m_itemid = 0;
	/**
	 * PackId and BinCount come from the record response. A BinCount above zero makes the
	 * attachment button visible.
	 */
	private int m_item_packid = 0;
	private int m_item_bincount = 0;

	/**
	 * Filled from the record response and sent back unchanged as Dt and Addr with every save.
	 */
	private String m_add_date = "";
	private String m_add_hospital = "";

	TextView txttitle = null;
	TextView timetitle = null;
	TextView timetitle2 = null;
	/**
	 * Points at whichever list is currently active. setItemList swaps it between the record items
	 * and the pack sub-items.
	 */
	List<HealthRecordItemIndex> m_archiveitem_list = null; // 存放病历表元素
		
	/**
	 * Items parsed from the record response, as opposed to m_item_list, which holds the pack
	 * sub-items.
	 */
	private List<HealthRecordItemIndex> m_aitem_list = null;
	private List<HealthRecordItemIndex> m_item_list = null; 
	private HealthRecordItemIndex m_item = null;
	SimpleAdapter m_adapter = null;

	private HealthRecordArchiveItemNormalView m_itemV = null;
	/**
	 * Star image of the row whose favourite toggle was clicked last. The favourite response
	 * handlers change its drawable.
	 */
	private ImageView m_ivHead = null;

	ListView m_list = null;
	
	//上传图片控件
	private EditText picName=null;
	private Button btnUpload=null;
	/**
	 * sdcardTempFile is the file the camera writes into. uploadFilePath is the compressed copy
	 * that gets uploaded, and it is cleared after every upload attempt.
	 */
	private File sdcardTempFile;
	String uploadFilePath = null;
	LinearLayout foot_content = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hr_jiuyi_item_record);

		// The launching intent must carry extras. Without them getExtras returns null and the
		// reads below throw.
		Bundle bundle = this.getIntent().getExtras();
		String casename = bundle.getString("case_name");
		bundle.getString("case_time");
		m_user_id = bundle.getInt("user_id");
		m_archive_id = bundle.getInt("archive_id");

		titleView = (HCNavigationTitleView) this
				.findViewById(R.id.hr_navigator_bar);
		titleView.setLeftButtonParams("", R.drawable.main_navigation_back_bg, 0);
		titleView.setRightButtonParams("编辑",
				R.drawable.main_navigation_rect_bg, 0);
		titleView.registerNavigationTitleListener(this);
		titleView.showLeftButton(true);
		// Archive ids at or above 0x10000000 get no edit button, so this screen only displays
		// them.
		if (m_archive_id >= 0x10000000) {
			// 不显示编辑按钮
			titleView.showRightButton(false);
		}else{
			titleView.showRightButton(true);
		}
		titleView.setTitle(casename);

		btnleft = (Button) findViewById(R.id.leftarrow);
		btnleft.setBackgroundResource(R.drawable.hr_left_arrow);
		btnright = (Button) findViewById(R.id.rightarrow);
		btnright.setBackgroundResource(R.drawable.hr_right_arrow);

		loadingView = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		loadingView.hide();
		loadingView.registerReloadListener(this);

		// The arrow buttons are given their images but made non-clickable.
		btnleft.setClickable(false);
		btnright.setClickable(false);
		
		btnfujian = (Button) findViewById(R.id.hr_btn_fujian);
		btnfujian.setEms(1);
		btnfujian.setOnClickListener(get_fujian_list);
		// Stays hidden until the record response reports BinCount above zero, an upload succeeds,
		// or the attachment list returns a non-cancel result.
		btnfujian.setVisibility(View.INVISIBLE);

		txttitle = (TextView) findViewById(R.id.txtcontent);
		timetitle = (TextView) findViewById(R.id.timecontent);
		timetitle2 = (TextView) findViewById(R.id.timecontent2);
		m_list = (ListView) findViewById(R.id.itemlist);
		m_list.setDivider(null);
		
		foot_content = (LinearLayout) findViewById(R.id.llbottom);
	    picName = (EditText)findViewById(R.id.hr_picname);
	    btnUpload =(Button)findViewById(R.id.picupload);
	    btnUpload.setOnClickListener(upLoad_pic_listener);
		
		// The footer holding the picture-name field and the upload button stays gone until edit
		// mode is entered.
		foot_content.setVisibility(View.GONE);

		// This first request fills the screen once its response arrives in onHCHCRemoteEngineOK.
		getRecordList();
	}
	
	private View.OnClickListener get_fujian_list = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opened with request code 4. The result code that comes back decides in
			// onActivityResult whether the attachment button stays visible.
			Intent it = new Intent(HealthRecordJiuYiItemRecordActivity.this, HealthRecordArchPicList.class);
			it.putExtra("userid", m_user_id); 
			it.putExtra("account_id", m_user_id); 
			it.putExtra("arch_id", m_archive_id); 
			startActivityForResult(it, 4);
		}
	};

	private View.OnClickListener upLoad_pic_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Index 0 is the gallery and index 1 is the camera, matching the two branches in the
			// click handler below.
			final CharSequence[] items = { "相册", "拍照" };

			// A non-empty description is required because uploadFile sends it as the Name
			// parameter.
			if(picName.getText()!= null && picName.getText().length() > 0)
			{
				// Clears the paths left over from a previous attempt before a new source is
				// chosen.
				sdcardTempFile = null;
				uploadFilePath = null;
				AlertDialog dlg = new AlertDialog.Builder(HealthRecordJiuYiItemRecordActivity.this)
						.setTitle("选择图片")
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								// 这里item是根据选择的方式,
								if (item == 1) {
									String state = Environment
											.getExternalStorageState();
									if (state.equals(Environment.MEDIA_MOUNTED)) {

										String saveDir = Environment
												.getExternalStorageDirectory()
												+ "/temple";
										File dir = new File(saveDir);
										if (!dir.exists()) {
											dir.mkdir(); // 直接创建temple目录
										}

										// 保存系统录制的照片文件的地址
										sdcardTempFile = new File(saveDir, "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
										sdcardTempFile.delete();
										if (!sdcardTempFile.exists()) {
											try {
												sdcardTempFile.createNewFile();
											} catch (IOException e) {
												e.printStackTrace();
												Toast.makeText(HealthRecordJiuYiItemRecordActivity.this,"图片文件创建失败",Toast.LENGTH_LONG).show();
												return;
											}
										}
										Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 照相
										intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0); 
										// EXTRA_OUTPUT makes the camera write the full image into
										// this file. Request code 1 routes the result to the
										// camera branch.
										intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
										startActivityForResult(intent, 1);
									} else {
										// Without mounted external storage nothing is launched and
										// only a toast appears.
										Toast.makeText(HealthRecordJiuYiItemRecordActivity.this, "",Toast.LENGTH_LONG).show();
									}

								} else {
									Intent getImage = new Intent(
											Intent.ACTION_GET_CONTENT);
									getImage.addCategory(Intent.CATEGORY_OPENABLE);
									getImage.setType("image/jpeg");
									// The picked image comes back under request code 0, and its
									// content URI is resolved to a file path there.
									startActivityForResult(getImage, 0);
								}
							}
						}).create(); // 创建
				dlg.show();
			}else
			{
				Toast.makeText(HealthRecordJiuYiItemRecordActivity.this, "请输入简单的图片说明！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Returns the larger of the two rounded size ratios, or 1 when neither dimension exceeds the
	 * target. For example, with width 1000, height 900 and a 600x800 target, height 900 exceeds
	 * 800, so heightRatio is round(1.125)=1 and widthRatio is round(1.667)=2, giving 2. The bitmap
	 * decoder may round values that are not powers of two down.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}
	
	/**
	 * Creates a fresh empty JPEG file under the temple directory. Returns null when external
	 * storage is not mounted or creating the file fails.
	 */
	private File getTmpFile()
	{
		String state = Environment.getExternalStorageState();
		File tmpFile = null ;
		
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			String saveDir = Environment.getExternalStorageDirectory()+ "/temple";
			File dir = new File(saveDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			
			tmpFile = new File(saveDir, "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
			tmpFile.delete();
			if (!tmpFile.exists()) {
				try {
					tmpFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					tmpFile = null;
				}
			}
		}
		return tmpFile;
	}
	
	/**
	 * Decodes in two passes: the first reads only the bounds, the second decodes at a reduced
	 * sample size for a 600x800 target. The result is re-encoded as JPEG at quality 70 into a new
	 * temp file. Returns that file's path, or null when decoding or writing fails, after showing a
	 * toast. If getTmpFile returns null, the FileOutputStream constructor throws and the catch
	 * reports the failure.
	 */
	private String compressPicFile(String img_path) {
		
		String s = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, this decode returns no bitmap and only fills outWidth and
		// outHeight for the size calculation.
		options.inJustDecodeBounds = true;
		@SuppressWarnings("unused")
		Bitmap bitmap = BitmapFactory.decodeFile(img_path, options);
		options.inSampleSize = calculateInSampleSize(options, 600, 800);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(img_path, options);

		if (bitmap == null) {
			Toast.makeText(HealthRecordJiuYiItemRecordActivity.this, "图片文件读取失败", Toast.LENGTH_LONG).show();
		} else {
			
			File tmpFile = getTmpFile();
			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(tmpFile));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);

				bos.flush();
				bos.close();
				// Frees the decoded pixels right after writing, since the bitmap is not used
				// again.
				bitmap.recycle();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(HealthRecordJiuYiItemRecordActivity.this, "图片文件读取失败", Toast.LENGTH_LONG).show();
				return s;
			}
			s = tmpFile.getPath();
		}
		
		return s;
	}
	
	/**
	 * Runs on a worker thread. The request parameters travel as JSON in the query string and the
	 * body carries the raw file bytes. Returns false for a null path or an I/O error, and true
	 * once a response code has been read. UI feedback goes through runOnUiThread because this
	 * method is not on the main thread.
	 */
	public boolean uploadFile(String filepath) {
		
        try { 
			String boundary ="-*****"; 
			HCRequestParam req_param = new HCRequestParam();
			req_param.addKeyValue("UID", m_user_id);
			req_param.addKeyValue("ArchId", m_archive_id);
			req_param.addKeyValue("Type", 1);
			req_param.addKeyValue("AppType", 1);
			// The description is URL-encoded as UTF-8 before it is put into the JSON parameters.
			req_param.addKeyValue("Name", URLEncoder.encode(picName.getText().toString(),"utf-8"));
			
			String str_param = req_param.JSONRepresentation();
			
			URL url= new URL(String.format("%s?functionId=%s&action=%s", "https://service.example/services/app.ashx","JKDA_AddArchiveBinData", str_param));
			Log.d("============ url ============", "url==" + url.toString());
			
	        HttpURLConnection con= (HttpURLConnection) url.openConnection();
	        
	        con.setDoInput(true);
	        con.setDoOutput(true);
	        con.setUseCaches(false);
	        
	        con.setRequestMethod("POST");
	        con.setRequestProperty("Charset","UTF-8"); 
	        con.setRequestProperty("Connection","Keep-Alive");
	        con.setRequestProperty("Content-Type","multipart/form-data;boundary="+boundary);
		
			if (filepath != null) 
			{
				
				DataOutputStream ds
				= new DataOutputStream(con.getOutputStream()); 
				
				// Copies the file into the request body in 1024-byte chunks until read returns -1.
				FileInputStream fStream = new FileInputStream(filepath);
				int bufferSize = 1024; 
				byte[] buffer = new byte[bufferSize]; 

				int length = -1;	
				while((length = fStream.read(buffer)) != -1) 
				{ 
					ds.write(buffer, 0, length); 
				} 
				
				//关闭文件
				fStream.close();
				
				//写刷新流
				ds.flush();
				
				Message message = Message.obtain(); message.what =1111;
				message.arg1 = length; 
				 
				// This first getResponseCode call sends the request and reads the status.
				// HttpURLConnection caches the status, so the later check gets the same value.
				Log.d("request code ==== ","aaaaaa == "+con.getResponseCode());
				//关闭输出流
				ds.close();
			}else
			{
				// With no file path, the method cleans up and returns false without contacting the
				// response side.
				DeleteTempFile(uploadFilePath);
				uploadFilePath = null;
				return false;
			}

			
			if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
				//接受响应
				InputStream Resinput = con.getInputStream();
				StringBuffer sb1 = new StringBuffer();
				int ss;
				while( (ss = Resinput.read())!= -1){
					sb1.append((char)ss);
				}
				
				String result = sb1.toString();
				// Any non-empty body counts as success and its content is not parsed. Success
				// reveals the attachment button.
				if(result!= null && !"".equals(result)){
					runOnUiThread(new Runnable() {
						public void run() {
							btnfujian.setVisibility(View.VISIBLE);
							Toast.makeText(HealthRecordJiuYiItemRecordActivity.this, "上传图片成功！", Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(HealthRecordJiuYiItemRecordActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
						}
					});
				}

				DeleteTempFile(uploadFilePath);
				uploadFilePath = null;
				return true;
			}else{
				DeleteTempFile(uploadFilePath);
				uploadFilePath = null;
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(HealthRecordJiuYiItemRecordActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
					}
				});
				// A non-200 status also returns true, after the failure toast is shown.
				return true;
			}
			
		} catch (MalformedURLException e) 
		{ 
			e.printStackTrace(); 
		} catch (IOException e) 
		{ 
			e.printStackTrace();
		} 
		
		// Reached only when one of the exceptions above was caught.
		DeleteTempFile(uploadFilePath);
		uploadFilePath = null;
		return false;
	}
	
	/**
	 * deleteOnExit only schedules the file for removal when the VM exits; it is not deleted now. A
	 * null path is ignored.
	 */
	private void DeleteTempFile(String filePath){
		if(filePath != null){
			File tmpFile = new File(filePath);
			if(tmpFile != null){
				tmpFile.deleteOnExit();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		getContentResolver();
		 
		try {
		
			if (requestCode == 0) {
	
					String img_path = null;
					
					// A cancelled pick leaves data null. The exception that follows is caught
					// below, and only the loading view is hidden.
					Uri originalUri = data.getData(); 
					String[] proj = { MediaStore.Images.Media.DATA };
					// Resolves the content URI to a filesystem path through the DATA column, using
					// the first row.
					Cursor actualimagecursor = managedQuery(originalUri,proj,null,null,null);
					
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					
					img_path = actualimagecursor.getString(actual_image_column_index);
					uploadFilePath = compressPicFile(img_path);
					Log.d("filepath =========== ", uploadFilePath);
	
					if(uploadFilePath != null && uploadFilePath.length() > 0) {
						
						/** 浮动等待层显示 */
						loadingView.show();
						loadingView.showLoadingStatus();
						
						// The upload runs on its own thread because network I/O must not block the
						// main thread.
						new Thread(new Runnable() {
							public void run() {
								uploadFile(uploadFilePath);
							}
						}).start();
				
					}
					
			}else if (requestCode == 1) {
					super.onActivityResult(requestCode, resultCode, data);
					
					// Relies on sdcardTempFile having been set when the camera was launched from
					// the dialog.
					if(sdcardTempFile != null && sdcardTempFile.exists()) {
					
						uploadFilePath = compressPicFile(sdcardTempFile.getPath());
						Log.d("filepath =========== ", uploadFilePath);
						
						if(uploadFilePath != null && uploadFilePath.length() > 0) {
							
							/** 浮动等待层显示 */
							loadingView.show();
							loadingView.showLoadingStatus();
							
							new Thread(new Runnable() {
								public void run() {
									uploadFile(uploadFilePath);
								}
							}).start();

						}
						
						// The original capture is only marked for deletion at exit, and the field
						// is cleared so the next attempt starts fresh.
						if(sdcardTempFile!= null) {
							sdcardTempFile.deleteOnExit();
							sdcardTempFile = null;
						}
					}
					
			}else if(requestCode == 4)
			{
			    //如果没有
			    if(resultCode == RESULT_CANCELED)
			    {
			    	// A cancelled result hides the attachment button; any other result shows it.
			    	btnfujian.setVisibility(View.INVISIBLE);
			    }else
			    {
			    	btnfujian.setVisibility(View.VISIBLE);
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs after every branch, including one that threw.
		loadingView.hide();
	}
	
	/**
	 * Turns each item into one row whose name column reads "itemName: itemValue", for example
	 * "Height: 170", with an empty value column. m_archiveitem_list must not be null here.
	 */
	private ArrayList<HashMap<String, Object>> getData2() {

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		int icount = m_archiveitem_list.size();
		for (int i = 0; i < icount; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String str = m_archiveitem_list.get(i).itemName + ": "
					+ m_archiveitem_list.get(i).itemValue;
			map.put("name", str);
			map.put("value", "");
			listItem.add(map);
		}

		return listItem;
	}

	/**
	 * Builds a fresh read-only adapter each time, so the list shows the current contents of
	 * m_archiveitem_list.
	 */
	private void updateList() {
		m_adapter = new SimpleAdapter(this, getData2(),
				R.layout.hr_basic_secitemlist, new String[] { "name", "value" },
				new int[] { R.id.txtname, R.id.txtvalue });
		m_list.setAdapter(m_adapter);
	}

	/**
	 * Switches to the editable adapter. It reads the same m_archiveitem_list field, so the list
	 * should be set first.
	 */
	private void editArchiveItemList() {
		m_list.setAdapter(m_adapter2);
	}

	/**
	 * Only the reference is replaced. Both adapters read the field when they are called, so they
	 * see the new list on their next call.
	 */
	private void setItemList(List<HealthRecordItemIndex> in_itemList) {
		m_archiveitem_list = null;
		m_archiveitem_list = in_itemList;
	}

	/**
	 * Cancels any record request still in flight, shows progress and asks JKDA_GetUserArchive for
	 * this user and archive. The record branch of onHCHCRemoteEngineOK handles the result.
	 */
	private void getRecordList() {
		if (engine_for_get_recordbyid != null) {
			engine_for_get_recordbyid.cancel();
			engine_for_get_recordbyid = null;
		}

		titleView.showProgress(true);

		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("UID", m_user_id);
		param.addKeyValue("ArchId", m_archive_id);

		HCResponseParser parser = new HCResponseParser();
		engine_for_get_recordbyid = new HCRemoteEngine(this, "JKDA_GetUserArchive", param, this, parser);
		engine_for_get_recordbyid.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine_for_get_recordbyid.excute();
	}

	/**
	 * Requests the detailed sub-items of a pack. The response makes them the active list and shows
	 * them in the editable adapter.
	 */
	private void getPackItemList(int in_itemid) {

		if (engine_item_list != null) {
			engine_item_list.cancel();
			engine_item_list = null;
		}

		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("PackId", in_itemid);
		req_param.addKeyValue("bDetails", true); // boolean型

		HCResponseParser parser = new HCResponseParser();
		engine_item_list = new HCRemoteEngine(getApplicationContext(),
				"JKDA_GetPackItemList",
				req_param, this, parser);
		engine_item_list
				.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine_item_list.excute();
	}

	/**
	 * The response stores the parsed item in m_item and refreshes the editable adapter.
	 */
	private void getItemDetailById(int in_itemid) {
		if (engine_for_get_itembyid != null) {
			engine_for_get_itembyid.cancel();
			engine_for_get_itembyid = null;
		}

		titleView.showProgress(true);

		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("itemId", in_itemid);

		HCResponseParser parser = new HCResponseParser();
		engine_for_get_itembyid = new HCRemoteEngine(this,
				"JKDA_GetItemDetails", param,
				this, parser);
		engine_for_get_itembyid
				.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine_for_get_itembyid.excute();
	}

	/**
	 * Sends an AddFav array holding one object with the item id and order 0. The response carries
	 * the new FavId for the clicked row.
	 */
	private void addToFav(int itemId, int uid) {
		if (engine_addFav != null) {
			engine_addFav.cancel();
			engine_addFav = null;
		}

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ItemId", itemId);
			jsonObject.put("OrderId", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(jsonObject);
		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("AddFav", jsonArray);
		req_param.addKeyValue("Uid", uid);

		HCResponseParser parser = new HCResponseParser();
		engine_addFav = new HCRemoteEngine(getApplicationContext(), "JKDA_UserFavMgm",req_param, this, parser);
		engine_addFav.setInterfaceURL("https://service.example/services/app.ashx");
		engine_addFav.excute();
	}

	/**
	 * Sends a RemoveFav array holding the favourite id. On success the row's favId is reset to -1.
	 */
	private void cancelFavInfo(int FavId, int uid) {
		titleView.showProgress(true);

		if (engine_cancelFav != null) {
			engine_cancelFav.cancel();
			engine_cancelFav = null;
		}
		JSONArray array = new JSONArray();
		array.put(FavId);
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Uid", uid);
		param.addKeyValue("RemoveFav", array);

		HCResponseParser parser = new HCResponseParser();
		engine_cancelFav = new HCRemoteEngine(getApplicationContext(),
				"JKDA_UserFavMgm", param, this, parser);
		engine_cancelFav
				.setInterfaceURL("https://service.example/services/app.ashx");
		engine_cancelFav.excute();
	}

	/**
	 * Sends the date and hospital from the last record response together with the item value array
	 * built by modifyArchiveList.
	 */
	private void saveArchiveItemList(Object strValue) {
		
		if (engine_modifyArchive != null) {
			engine_modifyArchive.cancel();
			engine_modifyArchive = null;
		}
		
		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("ArchId", m_archive_id);
		req_param.addKeyValue("Dt", m_add_date);
		req_param.addKeyValue("Addr", m_add_hospital);
		req_param.addKeyValue("Val", strValue);
		
		HCResponseParser parser = new HCResponseParser();
		engine_modifyArchive = new HCRemoteEngine(getApplicationContext(),
				"JKDA_ModUserArchive", req_param, this,
				parser);
		engine_modifyArchive
				.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine_modifyArchive.excute();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine) {

	}

	/**
	 * A failure from any engine shows the network panel. Its reload action calls onReload.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine,
			HCRemoteEngine.HCRemoteEngineError error) {

		loadingView.show();
		loadingView.showNetworkInfo();

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine,
			HCResponseInfo respone) {

		if (in_engine == engine_for_get_recordbyid) {
			if (respone.code.equalsIgnoreCase("0")) {

				String strDate = "";
			
				JSONObject j_obj = (JSONObject) respone.optKeyValues.get("Result");
				
				m_add_date = (String) HCObject.json_getObjectOrNull(j_obj, "Dt");
				m_add_hospital = (String) HCObject.json_getObjectOrNull(j_obj,"Addr");
				
				// PackId and BinCount are read through HCObject.json_getIntOr999.
				m_item_packid = HCObject.json_getIntOr999(j_obj, "PackId");
				m_item_bincount = HCObject.json_getIntOr999(j_obj, "BinCount");
				
				if (m_item_bincount > 0) {
					btnfujian.setVisibility(View.VISIBLE);
				}

				JSONArray j_array = (JSONArray) HCObject.json_getObjectOrNull(j_obj, "Items");

				RelativeLayout content3 = (RelativeLayout) findViewById(R.id.withhospital);
				RelativeLayout content4 = (RelativeLayout) findViewById(R.id.withouthospital);

				List<HealthRecordItemIndex> tmp_list = HealthRecordItemIndex.listFromJSONArray3(j_array);
				m_aitem_list = tmp_list;

				// Keeps the text before the first space, dropping a time part if the date string
				// has one. m_add_date must not be null here.
				strDate = m_add_date.split(" ")[0];
				// 医院
				if(m_add_hospital != null && m_add_hospital.length() > 14){
					txttitle.setText(m_add_hospital.substring(0, 14));
				}else{
					txttitle.setText(m_add_hospital);
				}
				// 日期
				Log.d("time == " + strDate, "addr == " + m_add_hospital);
				timetitle.setText(strDate);
				timetitle2.setText(strDate);

				// 地址
				if ((m_add_hospital != null)
						&& (m_add_hospital.length() > 0)) {
					content3.setVisibility(View.VISIBLE);
					content4.setVisibility(View.GONE);

				} else {
					content3.setVisibility(View.GONE);
					content4.setVisibility(View.VISIBLE);
				}

				loadingView.hide();
				titleView.showProgress(false);

				// Makes the record items active again and rebuilds the read-only adapter.
				setItemList(m_aitem_list);

				updateList();

			} else {

				titleView.showProgress(false);
			}
		} else if (in_engine == engine_modifyArchive) {
			if (respone.code.equalsIgnoreCase("0")) {

				loadingView.hide();
				titleView.showProgress(false);
				// On a successful save it refetches, resets the title buttons and the state, then
				// closes the activity.
				getRecordList();
				// 状态修改
				titleView.setLeftButtonParams("",
						R.drawable.main_navigation_back_bg, 0);
				titleView.setRightButtonParams("编辑",
						R.drawable.main_navigation_rect_bg, 0);

				Toast toast = Toast.makeText(getApplicationContext(), "修改成功",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				m_rightbutton_state = 0;
				finish();

			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "修改失败",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				titleView.showProgress(false);
				// The server's failure message is shown in the loading view.
				loadingView.showMessageInfo(respone.resultMessage);
			}
		} else if (in_engine == engine_addFav) {
			if (respone.code.equals("0")) {
				titleView.showProgress(false);

				Toast.makeText(getApplicationContext(), "收藏成功",
						Toast.LENGTH_SHORT).show();
				JSONObject j_obj;
				JSONArray j_array;
				int ifavId = 0;
				try {
					// FavId is taken from the first object of the NewFav array. If parsing fails,
					// ifavId stays 0.
					j_array = (JSONArray) respone.optKeyValues.get("NewFav");
					j_obj = j_array.getJSONObject(0);
					HCObject.json_getIntOr999(j_obj, "ItemId");
					ifavId = HCObject.json_getIntOr999(j_obj, "FavId");
				} catch (Exception err) {
					err.printStackTrace();
				}

				// m_position and m_ivHead were set by the ItemListener click that issued this
				// request.
				m_archiveitem_list.get(m_position).favId = ifavId;
				m_ivHead.setImageResource(R.drawable.hr_star_n);

				// 更新收藏列表
				ValbeNoApplication.mUpdateType = 1;

			} else {
				titleView.showProgress(false);
				loadingView.showMessageInfo(respone.resultMessage);
			}
		} else if (in_engine == engine_cancelFav) {
			if (respone.code.equals("0")) {
				titleView.showProgress(false);

				Toast.makeText(getApplicationContext(), "取消收藏",
						Toast.LENGTH_SHORT).show();
				m_ivHead.setImageResource(R.drawable.hr_star_p);
				// -1 sends the next click on this row back down the add branch of ItemListener.
				m_archiveitem_list.get(m_position).favId = -1;

				// 更新收藏列表
				ValbeNoApplication.mUpdateType = 1;

			} else {
				titleView.showProgress(false);
				Toast.makeText(getApplicationContext(),
						respone.resultMessage, Toast.LENGTH_SHORT).show();
			}
		} else if (in_engine == engine_for_get_itembyid) {
			if (respone.code.equalsIgnoreCase("0")) {
				JSONObject j_obj = (JSONObject) respone.optKeyValues
						.get("Result");

				HealthRecordItemIndex item = new HealthRecordItemIndex();
				// The parsed item is stored in m_item and the editable adapter is told to redraw.
				item.initFromJSONObject2(j_obj);
				m_item = item;

				loadingView.hide();

				titleView.showProgress(false);

				m_adapter2.notifyDataSetChanged();
			} else {
				titleView.showProgress(false);
			}
		} else if (in_engine == engine_item_list) {
			if (respone.code.equalsIgnoreCase("0")) {
				JSONObject j_obj = (JSONObject) respone.optKeyValues
						.get("Result");
				JSONArray j_array = (JSONArray) HCObject.json_getObjectOrNull(
						j_obj, "SubItem");

				// The pack sub-items replace the active list and are shown in the editable
				// adapter.
				List<HealthRecordItemIndex> tmp_list = HealthRecordItemIndex.listFromJSONArray2(j_array);
				m_item_list = tmp_list;

				loadingView.hide();

				titleView.showProgress(false);

				setItemList(m_item_list);

				editArchiveItemList();

			} else {
				titleView.showProgress(false);
			}
		}
	}

	/**
	 * Builds one object with ItemId and TxtValue for each item and submits them. Each value is
	 * read from the editor view that getView stored on the item, and an item with no stored view
	 * sends "". Item types outside the listed cases are left out. A number value such as 36.5 is
	 * sent as the text "36.5".
	 */
	private void modifyArchiveList() {
		// 获取当前列表的数据
		JSONArray jArray = new JSONArray();
		if (m_archiveitem_list != null) {
			for (int i = 0; i < m_archiveitem_list.size(); i++) {

				HealthRecordItemIndex tmp_item = m_archiveitem_list.get(i);
				HealthRecordArchiveItemNormalView itemV = null;
				HealthRecordArchiveItemSingleSelectView itemSS = null;
				HealthRecordArchiveItemMultipleSelectView itemMS = null;
				String strVal = "";

				// ITEM_TYPE_DATE is grouped with the text types here, so it is read from the
				// normal view as a String.
				switch (tmp_item.itemType) {

				case ITEM_TYPE_UNKNOW:
				case ITEM_TYPE_TEXT:
				case ITEM_TYPE_DATE: {
					itemV = tmp_item.itemNormalV;
					if (itemV != null) {
						strVal = (String) itemV.getArchiveItem(tmp_item);
					} else {
						strVal = "";
					}
					JSONObject jObj = new JSONObject();
					try {
						// itemID must be a numeric string. parseInt throws on anything else, and
						// the catch below handles only JSONException.
						jObj.put("ItemId", Integer.parseInt(tmp_item.itemID));
						jObj.put("TxtValue", strVal);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					jArray.put(jObj);
				}
					break;

				case ITEM_TYPE_NUMBER: {
					itemV = tmp_item.itemNormalV;
					if (itemV != null) {
						Number tmpNum = (Number) itemV.getArchiveItem(tmp_item);
						if (tmpNum != null) {
							strVal = String.valueOf(tmpNum);
						} else {
							strVal = "";
						}
					} else {
						strVal = "";
					}

					JSONObject jObj = new JSONObject();
					try {
						jObj.put("ItemId", Integer.parseInt(tmp_item.itemID));
						jObj.put("TxtValue", strVal);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					jArray.put(jObj);
				}
					break;

				case ITEM_TYPE_SINGLE_SELECT: {
					itemSS = tmp_item.itemSingleSelectV;
					if (itemSS != null) {
						strVal = (String) itemSS.getArchiveItem(tmp_item);
					} else {
						strVal = "";
					}

					if (strVal == null) {
						strVal = "";
					}
					JSONObject jObj = new JSONObject();
					try {
						jObj.put("ItemId", Integer.parseInt(tmp_item.itemID));
						jObj.put("TxtValue", strVal);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					jArray.put(jObj);
				}
					break;

				case ITEM_TYPE_MULTIPLE_SELECT: {
					itemMS = tmp_item.itemMultiSelectV;
					if (itemMS != null) {
						strVal = (String) itemMS.getArchiveItem(tmp_item);
					} else {
						strVal = "";
					}

					if (strVal == null) {
						strVal = "";
					}
					JSONObject jObj = new JSONObject();
					try {
						jObj.put("ItemId", Integer.parseInt(tmp_item.itemID));
						jObj.put("TxtValue", strVal);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					jArray.put(jObj);
				}
					break;
				default:
					break;

				}
			}
		}

		// 保存数据修改
		saveArchiveItemList(jArray);

	}

	// 标题栏的回调函数
	@Override
	public void onTitleLeftButtonClick() {

		// Closes the screen in both view mode and edit mode; unsaved edits are dropped.
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {

		// The first tap enters edit mode: it shows the footer, switches to the editable adapter
		// and relabels the buttons. A tap in edit mode saves.
		if (m_rightbutton_state == 0) {
			foot_content.setVisibility(View.VISIBLE);
			editArchiveItemList();

			m_rightbutton_state = 1;
			titleView.setLeftButtonParams("",
					R.drawable.main_navigator_cancel_t_bg, 0);
			titleView.setRightButtonParams("完成",
					R.drawable.main_navigation_rect_bg, 0);
		} else if (m_rightbutton_state == 1) {
			// 保存修改
			modifyArchiveList();
		}
	}

	// Loading view重新加载的回调函数
	@Override
	public void onReload() {
		
		// Retries whatever the current state needs: a fetch in view mode, a save in edit mode.
		titleView.showProgress(true);
		/** 浮动等待层显示 */
		loadingView.show();
		loadingView.showLoadingStatus();
		
		if (m_rightbutton_state == 0) {
			getRecordList();
		} else if (m_rightbutton_state == 1) {
			modifyArchiveList();
		}
	}

	/**
	 * Created with the field initialisers, so it exists before onCreate. It reads
	 * m_archiveitem_list only when the list calls it.
	 */
	private ArchiveItemNormalAdapter m_adapter2 = new ArchiveItemNormalAdapter();

	private class ArchiveItemNormalAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 when the list is null or empty; otherwise it returns the list size.
			return (m_archiveitem_list == null || m_archiveitem_list.size() == 0) ? 0
					: m_archiveitem_list.size();
		}

		@Override
		public int getItemViewType(int position) {
			HealthRecordItemIndex tmp_item = m_archiveitem_list.get(position);
			switch (tmp_item.itemType) {
			case ITEM_TYPE_UNKNOW:
			case ITEM_TYPE_NUMBER:
			case ITEM_TYPE_TEXT:
				// Numeric and text rows share type 0, single-select is 1 and multi-select is 2. A
				// date row falls through to -1, which is AdapterView.ITEM_VIEW_TYPE_IGNORE, so
				// those rows are never recycled.
				return 0;

			case ITEM_TYPE_SINGLE_SELECT:
				return 1;
			case ITEM_TYPE_MULTIPLE_SELECT:
				return 2;
			default:
				break;
			}

			return -1;
		}

		@Override
		public int getViewTypeCount() {
			// Matches the three recyclable type values 0, 1 and 2 returned above.
			return 3;
		}

		@Override
		public Object getItem(int arg0) {
			return m_archiveitem_list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			HealthRecordItemIndex tmp_item = m_archiveitem_list.get(position);
			// Overwritten for each row built, so the field ends up holding the id of the row
			// rendered last.
			m_itemid = Integer.parseInt(tmp_item.itemID);
			View convertV = null;

			// 每次都创建新的条目视图，不复用 convertView
			switch (tmp_item.itemType) {

			case ITEM_TYPE_UNKNOW:
			case ITEM_TYPE_NUMBER:
			case ITEM_TYPE_TEXT:
			case ITEM_TYPE_DATE: {
				HealthRecordArchiveItemNormalView itemV = new HealthRecordArchiveItemNormalView(
						HealthRecordJiuYiItemRecordActivity.this);
				convertV = itemV;

				itemV.setArchiveItem(tmp_item);

				// Both the head image and the unit image toggle the favourite for this row
				// position.
				itemV.headImgV.setOnClickListener(new ItemListener(
						itemV.headImgV, position));
				itemV.headImgVUnit.setOnClickListener(new ItemListener(
						itemV.headImgVUnit, position));

				m_itemV = itemV;
				tmp_item.itemNormalV = itemV;
				break;
			}
			case ITEM_TYPE_SINGLE_SELECT: {
				HealthRecordArchiveItemSingleSelectView itemV = new HealthRecordArchiveItemSingleSelectView(
						HealthRecordJiuYiItemRecordActivity.this);
				convertV = itemV;

				itemV.setArchiveItem(tmp_item);
				// Select rows hide the head image, so only normal rows offer the favourite toggle.
				itemV.headImgae_v.setVisibility(View.GONE);

				tmp_item.itemSingleSelectV = itemV;
				break;
			}

			case ITEM_TYPE_MULTIPLE_SELECT: {
				HealthRecordArchiveItemMultipleSelectView itemV = new HealthRecordArchiveItemMultipleSelectView(
						HealthRecordJiuYiItemRecordActivity.this);
				convertV = itemV;

				itemV.setArchiveItem(tmp_item);
				itemV.headImgae_v.setVisibility(View.GONE);

				tmp_item.itemMultiSelectV = itemV;
				break;
			}
			default:
				break;
			}

			return convertV;
		}

	}

	/**
	 * Captures the row position and its star image when the row is built. The click hands both to
	 * the activity fields that the response handlers use.
	 */
	private class ItemListener implements View.OnClickListener {
		int position;
		int favId;
		ImageView ivHead;

		public ItemListener(ImageView ivHead, int position) {
			this.position = position;
			this.ivHead = ivHead;
		}

		@Override
		public void onClick(View v) {
			m_position = position;
			HealthRecordItemIndex tmp_item2 = m_archiveitem_list.get(position);
			int itemid = Integer.parseInt(tmp_item2.itemID);
			favId = tmp_item2.favId;
			// 收藏条目
			if (favId < 0) {
				addToFav(itemid, m_user_id);
			} else if (favId > 0) {
				cancelFavInfo(favId, m_user_id);
			}

			// Remembers which star image the favourite response should update.
			m_ivHead = ivHead;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
