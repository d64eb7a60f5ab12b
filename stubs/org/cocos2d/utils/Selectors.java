/*
 * Stand-in for the cocos2d-android engine (no drawing): calls a method by its name, the way the
 * engine's callbacks (CCCallFunc, CCCallFuncND, menu selectors, schedule) reach game code.
 */
package org.cocos2d.utils;

import java.lang.reflect.Method;

public final class Selectors {
    private Selectors() {}

    /**
     * Calls the method called name on target's class or a superclass, whatever its visibility.
     * Its parameters take args in order, as far as it has parameters; of several methods of that
     * name the one taking the most of args wins. A name that no method has is skipped.
     */
    public static void invoke(Object target, String name, Object... args) {
        Method best = null;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)
                        && (best == null || m.getParameterCount() > best.getParameterCount())) {
                    best = m;
                }
            }
        }
        if (best == null) return;
        Object[] given = new Object[best.getParameterCount()];
        System.arraycopy(args, 0, given, 0, given.length);
        try {
            best.setAccessible(true);
            best.invoke(target, given);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length > args.length) return false;
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) return false;
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == float.class) return Float.class;
        if (t == boolean.class) return Boolean.class;
        if (t == double.class) return Double.class;
        if (t == long.class) return Long.class;
        return Object.class;
    }
}
