/*
 * Finds resource ids in the running app's package by name and type at run time through
 * Resources.getIdentifier. This covers layouts, views, drawables, animations and strings.
 */
package com.zalnolix.sdk.utils;

import android.content.Context;

/**
 * Looks resources of the host app up by name.
 */
public class ResourceUtils {

    private static int find(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return find(context, name, "id");
    }

    public static int getResId(Context context, String name) {
        return find(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return find(context, name, "anim");
    }

    public static String getString(Context context, String name) {
        // An unknown name gives id 0, and getString(0) throws Resources.NotFoundException.
        return context.getString(find(context, name, "string"));
    }
}
