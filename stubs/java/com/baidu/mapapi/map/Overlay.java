// Stand-in for Baidu's map overlay: something the map keeps until it is cleared.
package com.baidu.mapapi.map;

public class Overlay {
	Overlay() {
	}
}
