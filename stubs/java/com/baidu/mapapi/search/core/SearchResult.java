// Stand-in for Baidu's search result base: the stand-in's searches succeed unless a geocode finds no place.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error = ERRORNO.NO_ERROR;

	public enum ERRORNO {
		NO_ERROR, AMBIGUOUS_ROURE_ADDR, RESULT_NOT_FOUND
	}
}
