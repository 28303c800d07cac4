// Stand-in for mapabc's map activity: a plain Activity; no map is hosted.
package com.mapabc.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
