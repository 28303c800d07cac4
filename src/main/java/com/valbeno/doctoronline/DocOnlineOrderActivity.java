/*
 * Lets a user place an order with one doctor. onCreate reads the doctor's ID, name, photo URL and
 * level from the launching Intent, shows them, and asks the remote engine for order pre-info,
 * which holds the service items and the patient relations. That result fills a radio-style service
 * list, whose checked row sets mServiceName and servicePrice, and feeds a relation picker dialog.
 * An optional case-record picture, taken from the gallery or the camera, is posted on a background
 * thread, and the server's reply text is kept in picURL. The right title button validates the form
 * before submitOrder builds the request; on success the pay screen opens with the order details
 * and this screen finishes.
 */
package com.valbeno.doctoronline;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.doctoronline.basic.DocOnlineError;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocOnlineOrderActivity extends BaseActivity implements HCLoadingView.HCLoadingViewListener,
                                                                HCNavigationTitleView.HCNavigationTitleViewListener {
    /**
     * The last order request built by submitOrder, kept so OnSubmitOrderOK can forward its money,
     * name, illness text and phone to the pay screen.
     */
    public DocOnlineRequestSubmitOrderParam param = null;
    /**
     * Service items from the pre-info result; the radio listener in ItemListAdapter reads price
     * and name from this list by row position.
     */
    List<DoctorServiceItem> serviceItemList = null;
    private HCNavigationTitleView navigation_title = null;
    private DocOnlineRemoteEngine remoteEngine = null;
    private ArrayAdapter adapter;
	private int doctorID;
    /**
     * Reset to 0 each time the relation dialog opens and updated on each tap; the OK button uses
     * it to index relationList.
     */
    private int mSingleChoiceID = -1;//关系下列选中项
    /**
     * Relation names from the pre-info result; null until that result arrives, and
     * settingRelationship shows nothing while it is null or empty.
     */
    public ArrayList<String> relationList;
    private String doctorname;
	private ImageView headImg;
	private TextView doctorName;
	private boolean isHasAct = false;
	private TextView sickinfo;
	private TextView nameTxt;
	private TextView doctorleveltv;
	/**
	 * Reply text from the last picture upload; null until an upload answers with non-empty text,
	 * and submitOrder sends it as BLImgUrl only when it is set.
	 */
	private String picURL = null;
	/**
	 * Price of the chosen service, taken from the checked item's DisCost; submitOrder formats it
	 * with two decimals, so 49.5 is sent as "49.50".
	 */
	private double servicePrice = 0.0;
	private ListView listview = null;
	private ImageView imgview;
	private TextView phoneTxt;
    private RelativeLayout spinner_ll;
    private TextView spinner_tv;
	private LinearLayout uploadLl;
	private LinearLayout dhzxLl;
	private LinearLayout yyghLl;
	/**
	 * Map form of serviceItemList built by getServiceItemData; ServiceListAdapter reads its rows
	 * from here.
	 */
	public List<Map<String, Object>> serviceItemData;
	
	/**
	 * Decodes the whole array, using opts when given; the else belongs to the inner if, so a null
	 * array skips both decodes and returns null, and undecodable bytes give null from
	 * BitmapFactory.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) { 
         if (bytes != null) 
         if (opts != null) { 
         return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opts); 
         }else { 
         return BitmapFactory.decodeByteArray(bytes, 0, bytes.length); 
         } 
         return null; 
    } 
    
    /**
     * Reads until read returns -1, at most 1024 bytes per read, so a 2500-byte image takes at
     * least three reads; both streams are closed on the normal path, and an empty stream gives a
     * zero-length array.
     */
    public static byte[] readStream(InputStream inStream) throws Exception { 
         byte[] buffer = new byte[1024]; 
         int len = -1; 
         ByteArrayOutputStream outStream = new ByteArrayOutputStream(); 
         while ((len = inStream.read(buffer)) != -1) { 
         outStream.write(buffer, 0, len); 
         } 
         byte[] data = outStream.toByteArray(); 
         outStream.close(); 
         inStream.close(); 
         return data; 
    } 
	/**
	 * 获取标题上的view
	 */
	private void getTitleView()
	{	
		// Sets the title and the submit and back buttons, and registers this activity so their
		// clicks reach onTitleLeftButtonClick and OnTitleRightButtonClick; progress stays on until
		// a pre-info callback hides it.
		navigation_title=(HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(getString(R.string.title_activity_doc_online_order));
		navigation_title.setRightButtonParams(getString(R.string.main_navigator_submit),
				0, 57);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(true);
		navigation_title.showProgress(true);
		
	}
	/**
	 * 获取资源中的view
	 */
	private HCLoadingView loadingv;
	private RadioGroup mRgService;
	/**
	 * Must run after setContentView because every lookup searches that layout; it ends with
	 * getTitleView, so navigation_title exists before onRequestData uses it.
	 */
	private void getView() {
		headImg=(ImageView)findViewById(R.id.headImg);
		doctorName=(TextView)findViewById(R.id.doctorname);
		phoneTxt = (TextView) findViewById(R.id.phone_txt);
		nameTxt = (TextView) findViewById (R.id.name_txt);
		uploadLl = (LinearLayout) findViewById(R.id.uploadLl);
		sickinfo = (TextView) findViewById(R.id.sickinfo_txt);
		doctorleveltv = (TextView) findViewById(R.id.doctorlevel);
		dhzxLl = (LinearLayout) findViewById(R.id.dhzx);
		yyghLl = (LinearLayout) findViewById(R.id.yygh);
		imgview = (ImageView) findViewById(R.id.imgview);
		loadingv = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		// The loading view's reload action comes back to onReload, which requests the pre-info
		// again.
		loadingv.registerReloadListener(this);
		listview = (ListView) findViewById(R.id.serviceList);
		spinner_ll = (RelativeLayout) findViewById(R.id.spinner_ll);
		// Tapping the relation row opens the relation dialog, which does nothing until
		// relationList has been loaded.
		spinner_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingRelationship(DocOnlineOrderActivity.this);
			}
		});
		spinner_tv = (TextView) findViewById(R.id.spinner_tv);
		getTitleView();
	}
	
	/**
	 * Measures every row and sets the list's height to show all rows at once; for example three
	 * rows of 120 px with a 2 px divider give 360 + 2 * 2 = 364 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
		this.getWindowManager().getDefaultDisplay().getHeight();
        if (listAdapter == null) {
            return;
        }
        
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs means UNSPECIFIED with size 0, so each row reports its
            // natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1 of them.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
      // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
  }
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_online_order);
        String docID= getIntent().getStringExtra("doctorID");
        doctorname=getIntent().getStringExtra("doctorName");
		String docImgUrl=getIntent().getStringExtra("PhotoUrl");
		isHasAct=getIntent().getBooleanExtra("isHasAct", false);
		level = getIntent().getStringExtra("level");
		// The extra arrives as a string; Integer.valueOf throws NumberFormatException if it is
		// missing or not a whole number.
		doctorID=Integer.valueOf(docID);
		// Must come before the setText and image calls below, since it fills the view fields they
		// use.
		getView();
		// A missing or empty photo URL falls back to the default picture.
		if(docImgUrl!=null&&!"".equals(docImgUrl)){
			SimpleImageLoader.display(headImg, docImgUrl);
		}else{
			headImg.setImageResource(R.drawable.jkzc_main_default_pic);
		}
		doctorName.setText(doctorname);
		doctorleveltv.setText(level);
        //loading数据
		onRequestData();
    }
	//点击选择图片的控件
	public void getP(View v) {
		// The chosen index picks the request code: 0 (album) opens the gallery and 1 (camera)
		// starts the camera, and onActivityResult switches on the same codes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] items = { "相册", "拍照" };
		builder.setTitle("选择图片");
		builder.setItems(items, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which==1) {
					//判断SDCard
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// The camera branch needs mounted external storage; it creates the folder
						// if absent, then a fresh file named with
						// SystemClock.currentThreadTimeMillis().
						String path = Environment.getExternalStorageDirectory() + "/temple";
						//创建目录
						File dirFile = new File(path);
						if (!dirFile.exists()) {
							dirFile.mkdir();
						}
						//记录对象
						sdcardTempFile = new File(path, "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
						// Deleting and recreating leaves the file empty, which onActivityResult
						// relies on to tell a taken photo from a cancelled one.
						sdcardTempFile.delete();
						if (!sdcardTempFile.exists()) {
							try {
								sdcardTempFile.createNewFile();
							} catch (final IOException e) {
								e.printStackTrace();
								Toast.makeText(DocOnlineOrderActivity.this, "图片文件创建失败", Toast.LENGTH_LONG).show();
								// Stops before launching the camera when the file cannot be
								// created.
								return;
							}
						}
						// 从文件中创建uri
						final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						// EXTRA_OUTPUT makes the camera write the full photo into that file
						// instead of returning a thumbnail.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
						startActivityForResult(intent, 1);
					}else {
						Toast.makeText(DocOnlineOrderActivity.this, "", Toast.LENGTH_LONG).show();
					}
				}else {
					
					// ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a JPEG that can be opened
					// as a stream through the ContentResolver.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/jpeg");
					startActivityForResult(intent, 0);
				}
			}
		}).create().show();
	}
 
	private File sdcardTempFile;
	private Bitmap myBitmap,photo;
	/**
	 * Bytes of the gallery image; the upload thread reads this field after onActivityResult fills
	 * it.
	 */
	private byte[] mContent;
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Code 0 reads the picked image, previews it and posts the bytes; code 1 previews the
    	// camera file and posts it from disk if the camera wrote anything.
    	super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = getContentResolver();
    	if (requestCode== 0) {
    		try {
    			// If the picker is cancelled, data is null and the resulting exception is caught
    			// below, leaving the preview as it was.
    			Uri originalUri = data.getData();        //获得图片的uri 
    	        mContent = readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
    			myBitmap=getPicFromBytes(mContent,null);
    			imgview.setVisibility(View.VISIBLE);
    			imgview.setImageBitmap(myBitmap);
    			// A zero-length read skips the upload.
    			if (mContent.length != 0) {
    				// Network calls run on a new thread because Android throws
    				// NetworkOnMainThreadException for them on the main thread.
    				new Thread (new Runnable(){
    					@Override
    					public void run() {
    						upload(mContent);
    					}
    				}).start();
    			}
    		} catch (Exception e) {
    		}
        }else if (requestCode==1) {
            try {
        		super.onActivityResult(requestCode, resultCode, data);
        		if (sdcardTempFile != null && sdcardTempFile.exists()) {
                    // The preview loads straight from the file path.
                    imgview.setImageURI(Uri.parse(sdcardTempFile.getAbsolutePath()));
                    imgview.setVisibility(View.VISIBLE);
                    // the file is created empty before the camera starts, so it stays empty if the user cancels
                    if (sdcardTempFile.length() != 0) {
                        // uploadFile streams the file from disk and posts its own toasts back
                        // through runOnUiThread.
                        new Thread (new Runnable(){
                            @Override
                            public void run() {
                                uploadFile(sdcardTempFile.getPath(),sdcardTempFile.getName());
                            }
                        }).start();
                    }
				}else {
					Toast.makeText(DocOnlineOrderActivity.this, "shibai", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }    
    

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}
	@Override
	public void OnTitleRightButtonClick() {
		// Checks in order: a service must be chosen, the phone must be non-empty and 11 characters
		// after trimming, the name 2 to 10 characters, and the illness text at least 5; the first
		// failure shows a toast and returns without submitting.
		if(mServiceName.equals("")){
			Toast.makeText(getApplicationContext(), R.string.error_doconline_select_serviceItem,Toast.LENGTH_SHORT).show();
			return;
		}else if(StringUtils.isNotEmpty(phoneTxt.getText().toString())){
			// A 10-character phone stops here with the length message, while an empty phone gets
			// the no-phone message in the else branch.
			if(phoneTxt.getText().toString().trim().length() != 11){
				Toast.makeText(getApplicationContext(), R.string.error_doconline_edit_phone,Toast.LENGTH_SHORT).show();
				return;
			}
		}else{
			Toast.makeText(getApplicationContext(), R.string.error_doconline_edit_nophone,Toast.LENGTH_SHORT).show();
			return;
		}
		// The length is checked after trim, so "  A  " counts as 1 character and fails.
		if(StringUtils.isNotEmpty(nameTxt.getText().toString()) && nameTxt.getText().toString().trim().length()>=2 && nameTxt.getText().toString().trim().length() <= 10){
			if(StringUtils.isNotEmpty(sickinfo.getText().toString())){
				if(sickinfo.getText().toString().trim().length() < 5){
					Toast.makeText(getApplicationContext(), R.string.error_doconline_edit_sickinfo_short,Toast.LENGTH_SHORT).show();
					return;
				}
			}else{
				Toast.makeText(getApplicationContext(), R.string.error_doconline_edit_sickinfo,Toast.LENGTH_SHORT).show();
				return;
			}
		}else{
			Toast.makeText(getApplicationContext(), R.string.error_doconline_edit_name,Toast.LENGTH_SHORT).show();
			return;
		}
		//发出提交订单的请求并更新UI
		submitOrder();		
	}

	@Override
	public void onReload() {
		// Called by the loading view's reload action after a failed pre-info request.
		onRequestData();
	}
	
	private void onRequestData(){

		// Progress shown here is hidden by OnGetOrderPreInfoOK or OnGetOrderPreInfoFalied.
		navigation_title.showProgress(true);
		getDocDetialInfo(doctorID);
	}
	
	private void getDocDetialInfo(int orgID){

		// The engine is created on first use and shared with submitOrder; its listener is set to
		// this before every request.
		if(null == remoteEngine){
			remoteEngine = new DocOnlineRemoteEngine();
		}
		remoteEngine.listener = this;
		DocOnlineRequestDocDetialParam param = new DocOnlineRequestDocDetialParam();
        param.doctorID = orgID;

		remoteEngine.getOrderPreInfo(param);
	}
	
	
	private void submitOrder(){
		navigation_title.showProgress(true);
		loadingv.show();
		if(null == remoteEngine){
			remoteEngine = new DocOnlineRemoteEngine();
		}
		remoteEngine.listener = this;
		// A new request is built for each submit and kept in the field so OnSubmitOrderOK can read
		// the submitted values.
		param = new DocOnlineRequestSubmitOrderParam();
		param.doctorID = doctorID;
		param.UserTel = String.valueOf(phoneTxt.getText());
		param.SerItems = mServiceName;
		// For example servicePrice 99.0 becomes "99.00".
		param.PayMoney=String.valueOf(String.format("%.2f",servicePrice));
		param.HZName=String.valueOf(nameTxt.getText());
		param.Ask=String.valueOf(sickinfo.getText());
		// Sends the relation text currently shown, which is the first relation after pre-info or
		// the dialog's last confirmed choice.
		param.HZRelation = spinner_tv.getText().toString();	
		// BLImgUrl stays unset when no upload has produced a reply text.
		if(picURL!=null){
			param.BLImgUrl=picURL;
		}
		remoteEngine.submitOrder(param);
		
	}
	
	/**
	 * Builds one map per item in list order, under the keys ServiceListAdapter reads.
	 */
	private List<Map<String, Object>> getServiceItemData(List<DoctorServiceItem> list) {  
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();  
        for(int i=0;i<list.size(); i++){
        	Map<String, Object> map = new HashMap<String, Object>();  
        	String itemName = list.get(i).SerItemName;
        	int itemID = list.get(i).ItemID;
        	String cost = list.get(i).Cost;
        	String costDesc = list.get(i).CostDesc;
        	String disCost = list.get(i).DisCost;
        	map.put("serviceItemName", itemName);  
        	map.put("serviceItemID", itemID);
        	map.put("serviceItemPrice", cost);
        	map.put("serviceItemPriceDesc", costDesc);
        	map.put("serviceItemDiscount", disCost);
        	data.add(map);
        }
        return data;  
    }
	
	
	/**
	 * Multi-choice list over serviceItemData: each row is a checkbox with the item's price
	 * description, and checking rows adds their Cost to servicePrice.
	 */
	public class ServiceListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ServiceHolder serviceholder;

		/**
		 * The checkbox tag holds the row's map, set in getView, so this one shared listener knows
		 * which item was clicked; checking items priced "30" and "20" gives 50.0, and unchecking
		 * the first leaves 20.0.
		 */
		View.OnClickListener cl_listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) cb.getTag();
				if (cb.isChecked()) {  
					// Double.valueOf throws NumberFormatException if the Cost text is not a
					// number.
					servicePrice += Double.valueOf((String) map.get("serviceItemPrice"));
					selectedServiceItemData.add(map);
				}else{
					servicePrice -= Double.valueOf((String) map.get("serviceItemPrice"));
					selectedServiceItemData.remove(map);
				}
			}
		};

		/**
		 * Only the inflater is kept; rows are always read from the outer serviceItemData field.
		 */
		public ServiceListAdapter(List<Map<String, Object>> serviceItemOnScreen,
				Context con) {
			mInflater = LayoutInflater.from(con);
					
		}

		@Override
		public int getCount() {
			return serviceItemData.size();

		}

		@Override
		public Object getItem(int position) {
			return serviceItemData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are reused: a new view is inflated only when convertView is null, and its
			// holder travels in the view tag.
			if (convertView == null) {
				serviceholder = new ServiceHolder();
				convertView = mInflater.inflate(R.layout.service_item, null);
				serviceholder.checkBox = (CheckBox) convertView.findViewById(R.id.service_name);
				serviceholder.price = (TextView) convertView.findViewById(R.id.service_price);
				convertView.setTag(serviceholder);
			} else {
				serviceholder = (ServiceHolder) convertView.getTag();
			}
			// Shows only the text before the first space, so "Phone 30min" is shown as "Phone".
			String nameStr = ((String)(serviceItemData.get(position).get("serviceItemName"))).split(" ")[0];
			serviceholder.checkBox.setText(nameStr);
			// Listener and tag are set on every bind because a reused row may now stand for
			// another item.
			serviceholder.checkBox.setOnClickListener(cl_listener);
			serviceholder.checkBox.setTag(serviceItemData.get(position));
			serviceholder.price.setText((String)(serviceItemData.get(position).get("serviceItemPriceDesc")));
			return convertView;
		}
	}

	/**
	 * Holds the row views of one ServiceListAdapter row so getView need not search for them again.
	 */
	public final class ServiceHolder {
		public CheckBox checkBox;	
		public TextView price;
		public List<DoctorServiceItem> serviceList = null;
		
		
	}
	
	/**
	 * Sends the file's raw bytes as the POST body with ModuleType and FileName headers; after HTTP
	 * 200 it stores the reply in picURL and toasts the outcome, returning true, while another
	 * status, a null path or an IOException gives false.
	 */
	public boolean uploadFile(String filePath,String fileName){
		URL url;
		String result = null;
		String uploadUrl = "https://files.example/FileUpload.ashx";
	    try {
			url = new URL(uploadUrl);
	        // openConnection does not connect yet; the request starts when the output stream is
	        // opened.
	        HttpURLConnection con = (HttpURLConnection)url.openConnection();
	        con.setDoInput(true); // 允许输入流
	        con.setDoOutput(true); // 允许输出流
	        con.setUseCaches(false);//不使用cache
	        con.setRequestMethod("POST"); // 请求方式
	        con.setRequestProperty("Charset","UTF-8");//设置编码
	        con.setRequestProperty("Connection", "Keep-Alive");
	        String BOUNDARY = "*****";
	        con.setRequestProperty("Content-Type", "image/png"+";boundary=" + BOUNDARY);
	        con.setRequestProperty("ModuleType", "BL");
	        con.setRequestProperty("FileName",fileName);
	        
	        if(filePath!=null){
	        	// Body bytes are copied in chunks of at most 1024 bytes.
	        	DataOutputStream dos = new DataOutputStream(con.getOutputStream());
		        InputStream is = new FileInputStream(filePath);
		        byte[] bytes = new byte[1024];
		        int len = 0;
		        while((len=is.read(bytes))!=-1){
		            dos.write(bytes, 0, len);
		        }
		        is.close();
		        dos.flush();//刷新缓冲区
		        Message msg = Message.obtain();
		        msg.what = 1111;
		        msg.arg1 = len;
		        // getResponseCode completes the request and blocks until the server answers.
		        int res = con.getResponseCode();
		        if (res == 200) {
		        	InputStream input = con.getInputStream();
		        	StringBuffer sb1 = new StringBuffer();
		        	int ss;
		        	// Each byte becomes one char, so byte 0x61 is read as 'a'.
		        	while ((ss = input.read()) != -1) {
		        		sb1.append((char) ss);
		        	}
		        	result = sb1.toString();
		        	if (result != null&&!"".equals(result)) {
		        			// picURL is written on this background thread and later read by
		        			// submitOrder on the main thread.
		        			picURL=result;
		        			// Toasts must be shown on the UI thread, hence runOnUiThread.
		        			runOnUiThread(new Runnable() {
		        				@Override
		        				public void run() {
		        					Toast.makeText(DocOnlineOrderActivity.this,R.string.doc_online_order_upload_sick_pic_OK , Toast.LENGTH_SHORT).show();
		        				}
		        			});
		        		}else{
		        			picURL=null;
		        			runOnUiThread(new Runnable() {
		        				@Override
		        				public void run() {
		        					Toast.makeText(DocOnlineOrderActivity.this,R.string.doc_online_order_upload_sick_pic_fail , Toast.LENGTH_SHORT).show();
		        				}
		        			});
		            	}
		        	} else {
		        		return false;
		        	}
		        return true;
	        }
			
		} catch (IOException e) {
			// failure is reported through the return value
		}
		return false;
	 }
	
	/**
	 * Same request as uploadFile but sends the in-memory bytes in one write, without a FileName
	 * header or toasts; a 200 reply sets picURL, or clears it when empty.
	 */
	public boolean upload(byte[] data) {
		URL url;
		String result = null;
		String uploadUrl = "https://files.example/FileUpload.ashx";
	    try {
			url = new URL(uploadUrl);
	        HttpURLConnection con = (HttpURLConnection)url.openConnection();
	        con.setDoInput(true); // 允许输入流
	        con.setDoOutput(true); // 允许输出流
	        con.setUseCaches(false);//不使用cache
	        con.setRequestMethod("POST"); // 请求方式
	        con.setRequestProperty("Charset","UTF-8");//设置编码
	        con.setRequestProperty("Connection", "Keep-Alive");
	        con.setRequestProperty("ModuleType", "BL");
	        String BOUNDARY = "*****";
	        con.setRequestProperty("Content-Type", "image/png"+";boundary=" + BOUNDARY);
	        
	        
	        DataOutputStream dos = new DataOutputStream(con.getOutputStream());
	        // The whole array is written at once, so the full image is held in memory during the
	        // upload.
	        dos.write(data, 0, data.length);
	        dos.flush();//刷新缓冲区
	        Message msg = Message.obtain();
	        msg.what = 1111;
	        msg.arg1 = data.length;
	        int res = con.getResponseCode();
	        if (res == 200) {
	        	InputStream input = con.getInputStream();
	        	StringBuffer sb1 = new StringBuffer();
	        	int ss;
	        	while ((ss = input.read()) != -1) {
	        		sb1.append((char) ss);
	        	}
	        	result = sb1.toString();
	        	if (result != null&&!"".equals(result)) {
	        			picURL=result;
	        		}else{
	        			picURL=null;
	            	}
	        	} else {
	        		return false;
	        	}
			
		} catch (IOException e) {
			// failure leaves picURL unchanged
		}
		return false;
	 }
	
	/**
	 * Sends the order ID and pay URL from the result, plus the submitted values kept in param, to
	 * the pay screen; finish removes this screen so going back skips it.
	 */
	@Override
	public void OnSubmitOrderOK(DocOnlineResponseSubmitOrderResult result) {
	
		navigation_title.showProgress(false);
		loadingv.hide();
		
		Intent intent=new Intent(getApplicationContext(), DocOnlineOrderPayActivity.class);
		intent.putExtra("orderID", result.orderID);
		intent.putExtra("payUrl", result.payUrl);
		// The pay screen receives the same two-decimal text that was sent as PayMoney.
		intent.putExtra("orderCount", param.PayMoney);
		intent.putExtra("orderStatus", "待支付");
		intent.putExtra("userName", param.HZName);
		intent.putExtra("illinfo", param.Ask);
		intent.putExtra("telphone",param.UserTel );
		intent.putExtra("doctorname", doctorname);
		intent.putExtra("servicename", mServiceName);
		
		startActivity(intent);
		finish();

	}
	
	/**
	 * Hides the progress but keeps the form filled, so the user can submit again.
	 */
	@Override
	public void OnSubmitOrderFalied(DocOnlineError error) {
		navigation_title.showProgress(false);
		loadingv.hide();
		Toast.makeText(this, "订单提交失败", Toast.LENGTH_SHORT).show();

	}
	@Override
	public void UploadpicOK(String url) {
		// Replaces any earlier reply, so only the latest upload is sent with the order.
		picURL=url;
		Toast.makeText(this,"上传病历成功",Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void UploadpicFalied(String url) {
		// Clearing picURL means the next order is sent without BLImgUrl.
		picURL=null;
		Toast.makeText(this,"上传病历失败", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Empty until a service row is checked; OnTitleRightButtonClick refuses to submit while it is
	 * empty.
	 */
	private String mServiceName= "";
	private String level = "";
	/**
	 * Maps currently checked in ServiceListAdapter; its listener adds and removes them.
	 */
	private List<Map<String, Object>> selectedServiceItemData = new ArrayList<Map<String,Object>>(10);  
	@Override
	public void OnGetOrderPreInfoOK(
			DocOnlineResponseOrderPreInfoResult result) {
		// serviceItemData is built before the adapter is set, and the height is fixed after it,
		// because that fix binds every row.
		navigation_title.showProgress(false);
		loadingv.hide();
		serviceItemList = result.serviceItemList;
		serviceItemData = getServiceItemData(serviceItemList);
		listview.setAdapter(new ItemListAdapter(this, serviceItemList));
		// Binding the rows here also checks row 0, whose listener records its price and name as
		// the default choice.
		setListViewHeightBasedOnChildren(listview);
		relationList = result.relationList;
		// The first relation becomes the default shown text.
		if (relationList != null && !relationList.isEmpty()) {
			spinner_tv.setText(relationList.get(0));
		}
	}
	
	/**
	 * Single-choice list: temp is the checked position, and every bind checks a row only when its
	 * position equals temp.
	 */
	private class ItemListAdapter extends BaseAdapter{
		private List<DoctorServiceItem> serviceitemList;
		private LayoutInflater mLayoutInflater;
		private ViewHolder holder=null;
		private int temp = 0;// 选中项，默认第一项
		
		public ItemListAdapter(Context mContext, List<DoctorServiceItem> serviceitemList) {
			this.serviceitemList = serviceitemList;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (null!=serviceitemList) {
				return serviceitemList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return serviceitemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				holder=new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.doctoronline_service_item, null);
				holder.context=(TextView)convertView.findViewById(R.id.context);
				holder.primecost=(TextView)convertView.findViewById(R.id.primecost);
				holder.price=(TextView)convertView.findViewById(R.id.price);
				holder.radiobtn=(RadioButton)convertView.findViewById(R.id.radio);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			String context = serviceitemList.get(position).CostDesc;
			String itemName = serviceitemList.get(position).SerItemName;
			String primecost1 = "原价:"+serviceitemList.get(position).Cost+"元/次";
			String price1 = serviceitemList.get(position).DisCost+"元";
			// Extra sections appear when an item with one of these names is present; nothing hides
			// them again.
			if("电话咨询".equals(itemName)){
				dhzxLl.setVisibility(View.VISIBLE);
			}else if ("预约挂号、全程导诊".equals(itemName)) {
				yyghLl.setVisibility(View.VISIBLE);
			}
			// Strikes through the original price so it reads as replaced by the discounted one.
			holder.primecost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.radiobtn.setButtonDrawable(R.drawable.style_button_subject);
			
			// The row position becomes the button's view ID.
			holder.radiobtn.setId(position);
			holder.context.setText(itemName);
			holder.primecost.setText(primecost1);
			holder.price.setText(price1);
			holder.radiobtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						// The discounted DisCost is the price charged; "29.9" gives servicePrice
						// 29.9 and PayMoney "29.90".
						servicePrice=Double.valueOf(serviceItemList.get(position).DisCost);
						mServiceName = serviceItemList.get(position).SerItemName;
						// Redraws only when the choice moves: each redraw calls setChecked again,
						// which would otherwise fire this listener and redraw without end.
						if (temp != position) {
							temp = position;
							notifyDataSetChanged();
						}
					}
				}
			});
			// Called after the listener is attached, so the row that becomes checked also records
			// its price and name.
			holder.radiobtn.setChecked(position == temp);
			return convertView;
		}
		
	}
	
	/**
	 * Holds one ItemListAdapter row's views, stored in the row's tag for reuse.
	 */
	class ViewHolder{
		public TextView context;
		public TextView primecost;
		public TextView price;
		public RadioButton radiobtn;
	}
	
	//实现spinner下列框中的关系列表数据加载
	private void settingRelationship(Context context) {
		// 关系列表尚未加载时不弹出对话框
		if (relationList == null || relationList.isEmpty()) {
			return;
		}
		// The dialog cannot be cancelled by back or an outside tap; its selection starts at the
		// first entry each time, whatever the row currently shows.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);// 设置用户是否能够手动取消对话框
		mSingleChoiceID = 0;// 根据需要设置默认被选中的选项
		String[] item = new String[relationList.size()];
		// toArray fills the array in list order, so a dialog index matches a relationList index.
		relationList.toArray(item);
		builder.setSingleChoiceItems(item, mSingleChoiceID, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSingleChoiceID = which;
			}
		});
		// 点击确定按钮使用 选中的操作项
		builder.setPositiveButton(getResources().getString(R.string.person_unbind_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which){
				// OK copies the selected relation to the row, while Cancel leaves the text as it
				// was.
				spinner_tv.setText(relationList.get(mSingleChoiceID));
			}
		});
		// 点击取消按钮使用 选中的操作项
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which){
			}
		});
		builder.show();

	}

	@Override
	public void OnGetOrderPreInfoFalied(DocOnlineError error) {
		navigation_title.showProgress(false);
		// Shows the network message on the loading view; its reload action calls onReload to
		// retry.
		loadingv.show();
		loadingv.showNetworkInfo();
	}


}
