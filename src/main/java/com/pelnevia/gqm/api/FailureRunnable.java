/*
 * Posted to the operator's handler after a failed response, it runs the operator's onFailure.
 */
package com.pelnevia.gqm.api;

/**
 * 失败线程
 */
class FailureRunnable implements Runnable {
	
	/**
	 * 直接使用
	 */
	final NetCallback outer;

	FailureRunnable(NetCallback paraCallback) {
		outer = paraCallback;
	}

	@Override
	public void run() {
		outer.operator.onFailure();
	}
}
