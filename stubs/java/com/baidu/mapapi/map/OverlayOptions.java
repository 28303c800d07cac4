// Stand-in for Baidu's overlay options: builds the overlay the map keeps.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
