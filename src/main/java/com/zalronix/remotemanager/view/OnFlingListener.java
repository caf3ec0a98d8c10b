package com.zalronix.remotemanager.view;

/**
 * 打开其他界面前的处理已完成的回调，由它继续打开该界面。
 */
public interface OnFlingListener {
	public void continueLaunch();
}
