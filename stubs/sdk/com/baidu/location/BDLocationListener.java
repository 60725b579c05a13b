// Stand-in for the Baidu Location SDK's listener (com.baidu.location.BDLocationListener): receives the fixes
// that LocationClient hands out.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
