package com.zalronix.remotemanager.view;

/**
 * 在打开其他界面（如选择审批人）之前调用的处理器，处理完成后由它调用 listener 继续打开。
 */
public interface FlingListenerRegistry {

	/**
	 * @param listener 处理完成后调用，由它打开其他界面
	 */
	public void runBeforeLaunch(OnFlingListener listener);
}
