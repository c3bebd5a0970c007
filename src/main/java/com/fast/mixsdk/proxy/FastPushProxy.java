/*
 * Serves as the handler of a java.lang.reflect.Proxy: each call on the proxy logs its method name
 * and the plugin's class under the tag FastPush, then runs the same Method with the same arguments
 * on the wrapped plugin.
 */
package com.fast.mixsdk.proxy;

import com.fast.mixsdk.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hands each push call to the plugin, logging it; a failing plugin call is logged and dropped,
 * so it never reaches the game.
 */
public class FastPushProxy implements InvocationHandler {
    private final Object plugin;

    public FastPushProxy(Object plugin) {
        this.plugin = plugin;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Logger.d("FastPush", "call " + method.getName() + " on " + plugin.getClass().getName());
        try {
            return method.invoke(plugin, args);
        } catch (InvocationTargetException e) {
            Logger.e("FastPush", method.getName() + " failed: " + e.getCause());
            return null;
        }
    }
}
