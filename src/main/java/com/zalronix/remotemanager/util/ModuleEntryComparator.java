package com.zalronix.remotemanager.util;

import java.util.Comparator;

/**
* 按值排序模块，值相同时按类型值排序
*/
final class ModuleEntryComparator implements Comparator<ConfigItemValue> {

	/**
	 * 重写compare方法
	 *
	 * @param o1 模块ConfigItemValue
	 * @param o2 模块ConfigItemValue
	 *
	 * @return 比较结果，-1表示小于，1表示大于，否则为类型值之差
	 */
	@Override
	public int compare(ConfigItemValue o1, ConfigItemValue o2) {
		// Orders by value ascending, then by type code; the subtraction gives only the sign for
		// the tie.
		if (o1.value < o2.value) {
			return -1;
		} else if (o1.value > o2.value) {
			return 1;
		}

		return o1.type.getValue() - o2.type.getValue();
	}
    
}
