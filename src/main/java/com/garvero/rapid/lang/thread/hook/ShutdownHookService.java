/*
 * Stops registered ExecutorService and Timer objects, and runs registered Runnable tasks, when the
 * JVM exits, by adding one shutdown hook thread per successful registration. Three static
 * registries record what was registered; they are used only to reject duplicates and to report the
 * count from size(), while each hook holds its own reference to its target. The static initializer
 * adds one more hook that empties the registries at exit.
 */
package com.garvero.rapid.lang.thread.hook;

import com.google.common.collect.MapMaker;
import com.garvero.rapid.lang.thread.executor.MonitorThreadPoolExecutor;
import com.garvero.rapid.lang.thread.factory.INamedThreadFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 线程钩子，退出时将自动关闭 ExecutorService、Timer 或 注册的 Runnable方法
 * 使用方式：
 *
 * <pre>
 *             // 注册线程池
 *              ExecutorService executorService = Executors.newFixedThreadPool(5);
 *              ShutdownHookService.register(executorService);
 *
 *              // 注册Timer
 *              final Timer timer = new Timer("bbb", true);
 *              ShutdownHookService.register(timer);
 * </pre>
 */
public class ShutdownHookService {
	private static final Logger logger = LoggerFactory.getLogger(ShutdownHookService.class);
	/**
	 * 注册池
	 */
	private static ConcurrentMap<String, ExecutorService> registerExecutorConcurrentMap = new MapMaker().weakValues().makeMap();
	/**
	 * 注册池
	 */
	private static ConcurrentMap<String, Timer> registerTimerConcurrentMap = new MapMaker().weakValues().makeMap();
	/**
	 * 注册池
	 */
	private static Set<String> registerNormalSets = Collections.synchronizedSet(new HashSet<>());

	static {
		logger.info("【线程钩子】线程钩子启动...");

		// 增加退出线程钩子
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				// The JVM starts all hooks together in no set order, so these clears may happen
				// before or after the other hooks run; since those hooks do not read the maps,
				// clearing does not stop them.
				registerNormalSets.clear();
				registerExecutorConcurrentMap.clear();
				registerTimerConcurrentMap.clear();
			}
		});
	}

	/**
	 * 注册 ExecutorService
	 *
	 * @param executorService
	 */
	public static boolean register(final ExecutorService executorService) {
		if (executorService == null) {
			return false;
		}

		// Pools of this type are keyed by their thread factory's name prefix, so a second pool
		// with the same prefix returns false and gets no hook.
		if(executorService instanceof MonitorThreadPoolExecutor) {
			final MonitorThreadPoolExecutor monitorThreadPoolExecutor  = (MonitorThreadPoolExecutor)executorService;
			final INamedThreadFactory threadFactory = (INamedThreadFactory) monitorThreadPoolExecutor.getThreadFactory();

			final String key = threadFactory.getNamePrefix();
			if(registerExecutorConcurrentMap.containsKey(key)){
				logger.warn("【非契约精神-警告】线程池前缀: {} 被重复注册!!!", key);
				return false;
			}

			registerExecutorConcurrentMap.putIfAbsent(key, executorService);
		}else{
			// Other executors are keyed by class, e.g. "class
			// java.util.concurrent.ThreadPoolExecutor", so a second pool of that class leaves the
			// entry unchanged yet still gets its own hook below.
			registerExecutorConcurrentMap.putIfAbsent(executorService.getClass().toString(), executorService);
		}

		// 增加退出线程钩子
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				// shutdown() stops new tasks and lets queued ones finish without waiting for them;
				// the check skips pools that are already stopped.
				if (!executorService.isShutdown()) {
					try {
						executorService.shutdown();
						logger.info("【线程关闭钩子】已对ExecutorService: {} 发送关闭请求.", executorService);
					} catch (final Exception e) {
						logger.error("ExecutorService HOOK执行出现异常!", e);
					}
				}
			}
		});
		return true;
	}

	/**
	 * 注册 Timer
	 *
	 * @param timer
	 */
	public static boolean register(final Timer timer) {
		if (timer == null) {
			return false;
		}

		// All timers of one class share a key, so only the first is recorded and size() counts it
		// once, but every timer still gets its own cancel hook.
		registerTimerConcurrentMap.putIfAbsent(timer.getClass().toString(), timer);

		// 增加退出线程钩子
		Runtime.getRuntime().addShutdownHook(new Thread() {

			@Override
			public void run() {
				if (null != timer) {
					try {
						timer.cancel();
						logger.info("【线程关闭钩子】已对Timer: {} 发送关闭请求.", timer);
					} catch (final Exception e) {
						logger.error("Timer HOOK执行出现异常!", e);
					}
				}
			}
		});
		return true;
	}

	/**
	 * 以别名注册退出时执行的 Runnable, 别名重复时不注册
	 *
	 * @param alias 别名
	 * @param target 退出时执行的任务
	 * @return 是否注册成功
	 */
	public static boolean register(final String alias, Runnable target) {
		if (target == null) {
			return false;
		}

		// 重复注册防护
		if(!registerNormalSets.add(alias)){
			return false;
		}

		// 增加退出线程钩子
		Runtime.getRuntime().addShutdownHook(new Thread(target));

		return true;
	}

	public static int size() {
		// Counts registry entries, not hooks added.
		return registerTimerConcurrentMap.keySet().size() + registerExecutorConcurrentMap.keySet().size()
				+ registerNormalSets.size();
	}

	private ShutdownHookService() {
		super();
	}

}
