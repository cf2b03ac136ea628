/*
 * Stand-in for MTA's StatConfig (com.tencent.stat), the statistics service's settings: does
 * nothing.
 */
package com.tencent.stat;

public class StatConfig {

	public static void setAutoExceptionCaught(boolean enabled) {
	}

	public static void setDebugEnable(boolean enabled) {
	}
}
