/*
 * Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location): receives the
 * fixes of a LocationClient. It holds only the method the app implements.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
