/*
 * Models one health-record test item read from JSON in several key layouts, with its text range,
 * parsed float range, control type and option list, plus an inner holder for the item's typed
 * current value. Each initFromJSONObject variant fills the public fields from one layout, and
 * variants 3 and 7 then build or refresh indexValue from the parsed item value, using
 * idValuePairList to turn option text into zero-based indexes. The static listFromJSONArray
 * methods build one item per array element with a chosen variant and drop any element whose
 * parsing throws. toJSONObject writes back the keys of the base layout.
 */
package com.valbeno.healthrecord;

import android.provider.ContactsContract;

import com.valbeno.HCObject;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemMultipleSelectView;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemNormalView;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemSingleSelectView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRecordItemIndex extends HCObject {

	/**
	 * Constant order is part of the data format: toJSONObject writes the ordinal as ControlType,
	 * and every init variant looks the type up by index in values(), so reordering or inserting
	 * constants changes what stored numbers mean.
	 */
	public static enum ITEM_TYPE {
		ITEM_TYPE_UNKNOW,
		ITEM_TYPE_NUMBER,
		ITEM_TYPE_TEXT,
		ITEM_TYPE_DATE,
		ITEM_TYPE_SINGLE_SELECT,
		ITEM_TYPE_MULTIPLE_SELECT,
		ITEM_TYPE_MULTILINE_TEXT,
	}

	/**
	 * One selectable option: an id string and its display text. Lists built by
	 * getIDValueListFromString2 number ids from "1", which getIndexFromValue and
	 * getSelSetFromValue turn into zero-based indexes. Being a non-static inner class, each pair
	 * needs an enclosing HealthRecordItemIndex instance.
	 */
	public class HealthRecordIDValuePair {
		private String id;
		private String value;

		public HealthRecordIDValuePair(String in_id, String in_val) {
			id = in_id;
			value = in_val;
		}

		/**
		 * Replaces both fields together, so a pair never mixes an old id with a new value.
		 */
		public void setIDVaulePair(String in_id, String in_val) {
			id = in_id;
			value = in_val;
		}

		public String getID() {
			return id;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Typed current value of an item: each constructor fixes itemIndexType and fills only the
	 * field that matches it, and setValue later dispatches on that same type.
	 */
	public class HealthRecordItemIndexValue {
		private ITEM_TYPE itemIndexType = ITEM_TYPE.ITEM_TYPE_UNKNOW;
		private ContactsContract.Contacts.Data datetime;
		private String strValue;
		private Number numberValue;
		private int singleSelectIndex;
		private Set<Integer> mutipleSelectIndex;
		/**
		 * Shares the caller's option list rather than copying it; it stays null for the number and
		 * text constructors.
		 */
		private ArrayList<HealthRecordIDValuePair> pairList = null;

		/**
		 * Single-select holder; in_idx is a zero-based position in in_list, as produced by
		 * getIndexFromValue.
		 */
		public HealthRecordItemIndexValue(int in_idx, ArrayList<HealthRecordIDValuePair> in_list) {
			itemIndexType = ITEM_TYPE.ITEM_TYPE_SINGLE_SELECT;
			singleSelectIndex = in_idx;
			pairList = in_list;
		}

		/**
		 * Keeps only in_val.toString() and types the holder as text, so later reads return that
		 * string.
		 */
		public HealthRecordItemIndexValue(ContactsContract.Contacts.Data in_val) {
			itemIndexType = ITEM_TYPE.ITEM_TYPE_TEXT;
			strValue = in_val.toString();
		}

		public HealthRecordItemIndexValue(Number in_val) {
			itemIndexType = ITEM_TYPE.ITEM_TYPE_NUMBER;
			numberValue = in_val;
		}

		public HealthRecordItemIndexValue(String in_val) {
			itemIndexType = ITEM_TYPE.ITEM_TYPE_TEXT;
			strValue = in_val;
		}

		/**
		 * Multiple-select holder; in_select holds zero-based option indexes, as produced by
		 * getSelSetFromValue.
		 */
		public HealthRecordItemIndexValue(Set<Integer> in_select, ArrayList<HealthRecordIDValuePair> in_list) {
			itemIndexType = ITEM_TYPE.ITEM_TYPE_MULTIPLE_SELECT;
			mutipleSelectIndex = in_select;
			pairList = in_list;
		}

		/**
		 * Chooses which field to return by the enclosing item's itemType field, not by this
		 * holder's own itemIndexType. The single-select index comes back boxed as an Integer, and
		 * a type whose field was never filled returns null.
		 */
		public Object getValue() {
			Object retObj = null;
			switch(itemType) {
				case ITEM_TYPE_DATE:
				case ITEM_TYPE_UNKNOW:
				case ITEM_TYPE_TEXT:
				case ITEM_TYPE_MULTILINE_TEXT:
					retObj = strValue;
					break;
				case ITEM_TYPE_NUMBER:
					retObj = numberValue;
					break;
				case ITEM_TYPE_SINGLE_SELECT:
					retObj = singleSelectIndex;
					break;
				case ITEM_TYPE_MULTIPLE_SELECT:
					retObj = mutipleSelectIndex;
					break;
				default:
			}

			return retObj;
		}

		/**
		 * Returns false and leaves the value untouched when in_val's class does not fit the
		 * holder's type; for example, a number holder given "5" returns false and keeps its old
		 * number. Text-like types accept any object through toString, so a null in_val throws a
		 * NullPointerException there.
		 */
		public boolean setValue(Object in_val) {
			boolean ret_b = true;
			switch(itemIndexType) {
				case ITEM_TYPE_DATE:
				case ITEM_TYPE_UNKNOW:
				case ITEM_TYPE_TEXT:
					strValue = in_val.toString();
					break;
				case ITEM_TYPE_NUMBER:
					if(in_val instanceof Number) {
						numberValue = (Number) in_val;
					} else {
						ret_b = false;
					}
					break;
				case ITEM_TYPE_SINGLE_SELECT:
					if(in_val instanceof Integer) {
						singleSelectIndex = (Integer) in_val;
					} else {
						ret_b = false;
					}
					break;
				case ITEM_TYPE_MULTIPLE_SELECT:
					if(in_val instanceof Set) {
						// Only the Set type is checked; the element type is not, so a set of
						// non-Integer values is accepted as it is.
						mutipleSelectIndex = (Set<Integer>)in_val;
					} else {
						ret_b = false;
					}
					break;
				case ITEM_TYPE_MULTILINE_TEXT:
					strValue = in_val.toString();
					break;
				default:
					ret_b = false;
			}
			return ret_b;
		}

		public ITEM_TYPE getItemIndexType() {
			return itemIndexType;
		}

		public ArrayList<HealthRecordIDValuePair> getIDValuePairList() {
			return pairList;
		}
	}

	public String itemID = "";				// 检测项目编号
	public String itemName = "";			// 检测项目名
	/**
	 * Raw value text from the TxtValue or Value key; variants 3 and 7 convert it into indexValue.
	 */
	public String itemValue = "";
	public String unit = "";				// 检测项目编号的单位
	public String standardInfo = "";			// 检测项目编号标准值
	/**
	 * min and max keep the bound text as received, while min_value and max_value below hold the
	 * parsed floats.
	 */
	public String min = "";
	public String max = "";
	/**
	 * Both are read through json_getIntOr999; initFromJSONObject8 sets bFav to 1 regardless of the
	 * JSON.
	 */
	public int	  favId = 0;
	public int	  bFav  = 0;
    /**
     * Set only by initFromJSONObject8.
     */
    public int    orderId = 0;
    /**
     * Null until initFromJSONObject3 or initFromJSONObject7 creates it; calling either again on
     * the same object updates the existing holder instead of replacing it.
     */
    public HealthRecordItemIndexValue indexValue = null;

	/**
	 * After any init variant this never holds ITEM_TYPE_DATE, because date items are folded into
	 * text.
	 */
	public ITEM_TYPE itemType = ITEM_TYPE.ITEM_TYPE_UNKNOW;
	public String   expert = "";
	public String   diet   = "";
	public String   movement = "";

	/**
	 * These view references are only declared here; no method in this class assigns them.
	 */
	public HealthRecordArchiveItemNormalView          itemNormalV = null;
	public HealthRecordArchiveItemMultipleSelectView  itemMultiSelectV = null;
	public HealthRecordArchiveItemSingleSelectView    itemSingleSelectV = null;

	/**
	 * Raw option string from the ControlValue or Options key, or null when the key is absent;
	 * toJSONObject writes it back under ControlValue.
	 */
	private String controlValue = "";
	/**
	 * Parsed form of controlValue; when controlValue is null it keeps whatever it held before,
	 * null on a fresh object.
	 */
	public ArrayList<HealthRecordIDValuePair> idValuePairList = null;

	/**
	 * Stays 0 until an init variant runs; the variants set -1E21f and 1E21f when the Min or Max
	 * key is absent.
	 */
	public float min_value = (float) 0;
	public float max_value = (float) 0;

	public HealthRecordItemIndex(){
	}

	// 列表中显示检测项目名
	@Override
	public String toString() {
		return itemName;
	}

	/**
	 * Parses comma-separated "id:value" entries. An entry with no colon throws on inner_tmp[1] and
	 * is skipped, and text after a second colon is dropped: "1:Yes,2:No,bad,3:a:b" gives (1,Yes),
	 * (2,No), (3,a). An empty string yields an empty list, while a null string throws.
	 */
	private List<HealthRecordIDValuePair> getIDValueListFromString(String in_str) {
		List<HealthRecordIDValuePair> tmp_list = new ArrayList<HealthRecordIDValuePair>();
		String[] tmp_array = in_str.split(",");
		for(String s : tmp_array) {
			try {
				String[] inner_tmp = s.split(":");
				String str_id = inner_tmp[0];
				String str_val = inner_tmp[1];

				HealthRecordIDValuePair tmp_pair = new HealthRecordIDValuePair(str_id, str_val);
				tmp_list.add(tmp_pair);
			} catch (Exception e1) {

			}
		}
		return tmp_list;
	}


    /**
     * Splits on a literal pipe (escaped because split takes a regex) and numbers the entries from
     * 1: "Low|Normal|High" gives (1,Low), (2,Normal), (3,High). split drops trailing empty pieces,
     * and an empty string yields the single pair (1,"").
     */
    private List<HealthRecordIDValuePair> getIDValueListFromString2(String in_str) {
        List<HealthRecordIDValuePair> tmp_list = new ArrayList<HealthRecordIDValuePair>();

        String[] tmp_array = in_str.split("\\|");

        int idx = 1;
        for(String tmp_str : tmp_array) {
            try {

                String str_id = String.valueOf(idx);
                String str_val = tmp_str;

                HealthRecordIDValuePair tmp_pair = new HealthRecordIDValuePair(str_id, str_val);
                tmp_list.add(tmp_pair);
                idx++;
            } catch (Exception e1) {

            }
        }

        return  tmp_list;
    }

	/**
	 * Writes the same keys that initFromJSONObject reads, with the type as its enum ordinal so the
	 * two round-trip. itemValue, favId, bFav, orderId and indexValue are not written.
	 */
	public JSONObject toJSONObject(){
		JSONObject js = new JSONObject();
		
		json_pubObjectOrNull(js, "ItemID", itemID);
		json_pubObjectOrNull(js, "ItemName", itemName);
		json_pubObjectOrNull(js, "Unit", unit);
		json_pubObjectOrNull(js, "StandardInfo", standardInfo);
		json_pubObjectOrNull(js, "Min", min);
		json_pubObjectOrNull(js, "Max", max);
		json_pubObjectOrNull(js, "ControlType", itemType.ordinal());
		json_pubObjectOrNull(js, "ControlValue", controlValue);
		
		return js;
	}

	/**
	 * Reads the base layout. ItemID may be an Integer or a String, and any other type leaves
	 * itemID unchanged. The text keys are cast straight to String, so a non-string value there
	 * throws a ClassCastException.
	 */
	public boolean initFromJSONObject(JSONObject in_json) {
		Object tmp_obj;

		if( (tmp_obj = json_getObjectOrNull(in_json, "ItemID")) != null) {
			if(tmp_obj instanceof Integer) {
				itemID = String.valueOf((Integer)tmp_obj);
			} else if(tmp_obj instanceof String){
				itemID = (String)tmp_obj;
			}
		}

		itemName = (String) json_getObjectOrNull(in_json, "ItemName");
		unit = (String) json_getObjectOrNull(in_json, "Unit");
		standardInfo = (String) json_getObjectOrNull(in_json, "StandardInfo");
		
		tmp_obj = json_getObjectOrNull(in_json, "Min");
		if(tmp_obj != null) {
			if(tmp_obj instanceof Number) {
				min = String.valueOf(tmp_obj);
			} else if(tmp_obj instanceof String){
				min = (String) tmp_obj;
			}
			// A Min that is not numeric text throws a NumberFormatException, and the later fields
			// are then left unparsed. A Min that is neither a Number nor a String leaves min
			// holding its previous text, and that text is parsed here instead.
			min_value = Float.valueOf(min).floatValue();
		} else {
			// An absent Min becomes -1E21f and an absent Max becomes 1E21f, so the parsed range is
			// only bounded on the sides the JSON supplies.
			min_value = -1E21f;
		}
		
		tmp_obj = json_getObjectOrNull(in_json, "Max");
		if(tmp_obj != null) {
			if(tmp_obj instanceof Number) {
				max = String.valueOf(tmp_obj);
			} else if(tmp_obj instanceof String){
				max = (String) tmp_obj;
			}
			max_value = Float.valueOf(max).floatValue();
		} else {
			max_value = 1E21f;
		}

		// The int is used directly as an index into ITEM_TYPE.values(), so it must be 0 to 6. Any
		// other value throws an ArrayIndexOutOfBoundsException, which the list builders catch,
		// dropping this item.
		int tmp_type = json_getIntOr999(in_json, "ControlType");

		itemType = ITEM_TYPE.values()[tmp_type];
		// Date items are handled as text from here on, which is why getValue and setValue treat
		// DATE and TEXT alike.
		if(itemType == ITEM_TYPE.ITEM_TYPE_DATE) {
			itemType = ITEM_TYPE.ITEM_TYPE_TEXT;
		}

		controlValue = (String) json_getObjectOrNull(in_json, "ControlValue");

		if(controlValue != null) {
			// This layout uses the comma and colon option format, unlike variants 2, 3 and 7,
			// which use pipe-separated options.
			idValuePairList = (ArrayList<HealthRecordIDValuePair>) getIDValueListFromString(controlValue);
		}
		
		return true;
	}


	/**
	 * Second layout: reads ID, Name, Description, ValueType and pipe-separated Options, plus FavId
	 * and bFav. It does not read an item value or touch indexValue.
	 */
	public boolean initFromJSONObject2(JSONObject in_json) {
		Object tmp_obj;

		if( (tmp_obj = json_getObjectOrNull(in_json, "ID")) != null) {
			if(tmp_obj instanceof Integer) {
				itemID = String.valueOf((Integer)tmp_obj);
			} else if(tmp_obj instanceof String){
				itemID = (String)tmp_obj;
			}
		}

		itemName = (String) json_getObjectOrNull(in_json, "Name");
		unit = (String) json_getObjectOrNull(in_json, "Unit");
		standardInfo = (String) json_getObjectOrNull(in_json, "Description");
		favId = json_getIntOr999(in_json, "FavId");
		bFav = json_getIntOr999(in_json, "bFav");

		tmp_obj = json_getObjectOrNull(in_json, "Min");
		if(tmp_obj != null) {
			if(tmp_obj instanceof Number) {
				min = String.valueOf(tmp_obj);
			} else if(tmp_obj instanceof String){
				min = (String) tmp_obj;
			}
			min_value = Float.valueOf(min).floatValue();
		} else {
			min_value = -1E21f;
		}

		tmp_obj = json_getObjectOrNull(in_json, "Max");
		if(tmp_obj != null) {
			if(tmp_obj instanceof Number) {
				max = String.valueOf(tmp_obj);
			} else if(tmp_obj instanceof String){
				max = (String) tmp_obj;
			}
			max_value = Float.valueOf(max).floatValue();
		} else {
			max_value = 1E21f;
		}

		int tmp_type = json_getIntOr999(in_json, "ValueType");

		itemType = ITEM_TYPE.values()[tmp_type];
		if(itemType == ITEM_TYPE.ITEM_TYPE_DATE) {
			itemType = ITEM_TYPE.ITEM_TYPE_TEXT;
		}

		controlValue = (String) json_getObjectOrNull(in_json, "Options");

		if(controlValue != null) {
			idValuePairList = (ArrayList<HealthRecordIDValuePair>) getIDValueListFromString2(controlValue);
		}

		return true;
	}


    // Also refreshes indexValue from the parsed item value, creating it if absent.
    public boolean initFromJSONObject3(JSONObject in_json) {
        // Reads the ItemId, TxtValue and ValueType layout, then converts itemValue into indexValue
        // according to itemType.
        Object tmp_obj;

        if( (tmp_obj = json_getObjectOrNull(in_json, "ItemId")) != null) {
            if(tmp_obj instanceof Integer) {
                itemID = String.valueOf((Integer)tmp_obj);
            } else if(tmp_obj instanceof String){
                itemID = (String)tmp_obj;
            }
        } else {
            itemID = (String) json_getObjectOrNull(in_json, "ItemId");
        }

        itemName = (String) json_getObjectOrNull(in_json, "Name");
        unit = (String) json_getObjectOrNull(in_json, "Unit");
        standardInfo = (String) json_getObjectOrNull(in_json, "Description");
        // This text is the source for every indexValue branch below.
        itemValue = (String) json_getObjectOrNull(in_json, "TxtValue");
        favId = json_getIntOr999(in_json, "FavId");
        bFav = json_getIntOr999(in_json, "bFav");

        tmp_obj = json_getObjectOrNull(in_json, "Min");
        if(tmp_obj != null) {
            if(tmp_obj instanceof Number) {
                min = String.valueOf(tmp_obj);
            } else if(tmp_obj instanceof String){
                min = (String) tmp_obj;
            }
            min_value = Float.valueOf(min).floatValue();
        } else {
            min_value = -1E21f;
        }

        tmp_obj = json_getObjectOrNull(in_json, "Max");
        if(tmp_obj != null) {
            if(tmp_obj instanceof Number) {
                max = String.valueOf(tmp_obj);
            } else if(tmp_obj instanceof String){
                max = (String) tmp_obj;
            }
            max_value = Float.valueOf(max).floatValue();
        } else {
            max_value = 1E21f;
        }

        int tmp_type = json_getIntOr999(in_json, "ValueType");

        itemType = ITEM_TYPE.values()[tmp_type];
        if(itemType == ITEM_TYPE.ITEM_TYPE_DATE) {
            itemType = ITEM_TYPE.ITEM_TYPE_TEXT;
        }

        controlValue = (String) json_getObjectOrNull(in_json, "Options");

        if(controlValue != null) {
            idValuePairList = (ArrayList<HealthRecordIDValuePair>) getIDValueListFromString2(controlValue);
        }

        // Each branch creates the holder on the first call and otherwise updates the existing one,
        // so repeated parsing keeps the same holder object.
        switch(itemType) {
            case ITEM_TYPE_UNKNOW:
            case ITEM_TYPE_TEXT:
                if(indexValue == null) {
                    indexValue = new HealthRecordItemIndexValue(itemValue);
                } else {
                    // getValue chooses its field by this item's itemType, which is text here, so
                    // the cast receives the stored string.
                    String str_tmp = (String) indexValue.getValue();
                    if(!str_tmp.equals(itemValue)) {
                        indexValue.setValue(itemValue);
                    }
                }
                break;
            // itemValue is parsed as a Float, so "5.6" becomes 5.6f. Unparsable or null text
            // throws and is swallowed, leaving indexValue unchanged, or still null on a first
            // call.
            case ITEM_TYPE_NUMBER:
                if (indexValue == null) {
                    try {
                        Number number = Float.valueOf(itemValue);
                        indexValue = new HealthRecordItemIndexValue(number);
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        Number number = Float.valueOf(itemValue);
                        Number tmp_number = (Number) indexValue.getValue();
                        if(number.floatValue() != tmp_number.floatValue()) {
                            indexValue.setValue(number);
                        }
                    } catch (Exception e) {

                    }
                }
            break;
            // On the first build the option text is mapped to a zero-based index: with options
            // "Low|Normal|High" and itemValue "normal", the case-insensitive match gives index 1.
            // Later calls keep the index already held.
            case ITEM_TYPE_SINGLE_SELECT:
                int iindex;
                if( indexValue == null) {
                    iindex = getIndexFromValue(itemValue, idValuePairList);
                    indexValue = new HealthRecordItemIndexValue(iindex, idValuePairList);
                } else {
                    int tmp_iindex = (Integer) indexValue.getValue();
                    indexValue.setValue(tmp_iindex);
                }
                break;
            // itemValue is itself a pipe-separated list of chosen option texts: "High|low" over
            // the same options gives the set {2, 0}. Later calls keep the set already held.
            case ITEM_TYPE_MULTIPLE_SELECT:
                Set<Integer> sel_set;
                if(indexValue == null) {
                    sel_set = new HashSet<Integer>();
                    sel_set = getSelSetFromValue(itemValue,idValuePairList);
                    indexValue = new HealthRecordItemIndexValue(sel_set, idValuePairList);
                } else {
                    sel_set = (Set<Integer>) indexValue.getValue();
                    indexValue.setValue(sel_set);
                }
            default:
        }

        return true;
    }

    // Also refreshes indexValue from the parsed item value, creating it if absent.
    public boolean initFromJSONObject7(JSONObject in_json) {
        // Same conversion as initFromJSONObject3, but for the layout that names its keys ID and
        // Value.
        Object tmp_obj;

        if( (tmp_obj = json_getObjectOrNull(in_json, "ID")) != null) {
            if(tmp_obj instanceof Integer) {
                itemID = String.valueOf((Integer)tmp_obj);
            } else if(tmp_obj instanceof String){
                itemID = (String)tmp_obj;
            }
        } else {
            itemID = (String) json_getObjectOrNull(in_json, "ID");
        }

        itemName = (String) json_getObjectOrNull(in_json, "Name");
        unit = (String) json_getObjectOrNull(in_json, "Unit");
        standardInfo = (String) json_getObjectOrNull(in_json, "Description");
        itemValue = (String) json_getObjectOrNull(in_json, "Value");
        favId = json_getIntOr999(in_json, "FavId");
        bFav = json_getIntOr999(in_json, "bFav");

        tmp_obj = json_getObjectOrNull(in_json, "Min");
        if(tmp_obj != null) {
            if(tmp_obj instanceof Number) {
                min = String.valueOf(tmp_obj);
            } else if(tmp_obj instanceof String){
                min = (String) tmp_obj;
            }
            min_value = Float.valueOf(min).floatValue();
        } else {
            min_value = -1E21f;
        }

        tmp_obj = json_getObjectOrNull(in_json, "Max");
        if(tmp_obj != null) {
            if(tmp_obj instanceof Number) {
                max = String.valueOf(tmp_obj);
            } else if(tmp_obj instanceof String){
                max = (String) tmp_obj;
            }
            max_value = Float.valueOf(max).floatValue();
        } else {
            max_value = 1E21f;
        }

        int tmp_type = json_getIntOr999(in_json, "ValueType");

        itemType = ITEM_TYPE.values()[tmp_type];
        if(itemType == ITEM_TYPE.ITEM_TYPE_DATE) {
            itemType = ITEM_TYPE.ITEM_TYPE_TEXT;
        }

        controlValue = (String) json_getObjectOrNull(in_json, "Options");

        if(controlValue != null) {
            idValuePairList = (ArrayList<HealthRecordIDValuePair>) getIDValueListFromString2(controlValue);
        }

        switch(itemType) {
            case ITEM_TYPE_UNKNOW:
            case ITEM_TYPE_TEXT:
                if(indexValue == null) {
                    indexValue = new HealthRecordItemIndexValue(itemValue);
                } else {
                    String str_tmp = (String) indexValue.getValue();
                    if(!str_tmp.equals(itemValue)) {
                        indexValue.setValue(itemValue);
                    }
                }
                break;
            case ITEM_TYPE_NUMBER:
                if (indexValue == null) {
                    try {
                        Number number = Float.valueOf(itemValue);
                        indexValue = new HealthRecordItemIndexValue(number);
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        Number number = Float.valueOf(itemValue);
                        Number tmp_number = (Number) indexValue.getValue();
                        if(number.floatValue() != tmp_number.floatValue()) {
                            indexValue.setValue(number);
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            case ITEM_TYPE_SINGLE_SELECT:
                int iindex;
                if( indexValue == null) {
                    iindex = getIndexFromValue(itemValue, idValuePairList);
                    indexValue = new HealthRecordItemIndexValue(iindex, idValuePairList);
                } else {
                    int tmp_iindex = (Integer) indexValue.getValue();
                    indexValue.setValue(tmp_iindex);
                }
                break;
            case ITEM_TYPE_MULTIPLE_SELECT:
                Set<Integer> sel_set;
                if(indexValue == null) {
                    sel_set = new HashSet<Integer>();
                    sel_set = getSelSetFromValue(itemValue,idValuePairList);
                    indexValue = new HealthRecordItemIndexValue(sel_set, idValuePairList);
                } else {
                    sel_set = (Set<Integer>) indexValue.getValue();
                    indexValue.setValue(sel_set);
                }
            default:
        }

        return true;
    }


    /**
     * Reads a shorter layout: identity, TxtValue, FavId, OrderId and Type, and marks the item as a
     * favourite. Min, max, options and indexValue keep their previous values.
     */
    public boolean initFromJSONObject8(JSONObject in_json) {
        Object tmp_obj;

        if( (tmp_obj = json_getObjectOrNull(in_json, "ItemId")) != null) {
            if(tmp_obj instanceof Integer) {
                itemID = String.valueOf((Integer)tmp_obj);
            } else if(tmp_obj instanceof String){
                itemID = (String)tmp_obj;
            }
        } else {
            itemID = (String) json_getObjectOrNull(in_json, "ItemId");
        }

        itemName = (String) json_getObjectOrNull(in_json, "Name");
        unit = (String) json_getObjectOrNull(in_json, "Unit");
        standardInfo = (String) json_getObjectOrNull(in_json, "Description");
        itemValue = (String) json_getObjectOrNull(in_json, "TxtValue");
        favId = json_getIntOr999(in_json, "FavId");
        orderId = json_getIntOr999(in_json, "OrderId");
        bFav = 1;

        int tmp_type = json_getIntOr999(in_json, "Type");

        itemType = ITEM_TYPE.values()[tmp_type];
        if(itemType == ITEM_TYPE.ITEM_TYPE_DATE) {
            itemType = ITEM_TYPE.ITEM_TYPE_TEXT;
        }

        return true;
    }


	/**
	 * Scans every option and compares its text case-insensitively; the last match wins and its
	 * one-based id becomes zero-based. With no match the result is 0, the same as the first
	 * option, and ids below 1 are clamped to 0. Both arguments must be non-null, and a matched id
	 * that is not an integer throws a NumberFormatException.
	 */
	public int getIndexFromValue(String in_str, ArrayList<HealthRecordIDValuePair> in_src) {
		int ivalue = 0;
        int pairSize = in_src.size();
		for (int i = 0 ; i < pairSize; i++) {
			String strTemp = in_src.get(i).getValue();
			if(in_str.equalsIgnoreCase(strTemp)) {
                String strId  = in_src.get(i).getID();
				ivalue = Integer.parseInt(strId) - 1;
			}
		}

        if(ivalue < 0) {
            ivalue = 0;
        }

		return ivalue;
	}

    /**
     * Splits the selection on pipes, then matches each piece against every option
     * case-insensitively, adding each match's one-based id minus one. Repeated picks collapse in
     * the set, a null selection gives an empty set, and in_src must be non-null.
     */
    public Set<Integer> getSelSetFromValue(String in_sel, ArrayList<HealthRecordIDValuePair> in_src) {
        Set<Integer> sel_set = new HashSet<Integer>();
        String  strSel = in_sel;

        if (strSel == null) {
            return sel_set;
        }

        ArrayList<HealthRecordIDValuePair> vPairList = (ArrayList<HealthRecordIDValuePair>) getIDValueListFromString2(strSel);

        if(vPairList == null)
            return sel_set;

        int vpListSize = vPairList.size();
        int inSrcSize = in_src.size();

        for(int i = 0; i < vpListSize; i++){
            String strTmpP = vPairList.get(i).getValue();
            for(int j = 0; j < inSrcSize; j++){
                String strTmpS = in_src.get(j).getValue();
                if(strTmpP.equalsIgnoreCase(strTmpS)) {
                    Integer itmp = Integer.valueOf(in_src.get(j).getID()).intValue() - 1;
                    if(itmp < 0) {
                        itmp = 0;
                    }
                    sel_set.add(itmp);
                }
            }
        }

        return sel_set;
    }
	
	
	/**
	 * Builds items with the base layout. Elements that are not objects, or whose parse throws, are
	 * skipped, so the result can be shorter than the array and the positions can shift.
	 */
	public static List<HealthRecordItemIndex> listFromJSONArray(JSONArray in_array) {
		
		List<HealthRecordItemIndex> tmp_list = new ArrayList<HealthRecordItemIndex>();
		
		int count = in_array.length();
		for(int idx = 0; idx < count; idx++) {
			try {
				JSONObject j_obj = in_array.getJSONObject(idx);
				HealthRecordItemIndex item = new HealthRecordItemIndex();
				item.initFromJSONObject(j_obj);
				tmp_list.add(item);
			} catch (Exception e1) {
			}
		}
		
		return tmp_list;
	}


	/**
	 * Same loop, parsing each element with initFromJSONObject2.
	 */
	public static List<HealthRecordItemIndex> listFromJSONArray2(JSONArray in_array) {

		List<HealthRecordItemIndex> tmp_list = new ArrayList<HealthRecordItemIndex>();

		int count = in_array.length();
		for(int idx = 0; idx < count; idx++) {
			try {
				JSONObject j_obj = in_array.getJSONObject(idx);
				HealthRecordItemIndex item = new HealthRecordItemIndex();
				item.initFromJSONObject2(j_obj);
				tmp_list.add(item);
			} catch (Exception e1) {
			}
		}

		return tmp_list;
	}


    /**
     * Same loop with initFromJSONObject3, so each kept item has indexValue built from its value
     * unless the number parse failed.
     */
    public static List<HealthRecordItemIndex> listFromJSONArray3(JSONArray in_array) {

        List<HealthRecordItemIndex> tmp_list = new ArrayList<HealthRecordItemIndex>();

        int count = in_array.length();
        for(int idx = 0; idx < count; idx++) {
            try {
                JSONObject j_obj = in_array.getJSONObject(idx);
                HealthRecordItemIndex item = new HealthRecordItemIndex();
                item.initFromJSONObject3(j_obj);
                tmp_list.add(item);
            } catch (Exception e1) {
            }
        }

        return tmp_list;
    }

    /**
     * Same loop with initFromJSONObject8, each item marked as a favourite.
     */
    public static List<HealthRecordItemIndex> listFromJSONArray5(JSONArray in_array) {

        List<HealthRecordItemIndex> tmp_list = new ArrayList<HealthRecordItemIndex>();

        int count = in_array.length();
        for(int idx = 0; idx < count; idx++) {
            try {
                JSONObject j_obj = in_array.getJSONObject(idx);
                HealthRecordItemIndex item = new HealthRecordItemIndex();
                item.initFromJSONObject8(j_obj);
                tmp_list.add(item);
            } catch (Exception e1) {
            }
        }

        return tmp_list;
    }


    /**
     * Same loop with initFromJSONObject7.
     */
    public static List<HealthRecordItemIndex> listFromJSONArray4(JSONArray in_array) {

        List<HealthRecordItemIndex> tmp_list = new ArrayList<HealthRecordItemIndex>();

        int count = in_array.length();
        for(int idx = 0; idx < count; idx++) {
            try {
                JSONObject j_obj = in_array.getJSONObject(idx);
                HealthRecordItemIndex item = new HealthRecordItemIndex();
                item.initFromJSONObject7(j_obj);
                tmp_list.add(item);
            } catch (Exception e1) {
            }
        }

        return tmp_list;
    }

    /**
     * Same loop with initFromJSONObjectForTest, so every item comes out with the fixed unit, range
     * and type set there.
     */
    public static List<HealthRecordItemIndex> listFromJSONArrayForTest(JSONArray in_array) {

        List<HealthRecordItemIndex> tmp_list = new ArrayList<HealthRecordItemIndex>();

        int count = in_array.length();
        for(int idx = 0; idx < count; idx++) {
            try {
                JSONObject j_obj = in_array.getJSONObject(idx);
                HealthRecordItemIndex item = new HealthRecordItemIndex();
                item.initFromJSONObjectForTest(j_obj);
                tmp_list.add(item);
            } catch (Exception e1) {
            }
        }

        return tmp_list;
    }

    /**
     * Parses the base layout like initFromJSONObject, then replaces unit, min_value, max_value and
     * the type index with fixed values. The min and max text still come from the JSON, so they can
     * disagree with the parsed floats.
     */
    public boolean initFromJSONObjectForTest(JSONObject in_json) {
        Object tmp_obj;

        if( (tmp_obj = json_getObjectOrNull(in_json, "ItemID")) != null) {
            if(tmp_obj instanceof Integer) {
                itemID = String.valueOf((Integer)tmp_obj);
            } else if(tmp_obj instanceof String){
                itemID = (String)tmp_obj;
            }
        }

        itemName = (String) json_getObjectOrNull(in_json, "ItemName");
        unit = (String) json_getObjectOrNull(in_json, "Unit");

        //For test
        unit = "mm/l";

        standardInfo = (String) json_getObjectOrNull(in_json, "StandardInfo");

        tmp_obj = json_getObjectOrNull(in_json, "Min");
        if(tmp_obj != null) {
            if(tmp_obj instanceof Number) {
                min = String.valueOf(tmp_obj);
            } else if(tmp_obj instanceof String){
                min = (String) tmp_obj;
            }
            min_value = Float.valueOf(min).floatValue();
        } else {
            min_value = -1E21f;
        }

        //For test
        min_value = 2.0f;

        tmp_obj = json_getObjectOrNull(in_json, "Max");
        if(tmp_obj != null) {
            if(tmp_obj instanceof Number) {
                max = String.valueOf(tmp_obj);
            } else if(tmp_obj instanceof String){
                max = (String) tmp_obj;
            }
            max_value = Float.valueOf(max).floatValue();
        } else {
            max_value = 1E21f;
        }

        //For test
        max_value = 10f;

        // The value read here is replaced below by 1, the ordinal of ITEM_TYPE_NUMBER, so a
        // ControlType out of range in the JSON does not throw in this variant.
        int tmp_type = json_getIntOr999(in_json, "ControlType");


        //For test
        tmp_type = 1;

        itemType = ITEM_TYPE.values()[tmp_type];
        if(itemType == ITEM_TYPE.ITEM_TYPE_DATE) {
            itemType = ITEM_TYPE.ITEM_TYPE_TEXT;
        }

        controlValue = (String) json_getObjectOrNull(in_json, "ControlValue");

        if(controlValue != null) {
            // Options use the comma and colon format, as in initFromJSONObject.
            idValuePairList = (ArrayList<HealthRecordIDValuePair>) getIDValueListFromString(controlValue);
        }

        return true;
    }

}
