package com.zalronix.remotemanager;

/**
 * Reports the outcome of an operation as a success flag plus a text message.
 */
public interface ResultCallback2 {
	/**
	 * 处理返回的结果数据
	 * 
	 * @param success
	 *            是否执行成功
	 * @param info
	 *            结果信息
	 */
	abstract public void onResult(boolean success, String info);
}
