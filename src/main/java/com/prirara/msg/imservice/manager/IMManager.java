/*
 * Base for the IM managers. onStartIMManager stores a non-null Context for subclasses, throwing
 * RuntimeException on null, and then calls doOnStart; each subclass defines reset.
 */
package com.prirara.msg.imservice.manager;

import android.content.Context;

public abstract class IMManager {
    protected Context context;
    protected void setContext(Context ctx) {
        if(ctx == null) {
            throw new RuntimeException("context is null");
        }
        context = ctx;
    }

    public void onStartIMManager(Context context) {
        setContext(context);
        doOnStart();
    }

    public abstract void doOnStart();
    /**
     * reset
     */
    public abstract void reset();
}
