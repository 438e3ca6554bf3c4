package com.jalriria.playlinksdk.system.utilities;

public class ReflectionUtilities {

    /**
     * Convenience method for initializing the class at [canonicalClassName] via reflection. You must be absolutely certain what type is contained in the class at [canonicalClassName].
     * Returns null if the class cannot be found, accessed or instantiated.
     *
     * @param canonicalClassName the fully qualified path containing both the package name and class name
     */
    public static <T> T initiateClassByReflection(final String canonicalClassName) {
        T result = null;

        try {
            // The cast is unchecked, so a wrong type surfaces as ClassCastException where the
            // caller stores the result. A public no-argument constructor is required, and anything
            // it throws reaches the caller.
            result = (T) Class.forName(canonicalClassName).newInstance();
        }
        catch (IllegalAccessException | ClassNotFoundException | InstantiationException ignore) { }

        return result;
    }

    /**
     * Determine whether the class at [canonicalClassName] is available to be instantiated via reflection. This returns true if that class exists anywhere in the build,
     * but it does not imply that class has necessarily been initialized.
     */
    public static boolean isClassAvailable(final String canonicalClassName) {
        boolean isAvailable = false;

        try {
            // This one-argument form also runs the class's static initialization. Errors raised
            // there are not Exceptions, so they pass out.
            Class.forName(canonicalClassName);
            isAvailable = true;
        }
        catch (final Exception ignore) { }

        return isAvailable;
    }
}
