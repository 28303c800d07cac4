/*
 * A pop-up that shows one doctor's weekly timetable as two tables: a clinic table with morning and
 * afternoon rows, and an online table with morning, afternoon and night rows. The constructor
 * builds the layout, sets the header and row-label images, and then sends the timetable request.
 * The dialog registers itself as the remote engine's listener. When the request succeeds, the
 * entries are appended to mzList and olList, and showTableInfo paints each entry into its day
 * column. When it fails, a toast is shown. Every other listener callback has an empty body.
 */
package com.valbeno.doctoronline;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.R;
import com.valbeno.doctoronline.basic.DocOnlineError;
import com.valbeno.doctoronline.basic.DocOnlineRemoteEngineListener;
import com.valbeno.doctoronline.basic.DocOnlineResponseResult;

import java.util.ArrayList;
import java.util.List;

public class MenzhenDialog extends Dialog implements DocOnlineRemoteEngineListener {
	
	/**
	 * Filled only in OnGetDocTimeOK, which appends rather than replaces, so a second successful
	 * response adds its entries to those already held.
	 */
	public List<MenzOnlineTime> mzList = new ArrayList<MenzOnlineTime>(); //门诊医生与在线医生的星期时间
	public List<MenzOnlineTime> olList = new ArrayList<MenzOnlineTime>();
	private TextView mzSiteText; //诊疗地点
	private TextView mzCostText; //诊查费
	private TextView mzTypeText; //挂号方式
	private Button okButton; //确定按钮
	public String doctorID; //医生编号
	/**
	 * Created on the first call to onRequestDocDetial and reused on later calls.
	 */
	private DocOnlineRemoteEngine remoteEngine = null;
	private Context mContext;
	
	private String site = null;
	private String cost = null;
	private String mType = null;
	private String mTypeStr = null;

	/**
	 * id must be a decimal integer string, because the constructor ends by passing it through
	 * Integer.valueOf; a non-numeric id makes construction throw NumberFormatException.
	 */
	public MenzhenDialog(Context context, int theme,String id) {
		super(context, theme);
		mContext=context;
		doctorID=id;
		// Android requires window features to be requested before setContentView, so this call
		// must stay above the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉对话框标题 
		setContentView(R.drawable.doconline_menzhen_time);
		// The attributes are cast to WindowManager.LayoutParams so that WRAP_CONTENT on both axes
		// sizes the dialog window to its content.
		ViewGroup.LayoutParams params = getWindow().getAttributes();
		params.height = LayoutParams.WRAP_CONTENT;
		params.width = LayoutParams.WRAP_CONTENT;;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
		
		// The first header cell goes through showTableTitle1, which differs from showTableTitle
		// only by a height of 6 pixels instead of 16.
		showTableTitle1(R.id.mz_ol_1, R.drawable.doconline_tabletitle_1);
		showTableTitle(R.id.mz_ol_2, R.drawable.doconline_tabletitle_2);
		showTableTitle(R.id.mz_ol_3, R.drawable.doconline_tabletitle_3);
		showTableTitle(R.id.mz_ol_4, R.drawable.doconline_tabletitle_4);
		showTableTitle(R.id.mz_ol_5, R.drawable.doconline_tabletitle_5);
		showTableTitle(R.id.mz_ol_6, R.drawable.doconline_tabletitle_6);
		showTableTitle(R.id.mz_ol_7, R.drawable.doconline_tabletitle_7);
		
		// Row labels for the clinic table's two slot rows; the online table below has a third row.
		showTableSW(R.id.mz_s_am, R.drawable.doconline_tabletitle_sw);
		showTableSW(R.id.mz_x_pm, R.drawable.doconline_tabletitle_xw);
		
		showTableSW(R.id.ol_s_am, R.drawable.doconline_tabletitle_sw);
		showTableSW(R.id.ol_x_pm, R.drawable.doconline_tabletitle_xw);
		showTableSW(R.id.ol_w_ws, R.drawable.doconline_tabletitle_ws);
		
		// Sent last, so every cell that the result callback looks up already exists in the
		// inflated layout.
		onRequestDocDetial();
	}
	
    /**
     * Despite its name, this sends the timetable request through OnGetDocTime. The result reaches
     * this dialog through OnGetDocTimeOK or OnGetDocTimeFalied.
     */
    public void onRequestDocDetial()    //请求医生信息
    {
        if (null == remoteEngine) {            
            remoteEngine = new DocOnlineRemoteEngine();
        }        
        // Set on every call, so the engine always reports back to this dialog, even when the
        // engine was created earlier.
        remoteEngine.listener = this;
        
        DocOnlineRequestDocDetialParam param  = new DocOnlineRequestDocDetialParam();
        param.doctorID = Integer.valueOf(doctorID);                
        remoteEngine.OnGetDocTime(param);
    }
    
