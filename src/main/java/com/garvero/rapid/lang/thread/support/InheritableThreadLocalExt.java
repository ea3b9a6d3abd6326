package com.garvero.rapid.lang.thread.support;

import com.garvero.rapid.lang.thread.model.InheritableEntity;

/**
 * Passes the parent's entity on unchanged, so the parent and child threads share one
 * InheritableEntity object.
 */
public class InheritableThreadLocalExt extends InheritableThreadLocal<InheritableEntity> {
    @Override
    protected InheritableEntity childValue(InheritableEntity parentValue) {
        return super.childValue(parentValue);
    }
}
