// Stand-in for achartengine's GraphicalView: the app only declares a field of this type, so it is a plain view.
package org.achartengine;

import android.content.Context;
import android.view.View;

public class GraphicalView extends View {

	public GraphicalView(Context context) {
		super(context);
	}
}
