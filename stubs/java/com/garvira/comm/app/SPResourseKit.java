// Stand-in for the VPN SDK's SPResourseKit (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Looks up the SDK's resources by name in the app's package, so the SDK code needs no R class.
 */
public final class SPResourseKit {
    private SPResourseKit() {
    }

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static View inflateByName(Context context, String layoutName) {
        return LayoutInflater.from(context).inflate(getResId(context, "layout", layoutName), null);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewByName(View root, String idName) {
        return (T) root.findViewById(getResId(root.getContext(), "id", idName));
    }

    /**
     * Like findViewByName, but a missing root or id gives null instead of a failure.
     */
    public static <T extends View> T findViewByNameEx(View root, String idName) {
        if (root == null) {
            return null;
        }
        int id = getResId(root.getContext(), "id", idName);
        return id == 0 ? null : SPResourseKit.<T>findViewByName(root, idName);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getResId(context, "drawable", name);
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }
}
