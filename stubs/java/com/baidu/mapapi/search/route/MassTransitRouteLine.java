// Stand-in for Baidu's public transport route line: no transit network here, so one walking step along the straight line.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MassTransitRouteLine extends RouteLine {
	private final List<List<TransitStep>> mSteps;

	public static class TransitStep {
		private final String mInstructions;

		public enum StepVehicleInfoType {
			ESTEP_WALK
		}

		TransitStep(String instructions) {
			mInstructions = instructions;
		}

		public String getInstructions() {
			return mInstructions;
		}

		public StepVehicleInfoType getVehileType() {
			return StepVehicleInfoType.ESTEP_WALK;
		}
	}

	MassTransitRouteLine(LatLng from, LatLng to) {
		// The duration is walking time at 1.2 m/s, not a transit timetable, so a 6 km trip reports
		// 5000 s.
		super(from, to, 1.2);
		mSteps = Collections.singletonList(Collections.singletonList(
				new TransitStep(String.format(Locale.US, "步行%.2f公里到达终点", getDistance() / 1000.0))));
	}

	public List<List<TransitStep>> getNewSteps() {
		return mSteps;
	}
}
