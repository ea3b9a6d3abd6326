/*
 * Keeps one InheritableEntity per thread, created on the first get() and filled from the MDC
 * "ctxLogId" value. Because the storage is inheritable, a thread started after the value exists
 * begins with its parent's entity.
 */
package com.garvero.rapid.lang.thread.support;

import com.garvero.rapid.lang.thread.model.InheritableEntity;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.MDC;

public class InheritableThreadHolder {

    private static final InheritableThreadLocalExt holder = new InheritableThreadLocalExt();

    private static void fillCommonContents(final InheritableEntity entity) {
        final String logId = MDC.get("ctxLogId");
        // A blank or missing log id leaves both fields null, including the parent thread id.
        if (StringUtils.isNotBlank(logId)) {
            entity.setLogId(logId);
            entity.setParentThreadId(Thread.currentThread().getId());
        }
     }

    public static InheritableEntity get() {
        InheritableEntity entity = holder.get();
        if (entity == null) {
            init();
            entity = holder.get();
        }
        return entity;
    }

    private static void init() {
        holder.remove();
        holder.set(InheritableEntity.builder().build());

        fillCommonContents(holder.get());
    }

    public static void remove() {
        holder.remove();
    }
}
