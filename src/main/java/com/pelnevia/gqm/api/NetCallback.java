package com.pelnevia.gqm.api;

import java.io.InputStream;

import org.apache.http.HttpResponse;

import com.pelnevia.gqm.http.ResponseListener;
import com.pelnevia.gqm.util.Logger;

/**
 * 回调监听
 */
class NetCallback implements ResponseListener {
	/**
	 * 直接使用对象
	 */
	final NetOperator operator;

	/**
	 * 内部类用到的参数配置
	 * @param paraOperator
	 */
	NetCallback(NetOperator paraOperator) {
		operator = paraOperator;
	}
	
	/**
	 * 实现监听成功接口
	 * @param paramInputStream
	 * @param paramBoolean
	 */
	@Override
	public void onSuccess(InputStream paramInputStream, boolean paramBoolean) {
		// dismissDialog runs on the thread that calls the listener. Only the result delivery is
		// posted to the handler.
		operator.dismissDialog();
		// A null stream posts nothing, so the operator gets neither onSuccess nor onFailure.
		if (paramInputStream != null && operator.handler != null) {
			operator.handler.post(new StreamRunnable(this, paramInputStream));
		}
	}

	/**
	 * 实现监听失败接口 
	 * @param paramHttpResponse
	 * @param paramInputStream
	 */
	@Override
	public void onFailure(HttpResponse paramHttpResponse, InputStream paramInputStream) {
		operator.dismissDialog();
		String error = (paramHttpResponse == null) ? "respone is null " : paramHttpResponse.toString();
		Logger.debug("Net operator", error);
		// The response is only logged, because onFailure takes no details.
		if (operator.handler != null) {
			operator.handler.post(new FailureRunnable(this));
		}
	}
}
