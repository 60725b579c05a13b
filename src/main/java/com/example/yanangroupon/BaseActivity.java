/*
 * Base for activities: it registers each instance with the shared ActivityManager when created and
 * exposes it as mContext for subclasses.
 */
package com.example.yanangroupon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.example.yanangroupon.utils.ActivityManager;

/** 
* @ClassName: BaseActivity 
* @Description: TODO(activity的基础类,方便整体模板化) 
*/
public class BaseActivity extends Activity{
	private BaseActivity activity;
	public Context mContext;

	private ActivityManager manager = ActivityManager.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager.pushOneActivity(this);
		activity = this;
		mContext = this;
	}

}
