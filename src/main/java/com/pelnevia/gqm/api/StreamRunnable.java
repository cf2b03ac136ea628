/*
 * Posted to the operator's handler after a successful response, it decodes the stream with
 * ResponseDecoder and passes the resulting string to the operator's onSuccess.
 */
package com.pelnevia.gqm.api;

import java.io.InputStream;

import com.pelnevia.gqm.http.ResponseDecoder;

/**
 * 流式
 */
class StreamRunnable implements Runnable {
	
	/**
	 * 直接使用
	 */
	final NetCallback outer;

	/**
	 * 流
	 */
	private final InputStream stream;

	/**
	 * (内部类)使用外部类的参数
	 * @param parentCaller
	 * @param para
	 */
	StreamRunnable(NetCallback parentCaller, InputStream para) {
		outer = parentCaller;
		stream = para;
	}
	
	/**
	 * run方法
	 */
	@Override
	public void run() {
		outer.operator.onSuccess(ResponseDecoder.decode(stream));
	}
}
