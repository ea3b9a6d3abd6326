/*
 * Creates threads named from a fixed prefix and a counter that starts at 1, each with the same
 * daemon flag, and exposes the prefix and flag to callers that key or inspect pools by them.
 */
package com.garvero.rapid.lang.thread.factory;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 命名线程工厂, 线程名为 前缀-序号.
 */
public class NamedThreadFactory implements INamedThreadFactory {
	private final AtomicInteger threadNumber = new AtomicInteger(1);
	private final String namePrefix;
	private final boolean daemon;

	/**
	 * @param namePrefix 线程名前缀
	 * @param daemon 是否为守护线程
	 */
	public NamedThreadFactory(final String namePrefix, final boolean daemon) {
		this.namePrefix = namePrefix;
		this.daemon = daemon;
	}

	@Override
	public Thread newThread(final Runnable r) {
		// getAndIncrement is atomic, so concurrent calls never share a number: prefix "p" gives
		// p-1, then p-2.
		final Thread thread = new Thread(r, namePrefix + "-" + threadNumber.getAndIncrement());
		thread.setDaemon(daemon);
		return thread;
	}

	@Override
	public String getNamePrefix() {
		return namePrefix;
	}

	@Override
	public boolean isDaemon() {
		return daemon;
	}
}
