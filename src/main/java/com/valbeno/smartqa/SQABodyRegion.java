/*
 * Loads polygons from a raw text resource and answers hit tests against them. A point inside any
 * polygon, or inside any region linked through AddRegion, counts as a hit.
 */
package com.valbeno.smartqa;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 人体部位区域：raw文件每行一个多边形 "x,y x,y ..."（271x494头像坐标），#开头为注释
 */
public class SQABodyRegion {
	private List<float[]> m_polygons = new ArrayList<float[]>();
	private List<SQABodyRegion> m_regions = new ArrayList<SQABodyRegion>();

	public SQABodyRegion(Context context, int resId) {
		try {
			// A read or parse failure is only logged; the polygons parsed before it are kept.
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resId), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] points = line.split("\\s+");
				// Each point takes two slots, so "10,20 30,40 50,60" becomes [10,20,30,40,50,60].
				float[] polygon = new float[points.length * 2];
				for (int i = 0; i < points.length; i++) {
					String[] xy = points[i].split(",");
					polygon[i * 2] = Float.parseFloat(xy[0]);
					polygon[i * 2 + 1] = Float.parseFloat(xy[1]);
				}
				m_polygons.add(polygon);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 合并另一区域（左右成对的部位） */
	public void AddRegion(SQABodyRegion region) {
		m_regions.add(region);
	}

	/** 点是否在区域内（射线法） */
	public boolean containers(float x, float y) {
		for (float[] p : m_polygons) {
			boolean inside = false;
			// Even-odd ray casting. j starts at the last vertex so the closing edge is tested too.
			// Each edge that straddles y and crosses to the right of x toggles inside.
			for (int i = 0, j = p.length - 2; i < p.length; j = i, i += 2) {
				if ((p[i + 1] > y) != (p[j + 1] > y)
						&& x < (p[j] - p[i]) * (y - p[i + 1]) / (p[j + 1] - p[i + 1]) + p[i]) {
					inside = !inside;
				}
			}
			if (inside) {
				return true;
			}
		}
		// Linked regions are checked recursively after this region's own polygons.
		for (SQABodyRegion region : m_regions) {
			if (region.containers(x, y)) {
				return true;
			}
		}
		return false;
	}
}
