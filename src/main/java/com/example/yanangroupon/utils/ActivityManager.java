package com.example.yanangroupon.utils;

import java.util.Stack;

import android.app.Activity;

/**
 * The app's own stack of the activities it has opened (not android.app.ActivityManager).
 */
public class ActivityManager {
	private static ActivityManager instance;
	/**
	 * Activities are added in the order they were opened, most recent on top.
	 */
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushOneActivity(Activity activity) {
		activityStack.add(activity);
	}
}
