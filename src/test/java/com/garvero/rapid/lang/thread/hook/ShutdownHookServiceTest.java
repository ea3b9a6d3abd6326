/*
 * Checks the hook service's static registry: null arguments and repeated keys are refused, and a
 * child JVM running the example shows each kind of hook closing its object at exit. The registry
 * is shared across tests, so counts are compared against the size read at the start of each test.
 */
package com.garvero.rapid.lang.thread.hook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvero.rapid.lang.thread.ShutdownHookExample;
import com.garvero.rapid.lang.thread.executor.MonitorThreadPoolExecutor;
import com.garvero.rapid.lang.thread.factory.NamedThreadFactory;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ShutdownHookServiceTest {

	@Test
	void registersExecutorsByPrefixOrClass() {
		final int before = ShutdownHookService.size();
		// The cast selects the executor overload of register for a null argument.
		assertFalse(ShutdownHookService.register((ExecutorService) null));
		assertTrue(ShutdownHookService.register(pool(new NamedThreadFactory("test-pool", true))));
		// Same prefix as the line above, so this pool is refused even though it is a new object.
		assertFalse(ShutdownHookService.register(pool(new NamedThreadFactory("test-pool", true))));
		assertTrue(ShutdownHookService.register(Executors.newSingleThreadScheduledExecutor()));
		assertTrue(ShutdownHookService.register(Executors.newSingleThreadScheduledExecutor()));
		assertEquals(before + 2, ShutdownHookService.size());
		// A monitor pool whose factory is not a named factory is expected to fail with a cast
		// error.
		assertThrows(ClassCastException.class,
				() -> ShutdownHookService.register(pool(Executors.defaultThreadFactory())));
	}

	@Test
	void registersTimersAndRunnablesOncePerKey() {
		final int before = ShutdownHookService.size();
		assertFalse(ShutdownHookService.register((Timer) null));
		assertTrue(ShutdownHookService.register(new Timer(true)));
		assertTrue(ShutdownHookService.register(new Timer(true)));
		// A null runnable is refused and does not claim the alias, so the next call with that
		// alias succeeds.
		assertFalse(ShutdownHookService.register("test-alias", null));
		assertTrue(ShutdownHookService.register("test-alias", () -> { }));
		assertFalse(ShutdownHookService.register("test-alias", () -> { }));
		assertEquals(before + 2, ShutdownHookService.size());
	}

	@Test
	void exampleHooksCloseAtExit() throws Exception {
		// Runs the example in its own JVM, using this JVM's java binary and classpath, because
		// shutdown hooks only run when a JVM exits.
		final Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), ShutdownHookExample.class.getName())
				.redirectErrorStream(true).start();
		// All output is read before waitFor, so a full pipe cannot block the child; stderr was
		// merged into this stream.
		final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor(), output);
		// newCachedThreadPool returns a plain ThreadPoolExecutor, so its hook line names that
		// class.
		assertTrue(output.contains("ExecutorService: java.util.concurrent.ThreadPoolExecutor@"), output);
		assertTrue(output.contains("ExecutorService: " + MonitorThreadPoolExecutor.class.getName() + "@"), output);
		assertTrue(output.contains("Timer: java.util.Timer@"), output);
		assertTrue(output.contains("runnable run at exit"), output);
	}

	private static MonitorThreadPoolExecutor pool(final ThreadFactory threadFactory) {
		return new MonitorThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);
	}
}
