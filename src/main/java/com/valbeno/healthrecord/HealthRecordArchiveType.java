/*
 * Node of the archive tree, filled from several JSON shapes sent by the web service, with one init
 * method per shape. initFromJSONObject3 builds a tree of packs in subPackList.
 * initFromJSONObject4, 5 and 6 and initFromJSONObjectbin fill subItemList, and each parses its
 * children with a fixed method. Methods 3, 4, 5 and 6 call themselves, while initFromJSONObjectbin
 * hands its children to initFromJSONObject4. toJSONObject writes only the five fields that
 * initFromJSONObject reads.
 */
package com.valbeno.healthrecord;

import com.valbeno.HCObject;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRecordArchiveType extends HCObject
{
	public String 						archiveTypeID				= null;
	public String						archiveTypeName				= null;
	public int 							recordsCount				= 0;
	public String 						lastUpdate					= null;
	public String						description					= null;
	public String						value						= null;

	public int 							binId						= 0;
	public int 							binType						= 0;
	//type=0档案夹 type=1档案项 type=2档案项组
	public int 							binAppType					= 0;	
	//appType=1 父档案夹 appType=2 子档案夹
	public String						binName						= null;
	
	/**
	 * Only initFromJSONObject3 assigns this list, and it replaces the list as a whole.
	 */
	public List<HealthRecordArchiveType>	subPackList						= new ArrayList<HealthRecordArchiveType>();
	/**
	 * Replaced by initFromJSONObject4, 5, 6 and initFromJSONObjectbin only after every child has
	 * parsed; a failure leaves the previous list.
	 */
	public List<HealthRecordArchiveType>	subItemList						= new ArrayList<HealthRecordArchiveType>();

	public List<HealthRecordItemIndex>				m_index_list					= new ArrayList<HealthRecordItemIndex>();
	
	@Override
	public JSONObject toJSONObject()
	{
		JSONObject js = new JSONObject();
		HCObject.json_pubObjectOrNull(js, "ArchivesTypeID", this.archiveTypeID);
		HCObject.json_pubObjectOrNull(js, "ArchivesTypeName", this.archiveTypeName);
		HCObject.json_pubObjectOrNull(js, "RecordsCount", this.recordsCount);
		HCObject.json_pubObjectOrNull(js, "RecordDateTime", this.lastUpdate);
		HCObject.json_pubObjectOrNull(js, "Description", this.description);
		
		return js;
	}
	
//获取子档案
	@Override
	public boolean initFromJSONObject(JSONObject in_json)
	{
		this.archiveTypeID = (String)HCObject.json_getObjectOrNull(in_json, "ArchivesTypeID");
		this.archiveTypeName = (String)HCObject.json_getObjectOrNull(in_json, "ArchivesTypeName");
		this.recordsCount = HCObject.json_getIntOr999(in_json, "RecordsCount");
		this.lastUpdate = (String)HCObject.json_getObjectOrNull(in_json, "RecordDateTime");
		this.description = (String)HCObject.json_getObjectOrNull(in_json, "Description");
		
		return true;
	}
	
	//获取子项
	public boolean initFromJSONObject2(JSONObject in_json)
	{
		this.recordsCount = HCObject.json_getIntOr999(in_json, "Count");
		this.lastUpdate=(String)HCObject.json_getObjectOrNull(in_json, "LastDate");
		int tmpid = HCObject.json_getIntOr999(in_json, "ID");
		this.archiveTypeID=Integer.toString(tmpid);
		this.archiveTypeName=(String)HCObject.json_getObjectOrNull(in_json, "Name");

		String split = " ";
		// A missing or empty LastDate gives an empty date. The part before the first space is
		// kept as the date, for example "2013-01-05 10:20" gives "2013-01-05".
		StringTokenizer token = new StringTokenizer(this.lastUpdate == null ? "" : this.lastUpdate,split);
		String strDate = token.hasMoreTokens() ? token.nextToken() : "";
		// Checks run in this order and the first match wins. Names containing 基本 or 体检 get the
		// date part when Count is above 0, and the count otherwise. Names containing 就医 or 专病
		// always get the count, so Count 4 turns 就医档案 into 就医档案(4). Any other name gets no suffix.
		if(this.archiveTypeName.contains("基本"))
		{
			if (this.recordsCount > 0) 
				this.archiveTypeName += "("+strDate+")";
			else
				this.archiveTypeName += "("+this.recordsCount+")";
		}
		else if (this.archiveTypeName.contains("就医")) 
		{
			this.archiveTypeName += "("+this.recordsCount+")";
		}
		else if (this.archiveTypeName.contains("体检")) 
		{
			if (this.recordsCount > 0) 
				this.archiveTypeName += "("+strDate+")";
			else
				this.archiveTypeName += "("+this.recordsCount+")";
		}
		else if (this.archiveTypeName.contains("专病")) 
		{
			this.archiveTypeName += "("+this.recordsCount+")";
		}

		
		return true;
	}
	
	//获取字典父项
	public boolean initFromJSONObject3(JSONObject in_json)
	{
		int tmpid = HCObject.json_getIntOr999(in_json, "ID");
		this.archiveTypeID=Integer.toString(tmpid);
		this.archiveTypeName=(String)HCObject.json_getObjectOrNull(in_json, "Name");
		
		JSONArray j_array= null;
		try
		{
			j_array = in_json.getJSONArray("SubPack");
		} 
		catch (Exception e){}
		// A missing SubPack, as on a leaf, gives an empty subPackList.
		int count = j_array == null ? 0 : j_array.length();
		
		List<HealthRecordArchiveType> tmp_list = new ArrayList<HealthRecordArchiveType>();
		
		for (int idx=0; idx<count; ++idx)
		{
			try
			{
				JSONObject j_obj = (JSONObject) j_array.get(idx);
				
				HealthRecordArchiveType archive_type = new HealthRecordArchiveType();
				archive_type.initFromJSONObject3(j_obj);
				
				tmp_list.add(archive_type);
			}
			catch (Exception e){}
		}
		this.subPackList=tmp_list;
		
		return true;
	}
	
	//获取字典子项
	public boolean initFromJSONObject4(JSONObject in_json)
	{
		int tmpid = HCObject.json_getIntOr999(in_json, "ArchID");
		this.archiveTypeID=Integer.toString(tmpid);
		this.archiveTypeName=(String)HCObject.json_getObjectOrNull(in_json, "Name");
		this.description=(String)HCObject.json_getObjectOrNull(in_json, "Description");
		this.lastUpdate=(String)HCObject.json_getObjectOrNull(in_json, "Dt");
		
		JSONArray j_array= null;
		try
		{
			j_array = in_json.getJSONArray("SubItem");
		} 
		catch (Exception e){}
		if(j_array != null)
		{
			int count = j_array.length();
			
			List<HealthRecordArchiveType> tmp_list = new ArrayList<HealthRecordArchiveType>();
			
			for (int idx=0; idx<count; ++idx)
			{
				try
				{
					JSONObject j_obj = (JSONObject) j_array.get(idx);
					
					HealthRecordArchiveType archive_type = new HealthRecordArchiveType();
					archive_type.initFromJSONObject4(j_obj);
					
					tmp_list.add(archive_type);
				}
				catch (Exception e){return false;}
			}
			this.subItemList=tmp_list;
		}
		else
			return false;
		
		return true;
	}

//获取子项
		public boolean initFromJSONObjectbin(JSONObject in_json)
		{
			this.binId = HCObject.json_getIntOr999(in_json, "BinID");
			this.binType = HCObject.json_getIntOr999(in_json, "Type");
			this.binAppType = HCObject.json_getIntOr999(in_json, "AppType");
			this.binName=(String)HCObject.json_getObjectOrNull(in_json, "Name");
			
			JSONArray j_array= null;
			try
			{
				j_array = in_json.getJSONArray("SubItem");
			} 
			catch (Exception e){}
			if(j_array != null)
			{
				int count = j_array.length();
				
				List<HealthRecordArchiveType> tmp_list = new ArrayList<HealthRecordArchiveType>();
				
				for (int idx=0; idx<count; ++idx)
				{
					try
					{
						JSONObject j_obj = (JSONObject) j_array.get(idx);
						
						HealthRecordArchiveType archive_type = new HealthRecordArchiveType();
						archive_type.initFromJSONObject4(j_obj);
						
						tmp_list.add(archive_type);
					}
					catch (Exception e){return false;}
				}
				this.subItemList=tmp_list;
			}
			else
				return false;
			
			return true;
		}
	
	//初始化通用医学参考值对象
			public boolean initFromJSONObject6(JSONObject in_json)
			{
				int tmpid = HCObject.json_getIntOr999(in_json, "ArchID");
				this.archiveTypeID=Integer.toString(tmpid);
				this.archiveTypeName=(String)HCObject.json_getObjectOrNull(in_json, "Name");
				this.description=(String)HCObject.json_getObjectOrNull(in_json, "Description");
				this.value=(String)HCObject.json_getObjectOrNull(in_json, "Value");
				
				JSONArray j_array= null;
				try
				{
					j_array = in_json.getJSONArray("SubItem");
				} 
				catch (Exception e){}
				if(j_array != null)
				{
					int count = j_array.length();
					
					List<HealthRecordArchiveType> tmp_list = new ArrayList<HealthRecordArchiveType>();
					
					for (int idx=0; idx<count; ++idx)
					{
						try
						{
							JSONObject j_obj = (JSONObject) j_array.get(idx);
							
							HealthRecordArchiveType archive_type = new HealthRecordArchiveType();
							archive_type.initFromJSONObject6(j_obj);
							
							tmp_list.add(archive_type);
						}
						catch (Exception e){return false;}
					}
					this.subItemList=tmp_list;
				}
				else
					return false;
				
				return true;
			}
	
	//获取字典子项
	public boolean initFromJSONObject5(JSONObject in_json)
	{
		int tmpid = HCObject.json_getIntOr999(in_json, "ID");
		this.archiveTypeID=Integer.toString(tmpid);
		this.archiveTypeName=(String)HCObject.json_getObjectOrNull(in_json, "Name");
		this.description=(String)HCObject.json_getObjectOrNull(in_json, "Description");
		JSONArray j_array= null;
		try
		{
			j_array = in_json.getJSONArray("SubItem");
		} 
		catch (Exception e){}
		if(j_array != null)
		{
			int count = j_array.length();

			List<HealthRecordArchiveType> tmp_list = new ArrayList<HealthRecordArchiveType>();

			for (int idx=0; idx<count; ++idx)
			{
				try
				{
					JSONObject j_obj = (JSONObject) j_array.get(idx);

					HealthRecordArchiveType archive_type = new HealthRecordArchiveType();
					archive_type.initFromJSONObject5(j_obj);

					tmp_list.add(archive_type);
				}
				catch (Exception e){return false;}
			}
			this.subItemList=tmp_list;
		}
		else
			return false;

		return true;
	}

}
