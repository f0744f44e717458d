package com.prirara;

import android.content.Context;

import com.prirara.msg.boot.SoPackage;

import java.util.List;

/**
 * Dispatcher backed by a concurrent queue of SoPackage items, with a DefaultPushAckSender built
 * from the context.
 */
public class SoPackageAdapter extends EventDispatcher {

    public SoPackageAdapter(Context c, PackageHandler<SoPackage> h) {
        super(new ConcurrentQueue<>(), h, new DefaultPushAckSender(c));
    }

    /**
     * Same as getSoPackage; it returns the inherited poll result.
     */
    @Override
    public Object poll() {
        return getSoPackage();
    }

    public SoPackage getSoPackage() {
        return (SoPackage) super.poll();
    }

    @Override
    public List<SoPackage> getAll() {
        return super.getAll();
    }
}