    /**
     * Finds the included cell by id, then the ImageView with id mz_type_id inside it. It fixes
     * that view's size in pixels and sets the header image as its background. Each cell layout
     * must contain mz_type_id, or the cast chain dereferences null.
     */
    public void showTableTitle(int legend, int imageId) {
		View item = findViewById(legend);
		ImageView im = (ImageView) item.findViewById(R.id.mz_type_id);
		im.getLayoutParams().width = 20;
		im.getLayoutParams().height = 16;
		im.setBackgroundResource(imageId);
	}
    
    public void showTableTitle1(int legend, int imageId) {
		View item = findViewById(legend);
		ImageView im = (ImageView) item.findViewById(R.id.mz_type_id);
		im.getLayoutParams().width = 20;
		im.getLayoutParams().height = 6;
		im.setBackgroundResource(imageId);
	}
    
    /**
     * Same lookup as showTableTitle, but 35 by 16 pixels, wide enough for a row label.
     */
    public void showTableSW(int legend, int imageId) {
		View item = findViewById(legend);
		ImageView im = (ImageView) item.findViewById(R.id.mz_type_id);
		im.getLayoutParams().width = 35;
		im.getLayoutParams().height = 16;
		im.setBackgroundResource(imageId);
	}
    
    /**
     * The AM slot paints the cell sViewId and the PM slot paints xViewId. Type codes "1", "2" and
     * "3" each select a different drawable. Any other code, or a null slot, leaves that cell's
     * current background unchanged.
     */
    public void showMenzInfo(MenzOnlineTime mzTime,int sViewId,int xViewId) {
    	String type;
		if(mzTime.AM != null) {
			type = mzTime.AM.mzType;
			View s = findViewById(sViewId); 
			ImageView im = (ImageView)s.findViewById(R.id.mz_type_id); 
			if(type != "" && type.equals("1")) {
				im.setBackgroundResource(R.drawable.doconline_mz_pt);
			}
			if(type != "" && type.equals("2")) {
				im.setBackgroundResource(R.drawable.doconline_mz_zj);
			}
			if(type != "" && type.equals("3")) {
				im.setBackgroundResource(R.drawable.doconline_mz_tx);
			}
		}
		if(mzTime.PM != null) {
			type = mzTime.PM.mzType;
			View x = findViewById(xViewId); 
			ImageView im = (ImageView)x.findViewById(R.id.mz_type_id);
			if(type != "" && type.equals("1")) {
				im.setBackgroundResource(R.drawable.doconline_mz_pt);
			}
			if(type != "" && type.equals("2")) {
				im.setBackgroundResource(R.drawable.doconline_mz_zj);
			}
			if(type != "" && type.equals("3")) {
				im.setBackgroundResource(R.drawable.doconline_mz_tx);
			}
		}
    }
    
    /**
     * Like showMenzInfo, but for three slots: AM, PM and Night. Only type code "9" changes a cell,
     * setting the phone drawable; any other code leaves the cell as it is.
     */
    public void showOlInfo(MenzOnlineTime mzTime,int sViewId,int xViewId,int wViewId) {
    	String type;
		if(mzTime.AM != null) {
			type = mzTime.AM.mzType;
			View s = findViewById(sViewId); ImageView im = (ImageView)s.findViewById(R.id.mz_type_id);
			if(type != "" && type.equals("9")) {
				im.setBackgroundResource(R.drawable.doconline_ol_phone);
			}
		}
		if(mzTime.PM != null) {
			type = mzTime.PM.mzType;
			View x = findViewById(xViewId); ImageView im = (ImageView)x.findViewById(R.id.mz_type_id);
			if(type != "" && type.equals("9")) {
				im.setBackgroundResource(R.drawable.doconline_ol_phone);
			}
		}
		if(mzTime.Night != null) {
			type = mzTime.Night.mzType;
			View x = findViewById(wViewId); ImageView im = (ImageView)x.findViewById(R.id.mz_type_id);
			if(type != "" && type.equals("9")) {
				im.setBackgroundResource(R.drawable.doconline_ol_phone);
			}
		}
    }
    
