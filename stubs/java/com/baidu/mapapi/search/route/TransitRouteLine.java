// Stand-in for Baidu's transit route line: the app never gets one.
package com.baidu.mapapi.search.route;

public class TransitRouteLine {
	TransitRouteLine() {
	}
}
