/*
 * Walks a chain of reflective calls, where each ReflectUtils holds a class and the receiver to
 * call on. reflect starts with a null receiver, so only static methods can match at the first
 * step. Each method call picks a public method by name and argument count whose parameter types
 * accept the arguments, invokes it, and wraps the result's runtime class and value for the next
 * step. Every failure surfaces as IllegalStateException.
 */
package com.fast.mixsdk.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Chained reflective calls: reflect(className).method("getInstance").method("name", args...).
 * Each step calls the named method on the previous result (a static one on the class first) and
 * wraps what it returns.
 */
public class ReflectUtils {
    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("class not found: " + className, e);
        }
    }

    public ReflectUtils method(String name, Object... args) {
        // getMethods returns public methods, inherited ones included, in no fixed order, so with
        // overloads the first one accepted is the one invoked.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)
                    && (object != null || Modifier.isStatic(method.getModifiers()))) {
                try {
                    Object result = method.invoke(object, args);
                    // A null result wraps Object.class with a null receiver. Object has no public
                    // static methods, so any further step throws "no method".
                    return new ReflectUtils(result == null ? Object.class : result.getClass(), result);
                } catch (Exception e) {
                    throw new IllegalStateException("call failed: " + type.getName() + "." + name, e);
                }
            }
        }
        throw new IllegalStateException("no method " + type.getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // A null argument matches any parameter. A primitive parameter type never passes
            // isInstance, even for a boxed argument, so only methods with reference parameters can
            // match.
            if (args[i] != null && !params[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
