/*
 * Static registry mapping a Class key to either an instance or an implementation Class. On first
 * lookup, getInstance replaces a stored Class with a new instance from its no-argument constructor
 * and returns that instance thereafter. Unregistered keys return null, and reflection failures are
 * logged and rethrown as Error.
 */
package app.di;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public abstract class ServiceLocator {
    public static final HashMap instances = new HashMap();

    public static void register(Class cls, Object obj) {
        instances.put(cls, obj);
    }

    // A registered Class is instantiated lazily and replaced by its instance.
    public static <T> T get(Class<T> cls) {
        return getInstance(cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> cls) {
        Object obj = instances.get(cls);
        if (obj instanceof Class) {
            try {
                // Needs an accessible no-argument constructor.
                Object newInstance = ((Class) obj).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                instances.put(cls, newInstance);
                return (T) newInstance;
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                Log.e("com.calvenia.centralhub.CentralHub", e.getLocalizedMessage(), e);
                throw new Error(e.getLocalizedMessage());
            }
        }
        return (T) obj;
    }
}