    /**
     * Week is parsed as an integer, and 1 to 7 select that day's column ids. Any other number
     * matches no case and is skipped, while non-numeric text throws NumberFormatException.
     * Example: a clinic entry with Week "3" and AM type "2" sets the doconline_mz_zj background on
     * mz_s_3. Cells are only ever set and never cleared, so painting again draws new entries over
     * the old ones.
     */
    public void showTableInfo() {
		int index = 0, size = 0;
		size = mzList.size();
		for(int i = 0; i < size; i++) {
			MenzOnlineTime mzTime = mzList.get(i);
			index = Integer.parseInt(mzTime.Week);;
			switch(index) {
			case 1: showMenzInfo(mzTime, R.id.mz_s_1, R.id.mz_x_1); break;
			case 2: showMenzInfo(mzTime, R.id.mz_s_2, R.id.mz_x_2); break;
			case 3: showMenzInfo(mzTime, R.id.mz_s_3, R.id.mz_x_3); break;
			case 4: showMenzInfo(mzTime, R.id.mz_s_4, R.id.mz_x_4); break;
			case 5: showMenzInfo(mzTime, R.id.mz_s_5, R.id.mz_x_5);break;
			case 6: showMenzInfo(mzTime, R.id.mz_s_6, R.id.mz_x_6); break;
			case 7: showMenzInfo(mzTime, R.id.mz_s_7, R.id.mz_x_7); break;
			}
		}
		size = olList.size();
		for(int i = 0; i < size; i++) {
			MenzOnlineTime olTime = olList.get(i);
			index = Integer.parseInt(olTime.Week);
			switch(index) {
			case 1: 
			           showOlInfo(olTime, R.id.ol_s_1, R.id.ol_x_1, R.id.ol_w_1);  
			    break;
			case 2: 
				    showOlInfo(olTime, R.id.ol_s_2, R.id.ol_x_2, R.id.ol_w_2); 
				break;
			case 3: 
				    showOlInfo(olTime, R.id.ol_s_3, R.id.ol_x_3, R.id.ol_w_3); 
				break;
			case 4: 
				    showOlInfo(olTime, R.id.ol_s_4, R.id.ol_x_4, R.id.ol_w_4); 
				break;
			case 5: 
				    showOlInfo(olTime, R.id.ol_s_5, R.id.ol_x_5, R.id.ol_w_5); 
				break;
			case 6: 
				    showOlInfo(olTime, R.id.ol_s_6, R.id.ol_x_6, R.id.ol_w_6); 
				break;
			case 7: 
				    showOlInfo(olTime, R.id.ol_s_7, R.id.ol_x_7, R.id.ol_w_7); 
				break;
			}
		}
	}
    
    protected void onStop(){
    	Log.e("dialog onStop","dialog onStop+++++++++++++++++++++++++++");
    }

	/**
	 * The lists are appended before showTableInfo runs, because it reads mzList and olList
	 * directly.
	 */
	@Override
	public void OnGetDocTimeOK(DocOnlineResponseDocTimeResult result) {
		mzList.addAll(result.mzTimeList);
		olList.addAll(result.olTimeList);
		showTableInfo();
	}

	@Override
	public void OnGetDocTimeFalied(DocOnlineError error) {
		Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * This and every callback below have empty bodies; they exist only because the listener
	 * interface requires them.
	 */
	@Override
	public void OnGetDocDetialOK(DocOnlineResponseDocDetialResult result) {

	}

	@Override
	public void OnGetDocDetialFalied(DocOnlineError error) {
	
	}

	@Override
	public void UploadpicOK(String message) {
		
	}

	@Override
	public void UploadpicFalied(String message) {
	
	}

	@Override
	public void OnGetOrderPreInfoOK(DocOnlineResponseOrderPreInfoResult result) {
	
	}

	@Override
	public void OnGetOrderPreInfoFalied(DocOnlineError error) {
	
	}

	@Override
	public void OnSubmitOrderOK(DocOnlineResponseSubmitOrderResult result) {
	
	}

	@Override
	public void OnSubmitOrderFalied(DocOnlineError error) {
	
	}

	@Override
	public void GetOrderListOK(DocOnlineResponseOrderListResult result) {
		
	}

	@Override
	public void GetOrderListFalied(DocOnlineError error) {
		
	}

	@Override
	public void CancelOrderOK(DocOnlineResponseResult result) {
		
	}

	@Override
	public void CancelOrderFalied(DocOnlineError error) {
		
	}

	@Override
	public void AddFavoriteDoctorOK(DocOnlineResponseResult result) {
		
	}

	@Override
	public void AddFavoriteDoctorFalied(DocOnlineError error) {
		
	}

	@Override
	public void GetFavoriteDoctorListOK(
			DocOnlineResponseTopListResult result) {
		
	}

	@Override
	public void GetFavoriteDoctorListFalied(DocOnlineError error) {
		
	}

	@Override
	public void OnGetSecctorListByHospitalOK(
			DocOnlineResponseSectorListResult result) {
		
	}

	@Override
	public void OnGetSecctorListByHospitalFalied(DocOnlineError error) {
		
	}

	@Override
	public void OnGetStandardSecctorListOK(
			DocOnlineResponseSectorListResult result) {
		
	}

	@Override
	public void OnGetStandardSecctorListFalied(DocOnlineError error) {
		
	}

	@Override
	public void OnGetTopDocListOK(DocOnlineResponseTopListResult result) {
		
	}

	@Override
	public void OnGetTopDocListFalied(DocOnlineError error) {
		
	}

	@Override
	public void OnGetHospitalListOK(DocOnlineResponseHospitalListResult result) {
		
	}

	@Override
	public void OnGetHospitalListFalied(DocOnlineError error) {
	
	}

	@Override
	public void SearchDoctorOK(DocOnlineResponseTopListResult result) {
		
	}

	@Override
	public void SearchDoctorFalied(DocOnlineError error) {
		
	}

}
