// Stand-in for Baidu's map point of interest: no map is drawn, so none is ever tapped.
package com.baidu.mapapi.map;

public class MapPoi {
	MapPoi() {
	}
}
