/*
 * Shows a triage result passed in as JSON and then walks the user through choosing a doctor for
 * it. onCreate decodes the "guid" extra into an SQAGuid, shows its content, and picks the request
 * mode: a trimmed, non-empty department comes first, an illness second, and with neither the
 * action button is hidden. The action button and reload both call SQARemoteEngine. A non-empty
 * doctor result starts a chain of SQACommonSelectActivity screens (city, hospital, section,
 * doctor), linked through request codes in onActivityResult. The selections are kept in fields
 * between steps. Cancelling a step reopens the previous one, and the chosen doctor's details are
 * handed to OutCallActivity.
 */
package com.valbeno.smartqa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.yygh.OutCallActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 分诊结果显示,直接展示导诊的相关信息
 *
 */
public class SQANavigationResultActivity extends Activity implements SQARemoteEngineListener, HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener 
{
	/**
	 * Request codes identify each selection step in onActivityResult; the chain runs city →
	 * hospital → section → doctor.
	 */
	private final int 			  		  REQ_CODE_CITY     = 0;
	private final int 			          REQ_CODE_HOSPITAL = 1;
	private final int 			          REQ_CODE_SECTION  = 2;
	private final int 			          REQ_CODE_DOCTOR   = 3;
	
	private HCNavigationTitleView         title_bar         = null;
	private SQAGuid                       symptom_guid      = null;
	private TextView                      result_text_view  = null;
	private SQARemoteEngine               remote_engine     = null;
	private TextView                      ill_name_text     = null; 
	private HCLoadingView                 loading_v         = null;
	/**
	 * Selections kept across steps, because later lists are looked up by the earlier choices and
	 * going back to a step re-reads them.
	 */
	private String                        select_city       = null;
	private String                        select_hospital   = null;
	private String                        select_section    = null;
	private String                        select_doctor     = null;
	/**
	 * Stays ACTION_TYPE_UNKNOW when the guid could not be read or has neither department nor
	 * illness; in that case the request switches send nothing.
	 */
	private ACTION_TYPE                   action_type       = ACTION_TYPE.ACTION_TYPE_UNKNOW;
	private Button                        action_button     = null;
	private Button                        to_list_button    = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		SQAObject.debugMemoryInfo("SQANavigationResultActivity[begin]");
		
		setContentView(R.layout.sqa_result_activity);
		
		title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		// The left title button is wired to onTitleLeftButtonClick, which returns result code 2 to
		// the caller.
		title_bar.setLeftButtonParams("重做", R.drawable.shape_corner_solid_65bb28, 100);
		title_bar.showLeftButton(true);
		
		title_bar.setTitle("问诊结果");
		
		result_text_view = (TextView)findViewById(R.id.sqa_symptom_intro_text);
		action_button    = (Button)findViewById(R.id.sqa_symptom_navi_button);
		to_list_button   = (Button)findViewById(R.id.sqa_return_button);
		
		ill_name_text = (TextView)findViewById(R.id.sqa_ill_mame_text);
		loading_v     = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		loading_v.registerReloadListener(this);
		
		/**
		 * @note 返回按钮的作用只要是把activity退出到最上层的activty,即为Symptom列表(暂时不用之做显示数据刷新)
		 */
		to_list_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				Intent intent = new Intent(SQANavigationResultActivity.this,SQASymptomListActivity.class);
				// CLEAR_TOP with SINGLE_TOP removes the activities above an existing
				// SQASymptomListActivity in the task and hands it this intent instead of creating
				// a new instance.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		action_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				// Shows the loading state before the request so the user sees progress until
				// OnGetDoctorListOK or OnGetDoctorListFalied updates it; the same steps as
				// refresh().
				loading_v.show();
				loading_v.showLoadingStatus();
				
				title_bar.showProgress(true);
				
