/*
 * Checks that the holder builds its entity from the MDC log id and the calling thread's id, shares
 * it with threads started afterwards, and leaves it empty when the log id is blank.
 */
package com.garvero.rapid.lang.thread.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.garvero.rapid.lang.thread.model.InheritableEntity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.slf4j.MDC;

class InheritableThreadHolderTest {

	@Test
	void fillsFromMdcAndSharesWithLaterThreads() throws Exception {
		// Clears any entity left on this thread by an earlier test, so get builds a new one.
		InheritableThreadHolder.remove();
		MDC.put("ctxLogId", "log-1");
		final InheritableEntity entity = InheritableThreadHolder.get();
		assertEquals("log-1", entity.getLogId());
		assertEquals(Thread.currentThread().getId(), entity.getParentThreadId());

		final AtomicReference<InheritableEntity> seen = new AtomicReference<>();
		// The child starts after get, so it must see the same instance, not a copy.
		final Thread child = new Thread(() -> seen.set(InheritableThreadHolder.get()));
		child.start();
		child.join();
		assertSame(entity, seen.get());

		InheritableThreadHolder.remove();
		assertNotSame(entity, InheritableThreadHolder.get());
	}

	@Test
	void blankLogIdLeavesEntityEmpty() {
		InheritableThreadHolder.remove();
		// A blank id leaves even the parent thread id unset.
		MDC.put("ctxLogId", " ");
		final InheritableEntity entity = InheritableThreadHolder.get();
		assertNull(entity.getLogId());
		assertNull(entity.getParentThreadId());
	}
}
