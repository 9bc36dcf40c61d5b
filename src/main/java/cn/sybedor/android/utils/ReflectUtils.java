/*
 * Finds a method by name and parameter count, searching from the target's class up through each
 * superclass. It makes that method accessible, invokes it, and wraps any failure in an unchecked
 * exception.
 */
package cn.sybedor.android.utils;

import java.lang.reflect.Method;

public final class ReflectUtils {

    /**
     * Calls target's method of that name and argument count, private or inherited ones too. What
     * it throws is rethrown unchecked.
     */
    public static Object invokeMethod(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Only the number of parameters is compared, not their types. Among overloads with
                // equal counts, the first one getDeclaredMethods lists is called, and a subclass's
                // method wins over an inherited one.
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        // Reached only when no class in the chain up to Object declares a match.
        throw new IllegalArgumentException("no method " + name);
    }
}
