package com.garvero.rapid.lang.thread.factory;

import java.util.concurrent.ThreadFactory;

/**
 * 命名线程工厂接口.
 */
public interface INamedThreadFactory extends ThreadFactory {
	/**
	 * 获取线程前缀：
	 * <pre>
	 *     一般用于线程池的前缀唯一注册标记.
	 * </pre>
	 * @return 线程名前缀
	 */
	String getNamePrefix();

	/**
	 * @return 是否为守护线程
	 */
	boolean isDaemon();
}
