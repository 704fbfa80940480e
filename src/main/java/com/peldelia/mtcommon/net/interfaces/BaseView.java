package com.peldelia.mtcommon.net.interfaces;

/**
 * 界面标记接口
 */
public interface BaseView {
}
