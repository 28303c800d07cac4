// Stand-in for Baidu's location options: the stand-in's one fix needs none of them.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setLocationNotify(boolean notify) {
	}
}
