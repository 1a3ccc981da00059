package com.mitalix.security;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Keeps a screen's windows out of screenshots and screen recording. An activity returns
 * {@code getWrappedSystemService(super.getSystemService(name), name)} from getSystemService: the
 * window service it hands out then adds FLAG_SECURE to every window added or updated through it
 * (pop-ups, drop-downs of auto-complete fields, toasts).
 * <p>
 * Dialog's constructor keeps the plain service: the platform's Window.setWindowManager accepts only
 * its own window manager class.
 */
public class FlagSecureHelper {

    public static Object getWrappedSystemService(Object service, String name) {
        if (Context.WINDOW_SERVICE.equals(name) && !calledFromDialog()) {
            return wrap((WindowManager) service);
        }
        return service;
    }

    private static boolean calledFromDialog() {
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (Dialog.class.getName().equals(element.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static WindowManager wrap(WindowManager windowManager) {
        return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    String methodName = method.getName();
                    if (("addView".equals(methodName) || "updateViewLayout".equals(methodName))
                            && args[1] instanceof WindowManager.LayoutParams) {
                        ((WindowManager.LayoutParams) args[1]).flags |= WindowManager.LayoutParams.FLAG_SECURE;
                    }
                    try {
                        return method.invoke(windowManager, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
