package com.zalronix.remotemanager.util;

import com.zalronix.remotemanager.common.CustomizedConfigurationItemTypeEnum;

/**
 * 一个启用的模块：类型和排序值，ModuleEntryComparator按排序值决定模块的先后
 */
final class ConfigItemValue {

	// 排序值
	int value;

	// 模块类型
	CustomizedConfigurationItemTypeEnum type;
}
