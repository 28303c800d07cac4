/*
 * An Android screen that loads one user's health-record images from a remote service and shows
 * them as rows of three thumbnails under group headers. The list reply is grouped three ways (by
 * date, hospital and name), and `type` chooses which grouping the adapter shows. In normal mode
 * the user can upload a photo from the gallery or camera, and can toggle a multi-select mode whose
 * selection drives rename, delete and the edit screen. When launched with `SelectFlg`, tapping a
 * thumbnail downloads that image and finishes with its local path as the result. Remote calls go
 * through `HCRemoteEngine`, and every reply lands in `onHCHCRemoteEngineOK`, which tells them
 * apart by engine reference.
 */
package com.valbeno.healthrecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.HealthRecordImgArchiveType;
import com.valbeno.R;
import com.valbeno.util.ComparatorHospitalName;
import com.valbeno.util.ComparatorName;
import com.valbeno.util.ImageViewUtil;
import com.valbeno.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for the loading view's reload, the title bar buttons, remote engine
 * callbacks and the search and sort clicks.
 */
public class HealthRecordImageManagement extends Activity implements HCLoadingView.HCLoadingViewListener,
		HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener,
		View.OnClickListener {


	/**
	 * Message code that `HandleLoginMessage` acts on; any other code is ignored there.
	 */
	private final int EVT_OK = 1;

	private HCLoadingView loadingv;
	/**
	 * Thumbnails per row, and the divisor for cell width; for example, a 1080 px wide display
	 * gives 360 px square cells.
	 */
	private static final int NUMBER_OF_PICTURES = 3;

	/**
	 * Codes for `mHandler`: the two upload outcomes are posted from the upload thread, and
	 * `UPDATE_LIST_VIEW` is dispatched directly after a list reply.
	 */
	private final int UPLOAD_IMG_SUCCESSFUL = 2;
	private final int UPLOAD_IMG_FAILED = 3;
	private final int UPDATE_LIST_VIEW = 4;
	private String title = null;
	private Button imgUpload;
	private RelativeLayout imgRevise, searchRl;
	private LinearLayout resiveImg,sortTimeLl,sortHospitalLl,sortNameLl;
	private ImageView sortTimeImg;
	/**
	 * Direction toggle for the time sort: when false, the next time-sort tap shows
	 * `m_record_reverse_list`; when true, it shows `m_record_list`.
	 */
	private boolean sortTimeFlg;
	private TextView resiveTv,sortTimeTv,sortHospitalTv,sortNameTv;
	/**
	 * `SelectFlg` comes from the launching intent and puts the screen into picker mode;
	 * `chooseFlg` is the multi-select mode toggled by the right title button.
	 */
	private Boolean SelectFlg = false, chooseFlg = false;
	private PopupWindow popupwindow;
	private View popview;

	private ProgressDialog progressDialog = null;
	private File sdcardTempFile;
	/**
	 * Path of the compressed copy being uploaded; `uploadFile` clears it in its finally block.
	 */
	private String uploadFilePath;
	/**
	 * Counter that is incremented once per upload attempt and sent as the image's name, so the
	 * first upload from a fresh activity is named "1".
	 */
	private int imgNum;
	private int windowWidth;
	/**
	 * Current selection, one map per image with keys binId, url, name, time and hospitalName;
	 * delete and rename read binId from it, and the whole list goes to `ImageAlterActivity`.
	 */
	ArrayList<HashMap<String, String>> reiviseImgInfo = new ArrayList<HashMap<String, String>>();

	private ListView listView = null;
	private HCNavigationTitleView navigation_title = null;
	private ImageAdapter listAdapter = null;

	private int user_id = 0;
	private ImageView deleteImg;

	/**
	 * `MyItemClickListener` calls this handler's `handleMessage` directly from its download
	 * thread, so `HandleLoginMessage` runs on that thread rather than through the message queue.
	 */
	private ImgHandler m_handler = new ImgHandler();
	/**
	 * Flat list of every item in the adapter's groups, in display order; the index that `getView`
	 * computes for a thumbnail points into it, and `showPicWindow` passes it to the viewer dialog.
	 */
	private ArrayList<HealthRecordImgArchiveType> imgFilePathList = new ArrayList<HealthRecordImgArchiveType>();

	/**
	 * One engine per request kind. Each is cancelled and replaced before reuse, and the callbacks
	 * match replies by comparing against these fields.
	 */
	private HCRemoteEngine engine_for_get_recordlist = null;
	private HCRemoteEngine engine_for_delrecord = null;
	private HCRemoteEngine engine_for_reviserecord = null;
	/**
	 * Grouping shown: 0 is by date, 1 by hospital and 2 by name. It selects both the list given to
	 * the adapter and the header text in `getView`.
	 */
	private int type = 0;
	
	/**
	 * Each element is a group header holding its member images in `item`; the four lists are
	 * rebuilt from each list reply.
	 */
	private ArrayList<HealthRecordImgArchiveType> m_record_list = new ArrayList<HealthRecordImgArchiveType>();
	private ArrayList<HealthRecordImgArchiveType> m_record_name_list = new ArrayList<HealthRecordImgArchiveType>();
	private ArrayList<HealthRecordImgArchiveType> m_record_hospital_list = new ArrayList<HealthRecordImgArchiveType>();
	
	private ArrayList<HealthRecordImgArchiveType> m_record_reverse_list = new ArrayList<HealthRecordImgArchiveType>();
	
	/**
	 * Returns the power-free shrink factor for `BitmapFactory`: the larger of the rounded height
	 * and width ratios, or 1 if the image already fits. For example, 1000 wide by 800 high against
	 * 600 by 800 gives ratios 1 and round(1.67)=2, so the result is 2. Because of rounding, the
	 * result can still leave a side slightly above the target.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = widthRatio < heightRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	
	/**
	 * Writes the bitmap as a quality-70 JPEG into a folder under the app's files directory and
	 * returns its path, or null when creating or writing the file throws.
	 */
	private String saveBitmap(Bitmap bitmap) throws IOException {
		File tmpFile = null;
		String filePath = null;
		try {
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				String dirPath = getFilesDir()
						+ "/hr_img_temple";
				File dirFile = new File(dirPath);
				if (!dirFile.exists()) {
					dirFile.mkdir();
				}
				
				File[] paths = new File(dirPath).listFiles();
				// The name is numbered by the count of files already in the folder, so the first
				// save is "valbeNo_HR_pic_0.jpg". If files were removed the count can repeat a
				// name; the delete below then overwrites it.
				tmpFile = new File(dirPath, "valbeNo_HR_pic_" + paths.length
						+ ".jpg");
				filePath = tmpFile.toString();
			}
			// Deleting before creating leaves an empty file at the chosen name, even when an
			// earlier file already used it.
			tmpFile.delete();

			if (!tmpFile.exists()) {
				try {
					tmpFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
			FileOutputStream os = new FileOutputStream(tmpFile);
			boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);

			if (success) {
				os.flush();
				os.close();
			}
			return filePath;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * For `EVT_OK` only, returns `msg.obj` to the caller under "url" with `RESULT_OK`. A null
	 * `obj` makes `toString` throw, and the catch then returns an empty url instead. `finish` sits
	 * in finally, so the screen always closes once this message arrives.
	 */
	private void HandleLoginMessage(Message msg) {
		if (msg.what == EVT_OK) {
			String str = "";
			try {
				str = msg.obj.toString();

				Intent intent = new Intent();

				Bundle b = new Bundle();
				b.putString("url", str);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);

			} catch (Exception e) {
				e.printStackTrace();
				Intent intent = new Intent();

				Bundle b = new Bundle();
				b.putString("url", "");
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
			} finally {


				finish();
			}
		}
	}

	/**
	 * Reads userid, title and SelectFlg from the extras before `initView`, because `initView` uses
	 * `title` and `SelectFlg`. If there are no extras, the exception is caught and the defaults 0,
	 * null and false stay.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hr_image_activity);

		// Stored display width that `getView` divides up for thumbnail cells and check-mark sizes.
		windowWidth = getWindowManager().getDefaultDisplay().getWidth();

		Bundle b = getIntent().getExtras();
		try {
			user_id = b.getInt("userid");
			title = b.getString("title");
			SelectFlg = b.getBoolean("SelectFlg", false);
		}catch (Exception e) {
			e.printStackTrace();
		}

		this.initView();
	}

	/**
	 * Runs on first show and on every return from the edit, search or viewer screens. It drops any
	 * selection, leaves select mode, resets the sort to time order and reloads the list, so
	 * changes made elsewhere appear.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		reiviseImgInfo = new ArrayList<HashMap<String, String>>();
		chooseFlg = false;
		sortTimeFlg = false;
		type = 0;
		sortTimeTv.setTextColor(getResources().getColor(R.color.jkzx_partLeftChoose));
		sortHospitalTv.setTextColor(getResources().getColor(R.color.color_989898));
		sortNameTv.setTextColor(getResources().getColor(R.color.color_989898));
		
		navigation_title.setRightButtonParams(
				getString(R.string.button_choose_download), 0, 57);
		imgRevise.setVisibility(View.GONE);
		imgUpload.setVisibility(View.VISIBLE);
		sortTimeImg.setImageResource(R.drawable.sort_one);
		resiveTv.setText(R.string.resive_one_img_name);
		this.getData();
	}

	/**
	 * Binds the layout views and listeners. In picker mode the right title button and the upload
	 * button are hidden, so select mode and upload can't be entered there.
	 */
	private void initView() {
		loadingv = (HCLoadingView) findViewById(R.id.hr_image_loading);
		loadingv.registerReloadListener(this);
		navigation_title = (HCNavigationTitleView) findViewById(R.id.hr_navigator_bar);
		navigation_title.setTitle(title);
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.setRightButtonParams(
				getString(R.string.button_choose_download), 0, 57);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(!SelectFlg);
		
		listView = (ListView) findViewById(R.id.image_list);
		imgUpload = (Button) findViewById(R.id.img_upload);
		if (SelectFlg) {
			imgUpload.setVisibility(View.GONE);
		}
		imgRevise = (RelativeLayout) findViewById(R.id.img_revise);
		searchRl = (RelativeLayout) findViewById(R.id.search_rl);
		resiveImg = (LinearLayout) findViewById(R.id.resive_img);
		sortTimeLl = (LinearLayout) findViewById(R.id.sort_time_ll);
		sortHospitalLl = (LinearLayout) findViewById(R.id.sort_hospital_ll);
		sortNameLl = (LinearLayout) findViewById(R.id.sort_name_ll);
		searchRl.setOnClickListener(this);
		sortTimeLl.setOnClickListener(this);
		sortHospitalLl.setOnClickListener(this);
		sortNameLl.setOnClickListener(this);
		resiveTv = (TextView) findViewById(R.id.resive_tv);
		sortTimeTv = (TextView) findViewById(R.id.sort_time_tv);
		sortHospitalTv = (TextView) findViewById(R.id.sort_hospital_tv);
		sortNameTv = (TextView) findViewById(R.id.sort_name_tv);
		deleteImg = (ImageView) findViewById(R.id.delete_img);
		sortTimeImg = (ImageView) findViewById(R.id.sort_time_img);
		
		imgUpload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				upLoadImg();
			}

		});
		// Opens the edit screen with the full selection; with nothing selected it only shows a
		// hint.
		resiveImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (reiviseImgInfo.size() == 0) {
					Toast.makeText(HealthRecordImageManagement.this,
							getString(R.string.choose_img), Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent(HealthRecordImageManagement.this,
							ImageAlterActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("reiviseImgInfo", reiviseImgInfo);
				b.putInt("userid", user_id);
				intent.putExtras(b);
				startActivity(intent);

			}

		});
		// Deletion needs at least one selected image; the request goes out only when the selection
		// is not empty.
		deleteImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (reiviseImgInfo.size() == 0) {
					Toast.makeText(HealthRecordImageManagement.this,
							getString(R.string.choose_img), Toast.LENGTH_LONG).show();
					return;
				}
				deleteRecordById();
			}

		});

	}

	/**
	 * Shows the loading view and requests the user's image list. Any previous list request is
	 * cancelled first, and because replies are matched by engine reference, a late reply from the
	 * old engine no longer matches the field. The reply is handled in `onHCHCRemoteEngineOK`.
	 */
	private void getData() {

		try{
			
			loadingv.show();
			loadingv.showLoadingStatus();	
			
			if (this.engine_for_get_recordlist != null) {
				this.engine_for_get_recordlist.cancel();
				this.engine_for_get_recordlist = null;
			}

			HCRequestParam param = new HCRequestParam();
			param.addKeyValue("userId", String.valueOf(user_id));

			HCResponseParser parser = new HCResponseParser();
			engine_for_get_recordlist = new HCRemoteEngine(this, "JKDA_ListUserImg",
					param, this, parser);
			engine_for_get_recordlist
					.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
			engine_for_get_recordlist.excute();

		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Opens the image viewer dialog over the flat `imgFilePathList`, starting at the given flat
	 * index.
	 */
	private void showPicWindow(int position) {
		HeanthRecordImgWatchDialog hrImgWatch = new HeanthRecordImgWatchDialog(
				HealthRecordImageManagement.this);
		hrImgWatch.init(imgFilePathList, position, user_id);
		hrImgWatch.show();

	}


	/**
	 * Sends the binId of every selected image, parsed as an int, as the DataId array. The progress
	 * dialog shown here is dismissed by either engine callback.
	 */
	private void deleteRecordById() {
		progressDialog = ProgressDialog.show(HealthRecordImageManagement.this,
				getString(R.string.delete_download), "Please wait...", true, false);
		if (this.engine_for_delrecord != null) {
			this.engine_for_delrecord.cancel();
			this.engine_for_delrecord = null;
		}
		HCRequestParam param = new HCRequestParam();

		JSONArray jsonarray = new JSONArray();
		for (int i = 0; i < reiviseImgInfo.size(); i++) {
			JSONObject jsonobject = new JSONObject();
			int code = Integer.parseInt(reiviseImgInfo.get(i).get("binId"));
			try {
				jsonobject.put("picId", code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonarray.put(code);
		}
		param.addKeyValue("UID", user_id);
		param.addKeyValue("DataId", jsonarray);
		HCResponseParser parser = new HCResponseParser();
		engine_for_delrecord = new HCRemoteEngine(
				HealthRecordImageManagement.this, "JKDA_DeleteData", param, this, parser);
		engine_for_delrecord.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine_for_delrecord.excute();
		
	}

	/**
	 * Renames every selected image to the same name. DataId and Name are parallel arrays; for
	 * example, ids 5 and 9 with name "X" send DataId [5,9] and Name ["X","X"].
	 */
	private void ReviseImgName(String PicName) {
		if (this.engine_for_reviserecord != null) {
			this.engine_for_reviserecord.cancel();
			this.engine_for_reviserecord = null;
		}
	
		HCRequestParam param = new HCRequestParam();

		JSONArray jsonarray = new JSONArray();
		JSONArray jsonNamearray = new JSONArray();
		for (int i = 0; i < reiviseImgInfo.size(); i++) {
			JSONObject jsonobject = new JSONObject();
			int code = Integer.parseInt(reiviseImgInfo.get(i).get("binId"));
			try {
				jsonobject.put("picId", code);
				jsonobject.put("picName", PicName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonarray.put(code);
			jsonNamearray.put(PicName);
		}
		param.addKeyValue("UID", user_id);
		param.addKeyValue("DataId", jsonarray);
		param.addKeyValue("Name", jsonNamearray);
		HCResponseParser parser = new HCResponseParser();
		engine_for_reviserecord = new HCRemoteEngine(
				HealthRecordImageManagement.this, "JKDA_ModData", param, this, parser);
		engine_for_reviserecord.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine_for_reviserecord.excute();
	}

	/**
	 * Shows a full-screen popup with a text field for the new image name. The popup is inflated
	 * only when `popupwindow` is null, and both buttons dismiss it and null the field, so each
	 * opening inflates a fresh view.
	 */
	private void showPicNameReviseWindow() {
		try{
			
			if (popupwindow == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				popview = inflater.inflate(R.layout.hr_record_pic_name_revise_popup,
						(ViewGroup) findViewById(R.id.hr_record_pic_name_revise_popup));
				popupwindow = new PopupWindow(popview, -1, -1, true);
			}
			popupwindow.setFocusable(true);
			popupwindow.setOutsideTouchable(true);
			popupwindow.setBackgroundDrawable(new BitmapDrawable());
			popupwindow.showAtLocation((View) findViewById(R.id.hr_img_revise), Gravity.CENTER,
					0, 0);
	
			final EditText picName = (EditText) popview.findViewById(R.id.pic_name);
			TextView title = (TextView) popview.findViewById(R.id.look_pic);
			title.setText(getString(R.string.resive_picture_name));
			LinearLayout cancelTv = (LinearLayout) popview
					.findViewById(R.id.cancel_pic_name_ll);
			LinearLayout certainTv = (LinearLayout) popview
					.findViewById(R.id.certain_pic_ll);
			cancelTv.setOnClickListener(new View.OnClickListener() {
	
				public void onClick(View v) {
	
					popupwindow.dismiss();
					popupwindow = null;
				}
			});
			certainTv.setOnClickListener(new View.OnClickListener() {
	
				public void onClick(View v) {
					String str = picName.getText().toString();
					// An empty name shows a toast and sends nothing, but the popup still closes
					// below.
					if (StringUtils.isNotEmpty(str)) {
						ReviseImgName(str);
					} else {
						Toast.makeText(HealthRecordImageManagement.this,
								getString(R.string.picture_file_name_cannot_be_empty), Toast.LENGTH_LONG)
								.show();
					}
					popupwindow.dismiss();
					popupwindow = null;
				}
			});
		}catch(Exception e){
			
		}
	}

	/**
	 * Asks whether to take the picture from the album (item 0) or the camera (item 1). The request
	 * codes 0 and 1 match the branches in `onActivityResult`. The leftover temp file and upload
	 * path are cleared first.
	 */
	private void upLoadImg() {
		final String[] modeItems = new String[] {
				getString(R.string.photo_album),
				getString(R.string.photo_graph) };
		sdcardTempFile = null;
		uploadFilePath = null;
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.select_a_picture))
				.setItems(modeItems, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if (which == 1) {
							if (Environment.getExternalStorageState().equals(
									android.os.Environment.MEDIA_MOUNTED)) {

								String dirPath = Environment
										.getExternalStorageDirectory()
										+ "/temple";
								File dirFile = new File(dirPath);
								if (!dirFile.exists()) {
									dirFile.mkdir();
								}
								// The camera writes its photo into this pre-created empty file
								// through `EXTRA_OUTPUT`. The name uses
								// `SystemClock.currentThreadTimeMillis`, which is the thread's
								// running time in milliseconds.
								sdcardTempFile = new File(dirPath, "tmp_pic_"
										+ SystemClock.currentThreadTimeMillis()
										+ ".jpg");
								sdcardTempFile.delete();
								if (!sdcardTempFile.exists()) {
									try {
										sdcardTempFile.createNewFile();
									} catch (IOException e) {
										e.printStackTrace();
										Toast.makeText(
												HealthRecordImageManagement.this,
												getString(R.string.image_file_creation_failed),
												Toast.LENGTH_LONG).show();
										return;
									}
								}
								Intent photoIntent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								photoIntent
										.putExtra(
												MediaStore.EXTRA_VIDEO_QUALITY,
												0);
								photoIntent.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(sdcardTempFile));
								startActivityForResult(photoIntent, 1);

							} else {
								Toast.makeText(HealthRecordImageManagement.this,
										"",
										Toast.LENGTH_LONG).show();
							}

						} else {
							Intent photoIntent = new Intent(
									Intent.ACTION_GET_CONTENT);
							photoIntent.addCategory(Intent.CATEGORY_OPENABLE);
							photoIntent.setType("image/jpeg");

							startActivityForResult(photoIntent, 0);
						}
					}

				}).create().show();
	}

	/**
	 * Decodes the file twice: first with `inJustDecodeBounds`, which only fills `outWidth` and
	 * `outHeight`, then with a sample size aimed at about 600 by 800. The result is re-encoded as
	 * a quality-70 JPEG into a new temp file. Returns the temp path, or null with a toast if
	 * decoding or writing fails.
	 */
	private String compressPicFile(String filePath) {
		String compressFile = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Bitmap m_bitmap = BitmapFactory.decodeFile(filePath, opts);

		opts.inSampleSize = calculateInSampleSize(opts, 600, 800);
		opts.inJustDecodeBounds = false;
		m_bitmap = BitmapFactory.decodeFile(filePath, opts);
		if (m_bitmap == null) {
			Toast.makeText(HealthRecordImageManagement.this,
					getString(R.string.image_file_read_failed), Toast.LENGTH_LONG)
					.show();
			return null;
		}
		// If `getTmpFile` returns null, opening the stream on it throws, and the catch below
		// returns null.
		File tmpFile = getTmpFile();
		try {
			BufferedOutputStream bout = new BufferedOutputStream(
					new FileOutputStream(tmpFile));
			m_bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bout);
			bout.flush();
			bout.close();
			m_bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(HealthRecordImageManagement.this,
					getString(R.string.image_file_read_failed), Toast.LENGTH_LONG)
					.show();

			return null;
		}

		compressFile = tmpFile.getPath();
		return compressFile;
	}

	/**
	 * Creates an empty, time-named JPEG file in the external "temple" folder. Returns null if
	 * storage isn't mounted or the file can't be created.
	 */
	private File getTmpFile() {
		File tmpFile = null;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			String dirPath = Environment.getExternalStorageDirectory()
					+ "/temple";
			File dirFile = new File(dirPath);
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}
			tmpFile = new File(dirPath, "tmp_pic_"
					+ SystemClock.currentThreadTimeMillis() + ".jpg");
			tmpFile.delete();

			if (!tmpFile.exists()) {
				try {
					tmpFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		}

		return tmpFile;
	}

	/**
	 * Forwards every message to `HandleLoginMessage`.
	 */
	public class ImgHandler extends Handler {

		public void handleMessage(Message msg) {
			HandleLoginMessage(msg);

		}
	}

	/**
	 * Request 0 is a gallery pick and request 1 is a camera shot; the result code is not checked.
	 * Both paths compress the image and then upload it on a new thread while a progress dialog
	 * shows, and `mHandler` dismisses the dialog. If the camera was cancelled, the pre-created
	 * file is still there but empty, so decoding fails and `compressPicFile` shows its read-failed
	 * toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==0){
			if(data==null){
				return;
			}
			try{
				Uri thisUri = data.getData();

				// Resolves the picked content Uri to a file path through the MediaStore DATA
				// column of the first cursor row.
				String[] proj = { MediaStore.Images.Media.DATA };

				Cursor cursor = managedQuery(thisUri,
						proj,
						null,
						null,
						null);

				int column_index = cursor
						.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
				cursor.moveToFirst();

				String mPhotoPath = cursor.getString(column_index);
				uploadFilePath = compressPicFile(mPhotoPath);
				if (StringUtils.isNotEmpty(uploadFilePath)) {
					progressDialog = ProgressDialog.show(
							HealthRecordImageManagement.this,
							getString(R.string.update_picture), "Please wait...",
							true, false);
					new Thread(new Runnable() {

						public void run() {
							uploadFile(uploadFilePath);
						}
					}).start();

				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			try{
				if (requestCode == 1) {
					if (sdcardTempFile == null || !sdcardTempFile.exists()) {
						return;
					}
					uploadFilePath = compressPicFile(sdcardTempFile.getPath());
					if (StringUtils.isNotEmpty(uploadFilePath)) {
	
						progressDialog = ProgressDialog.show(
								HealthRecordImageManagement.this,
								getString(R.string.update_picture), "Please wait...",
								true, false);
						new Thread(new Runnable() {
	
							public void run() {
								uploadFile(uploadFilePath);
							}
						}).start();
	
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on a worker thread. The JSON parameters go into the URL query, and the raw file bytes
	 * are the POST body. The service's reply is read as JSON, and a "Code" of 0 means success.
	 * Each outcome, including an exception, posts a message to `mHandler`, so the dialog and toast
	 * are handled on the main thread.
	 */
	public void uploadFile(String filePath) {

		try {

			imgNum = imgNum + 1;
			HCRequestParam params = new HCRequestParam();

			params.addKeyValue("UID", user_id);
			params.addKeyValue("Type", 1);
			params.addKeyValue("AppType", 1);
			params.addKeyValue("Name", URLEncoder.encode(
					String.valueOf(imgNum), "utf-8"));
			String data1 = params.JSONRepresentation();
			final String newUrl = String.format("%s?functionId=%s&action=%s",
					HealthRecordConstant.WEB_SERVICE_URL, "JKDA_AddData", data1);

			URL url = new URL(newUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Connection", "Keep-Alive");

			final String BOUNDARY = "-*****";

			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + BOUNDARY);

			if (filePath != null) {

				DataOutputStream ds = new DataOutputStream(
						con.getOutputStream());

				int bufferSize = 1024;
				byte[] buf = new byte[bufferSize];
				int i;

				FileInputStream fInStream = new FileInputStream(filePath);

				while ((i = fInStream.read(buf)) != -1) {
					ds.write(buf, 0, i);
				}
				fInStream.close();

				ds.flush();

				Message returnBitmap = Message.obtain();
				returnBitmap.what = 1111;
				returnBitmap.arg1 = i;

				Log.d("request code ==== ", "aaaaaa == " + con.getResponseCode());

				ds.close();


				// Only an HTTP 200 reply is parsed; any other status is reported as a failed
				// upload.
				if (con.getResponseCode() == 200) {
					InputStream backResult = con.getInputStream();

					StringBuffer sb = new StringBuffer();
					int ss;
					while ((ss = backResult.read()) != -1) {
						sb.append((char) ss);
					}
					String result = sb.toString();
					try {
						JSONObject jsonobj = new JSONObject(result);
						int code = jsonobj.getInt("Code");
						if (code == 0) {
							Message message = new Message();
							message.what = UPLOAD_IMG_SUCCESSFUL;
							message.obj = getString(R.string.upload_pictures_successful);
							mHandler.sendMessage(message);
						} else {
							Message message = new Message();
							message.what = UPLOAD_IMG_FAILED;
							message.obj = getString(R.string.upload_pictures_failed);
							mHandler.sendMessage(message);

						}
					} catch (JSONException e) {
						Message message = new Message();
						message.what = UPLOAD_IMG_FAILED;
						message.obj = getString(R.string.upload_pictures_failed);
						mHandler.sendMessage(message);
					}

				} else {
					Message message = new Message();
					message.what = UPLOAD_IMG_FAILED;
					message.obj = getString(R.string.upload_pictures_failed);
					mHandler.sendMessage(message);
				}

			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = UPLOAD_IMG_FAILED;
			message.obj = getString(R.string.upload_pictures_failed);
			mHandler.sendMessage(message);
		} catch (IOException e) {


			e.printStackTrace();
			Message message = new Message();
			message.what = UPLOAD_IMG_FAILED;
			message.obj = getString(R.string.upload_pictures_failed);
			mHandler.sendMessage(message);
		} finally {
			// `DeleteTempFile` only schedules the file for removal when the VM exits, so the
			// compressed copy stays on disk until then.
			DeleteTempFile(uploadFilePath);
			uploadFilePath = null;
		}
	}

	private void DeleteTempFile(String filename) {
		if (filename == null) {
			return;
		}
		File themFile = new File(filename);
		themFile.deleteOnExit();
	}

	/**
	 * Created with the activity on the main thread, so messages sent from the upload thread are
	 * handled there. `onHCHCRemoteEngineOK` also calls `handleMessage` directly for
	 * `UPDATE_LIST_VIEW`.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_IMG_SUCCESSFUL:

				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					
					// After a successful upload, the list is reloaded so the new image appears.
					getData();
					String str = msg.obj.toString();
					Toast.makeText(HealthRecordImageManagement.this, str, Toast.LENGTH_SHORT).show(); 

				} catch (Exception e) {
					e.printStackTrace();

				}

				break;
			case UPLOAD_IMG_FAILED:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				try {
					String str = msg.obj.toString();
					Toast.makeText(HealthRecordImageManagement.this, str, Toast.LENGTH_SHORT)
							.show();

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// Rebuilds the reversed date list used by the time-sort toggle (groups A,B,C become
			// C,B,A), then installs a fresh adapter for the current `type`. `imgFilePathList` is
			// reset first because the adapter's constructor appends to it.
			case UPDATE_LIST_VIEW:
				int count =0;
				if(m_record_list != null && m_record_list.size() >0){
					int i =0;
					count = m_record_list.size();
					m_record_reverse_list = new ArrayList<HealthRecordImgArchiveType>();
			    	for(i=0;i<count;i++){
			    		m_record_reverse_list.add(m_record_list.get(count-i-1));
			    	}
				}
				
				imgFilePathList = new ArrayList<HealthRecordImgArchiveType>();
				switch (type) {
				case 0:
					listAdapter = new ImageAdapter(HealthRecordImageManagement.this,
							m_record_list);
					listView.setAdapter(listAdapter);
					listAdapter.notifyDataSetChanged();
					break;
				case 1:
					listAdapter = new ImageAdapter(HealthRecordImageManagement.this,
							m_record_hospital_list);
					listView.setAdapter(listAdapter);
					listAdapter.notifyDataSetChanged();
					break;
				case 2:
					listAdapter = new ImageAdapter(HealthRecordImageManagement.this,
							m_record_name_list);
					listView.setAdapter(listAdapter);
					listAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	/**
	 * Toggles select mode. On leaving it with images selected, the selection is dropped and the
	 * list reloaded so thumbnails are redrawn without check marks. The dialog shown then is
	 * dismissed by the list reply.
	 */
	@Override
	public void OnTitleRightButtonClick() {
		if (chooseFlg) {
			chooseFlg = false;
			navigation_title.setRightButtonParams(
					getString(R.string.button_choose_download), 0, 57);
			imgRevise.setVisibility(View.GONE);
			imgUpload.setVisibility(View.VISIBLE);
			if(reiviseImgInfo.size()>0){
				reiviseImgInfo = new ArrayList<HashMap<String, String>>();
				resiveTv.setText(R.string.resive_one_img_name);
				progressDialog = ProgressDialog.show(
						HealthRecordImageManagement.this,
						getString(R.string.pc_order_cancel), "Please wait...", true,
						false);
				getData();
			}

		} else {
			chooseFlg = true;

			navigation_title.setRightButtonParams(
					getString(R.string.button_cancel_download), 0, 57);
			imgRevise.setVisibility(View.VISIBLE);
			imgUpload.setVisibility(View.GONE);

		}
	}

	/**
	 * Retry from the loading view's error state; it simply repeats the list request.
	 */
	@Override
	public void onReload() {

		loadingv.show();
		loadingv.showLoadingStatus();
		this.getData();

	}

	/**
	 * Any failed request, whether list, delete or rename, shows the network message in the loading
	 * view and dismisses any open progress dialog.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError code) {
		loadingv.show();
		loadingv.showNetworkInfo();

		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	/**
	 * Dispatches by engine. For the list, entries that fail to parse are skipped, and the
	 * remaining records are grouped by date, by name and by hospital. The UI is refreshed only on
	 * code "0"; for any other code the server's message is shown in the loading view.
	 */
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo result) {

		if (engine == this.engine_for_get_recordlist) {
			if (result.code.equalsIgnoreCase("0")) {
				ArrayList<HealthRecordImgArchiveType> result_records = null;
				JSONArray jsonArr = (JSONArray) result.optKeyValues.get("Result");

				if (jsonArr != null) {
					result_records = new ArrayList<HealthRecordImgArchiveType>();

					for (int i = 0; i < jsonArr.length(); i++) {
						try {
							JSONObject jsonObj = (JSONObject) jsonArr.get(i);
							HealthRecordImgArchiveType info = HealthRecordImgArchiveType
									.initFromJSONObjectbin(jsonObj);
							result_records.add(info);

						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();

							}

						}
					}
				}

				// Date grouping: records whose `stringSubmit` values (their first ten characters)
				// match case-insensitively share a group, and groups keep the order in which each
				// date first appears. A group's `imgDt` is the full timestamp of its first record.
				if (result_records != null) {
					this.m_record_list = new ArrayList<HealthRecordImgArchiveType>();

					for (int i = 0; i < result_records.size(); i++) {
						if (this.m_record_list.size() == 0) {
							HealthRecordImgArchiveType records = new HealthRecordImgArchiveType();
							records.imgDt = result_records.get(i).imgDt;
							records.item.add(result_records.get(i));
							this.m_record_list.add(records);

						} else {

							// Set when some existing group matches this record; the second loop
							// then adds the record to the first matching group.
							boolean isNew = false;
							for (int j = 0; j < this.m_record_list.size(); j++) {

								if (this.stringSubmit(this.m_record_list.get(j).imgDt).equalsIgnoreCase(
										this.stringSubmit(result_records.get(i).imgDt))) {
									isNew = true;
								}

							}

							if (isNew) {
								for (int j = 0; j < this.m_record_list.size(); j++) {

									if (this.stringSubmit(
											this.m_record_list.get(j).imgDt).equalsIgnoreCase(
											this.stringSubmit(result_records.get(i).imgDt))) {
										this.m_record_list.get(j).item
												.add(result_records.get(i));
										break;
									}
								}

							} else {

								HealthRecordImgArchiveType records = new HealthRecordImgArchiveType();
								records.imgDt = result_records.get(i).imgDt;
								records.item.add(result_records.get(i));
								this.m_record_list.add(records);
							}

						}
					}
					
					
					// Name grouping uses exact `equals` on `imgName`, so names differing only in
					// case form separate groups. The groups are then sorted with `ComparatorName`.
					this.m_record_name_list = new ArrayList<HealthRecordImgArchiveType>();

					for (int i = 0; i < result_records.size(); i++) {
						if (this.m_record_name_list.size() == 0) {
							HealthRecordImgArchiveType records = new HealthRecordImgArchiveType();
							records.imgName = result_records.get(i).imgName;
							records.item.add(result_records.get(i));
							this.m_record_name_list.add(records);

						} else {

							boolean isNew = false;
							for (int j = 0; j < this.m_record_name_list.size(); j++) {

								if (this.m_record_name_list.get(j).imgName.equals(result_records.get(i).imgName)) {
									isNew = true;
								}

							}

							if (isNew) {
								for (int j = 0; j < this.m_record_name_list.size(); j++) {

									if (this.m_record_name_list.get(j).imgName.equals(result_records.get(i).imgName)) {
										this.m_record_name_list.get(j).item.add(result_records.get(i));
										break;
									}
								}

							} else {

								HealthRecordImgArchiveType records = new HealthRecordImgArchiveType();
								records.imgName = result_records.get(i).imgName;
								records.item.add(result_records.get(i));
								this.m_record_name_list.add(records);
							}

						}
					}
					try{
						ComparatorName comparatorName = new ComparatorName();
						Collections.sort(m_record_name_list, comparatorName);
					}catch(Exception e){
						e.printStackTrace();
					}
					
					this.m_record_hospital_list = new ArrayList<HealthRecordImgArchiveType>();

					for (int i = 0; i < result_records.size(); i++) {
						// Records without a hospital name get a fixed placeholder label so they
						// group together. The record itself is changed, so the label also shows
						// wherever that record appears later.
						if(!StringUtils.isNotEmpty(result_records.get(i).imgHospitalName)){
							result_records.get(i).imgHospitalName = "未选择";
						}
						if (this.m_record_hospital_list.size() == 0) {
							HealthRecordImgArchiveType records = new HealthRecordImgArchiveType();
							records.imgHospitalName = result_records.get(i).imgHospitalName;
							records.item.add(result_records.get(i));
							this.m_record_hospital_list.add(records);

						} else {

							boolean isNew = false;
							for (int j = 0; j < this.m_record_hospital_list.size(); j++) {

								if (this.m_record_hospital_list.get(j).imgHospitalName.equals(
										result_records.get(i).imgHospitalName)) {
									isNew = true;
								}

							}

							if (isNew) {
								for (int j = 0; j < this.m_record_hospital_list.size(); j++) {

									if (this.m_record_hospital_list.get(j).imgHospitalName.equals(
											result_records.get(i).imgHospitalName)) {  
										this.m_record_hospital_list.get(j).item.add(result_records.get(i));
										break;
									}
								}

							} else {

								HealthRecordImgArchiveType records = new HealthRecordImgArchiveType();
								records.imgHospitalName = result_records.get(i).imgHospitalName;
								records.item.add(result_records.get(i));
								this.m_record_hospital_list.add(records);
							}

						}
					}

				
				}
				// This sort sits outside the null check above, so a reply without "Result"
				// re-sorts the previous hospital list.
				try{
					ComparatorHospitalName comparatorName = new ComparatorHospitalName();
					Collections.sort(m_record_hospital_list, comparatorName);
				}catch(Exception e){
					e.printStackTrace();
				}

				// An empty list still falls through to the refresh below, which installs an empty
				// adapter.
				if (m_record_list.size() == 0) {
					setResult(0);

					Toast.makeText(HealthRecordImageManagement.this,
							getString(R.string.no_pic_info), Toast.LENGTH_SHORT).show();

				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				loadingv.hide();
				// `handleMessage` is called directly instead of being sent, so the adapter is
				// rebuilt synchronously within this callback.
				Message myMg = new Message();
				myMg.what = UPDATE_LIST_VIEW;
				mHandler.handleMessage(myMg);

			} else { 
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				loadingv.show();
				loadingv.showMessageInfo(result.resultMessage);
			}

		}
		// "Result" holds one boolean per requested id. If any of them is false, a toast says some
		// images couldn't be deleted. Either way, the selection is cleared and the list reloaded.
		if (engine == this.engine_for_delrecord) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (result.code.equalsIgnoreCase("0")) {
				JSONArray jsonArr = (JSONArray) result.optKeyValues.get("Result");
				Boolean is = false;
				for (int i = 0; i < jsonArr.length(); i++) {
					try {

						Boolean isBoolean = (Boolean) jsonArr.get(i);
						if (isBoolean == false) {
							is = true;
						}

					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();

						}

					}
				}
				if (is) {
					Toast.makeText(
							HealthRecordImageManagement.this,
							getString(R.string.pic_used_delete_falied_),
							Toast.LENGTH_SHORT).show();
				}
				reiviseImgInfo.clear();
				this.getData();

			} else {
				Toast.makeText(HealthRecordImageManagement.this,
						getString(R.string.pic_delete_falied), Toast.LENGTH_SHORT).show();
			}

		}
		// Same handling as delete: a false entry in "Result" shows the rename warning, and the
		// selection is cleared and the list reloaded afterwards.
		if (engine == this.engine_for_reviserecord) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (result.code.equalsIgnoreCase("0")) {
				JSONArray jsonArr = (JSONArray) result.optKeyValues.get("Result");
				Boolean is = false;
				for (int i = 0; i < jsonArr.length(); i++) {
					try {

						Boolean isBoolean = (Boolean) jsonArr.get(i);
						if (isBoolean == false) {
							is = true;
						}

					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();

						}

					}
				}
				if (is) {
					Toast.makeText(
							HealthRecordImageManagement.this,
							getString(R.string.pic_used_reviserecord_falied_),
							Toast.LENGTH_SHORT).show();
				}

				reiviseImgInfo.clear();
				this.getData();
			} else {
				Toast.makeText(HealthRecordImageManagement.this,
						getString(R.string.pic_reviserecord_falied), Toast.LENGTH_SHORT).show();
			}

		}

	}

	// Keeps only the date part (first 10 characters) of a timestamp.
	private String stringSubmit(String times) {
		// A string of length 10 or more is cut to its first 10 characters, and shorter strings
		// come back unchanged. A null input throws inside the try, and null is returned.
		try {
			if (times.length() > 9) {
				times = times.substring(0, 10);
			}
		} catch (Exception e) {

		}
		return times;
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo result) {
	}

	/**
	 * One listener per thumbnail, capturing that image's data and overlay views. A tap has three
	 * outcomes, checked in this order: in picker mode the image is downloaded and returned; in
	 * select mode its selection is toggled; otherwise the viewer opens at the flat index.
	 */
	class MyItemClickListener implements View.OnClickListener {
		String mUrl;
		Context mContext;
		String binId;
		String mImageName;
		RelativeLayout mRelativeLayout;
		ImageView mImageView;
		int mPosition;
		String mImageTime;
		String mImageHospitalName;

		public MyItemClickListener(Context context,
				ImageView imageView,
				RelativeLayout rl,String url, 
				String imageName,
				String imageTime, 
				String imageHospitalName, 
				String imageBinId, 
				int position) {
			mContext = context;
			mUrl = url;
			mImageName = imageName;
			mImageHospitalName = imageHospitalName;
			binId = imageBinId;
			mRelativeLayout = rl;
			mImageView = imageView;
			mPosition = position;
			mImageTime = imageTime;
		}

		public void onClick(View v) {

			// The image is fetched and saved on a new thread, and `mUrl` is then replaced by the
			// local path. If the download throws, `mUrl` keeps the remote URL; if `saveBitmap`
			// returns null, `HandleLoginMessage` returns an empty url. In every case the screen
			// finishes.
			if (SelectFlg) {
				new Thread() {

					@Override
					public void run() {

						try {

							URL picUrl = new URL(mUrl);

							HttpURLConnection conn = (HttpURLConnection) picUrl
									.openConnection();
							conn.setDoInput(true);
							conn.connect();
							Bitmap bitmap = BitmapFactory.decodeStream(conn
									.getInputStream());
							mUrl = saveBitmap(bitmap);

						} catch (Exception e) {
							e.printStackTrace();
						}
						Message message = new Message();
						message.what = EVT_OK;

						message.obj = mUrl;
						m_handler.handleMessage(message);
					}
				}.start();
				return;
			}
			if (chooseFlg) {
				boolean choose = true;
				// Removing an element while iterating over it is only allowed because `break`
				// follows immediately; advancing the iterator after the removal would throw
				// `ConcurrentModificationException`.
				for (HashMap<String, String> filePicName : reiviseImgInfo) {
					if (filePicName.get("binId").equalsIgnoreCase(binId)) {
						reiviseImgInfo.remove(filePicName);
						choose = false;
						mImageView.setVisibility(View.GONE);
						mRelativeLayout.setVisibility(View.GONE);
						// The rename label switches to the singular form when the count drops to
						// 1, and to the plural form when it reaches 2.
						if (reiviseImgInfo.size() == 1){
							resiveTv.setText(R.string.resive_one_img_name);
						}
						break;
					}

				}
				if (choose) {
					HashMap<String, String> filePicName = new HashMap<String, String>();
					filePicName.put("binId", binId);
					filePicName.put("url", mUrl);
					filePicName.put("name", mImageName);
					filePicName.put("time", mImageTime);
					filePicName.put("hospitalName", mImageHospitalName);
					
					reiviseImgInfo.add(filePicName);
					mImageView.setVisibility(View.VISIBLE);
					mRelativeLayout.setVisibility(View.VISIBLE);
					if (reiviseImgInfo.size() == 2){
						resiveTv.setText(R.string.resive_img_name);
					}

				}
				return;
			}
			showPicWindow(mPosition);
		}

	}

	/**
	 * Turns each group into a header followed by rows of three square thumbnails. Every
	 * construction appends all of its items to `imgFilePathList`, so callers reset that list first
	 * to keep the flat indices aligned with the viewer.
	 */
	@SuppressLint("ResourceAsColor")
	private class ImageAdapter extends BaseAdapter {
		private ArrayList<HealthRecordImgArchiveType> listData = null;
		private LayoutInflater layout_inflater = null;
		private Context mContext;

		public ImageAdapter(Context context,ArrayList<HealthRecordImgArchiveType> data) {
			listData = data;
			if(listData != null){
				for (int i = 0; i < listData.size(); i++) {
					if(listData.get(i).item != null){
						for (int j = 0; j < listData.get(i).item.size(); j++) {
							imgFilePathList.add(listData.get(i).item.get(j));
						}
					}
				}
			}
			
			layout_inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mContext = context;
		}

		public int getCount() {
			if (this.listData == null)
				return 0;
			return this.listData.size();
		}

		public Object getItem(int i) {
			if (this.listData == null)
				return null;
			return this.listData.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		/**
		 * Rows are rebuilt from scratch on each call. Selection overlays are restored from
		 * `reiviseImgInfo`, so check marks survive scrolling and adapter swaps.
		 */
		public View getView(int position, View convertView, ViewGroup viewgroup) {

			if (convertView == null) {
				convertView = layout_inflater
						.inflate(R.layout.hr_image_item, null);

			}

			TextView time = (TextView) convertView
					.findViewById(R.id.time_tv);
			
			try{
				switch (type) {
				case 0:
					// The date header shows only the text before the first space of the group's
					// timestamp.
					String imgDt = listData.get(position).imgDt;
					if (StringUtils.isNotEmpty(imgDt)) {
						String[] dateParts = imgDt.split(" ", 2);
						if (dateParts.length > 0) {
							imgDt = dateParts[0];
						}
						if (StringUtils.isNotEmpty(imgDt)) {
							time.setText(imgDt);
						}
					}
					break;
				case 1:
					time.setText(listData.get(position).imgHospitalName);
					break;
				case 2:
					time.setText(listData.get(position).imgName);
					break;
				}
				
			}catch(Exception e){
				time.setText(getString(R.string.missing_title));
			}
			

			LinearLayout ll = (LinearLayout) convertView
					.findViewById(R.id.img_container);
			// Recycled row views still hold the previous group's thumbnails, so the container is
			// emptied first.
			ll.removeAllViews();



			int width = windowWidth / NUMBER_OF_PICTURES;

			// Flat index of this group's first item: the total size of all earlier groups. For
			// example, with group sizes 4 and 2, item 0 of position 1 gets index 4.
			int count = 0;
			for (int i = 0; i < position; i++) {
				count += listData.get(i).item.size();
			}


			LinearLayout PicLl = new LinearLayout(mContext);
			int k = 0;
			int index = 0;
		
			for (int i = 0; i < listData.get(position).item.size(); i++) { 
				index = count + i;
				int binId = listData.get(position).item.get(i).imgID;
				String url = listData.get(position).item.get(i).imgUrl;
				String imgName = listData.get(position).item.get(i).imgName;
				String imgTime = listData.get(position).item.get(i).imgDt;
				String hospitalName = listData.get(position).item.get(i).imgHospitalName;
				
				PicLl.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				PicLl.setOrientation(LinearLayout.HORIZONTAL);
				View imageView  = ImageViewUtil.getImageViewByUrl(HealthRecordImageManagement.this,url,width);   
				
				RelativeLayout rl = new RelativeLayout(mContext);
				rl.setLayoutParams(new ViewGroup.LayoutParams(width,width));
				ImageView iconImg = new ImageView(mContext);
				iconImg.setImageResource(R.drawable.checked);
				iconImg.setVisibility(View.GONE);
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				// The check mark and its margins scale with the display; on 1080 px it is 54 px
				// square, 36 px from the bottom-right corner.
				lp.bottomMargin = windowWidth/30;
				lp.rightMargin = windowWidth/30;
				lp.width = windowWidth/20;
				lp.height = windowWidth/20;
				
				
				RelativeLayout shadow = new RelativeLayout(mContext);
				// A tinted overlay 20 px smaller than the cell, centred over the thumbnail and
				// shown only while the image is selected.
				shadow.setLayoutParams(new ViewGroup.LayoutParams(width-20,width-20));
				shadow.setBackgroundColor(R.color.find_medicine_btn_search);
				shadow.setVisibility(View.GONE);
				
				RelativeLayout.LayoutParams shadowLp = new RelativeLayout.LayoutParams(width-20,width-20);
				shadowLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				shadowLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				
				rl.addView(imageView);
				
				rl.addView(shadow,shadowLp);
				rl.addView(iconImg,lp);
				
				
                imageView.setOnClickListener(new MyItemClickListener(mContext,
                							iconImg,
                							shadow,
											url,imgName,imgTime,hospitalName,String.valueOf(binId), index));
                
                
                
                
                
                boolean flg = (reiviseImgInfo != null & reiviseImgInfo.size() > 0);
                if(flg) {
                	for (HashMap<String, String> filePicName : reiviseImgInfo) {
                		if (filePicName.get("binId").equalsIgnoreCase(String.valueOf(binId))) {
                			shadow.setVisibility(View.VISIBLE);
                			iconImg.setVisibility(View.VISIBLE);
                			break;
                			
                		}

                	}
                }
               
				// A row is added to the container once it holds three cells, and the last partial
				// row is added after the final item. With exactly three items, the full row is
				// added and then the fresh empty row as well.
				PicLl.addView(rl);
				k++;
				if (k == NUMBER_OF_PICTURES) {
					ll.addView(PicLl);
					PicLl = new LinearLayout(mContext);
					k = 0;

				}
				if ((i+1) == listData.get(position).item.size()) {
					ll.addView(PicLl);
				}

			}

			return convertView;
		}

	}
	
	/**
	 * The search opens `ImageSelectActivity` with the date-grouped list, but only when that list
	 * is not empty. Each sort option sets `type`, resets `imgFilePathList` and installs a new
	 * adapter.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.search_rl:
			if(m_record_list.size() == 0){
				Toast.makeText(HealthRecordImageManagement.this,
					getString(R.string.choose_img), Toast.LENGTH_LONG)
					.show();
				return;
			}
			Intent searchIntent = new Intent(HealthRecordImageManagement.this,
					ImageSelectActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("recordList", m_record_list);
			b.putInt("userid", user_id);
			searchIntent.putExtras(b);
			startActivity(searchIntent);
			break;
			
		case R.id.sort_time_ll:
			type = 0;
			sortTimeTv.setTextColor(getResources().getColor(R.color.jkzx_partLeftChoose));
			sortHospitalTv.setTextColor(getResources().getColor(R.color.color_989898));
			sortNameTv.setTextColor(getResources().getColor(R.color.color_989898));
			
			imgFilePathList = new ArrayList<HealthRecordImgArchiveType>();
			// The first time-sort tap after `onResume` shows the reversed list. Picking hospital
			// or name sets the flag to true, so the next time-sort tap returns to the original
			// order.
			if (sortTimeFlg) {
				sortTimeImg.setImageResource(R.drawable.sort_one);
				listAdapter = new ImageAdapter(HealthRecordImageManagement.this,m_record_list);
				listView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
			} else {
				sortTimeImg.setImageResource(R.drawable.sort_two);
				listAdapter = new ImageAdapter(HealthRecordImageManagement.this,m_record_reverse_list);
				listView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
			}
			sortTimeFlg = !sortTimeFlg;
			break;
			
		case R.id.sort_hospital_ll:
			type = 1;
			imgFilePathList = new ArrayList<HealthRecordImgArchiveType>();
			listAdapter = new ImageAdapter(HealthRecordImageManagement.this,m_record_hospital_list);
			listView.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			
			sortTimeTv.setTextColor(getResources().getColor(R.color.color_989898));
			sortHospitalTv.setTextColor(getResources().getColor(R.color.jkzx_partLeftChoose));
			sortNameTv.setTextColor(getResources().getColor(R.color.color_989898));
			sortTimeImg.setImageResource(R.drawable.sort_three);
			sortTimeFlg = true;
			
			break;
			
		case R.id.sort_name_ll:
			type = 2;
			imgFilePathList = new ArrayList<HealthRecordImgArchiveType>();
			listAdapter = new ImageAdapter(HealthRecordImageManagement.this,m_record_name_list);
			listView.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			
			sortTimeTv.setTextColor(getResources().getColor(R.color.color_989898));
			sortHospitalTv.setTextColor(getResources().getColor(R.color.color_989898));
			sortNameTv.setTextColor(getResources().getColor(R.color.jkzx_partLeftChoose));
			sortTimeImg.setImageResource(R.drawable.sort_three);
			sortTimeFlg = true;
			
			break;
		}
	}

}
