package com.evvanor.framework.plugin.utils;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls methods by reflection, for classes that may be absent at run time.
 */
public class RefInvoke {

    /**
     * Calls the static method className.methodName(parameter). A missing class or method, or a
     * failing call, is logged and gives null.
     */
    public static Object invokeStaticMethod(String className, String methodName, Class<?> parameterType, Object parameter) {
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod(methodName, parameterType);
            method.setAccessible(true);
            return method.invoke(null, parameter);
        } catch (Throwable e) {
            Log.w("RefInvoke", "invokeStaticMethod " + className + "." + methodName + " failed: " + e);
            return null;
        }
    }
}
