package com.pelnevia.gqm.http;

/**
 * The worker thread's body for ConfigManager.execute.
 */
class RequestRunnable implements Runnable {

	final ConfigManager manager;

	RequestRunnable(ConfigManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.deliver();
	}
}
