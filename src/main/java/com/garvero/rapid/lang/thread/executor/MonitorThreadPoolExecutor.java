/*
 * Passes all six constructor arguments straight to ThreadPoolExecutor and adds no behaviour of its
 * own; the hook service tests expect its thread factory to be a named factory and a
 * ClassCastException otherwise.
 */
package com.garvero.rapid.lang.thread.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 监控线程池, 注册线程钩子时以线程工厂的线程名前缀为唯一标记.
 */
public class MonitorThreadPoolExecutor extends ThreadPoolExecutor {

	public MonitorThreadPoolExecutor(final int corePoolSize, final int maximumPoolSize, final long keepAliveTime,
			final TimeUnit unit, final BlockingQueue<Runnable> workQueue, final ThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}
}
