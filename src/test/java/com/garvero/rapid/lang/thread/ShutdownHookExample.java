/*
 * Registers a plain executor, a monitor pool, a daemon timer and an aliased runnable with the hook
 * service and prints each result, then prints the inheritable entity as seen from the main thread
 * and from a pool thread. The program ends when main returns, so the hooks close the registered
 * objects in that same run, and the hook test reads this output.
 */
package com.garvero.rapid.lang.thread;

import com.garvero.rapid.lang.thread.executor.MonitorThreadPoolExecutor;
import com.garvero.rapid.lang.thread.factory.NamedThreadFactory;
import com.garvero.rapid.lang.thread.hook.ShutdownHookService;
import com.garvero.rapid.lang.thread.support.InheritableThreadHolder;

import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.MDC;

/**
 * 示例: 注册线程钩子并读取线程穿透实体, 退出时钩子关闭所注册的对象.
 */
public class ShutdownHookExample {

	public static void main(final String[] args) throws Exception {
		final MonitorThreadPoolExecutor pool = newPool("demo-pool");
		System.out.println("plain executor: " + ShutdownHookService.register(Executors.newCachedThreadPool()));
		System.out.println("monitor pool: " + ShutdownHookService.register(pool));
		// A second pool with the same prefix is a duplicate key, and the hook test expects false
		// for that case.
		System.out.println("same prefix again: " + ShutdownHookService.register(newPool("demo-pool")));
		System.out.println("timer: " + ShutdownHookService.register(new Timer("demo-timer", true)));
		System.out.println("runnable: " + ShutdownHookService.register("demo", () -> System.out.println("runnable run at exit")));
		System.out.println("same alias again: " + ShutdownHookService.register("demo", () -> { }));
		System.out.println("size: " + ShutdownHookService.size());

		MDC.put("ctxLogId", "log-42");
		System.out.println("main thread: " + InheritableThreadHolder.get());
		// The pool's only worker is created by this submit, after the main thread has filled the
		// holder, so it reads the same entity.
		System.out.println("pool thread: " + pool.submit(InheritableThreadHolder::get).get());
	}

	private static MonitorThreadPoolExecutor newPool(final String prefix) {
		return new MonitorThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
				new NamedThreadFactory(prefix, true));
	}
}
