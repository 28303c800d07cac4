package com.valbeno.customview;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
	
	/** get item number */
	int getItemsCount();
	
	/** 
	 * get item by index
	 * @param index
	 * @return item value, null if index out range
	 */
	String getItem(int index);
	
	/** get maximum length of item */
	int getMaximumLength();
}
