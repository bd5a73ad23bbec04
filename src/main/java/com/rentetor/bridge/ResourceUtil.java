/*
 * Resolves resource ids at runtime from a name and a resource type in the app's own package, using
 * Resources.getIdentifier. This lets callers such as BirthdayActivity find layouts and views
 * without the generated R class. The methods differ only in the type string they pass. A name that
 * does not exist yields 0, which must not be used as a valid id.
 */
package com.rentetor.bridge;

import android.content.Context;

public class ResourceUtil {
    /**
     * Example: getLayoutId(ctx, "birthday") looks up layout/birthday.
     */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name,"layout", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name,"string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getId(Context context, String name) {

        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getColorId(Context context, String name) {

        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }
    public static int getRawId(Context context, String name) {

        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
    public static int getAnimId(Context context, String name) {

        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }
}
