/*
 * Composes a new health-record entry for one pack. On creation it fetches the pack's item list
 * from the remote service and shows each item in a list row whose view depends on the item type.
 * Tapping a row's star adds or removes that item as a favourite. The user may also pick or
 * photograph an image, which is downscaled and saved as a temporary JPEG. The right title button
 * gathers every row's value into a JSON array and posts it with the date and hospital; once the
 * server returns the new archive id, the pending image is uploaded on a background thread and the
 * screen closes. Each request kind has its own HCRemoteEngine field, and the single success
 * callback tells responses apart by comparing the engine instance with those fields. item_list,
 * uploadFilePath, m_position and m_ivHead carry state between the callbacks.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.io.ByteArrayOutputStream;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as listener for the loading view's reload, the title bar's buttons and every
 * remote engine it starts, so all network results come back to the callbacks below.
 */
public class HealthRecordComposerActivity extends Activity implements
HCLoadingView.HCLoadingViewListener,
HCNavigationTitleView.HCNavigationTitleViewListener,
HCRemoteEngine.HCRemoteEngineListener
{
	/**
	 * Each engine field holds the in-flight request of one kind. Starting a request of the same
	 * kind cancels and replaces the old one, and the success callback routes a response by
	 * matching the engine reference against these fields.
	 */
	private HCRemoteEngine engine = null;
	private HCRemoteEngine engine_manage = null;
	private HCRemoteEngine engine_item = null;
	private HCRemoteEngine engine_addArchive = null;
	private HCRemoteEngine engine_uploadPic = null;	
	private HCRemoteEngine engine_addFav = null;
	private HCRemoteEngine engine_cancelFav = null;
	private HCLoadingView loadingView = null;
	private HCNavigationTitleView titleView = null;
	private ListView listView = null;
	private EditText etDate = null;
	private EditText etHospital = null;	
	private EditText picName = null;
	private ImageView m_ivHead = null;
	private Button btUpload = null;
	private Button btPiclist = null;
	/**
	 * Date and hospital text are captured from the edit fields only when the entry is submitted in
	 * addUserArchive.
	 */
	private String m_add_date = "";
	private String m_add_hospital = "";
	private byte[] mContent;
	private HealthRecordArchiveType m_main = null;
	private HealthRecordArchiveType m_sub = null;
	/**
	 * Archive subtype id taken from the "sub" extra, or null when no sub type was given.
	 */
	private String m_sub_id = "";
	private int m_account_id = 0;
	private int m_packid = 0;
	private int m_toppackid = 0;
	/**
	 * Row index of the star last tapped; the favourite responses update the favId of item_list at
	 * this index.
	 */
	private int m_position = 0;
	/**
	 * Archive id returned by the add request; it stays 0 until a successful add, and uploadFile
	 * sends it so the image is attached to that archive.
	 */
	private int ArchId = 0;
	private int m_itemid = 0;
	private String m_itemname = null;
	private HealthRecordArchiveItemNormalView m_itemV = null;
	private Bitmap myBitmap;
	private String m_description = null;
	/**
	 * Filled by the item-list responses and read by the adapter, the star listener and the submit
	 * button; it stays null until the first successful load.
	 */
	private List<HealthRecordItemIndex> item_list = null;
	/**
	 * Created at field initialisation so the list can be given its adapter in onCreate before any
	 * data has arrived; getCount reports 0 while item_list is null.
	 */
	private ArchiveItemNormalAdapter adapter = new ArchiveItemNormalAdapter();
	
	/**
	 * Wires the views, pre-fills today's date, reads the launch extras and immediately starts
	 * loading the pack's items while showing the loading state.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_record_composer_activity_layout);
        
        titleView = (HCNavigationTitleView)findViewById(R.id.hr_navigator_bar);
        etDate = (EditText)findViewById(R.id.etDate);
        etHospital = (EditText)findViewById(R.id.etHospital);
        picName = (EditText)findViewById(R.id.hr_picname);
        btUpload = (Button)findViewById(R.id.picupload);
        btUpload.setOnClickListener(upLoad_pic_listener);
        
        // The pattern mixes digits with literal characters between the fields, so the date field
        // holds, for example, a four-digit year, two-digit month and two-digit day with a
        // character after each.
        @SuppressWarnings("deprecation")
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        @SuppressWarnings("deprecation")
        Date curDate = new Date(System.currentTimeMillis());      
        String str = formatter.format(curDate);        
        etDate.setText(str); 
        // addUserArchive treats hospital text equal to this same string as no hospital.
        etHospital.setHint("（点击输入医院）");
        loadingView = (HCLoadingView)findViewById(R.id.sqa_loading_status);
        listView  = (ListView)findViewById(R.id.hr_item_list);
        listView.setAdapter(adapter);
        
        titleView.registerNavigationTitleListener(this);
        loadingView.registerReloadListener(this);
        
        titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_bg, 100);
        titleView.showLeftButton(true);
        titleView.showRightButton(true);
        titleView.setRightButtonParams("完成", R.drawable.main_navigation_rect_bg, 0);        
        // Missing integer extras default to 0 and missing string extras are null, so a null title
        // or description is passed on as is.
        Intent it = getIntent();
        m_packid = it.getIntExtra("packid", 0);
        m_toppackid = it.getIntExtra("toppackid", 0);
        m_account_id = it.getIntExtra("account_id", 0);
        m_description = it.getStringExtra("des");
        String strName = it.getStringExtra("archive_name");
        titleView.setTitle(strName);
        // The item request uses only the pack id. It is sent before the "main" and "sub" extras
        // are parsed, so those type objects do not affect which items are shown.
        getPackItemList(m_packid);
        titleView.showProgress(true);
        loadingView.show();
        loadingView.showLoadingStatus();        
        // Any parse failure of the "main" JSON, including malformed text, leaves m_main null
        // instead of aborting the screen.
        try
        {
        	String str_main_json = it.getStringExtra("main");
            if ( str_main_json != null && str_main_json.length() > 0 )
            {
            	JSONObject j_obj = new JSONObject(str_main_json);
            	m_main = new HealthRecordArchiveType();
            	m_main.initFromJSONObject(j_obj);
            }        	
        }
        catch( Exception e )
        {
        	m_main = null;
        }
        
        try
        {
        	String str_sub_json = it.getStringExtra("sub");
            if ( str_sub_json != null && str_sub_json.length() > 0 )
            {
            	JSONObject j_obj = new JSONObject(str_sub_json);
            	m_sub = new HealthRecordArchiveType();
            	m_sub.initFromJSONObject(j_obj);
            }        	
        }
        catch( Exception e )
        {
        	m_sub = null;
        }
        
        // Only with a main type is m_sub_id set; otherwise it keeps its initial empty string.
        if ( m_main != null )
        {        	
        	String archiveTypeID = m_main.archiveTypeID;
        	m_sub_id = m_sub==null?null:m_sub.archiveTypeID;
        	titleView.showProgress(true);
        	loadingView.show();
        	loadingView.showLoadingStatus();
        }        
    }
	
	/**
	 * Requests items by archive type and optional subtype. The subtype key is omitted when empty,
	 * and the reply is read from the "result" array in the engine branch of onHCHCRemoteEngineOK.
	 */
	private void getIndexItemList(String in_main_id, String in_sub_id)
	{
		if ( engine != null )
		{
			engine.cancel();
			engine = null;
		}
		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("ArchivesTypeID", in_main_id);
		if ( in_sub_id != null && in_sub_id.length() > 0 )
		{
			req_param.addKeyValue("ArchivesSubTypeID", in_sub_id);
		}
		
		HCResponseParser parser = new HCResponseParser();
		engine = new HCRemoteEngine(getApplicationContext(), "JKDA_ArchivesItems", req_param,this,parser);
		engine.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine.excute();
	}
	
	/**
	 * Asks for the pack's items with details for the current account. The reply's Result object
	 * must hold a SubItem array, which replaces item_list in the engine_item branch.
	 */
	private void getPackItemList(int in_itemid )
	{
		if ( engine_item != null )
		{
			engine_item.cancel();
			engine_item = null;
		}
		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("PackId", in_itemid);
		req_param.addKeyValue("Uid", m_account_id);
		req_param.addKeyValue("bDetails", true);
		
		HCResponseParser parser = new HCResponseParser();
		engine_item= new HCRemoteEngine(getApplicationContext(), "JKDA_GetPackItemList", req_param,this,parser);
		engine_item.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine_item.excute();		
	}
	
	/**
	 * Posts the composed entry. Only in_type 1 builds and sends a request; any other value just
	 * cancels a pending add. strValue is the JSON array of item values built by
	 * OnTitleRightButtonClick.
	 */
	private void addUserArchive(int in_type, Object strValue)
	{
		if ( engine_addArchive != null )
		{
			engine_addArchive.cancel();
			engine_addArchive = null;
		}
		if(in_type==1)
		{
			HCRequestParam req_param = new HCRequestParam();
			req_param.addKeyValue("UID", m_account_id);
			// The date is sent exactly as shown in the field, so the pre-filled format or whatever
			// the user typed reaches the server unchanged.
			m_add_date = etDate.getText().toString();
			String strHospital = etHospital.getText().toString();
			if(strHospital.equalsIgnoreCase("（点击输入医院）"))
				m_add_hospital = "";
			else
				m_add_hospital = strHospital;
			req_param.addKeyValue("Dt", m_add_date);
			req_param.addKeyValue("Addr", m_add_hospital);			
			req_param.addKeyValue("PackId", m_packid);
			req_param.addKeyValue("TopPackId", m_toppackid);
			req_param.addKeyValue("Val", strValue);
			
			HCResponseParser parser = new HCResponseParser();
			engine_addArchive = new HCRemoteEngine(getApplicationContext(), "JKDA_AddUserArchive", req_param,this,parser);
			engine_addArchive.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
			engine_addArchive.excute();
		}		
	}
	
	/**
	 * Only in_type 1 sends anything, and because Operation is set from in_type the request always
	 * carries operation 1 with a ValueID of 0.
	 */
	private void onManageItems(int in_type, Object strValue)
    {
		if ( engine_manage != null )
		{
			engine_manage.cancel();
			engine_manage = null;
		}
		if(in_type==1)
		{
			HCRequestParam req_param = new HCRequestParam();
			req_param.addKeyValue("ArchivesID", m_sub_id);
			req_param.addKeyValue("ValueID", 0);			
			req_param.addKeyValue("Operation", in_type);
			req_param.addKeyValue("Items", strValue);
			HCRequestParam ItemsValue_param = new HCRequestParam();
			ItemsValue_param.addKeyValue("ItemID", m_sub_id );
			
			HCResponseParser parser = new HCResponseParser();
			engine_manage = new HCRemoteEngine(getApplicationContext(), "JKDA_ArchivesItemsManage", req_param,this,parser);
			engine_manage.setInterfaceURL("https://json-service.example/services/App.ashx");
			engine_manage.excute();
		}		
    }
	
	/**
	 * Sends a favourite-add request holding a one-element AddFav array of {ItemId, OrderId 0}. The
	 * new FavId is read from the NewFav array of the reply.
	 */
	private void addToFav( int itemId, int uid)
	{
		if ( engine_addFav != null )
		{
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
		engine_addFav= new HCRemoteEngine(getApplicationContext(), "JKDA_UserFavMgm", req_param, this, parser);
		engine_addFav.setInterfaceURL("https://archive-service.example/services/app.ashx");
		engine_addFav.excute();	
	}
	
	/**
	 * Shows progress before sending. The RemoveFav array carries just the favourite id; on success
	 * the row's favId is reset to -1.
	 */
	private void cancelFavInfo( int FavId, int uid)
	{
		titleView.showProgress(true);
		if( engine_cancelFav != null )
		{
			engine_cancelFav.cancel();
			engine_cancelFav = null;
		}
		
		JSONArray array = new JSONArray();
		array.put(FavId);
		
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Uid", uid);
		param.addKeyValue("RemoveFav", array);
		
		HCResponseParser parser = new HCResponseParser();
		engine_cancelFav = new HCRemoteEngine(getApplicationContext(), "JKDA_UserFavMgm", param, this, parser);
		engine_cancelFav.setInterfaceURL("https://archive-service.example/services/app.ashx");
		engine_cancelFav.excute();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * The else pairs with the inner if, so null bytes always return null, and options are applied
	 * only when given.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		if (bytes != null) if (opts != null) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opts);

		} else {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return null;
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1. It closes both streams,
	 * including the caller's input stream, but only on success; an exception propagates without
	 * closing them.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
	    byte[] buffer = new byte[1024];

	    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	    int len = 0;
	    while ((len = inStream.read(buffer)) != -1) {
	        outStream.write(buffer, 0, len);
	    }
	    byte[] data = outStream.toByteArray();
	    outStream.close();
	    inStream.close();
	    return data;
	}
	
	/**
	 * Blocking network upload, so it must run off the UI thread, as in the add-archive callback;
	 * toasts are posted back with runOnUiThread. It returns true once a response code was read,
	 * whether 200 or not, and false when filepath is null or a URL or I/O error occurs.
	 */
	public boolean uploadFile(String filepath)
	{						
		try {
			String tailString = "-*****";
			HCRequestParam req_param = new HCRequestParam();
			req_param.addKeyValue("UID", m_account_id);
			req_param.addKeyValue("ArchId", ArchId);
			req_param.addKeyValue("Type", 1);
			req_param.addKeyValue("AppType", 1);
			// Every request parameter is serialised by JSONRepresentation into the action query
			// value, and the picture name is URL-encoded as UTF-8 first so non-ASCII text
			// survives.
			req_param.addKeyValue("Name", URLEncoder.encode( picName.getText().toString(), "utf-8"));
			String str_param = req_param.JSONRepresentation();
			URL url = new URL(String.format("%s?functionId=%s&action=%s",
					 "https://archive-service.example/services/app.ashx", "JKDA_AddArchiveBinData", str_param));
			Log.d("============ url ============", "url==" + url.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();		
			
			conn.setDoInput(true);//允许输入流
			conn.setDoOutput(true);//允许输出流
			conn.setUseCaches(false);//不允许使用缓存
			conn.setRequestMethod("POST");//请求方式
			conn.setRequestProperty("Charset", "UTF-8");//设置编码
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + tailString);
			// The request body is the raw file content copied in 1024-byte chunks; with a null
			// path nothing is sent and the method falls through to return false.
			if(filepath!=null)
			{
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				InputStream is = new FileInputStream(filepath);
				int len= 1024;
				byte[]bytes = new byte[len];
				while((len= is.read(bytes))!=-1)
				{
					dos.write(bytes, 0, len);					
				}
				is.close();
				dos.flush();

				 Message message = Message.obtain();
		         message.what = 1111;
		         message.arg1 = len;
		         // getResponseCode sends the request and waits for the status, so it blocks here;
		         // the second call below returns the same stored code.
		         Log.d("request code ==== ", "aaaaaa == " + conn.getResponseCode());
				if (conn.getResponseCode() == 200) {
					InputStream input = conn.getInputStream();
					StringBuffer sb1 = new StringBuffer();
					int ss;
					// The body is read one byte at a time and cast to char. Only emptiness is
					// tested: any non-empty body shows the success toast.
					while ((ss = input.read()) != -1) {
						sb1.append((char) ss);
					}								
					String result = sb1.toString();	               			 	
					if(result!=null&&!"".equals(result))
					{
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(HealthRecordComposerActivity.this, "上传图片成功！", Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
					else
					{
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(HealthRecordComposerActivity.this, "上传图片失败", Toast.LENGTH_SHORT)
								.show();
							}
						});
					}
					// Cleanup acts on the uploadFilePath field, which is the same path the only
					// caller passes in as filepath.
					DeleteTempFile(uploadFilePath);
					uploadFilePath = null;
					return true;
				}
				else
				{
					DeleteTempFile(uploadFilePath);
					uploadFilePath = null;
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(HealthRecordComposerActivity.this, "上传图片失败", Toast.LENGTH_SHORT)
							.show();
						}
					});
					return true;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		DeleteTempFile(uploadFilePath);
		uploadFilePath = null;
		return false;
	}	
	
	/**
	 * deleteOnExit only schedules removal for when the VM exits, so the temporary JPEG stays on
	 * storage until then.
	 */
	private void DeleteTempFile(String filePath)
	{
		if ( filePath != null )
		{
			File tmpFile = new File(filePath);
			if ( tmpFile != null )
			{
				tmpFile.deleteOnExit();
			}
		}
	}
	
	/**
	 * Two-pass decode: the first pass reads only the bounds, which sets the sample size so the
	 * image roughly fits 600x800. The second decodes the reduced bitmap, which is written as a
	 * quality-70 JPEG to a new temp file. Returns that file's path, or null after a toast when
	 * decoding or writing fails, including when getTmpFile returns null and the stream constructor
	 * throws.
	 */
	private String compressPicFile(String img_path)
	{
		String compressedPath = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(img_path, options);
		options.inSampleSize = calculateInSampleSize(options, 600, 800);
		options.inJustDecodeBounds = false;

		Bitmap bm = BitmapFactory.decodeFile(img_path, options);
		if ( bm == null )
		{
			Toast.makeText(this, "图片文件读取失败", Toast.LENGTH_LONG).show();
		}
		else
		{
			File tmpFile = getTmpFile();
			try
			{
				BufferedOutputStream stream = new BufferedOutputStream(
						new FileOutputStream(tmpFile));
				bm.compress(Bitmap.CompressFormat.JPEG, 70, stream);
				stream.flush();
				stream.close();
				bm.recycle();				
			} catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(this, "图片文件读取失败", Toast.LENGTH_LONG).show();
				return compressedPath;
			}
			compressedPath = tmpFile.getPath();
		}
		return compressedPath;
	}
	
	/**
	 * Path of the compressed image waiting to be uploaded. The picture button clears it,
	 * onActivityResult sets it, and submit and upload read and then clear it.
	 */
	String uploadFilePath = null;
	/**
	 * Neither branch checks resultCode. For request 0, a cancelled gallery pick gives null data,
	 * and the exception is caught, leaving uploadFilePath null. For request 1, a cancelled capture
	 * leaves the empty pre-created file, which fails to decode and yields a null path.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		getContentResolver();
		if ( requestCode == 0 )
		{
			try
			{		
				// Resolves the picked content URI to a file-system path through the MediaStore
				// DATA column, because compressPicFile needs a path, not a URI.
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(originalUri, proj, null,
						null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor
						.getString(actual_image_column_index);
				uploadFilePath = compressPicFile(img_path);	
				Log.d("filepath =========== ",uploadFilePath);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if ( requestCode == 1 )
		{
			try
			{			
				super.onActivityResult(requestCode, resultCode, data);
				// The camera wrote its output into sdcardTempFile, created before the capture
				// intent, so the result intent's data is not needed here.
				if ( sdcardTempFile != null && sdcardTempFile.exists() )
				{	
					uploadFilePath = compressPicFile(sdcardTempFile.getPath());	
					Log.d("filepath =========== ",uploadFilePath);
					if ( sdcardTempFile != null )
					{
						sdcardTempFile.deleteOnExit();
						sdcardTempFile = null;
					}
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}		
		}
	}
	
	/**
	 * Requires a non-empty picture name before offering a choice; dialog item 0 opens the gallery
	 * (request 0) and item 1 the camera (request 1). Clearing sdcardTempFile and uploadFilePath
	 * first drops any image chosen earlier.
	 */
	private OnClickListener upLoad_pic_listener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			final CharSequence[] items =
			{ "相册", "拍照" };
			if (picName.getText() != null && picName.getText().length() > 0)
			{
				sdcardTempFile = null;
				uploadFilePath = null;
				AlertDialog dlg = new AlertDialog.Builder(HealthRecordComposerActivity.this)
						.setTitle("选择图片")
						.setItems(items, new DialogInterface.OnClickListener()
						{
							public void onClick(
									DialogInterface dialog,
									int item)
							{
								if ( item == 1 )
								{
									// 调用相机拍照
									String state = Environment
											.getExternalStorageState();
									if ( state.equals(Environment.MEDIA_MOUNTED) )
									{
										String saveDir = Environment
												.getExternalStorageDirectory()
												+ "/temple";
										File dir = new File(saveDir);
										if ( !dir.exists() )
										{
											dir.mkdir(); // 创建照片的存储目录
										}
										// SystemClock.currentThreadTimeMillis is the thread's CPU
										// time, not wall-clock time, so names can repeat; the
										// delete right after ensures createNewFile yields a fresh
										// empty file.
										sdcardTempFile = new File(
												saveDir,
												"tmp_pic_"
														+ SystemClock
																.currentThreadTimeMillis()
														+ ".jpg");
										// 把照片保存后的文件名
										sdcardTempFile.delete();
										if ( !sdcardTempFile.exists() )
											try
											{
												sdcardTempFile.createNewFile();
											} catch (IOException e)
											{
												e.printStackTrace();
												Toast.makeText(
														HealthRecordComposerActivity.this,
														"图片文件创建失败", Toast.LENGTH_LONG)
														.show();
												return;
											}
										// EXTRA_OUTPUT makes the camera write the full-size photo
										// into the pre-created file, which onActivityResult then
										// compresses.
										Intent intent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										intent.putExtra(
												MediaStore.EXTRA_VIDEO_QUALITY, 0);
										intent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(sdcardTempFile));
										startActivityForResult(
												intent, 1);
									}
									else
									{
										// 没有SD卡
										Toast.makeText(
												HealthRecordComposerActivity.this, "",
												Toast.LENGTH_LONG).show();
									}
								}
								else
								{
									// 调用android的图库
									Intent getImage = new Intent(
											Intent.ACTION_GET_CONTENT);
									getImage.addCategory(Intent.CATEGORY_OPENABLE);
									getImage.setType("image/jpeg");
									startActivityForResult(getImage, 0);
								}
							}
						}).create();
				dlg.show();
			}
			else
			{
				Toast.makeText(HealthRecordComposerActivity.this, "请输入简单的图片说明！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Returns an empty new file in the "temple" folder of external storage, or null when storage
	 * is not mounted or the file cannot be created.
	 */
	private File getTmpFile()
	{
		String state = Environment.getExternalStorageState();
		File tmpFile = null;
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			String saveDir = Environment.getExternalStorageDirectory()
					+ "/temple";
			File dir = new File(saveDir);
			if ( !dir.exists() )
			{
				dir.mkdir(); // 创建照片的存储目录
			}
			tmpFile = new File(saveDir, "tmp_pic_"
					+ SystemClock.currentThreadTimeMillis() + ".jpg");
			tmpFile.delete();
			if (!tmpFile.exists())
				try
				{
					tmpFile.createNewFile();
				} catch (IOException e)
				{
					e.printStackTrace();
					tmpFile = null;
				}
		}
		return tmpFile;
	}
	
	/**
	 * Returns the larger of the rounded height and width ratios, so both sides end up near or
	 * below the target. Example: 3000 wide by 4000 high against 600x800 gives ratios 5 and 5, so
	 * 5. At 1200 wide by 800 high, height is not above 800 but width is, giving heightRatio 1,
	 * widthRatio 2 and a result of 2. Images already within bounds give 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight)
	{
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if ( height > reqHeight || width > reqWidth )
		{
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);

			if ( heightRatio < widthRatio )
			{
				inSampleSize = widthRatio;
			}
			else
			{
				inSampleSize = heightRatio;
			}
		}
		return inSampleSize;
	}
	
	private File sdcardTempFile;
	/**
	 * Launches the system crop action at a 1:1 aspect, asking for a 600x800 output returned inline
	 * as data, with request code 2.
	 */
	public void startPhotoZoom(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		// /指定要裁剪的图片
		intent.setDataAndType(uri, "image/*");
		// 表示裁剪
		intent.putExtra("crop", "true");
		// 裁剪的宽高比
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设置输出图片的宽度，如果此值太小的话，图片可能发生压缩变形
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 800);
		intent.putExtra("return-data", true);
		// 跳转到图片裁剪界面
		startActivityForResult(intent, 2 /* PHOTO_REQUEST_CUT */);
	}
	
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine)
	{
	}

	/**
	 * Any engine failure, whichever request it was, shows the network-error state. Its reload
	 * calls onReload, which refetches only the pack item list.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine,
			HCRemoteEngine.HCRemoteEngineError error)
	{
		titleView.showProgress(false);
		loadingView.show();
		loadingView.showNetworkInfo();
	}

	/**
	 * Dispatches by identity of the engine that finished; a response code of "0" means success in
	 * every branch.
	 */
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine,
			HCResponseInfo respone)
	{
		if (in_engine == engine)
		{
			if ( respone.code.equalsIgnoreCase("0") )
			{				
				JSONArray j_array = (JSONArray) respone.optKeyValues.get("result");
				List<HealthRecordItemIndex> tmp_list = HealthRecordItemIndex.listFromJSONArray(j_array);
				item_list = tmp_list;	
				loadingView.hide();
				titleView.showProgress(false);	
				adapter.notifyDataSetChanged();
			}
			else
			{
				titleView.showProgress(false);
				loadingView.showMessageInfo(respone.resultMessage);
			}
		}
		else if(in_engine == engine_addArchive)
		{			
			if ( respone.code.equalsIgnoreCase("0") )
			{
				try{
					// The new archive id comes from the Result value's text; if parsing fails,
					// ArchId keeps its previous value, which is 0 on first use.
					ArchId = Integer.parseInt(respone.optKeyValues.get("Result").toString());
					Log.d("===============","archid ==== "+ArchId);
				}
				catch(Exception err)
				{
					err.printStackTrace();
				}
				// The shared update flag on the application object is set so other screens can
				// tell that archive data changed.
				ValbeNoApplication.mUpdateType = 1;
				// With an image pending, the upload runs on a new thread and the activity finishes
				// right away; the thread keeps running and shows its own toast through
				// runOnUiThread.
				if ( uploadFilePath != null && uploadFilePath.length() > 0 )
					new Thread(new Runnable() {
						public void run() {
							uploadFile(uploadFilePath);
						}
					}).start();
				else
				{
					Toast toast = Toast.makeText(getApplicationContext(),
							"添加成功", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				this.setResult(Activity.RESULT_OK);
				finish();
			}
			else
			{
				Toast toast = Toast.makeText(getApplicationContext(),
						"添加失败", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				titleView.showProgress(false);
				loadingView.showMessageInfo(respone.resultMessage);
			}
		}
		else if ( in_engine == engine_item )
		{
			
			if ( respone.code.equalsIgnoreCase("0") )
			{
				// The item list here sits under Result.SubItem and is parsed with
				// listFromJSONArray2, unlike the plain "result" array in the first branch.
				JSONArray j_array = (JSONArray) HCObject.json_getObjectOrNull((JSONObject) respone.optKeyValues.get("Result"), "SubItem");
				List<HealthRecordItemIndex> tmp_list = HealthRecordItemIndex.listFromJSONArray2(j_array);
				item_list = tmp_list;	
				loadingView.hide();
				titleView.showProgress(false);	
				adapter.notifyDataSetChanged();
			}
			else
			{
				titleView.showProgress(false);
				loadingView.showMessageInfo(respone.resultMessage);
			}
		}
		else if(in_engine == engine_addFav)
		{
			if(respone.code.equals("0"))
			{
				titleView.showProgress(false);
				Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
				// If NewFav is missing or lacks a FavId, ifavId stays 0; a favId of 0 makes later
				// star taps on that row do nothing, since ItemListener acts only on negative or
				// positive values.
				int ifavId = 0;
				try
				{
					JSONObject j_obj = ((JSONArray) respone.optKeyValues.get("NewFav")).getJSONObject(0);
					int itemid = HCObject.json_getIntOr999(j_obj, "ItemId");
					ifavId = HCObject.json_getIntOr999(j_obj, "FavId");
				}
				catch(Exception e)
				{
					
				}
				// m_position and m_ivHead were set by the star tap that sent this request, so the
				// row that was tapped is updated.
				item_list.get(m_position).favId = ifavId;
				m_ivHead.setImageResource(R.drawable.hr_star_n);
                ValbeNoApplication.mUpdateType = 1;
			}
			else
			{
				titleView.showProgress(false);
				loadingView.showMessageInfo(respone.resultMessage);
			}
		}
		else if(in_engine == engine_cancelFav)
		{
			if(respone.code.equals("0"))
			{
				titleView.showProgress(false);
				Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
				m_ivHead.setImageResource(R.drawable.hr_star_p);
				// Resetting favId to -1 makes the next tap on this row send an add request.
				item_list.get(m_position).favId = -1;
                ValbeNoApplication.mUpdateType = 1;
			}
			else
			{
				titleView.showProgress(false);
				Toast.makeText(getApplicationContext(), respone.resultMessage, Toast.LENGTH_SHORT).show();
			}			
		}
	}

	/**
	 * Both the back button and the title back button report RESULT_OK even when nothing was saved.
	 */
	@Override
	public void onTitleLeftButtonClick()
	{
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	@Override
    public void onBackPressed()
    {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

	/**
	 * Builds one {ItemId, TxtValue} entry per text, number, single-select and multi-select item;
	 * empty values are still sent. It submits only if some value is non-empty or an image is
	 * pending. Date items fall into default and add no entry, and nothing happens while item_list
	 * is null.
	 */
	@Override
	public void OnTitleRightButtonClick()
	{
		boolean bChanged = false;
		HCRequestParam req_param = new HCRequestParam();
		JSONObject jObj = new JSONObject();
		JSONArray jArray = new JSONArray();
		if(item_list!=null)
		{
			for(int i = 0;i < item_list.size(); i++)
			{
				HealthRecordItemIndex tmp_item = item_list.get(i);
				
				switch (tmp_item.itemType)
				{
			    	case ITEM_TYPE_UNKNOW:
			    	case ITEM_TYPE_TEXT:
					{
						// The row view is stored on the item by getView, so rows never rendered
						// have no view and contribute an empty value.
						HealthRecordArchiveItemNormalView itemV = tmp_item.itemNormalV;
						String strVal = "";
						if ( itemV != null )
						{
							 strVal = (String) itemV.getArchiveItem(tmp_item);
						}
						if ( ( strVal != null ) && (strVal.length() > 0 ) )
						{
							bChanged = true;
						}
						
						jObj = new JSONObject();
						try
						{
							// itemID must be a decimal integer string; a parse failure throws
							// NumberFormatException, which the JSONException handler does not
							// catch.
							jObj.put("ItemId", Integer.parseInt(tmp_item.itemID));
							jObj.put("TxtValue", strVal);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						jArray.put(jObj);
					}
					break;
			    	case ITEM_TYPE_NUMBER:
					{
						HealthRecordArchiveItemNormalView itemV = tmp_item.itemNormalV;
						Number strNum = null;
						if ( itemV != null )
						{
							 strNum = (Number) itemV.getArchiveItem(tmp_item);
						}
						// A number value is sent as its String.valueOf text, for example 36.5
						// becomes "36.5"; a null number becomes "" and does not count as a change.
						String strVal = (strNum==null)?"":String.valueOf(strNum);
						if ( ( strVal != null ) && (strVal.length() > 0 ) )
						{
							bChanged = true;
						}
						
						jObj = new JSONObject();
						try
						{
							jObj.put("ItemId", Integer.parseInt(tmp_item.itemID));
							jObj.put("TxtValue", String.valueOf(strVal));
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						jArray.put(jObj);
					}
					break;
					case ITEM_TYPE_SINGLE_SELECT:
					{
						HealthRecordArchiveItemSingleSelectView itemV = tmp_item.itemSingleSelectV;
						String strVal = "";
						if ( itemV != null )
						{
							 strVal = (String) itemV.getArchiveItem(tmp_item);
						}
						if ( ( strVal != null ) && (strVal.length() > 0 ) )
						{
							bChanged = true;
						}
						jObj = new JSONObject();
						try
						{
							jObj.put("ItemId", Integer.parseInt(tmp_item.itemID));
							jObj.put("TxtValue", strVal);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						jArray.put(jObj);
					}
					break;
					case ITEM_TYPE_MULTIPLE_SELECT:
					{						
						HealthRecordArchiveItemMultipleSelectView itemV = tmp_item.itemMultiSelectV;
						String strVal = "";
						if ( itemV != null )
						{
							strVal = (String) itemV.getArchiveItem(tmp_item);
						}
						if ( ( strVal != null ) && (strVal.length() > 0 ) )
						{
							bChanged = true;
						}
						
						jObj = new JSONObject();
						try
						{
							jObj.put("ItemId", Integer.parseInt(tmp_item.itemID));
							jObj.put("TxtValue", strVal);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						jArray.put(jObj);
					}
					break;
					default:
				    break;
				}
				
			}
			// With no filled value and no pending image, a centred toast asks for data and the
			// request is not sent.
			if(!bChanged&&(uploadFilePath==null||uploadFilePath.length()<=0))
			{
				Toast toast = Toast.makeText(getApplicationContext(),
						"请填写数据", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			loadingView.show();
			loadingView.showLoadingStatus();
			addUserArchive(1, jArray);
		}
	}

	/**
	 * Retry from the loading view always reloads the pack items, which replaces item_list.
	 */
	@Override
	public void onReload()
	{
		getPackItemList(m_packid);
		titleView.showProgress(true);
		loadingView.show();
		loadingView.showLoadingStatus();
	}
	
	/**
	 * Creates a new row view on every getView call without reusing convertView, and stores that
	 * view on the item so the submit code can read the user's input back from it.
	 */
	private class ArchiveItemNormalAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return ( item_list == null ) || ( item_list.size() == 0 ) ? 0: item_list.size();
		}

		/**
		 * Three recycled view types match the values 0 to 2 returned by getItemViewType.
		 */
		@Override
		public int getViewTypeCount() {
			return 3;
		}
		/**
		 * Date items fall to default and return -1, which Android treats as the ignore view type,
		 * so those rows are never recycled.
		 */
		@Override
		public int getItemViewType(int position) {
			int type = -1;

			HealthRecordItemIndex tmp_item = item_list.get(position);
			switch(tmp_item.itemType)
			{
				case ITEM_TYPE_NUMBER:
				case ITEM_TYPE_UNKNOW:
				case ITEM_TYPE_TEXT:
					type = 0;
					break;

				case ITEM_TYPE_SINGLE_SELECT:
					type = 1;
					break;

				case ITEM_TYPE_MULTIPLE_SELECT:
					type = 2;
					break;

				default:
					type = -1;
					break;
			};
			return type;
		}
		@Override
		public Object getItem(int position)
		{
			return item_list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Text, number, date and unknown items get the normal view with star and assessment
		 * buttons; the two select types hide the head image. Any other type returns null.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final HealthRecordItemIndex tmp_item = item_list.get(position);
			// m_itemid, m_itemname and m_itemV are overwritten on every call, so they reflect the
			// row built last, not the one the user touched.
			m_itemid = Integer.parseInt(tmp_item.itemID);
			switch ( tmp_item.itemType )
			{
		    	case ITEM_TYPE_UNKNOW:
		    	case ITEM_TYPE_DATE:
		    	case ITEM_TYPE_NUMBER:
		    	case ITEM_TYPE_TEXT:
				{
					HealthRecordArchiveItemNormalView view = new HealthRecordArchiveItemNormalView(HealthRecordComposerActivity.this);
					view.setArchiveItem(tmp_item);
					view.headImgVUnit.setOnClickListener(new ItemListener(view.headImgVUnit,position));
					view.headImgV.setOnClickListener(new ItemListener(view.headImgV,position));
					m_itemname = tmp_item.itemName;
					// The tail unit opens the assessment screen for this row's item name.
					view.tailImgV_unit.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent it = new Intent(HealthRecordComposerActivity.this,HealthRecordAssessActivity.class);
							it.putExtra("m_item_name", tmp_item.itemName);
							startActivity(it);
						}
					});
					m_itemV=  view;					
					tmp_item.itemNormalV = view;
					return view;
				}
				case ITEM_TYPE_SINGLE_SELECT:
				{
					HealthRecordArchiveItemSingleSelectView view = new HealthRecordArchiveItemSingleSelectView(HealthRecordComposerActivity.this);
					view.setArchiveItem(tmp_item);					
					view.headImgae_v.setVisibility(View.GONE);
					tmp_item.itemSingleSelectV = view;
					return view;
				}
				case ITEM_TYPE_MULTIPLE_SELECT:
				{
					HealthRecordArchiveItemMultipleSelectView view = new HealthRecordArchiveItemMultipleSelectView(HealthRecordComposerActivity.this);
					view.setArchiveItem(tmp_item);					
					view.headImgae_v.setVisibility(View.GONE);
					tmp_item.itemMultiSelectV = view;
					return view;
				}
				default:
			    return null;
			}
		}
	}
	
	/**
	 * Click handler for a row's star images: it remembers the row and the image so the favourite
	 * response can update them. A negative favId means not a favourite and sends an add; a
	 * positive one sends a removal.
	 */
	private class ItemListener implements OnClickListener
	{
		ImageView ivHead;
		int position;
		int favId;

		public ItemListener( ImageView ivHead, int position)
		{
			this.position = position;
			this.ivHead = ivHead;
		}

		@Override
		public void onClick(View v)
		{
			m_position = position;
			HealthRecordItemIndex tmp_item2 = item_list.get(position);
			int itemid = Integer.parseInt(tmp_item2.itemID);
			favId = tmp_item2.favId;
			if(favId<0)
			{
				addToFav(itemid,m_account_id);
			}
			else if(favId>0)
			{
				cancelFavInfo(favId, m_account_id);
			}
			// The image is recorded after the request starts, in the same click, so it is already
			// set when the favourite response updates its drawable.
			m_ivHead = ivHead;
		}
	};
	/**
	 * Required by the engine listener interface; this screen takes no action on this callback.
	 */
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
