package com.draritra.mender.module.mission.adapter;

import android.content.Context;

/**
 * The mender's published services: the name the mission fragments use for MissionAdapter1.
 */
public class MissionAdapter extends MissionAdapter1 {

	/**
	 * Adds no behavior of its own; all rows come from MissionAdapter1.
	 */
	public MissionAdapter(Context context) {
		super(context);
	}
}
