/*
 * Looks up resource ids by name, type and package through Resources.getIdentifier, with one
 * wrapper for each resource type.
 */
package com.prirara;

import android.content.Context;

public class ResourceHelper {

    public static int getStringId(Context context, String name, String pkgName) {
        return getResourceId(context,name,"string",pkgName);
    }

    public static int getDrawableId(Context context, String name, String pkgName) {
        return getResourceId(context,name,"drawable",pkgName);
    }

    public static int getMipmapId(Context context, String name, String pkgName) {
        return getResourceId(context,name,"mipmap",pkgName);
    }

    public static int getRawId(Context context, String name, String pkgName) {
        return getResourceId(context,name,"raw",pkgName);
    }

    public static int getResourceId(Context context, String name, String type, String pkgName) {
        int id = context.getResources().getIdentifier(name, type, pkgName);
        // getIdentifier returns 0 when nothing matches; that result is mapped to -1, so callers
        // test for a positive id.
        if (id <= 0) {
            return -1;
        }
        return id;
    }
}
