package com.zalronix.remotemanager.view;

/**
 * 决定某一实例是否已选中的过滤器
 */
public interface SpinnerFilter {

    /**
     * 是否选中该项
     *
     * @param dialog
     *            待检测的具体项所在的控件
     * @return 如果该项目应该被选中则返回true，否则为false
     */
    boolean shouldSelect(SpinnerDialog dialog);
}
