/*
 * Holds one archive pack: the UserId and FavCount values read from JSON plus the archive types in
 * its "Packs" array, each parsed by HealthRecordArchiveType.initFromJSONObject2. toJSONObject
 * writes the type ID, name, record count and last-update fields, a different set of keys from
 * those initFromJSONObject reads, so its output is not parsed back by it.
 */
package com.valbeno.healthrecord;

import com.valbeno.HCObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRecordPackType extends HCObject {	
	public String archiveTypeID = null;
	public String archiveTypeName = null;
	public int recordsCount = 0;
	public String lastUpdate = null;
	public int UserId = 0;
	public int FavCount = 0;
	
	/**
	 * Starts empty and is replaced, not appended to, on each initFromJSONObject call.
	 */
	public List<HealthRecordArchiveType> archivetype_list = new ArrayList<HealthRecordArchiveType>();
	
	@Override
	public JSONObject toJSONObject() {
		JSONObject js = new JSONObject();
		json_pubObjectOrNull(js, "ArchivesTypeID", archiveTypeID);
		json_pubObjectOrNull(js, "ArchivesTypeName", archiveTypeName);
		json_pubObjectOrNull(js, "RecordsCount", recordsCount);
		json_pubObjectOrNull(js, "RecordDateTime", lastUpdate);
		return js;
	}

	@Override
	public boolean initFromJSONObject(JSONObject in_json) {
		UserId = json_getIntOr999(in_json, "UserId");	
		FavCount = json_getIntOr999(in_json, "FavCount");
		JSONArray j_array = null;
		try {
			// A missing or non-array "Packs" value leaves j_array null, giving a count of 0 and an
			// empty archivetype_list.
			j_array = in_json.getJSONArray("Packs");
		} catch (Exception e) {
	
		}
		int count = j_array != null ? j_array.length() : 0;
		List<HealthRecordArchiveType> tmp_list = new ArrayList<HealthRecordArchiveType>();
		for (int idx=0; idx<count; idx++) {
			try {
				// An element that is not an object or fails to parse is skipped, so the list can
				// be shorter than the array.
				JSONObject j_obj = (JSONObject) j_array.get(idx);
				HealthRecordArchiveType archive_type = new HealthRecordArchiveType();
				archive_type.initFromJSONObject2(j_obj);
				tmp_list.add(archive_type);
			} catch (Exception e) {
		
			}
		}
		// The field is assigned only after the loop, so it never holds a partly filled list.
		archivetype_list = tmp_list;
		// Returns true whatever was found, including when no pack parsed.
		return true;
	}

	
}
