/*
 * Base for managers that need an Android Context. startManager stores the context, rejecting null
 * with a RuntimeException, and only then calls the subclass's onStart, so onStart can rely on
 * context being set; reset is left entirely to subclasses.
 */
package com.prirara;

import android.content.Context;

/**
 * 抽象的Manager.
 */
public abstract class ContextManager {

    /**
     * Context.
     */
    public Context context;

    /**
     * 设置Context.
     *
     * @param ctx Context.
     */
    protected void setContext(Context ctx) {
        if (ctx == null) {
            throw new RuntimeException("context is null");
        }
        this.context = ctx;
    }

    /**
     * 启动方法.
     *
     * @param ctx Context.
     */
    public void startManager(Context ctx) {
        setContext(ctx);
        onStart();
    }

    public abstract void onStart();

    public abstract void reset();
}
