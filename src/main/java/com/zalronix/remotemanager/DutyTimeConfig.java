package com.zalronix.remotemanager;

/**
 * 值班时间日历中某一天的单元格信息：是否设置过上下班时间、对应的配置项ID以及单元格颜色
 */
final class DutyTimeConfig {
  /** 当日是否设置过上下班时间 */
  boolean configured;
  /** 当日生效的值班时间配置项ID，未设置时为0 */
  long configId;
  /** 单元格背景色 */
  int color;
}
