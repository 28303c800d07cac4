/*
 * Data model for one archive item, converted to and from JSON with the keys ItemID, ItemName,
 * Unit, StandardInfo, Min, Max, ControlType and ControlValue. listFromJSONArray parses a server
 * array element by element through initFromJSONObject. toJSONObject writes the same keys back and
 * stores the item type as its enum ordinal.
 */
package com.valbeno.healthrecord;

import com.valbeno.HCObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRecordArchiveItems extends HCObject
{
 	public String 				itemID 						= "";
 	public String				itemName					= "";
 	public String 				unit 						= "";
 	public String 				standardInfo 				= "";
 	public String				min 						= "";
 	public String 				max 						= "";
 	
	/**
	 * The declaration order is part of the JSON format, because ControlType holds the ordinal;
	 * reordering or inserting constants changes how stored numbers are read.
	 */
	public enum ITEM_TYPE
	{
		ITEM_TYPE_UNKNOW,
		ITEM_TYPE_NUMBER,
		ITEM_TYPE_TEXT,
		ITEM_TYPE_SINGLE_SELECT,
		ITEM_TYPE_MULTIPLE_SELECT
	}
 	
 	public ITEM_TYPE				itemType					= ITEM_TYPE.ITEM_TYPE_UNKNOW;
 	public String 					controlValue 				= "";
 	
 	@Override
 	public JSONObject toJSONObject()
 	{
 		JSONObject js = new JSONObject();
 		HCObject.json_pubObjectOrNull(js, "ItemID", this.itemID);
 		HCObject.json_pubObjectOrNull(js, "ItemName", this.itemName);
 		HCObject.json_pubObjectOrNull(js, "Unit", this.unit);
 		HCObject.json_pubObjectOrNull(js, "StandardInfo", this.standardInfo);
 		HCObject.json_pubObjectOrNull(js, "Min", this.min);
 		HCObject.json_pubObjectOrNull(js, "Max", this.max);
 		HCObject.json_pubObjectOrNull(js, "ControlType", this.itemType.ordinal());
 		HCObject.json_pubObjectOrNull(js, "ControlValue", this.controlValue);
 		
 		return js;
 	}

	@Override
	public boolean initFromJSONObject(JSONObject in_json)
	{
		Object tmp_obj = HCObject.json_getObjectOrNull(in_json, "ItemID");
		if (tmp_obj != null)
		{
			// ItemID, Min and Max may arrive as a number or as text, and both are kept as a
			// String. Any other type, or a missing key, leaves the previous value, which is the
			// empty string by default.
			if (tmp_obj instanceof Integer)
			{
				this.itemID = String.valueOf(tmp_obj);
			}
			else if (tmp_obj instanceof String)
			{
				this.itemID = (String)tmp_obj;
			}
		}
		
		this.itemName = (String)HCObject.json_getObjectOrNull(in_json, "ItemName");
		this.unit = (String)HCObject.json_getObjectOrNull(in_json, "Unit");
		this.standardInfo = (String)HCObject.json_getObjectOrNull(in_json, "StandardInfo");
		
		Object tmp_obj1 = HCObject.json_getObjectOrNull(in_json, "Min");
		if (tmp_obj1 != null)
		{
			if (tmp_obj1 instanceof Integer)
			{
				this.min = String.valueOf(tmp_obj1);
			}
			else if (tmp_obj1 instanceof String)
			{
				this.min = (String)tmp_obj1;
			}
		}
		
		Object tmp_obj2 = HCObject.json_getObjectOrNull(in_json, "Max");
		if (tmp_obj2 != null)
		{
			if (tmp_obj2 instanceof Integer)
			{
				this.max = String.valueOf(tmp_obj2);
			}
			else if (tmp_obj2 instanceof String)
			{
				this.max = (String)tmp_obj2;
			}
		}
		
		int tmp_type = HCObject.json_getIntOr999(in_json, "ControlType");
		// ControlType must lie from 0 to 4, and the number indexes values() in declaration order;
		// for example, 3 selects ITEM_TYPE_SINGLE_SELECT. Any other number makes the array index
		// throw instead of returning.
		this.itemType = ITEM_TYPE.values()[tmp_type];
		this.controlValue = (String)HCObject.json_getObjectOrNull(in_json, "ControlValue");
		
		return true;
	}
	
	public static List<HealthRecordArchiveItems> listFromJSONArray(JSONArray in_array)
	{
		List<HealthRecordArchiveItems> tmp_list = new ArrayList<HealthRecordArchiveItems>();
		
		int count = in_array.length();
		for (int idx=0; idx<count; ++idx)
		{
			// An element that is not an object, or whose parse throws, is skipped. One with an
			// out-of-range ControlType is an example, so the returned list can be shorter than the
			// array.
			try
			{
				JSONObject j_obj = in_array.getJSONObject(idx);
				
				HealthRecordArchiveItems item = new HealthRecordArchiveItems();
				item.initFromJSONObject(j_obj);
				
				tmp_list.add(item);
			}
			catch (Exception e) {};
		}
		
		return tmp_list;
	}
}
