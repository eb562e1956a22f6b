/*
 * Uses reflection to create a new instance of the index-th type argument that obj's class passes
 * to its generic superclass. It returns null when the cast or the instantiation fails.
 */
package garbezo.e_watch.base.util;

import java.lang.reflect.ParameterizedType;

public class GenericInstanceFactory {
    public static <T> T newTypeArgInstance(Object obj, int index) {
        T t = null;
        try {
            ParameterizedType parameterizedType = (ParameterizedType) obj.getClass().getGenericSuperclass();
            // For example, with class X extends Base<A, B>, index 1 gives B. That class needs an
            // accessible no-arg constructor, and an index past the arguments throws uncaught.
            Class<?> clazz = (Class<?>) (parameterizedType.getActualTypeArguments()[index]);
            t = (T) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return t;
    }
}