				/*
				 * @note 再次调用接口去请求数据列表，进行下一步的处理了
				 * */
				switch ( action_type )
				{
				    case ACTION_TYPE_BY_SECTION:
				    {
				    	SQARequestDoctorParam param = new SQARequestDoctorParam();
						// The raw department is sent, while the label shows the trimmed value.
						param.requestValue = symptom_guid.department;
						
						// A new engine is created per request, and the field keeps the latest one.
						remote_engine          = new SQARemoteEngine();
						remote_engine.listener = SQANavigationResultActivity.this;
						remote_engine.getDoctorListBySection(param);
				    }
				    break;
				    case ACTION_TYPE_BY_SYMPTOM:
				    {
				    	SQARequestDoctorParam param = new SQARequestDoctorParam();
						param.requestValue = symptom_guid.illness;
						
						remote_engine          = new SQARemoteEngine();
						remote_engine.listener = SQANavigationResultActivity.this;
						remote_engine.getDoctorListBySymptom(param);
				    }
				    break;
				    default:
				}
			}
		});

		/*
		 * @note 从启动参数里读取导诊信息
		 */
		Bundle bundle = null;
		
		if ( getIntent() != null )
		{
			bundle = getIntent().getExtras();
		}else
		{
			bundle = null;
		}
		
		if ( bundle != null )
		{			
			String encode_value = bundle.getString("guid");
			
			try 
			{
				// Any parse failure, including a missing "guid" extra, leaves symptom_guid null,
				// so none of the text, mode or button setup below runs.
				symptom_guid = (SQAGuid) SQAGuid.fromJSONObject(new JSONObject(encode_value));
			} catch (Exception e) 
			{	
				symptom_guid = null;
			}
		}
		
		if ( symptom_guid != null )
		{
			result_text_view.setText(symptom_guid.content);
			
			/**
			 * @note 科室优先
			*/
			String section = null;
			
			if ( symptom_guid.department != null )
			{
				// Trimming makes a whitespace-only department count as absent, so for example "  "
				// falls through to the illness branch.
				section = symptom_guid.department.trim();
			}else
			{
				section = null;
			}
			
			/**
			 * @note 开始尝试设置好科室,没有分诊到对应的科室时再按疾病处理
			*/
			if ( section != null && section.length() > 0 )
			{
				ill_name_text.setText(section);
				
				action_type = ACTION_TYPE.ACTION_TYPE_BY_SECTION;
				
				// Returning early keeps the action button visible; only the final fall-through
				// case hides it.
				return;
			}
			
			String symptom = null;
			
			if ( symptom_guid.illness != null )
			{
				symptom = symptom_guid.illness.trim();
			}
			
			if ( symptom != null && symptom.length() > 0 )
			{
				ill_name_text.setText(symptom);
				action_type = ACTION_TYPE.ACTION_TYPE_BY_SYMPTOM;
				
				return;
			}
			
			/*
			 * @note 其他的情况下是没有按钮的导诊页面了
			 * */
			action_button.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		HCResourceMngr.clearnResource(this);
		
		SQAObject.debugMemoryInfo("SQANavigationResultActivity[end]");
	}
	
	@Override
	public void onReload() 
	{
		// Called by the loading view's reload control after a failure; it repeats the request for
		// the current action_type.
		refresh();
	}

	@Override
	public void OnGetDoctorListOK(SQAResponseGetDoctorResult result) 
	{
		title_bar.showProgress(false);
		
		// An empty or null list ends the flow with a toast. The selectable values come from the
		// SQADoctorHierarchical singleton, not from result.doctorList directly.
		if ( result.doctorList != null && result.doctorList.size() > 0 )
		{
			/**
			 * @note 获取所有的城市列表信息
			*/
			List<String> city_list = SQADoctorHierarchical.getSingleton().getAllCity();
			
			// Choices go to the selection screen as a JSON array string under "select_values",
			// with its heading under "title"; each later step uses the same keys.
			String select_values = new JSONArray(city_list).toString();
			
			Intent intent = new Intent(this,SQACommonSelectActivity.class);
			
			Bundle bundle = new Bundle();
			
			bundle.putString("select_values", select_values);
			
			String title = "选择城市";
			bundle.putString("title", title);
			
			intent.putExtras(bundle);
			
			// Cleared only after it has been turned into a string, so the values already placed in
			// the bundle are unaffected.
			city_list.clear();
			
			this.startActivityForResult(intent, REQ_CODE_CITY);
		}else
		{
			loading_v.hide();
			Toast.makeText(this, "没有找到相关医生信息", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnGetDoctorListFalied(SQAError error) 
	{
		// Swaps the loading indicator for the network-error view, from which onReload retries.
		loading_v.show();
		loading_v.showNetworkInfo();
		title_bar.showProgress(false);
	}
	
	
	@Override
	public void onGetSymptomListOK(SQAResponseGetSymptomListResult result) 
	{
		/*
		 * @note nothing ,binding here
		 * */
	}

	@Override
	public void onGetSymptomListFalied(SQAError error) 
	{
		/*
		 * @note nothing ,binding here
		 * */
	}

	@Override
	public void onGetGuideOK(SQAResponseGetSymptomDetailResult result) 
	{
		/*
		 * @note nothing ,binding here
		 * */
	}

	@Override
	public void onGetGuideFalied(SQAError error) 
	{
		/*
		 * @note nothing ,binding here
		 * */
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every returning step first hides the loading view, whether the user picked a value or
		// cancelled.
		loading_v.hide();
		
		/*
		 * @note 取消选择时返回上一步
		*/
		if ( resultCode != RESULT_OK || data == null )
		{
			switch ( requestCode )
			{
				// Backing out of the first step ends the chain with no new screen.
				case REQ_CODE_CITY:
				{
					// 这个部分取消什么也不做
				}
				break;
				case REQ_CODE_HOSPITAL:
				{
					/**
					 * @note 获取城市重新给用户选择,也就是返回上一步
					 * */
					List<String> city_list = SQADoctorHierarchical.getSingleton().getAllCity();
					
					String select_values = new JSONArray(city_list).toString();
					
					Intent intent = new Intent(SQANavigationResultActivity.this,SQACommonSelectActivity.class);
					
					Bundle bundle = new Bundle();
					
					bundle.putString("select_values", select_values);
					
					String title = "选择城市";
					bundle.putString("title", title);
					
					intent.putExtras(bundle);
					
					SQANavigationResultActivity.this.startActivityForResult(intent, REQ_CODE_CITY);
				}
				break;
				case REQ_CODE_SECTION:
				{
					/**
					 * @note 获取城市后获取医院列表,返回上一步
					 * */
					List<String> hospital_list = SQADoctorHierarchical.getSingleton().getHospitalsByCity(select_city);
					String select_values       = new JSONArray(hospital_list).toString();
					
					Intent intent = new Intent(SQANavigationResultActivity.this,SQACommonSelectActivity.class);
					
					Bundle bundle = new Bundle();
					
					bundle.putString("select_values", select_values);
					
					String title = "选择医院";
					
					bundle.putString("title", title);
					
					intent.putExtras(bundle);
					
					SQANavigationResultActivity.this.startActivityForResult(intent, REQ_CODE_HOSPITAL);
				}
				break;
				case REQ_CODE_DOCTOR:
				{
					/**
					 * @note 获取医院后获取科室列表,返回上一步
					 * */
					List<String> section_list = SQADoctorHierarchical.getSingleton().getSections(select_city,select_hospital);
					String       select_value = new JSONArray(section_list).toString();
					
					Intent intent = new Intent(SQANavigationResultActivity.this,SQACommonSelectActivity.class);
					
					Bundle bundle = new Bundle();
					
					bundle.putString("select_values", select_value);
					String title = "选择科室";
					
					bundle.putString("title", title);
					
					intent.putExtras(bundle);
					
					SQANavigationResultActivity.this.startActivityForResult(intent, REQ_CODE_SECTION);
				}
				break;
			}
			
			return;
		}
		
		switch ( requestCode )
		{
			case REQ_CODE_CITY:
			{
				/**
				 * @note 获取城市后获取医院列表
				 * */
				select_city          = data.getExtras().getString("select");
				List<String> hospital_list = SQADoctorHierarchical.getSingleton().getHospitalsByCity(select_city);
				String       select_value    = new JSONArray(hospital_list).toString();
				
				Intent intent = new Intent(SQANavigationResultActivity.this,SQACommonSelectActivity.class);
				
				Bundle bundle = new Bundle();
				
				bundle.putString("select_values", select_value);
				String title = "选择医院";
				
				bundle.putString("title", title);
				
				intent.putExtras(bundle);
				
				SQANavigationResultActivity.this.startActivityForResult(intent, REQ_CODE_HOSPITAL);				
			}
			break;
			case REQ_CODE_HOSPITAL:
			{
				/**
				 * @note 获取医院后获取科室列表
				 * */
				select_hospital   = data.getExtras().getString("select");
				List<String> section_list = SQADoctorHierarchical.getSingleton().getSections(select_city,select_hospital);
				String       select_value    = new JSONArray(section_list).toString();
				
				Intent intent = new Intent(SQANavigationResultActivity.this,SQACommonSelectActivity.class);
				
				Bundle bundle = new Bundle();
				
				bundle.putString("select_values", select_value);
				String title = "选择科室";
				
				bundle.putString("title", title);
				
				intent.putExtras(bundle);
				
				SQANavigationResultActivity.this.startActivityForResult(intent, REQ_CODE_SECTION);
			}
			break;
			case REQ_CODE_SECTION:
			{
				/**
				 * @note获取科室后选择医生列表信息
				 * */
				select_section     = data.getExtras().getString("select");
				// Only names are offered to the user; the full SQADoctorInfo list is fetched again
				// by the same three keys when the doctor step returns.
				List<SQADoctorInfo> doctor_list = SQADoctorHierarchical.getSingleton().getDoctorList(select_city,select_hospital,select_section);
				List<String>        value_list = new ArrayList<String>();
				
				for ( int i = 0;i < doctor_list.size();i ++ )
				{
					value_list.add(doctor_list.get(i).doctorname);
				}
				
				String select_values = new JSONArray(value_list).toString();
				Intent intent        = new Intent(SQANavigationResultActivity.this,SQACommonSelectActivity.class);
				
				Bundle bundle = new Bundle();
				
				bundle.putString("select_values", select_values);
				String title = "选择医生";
				
				bundle.putString("title", title);
				
				intent.putExtras(bundle);
				
				SQANavigationResultActivity.this.startActivityForResult(intent, REQ_CODE_DOCTOR);
			}
			break;
			case REQ_CODE_DOCTOR:
			{
				/**
				 * @note启动呼叫医生的功能
				 * */
				select_doctor = data.getExtras().getString("select");
				
				List<SQADoctorInfo> doctor_info = SQADoctorHierarchical.getSingleton().getDoctorList(select_city,select_hospital,select_section);
				
				// 按名字查找选中的医生
				SQADoctorInfo selected_info = null;
				
				// The first doctor whose name equals the selection wins, so when two share a name
				// only the earlier one in the list can be chosen.
				for ( int i = 0; i < doctor_info.size();i ++ )
				{
					SQADoctorInfo tmp = doctor_info.get(i);
					
					if ( tmp.doctorname.equals(select_doctor) )
					{
						selected_info = tmp;
						
						break;
					}
				}
				
				// If no name matches, nothing is launched and the flow ends quietly.
				if ( selected_info != null )
				{
					Intent intent = new Intent(this,OutCallActivity.class);
					Bundle bundle = new Bundle();
					
					// Numeric ids are passed to OutCallActivity as strings, e.g. sectionid 12
					// becomes "12".
					bundle.putString("section_id", Integer.toString(selected_info.sectionid));
					bundle.putString("section_name", selected_info.sectionname);
					bundle.putString("hospital_id", Integer.toString(selected_info.hospitalid));
					bundle.putString("hospital_name", selected_info.hospitalname);
					bundle.putString("doctor_id", Integer.toString(selected_info.doctorid));
					bundle.putString("doctor_name", selected_info.doctorname);
					bundle.putString("doctor_title", selected_info.headship);
					
					intent.putExtras(bundle);
					
					this.startActivity(intent);
				}
				
				doctor_info.clear();
			}
			break;
		}
	}

	/**
	 * Returns result code 2 to the caller before closing, so the caller can tell this exit apart
	 * from a plain back press.
	 */
	@Override
	public void onTitleLeftButtonClick() 
	{
		// 重做按钮
		this.setResult(2);
		
		/*
		 * @note 退出功能
		*/
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() 
	{
		/*
		 * @note nothing do
		*/
	}
	
	/**
	 * Same request as the action button's handler, chosen by action_type.
	 */
	private void refresh()
	{
		loading_v.show();
		loading_v.showLoadingStatus();
		title_bar.showProgress(true);
		
		/*
		 * @note 再次调用接口去请求数据列表，进行下一步的处理了
		*/
		switch ( action_type )
		{
		    case ACTION_TYPE_BY_SECTION:
		    {
		    	SQARequestDoctorParam param = new SQARequestDoctorParam();
				param.requestValue = symptom_guid.department;
				
				remote_engine          = new SQARemoteEngine();
				remote_engine.listener = this;
				remote_engine.getDoctorListBySection(param);
		    }
		    break;
		    case ACTION_TYPE_BY_SYMPTOM:
		    {
		    	SQARequestDoctorParam param = new SQARequestDoctorParam();
				param.requestValue = symptom_guid.illness;
				
				remote_engine          = new SQARemoteEngine();
				remote_engine.listener = this;
				remote_engine.getDoctorListBySymptom(param);
		    }
		    break;
		    default:
		}
	}
	
	/**
	 * @description 导诊请求的方式:按科室或按疾病
	 * 
	 */
	private enum ACTION_TYPE
	{
		ACTION_TYPE_UNKNOW,
		ACTION_TYPE_BY_SECTION,
		ACTION_TYPE_BY_SYMPTOM
	}
}
