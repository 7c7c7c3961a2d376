/*
 * Stand-in for xUtils 2's ViewUtils (not served by the registries): inject sets every field of
 * the target's class annotated @ViewInject(id) to findViewById(id).
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(View view) {
        inject(view, view);
    }

    private static void inject(Object target, View root) {
        for (Field field : target.getClass().getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            field.setAccessible(true);
            try {
                field.set(target, root.findViewById(viewInject.value()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
