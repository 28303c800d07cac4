/*
 * Result callbacks from the remote engine, giving either the parsed condition data or a failure.
 */
package com.valbeno.doctoronline.expandview;

import com.valbeno.doctoronline.expandview.adapter.ExpandViewDataResponse;

public interface RequestDataListener {
	 void requestDataOK (ExpandViewDataResponse viewData);
	 void requestDataFail ();
}
