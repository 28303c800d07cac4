/*
 * Declares show and hide, so an implementing view can appear or disappear.
 */
package com.valbeno.doctoronline.expandview;

public interface ViewBaseAction {
	public void show();
	public void hide();
}
