/*
 * install reads the class loader's internal pathList by reflection and puts libDir first among its
 * app native library directories. It then rebuilds the element array from those directories
 * followed by the system ones and stores it back. field walks up the class chain, because a field
 * may be declared in a superclass of the runtime class.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

// Puts a directory first on a BaseDexClassLoader's native library path, so System.loadLibrary finds its libraries.
public final class ClassLoaderPatcher {
    private ClassLoaderPatcher() {
    }

    @SuppressWarnings("unchecked")
    public static void install(ClassLoader classLoader, File libDir) throws ReflectiveOperationException {
        Object pathList = field(classLoader, "pathList").get(classLoader);
        Field dirsField = field(pathList, "nativeLibraryDirectories");
        // The list is copied before it is changed, so the loader's own list object is not modified
        // in place.
        List<File> dirs = new ArrayList<>((List<File>) dirsField.get(pathList));
        // Removing libDir first keeps it from being listed twice when install runs again.
        dirs.remove(libDir);
        dirs.add(0, libDir);
        dirsField.set(pathList, dirs);
        // The element array is rebuilt from the reordered app directories followed by the system
        // directories, so the stored elements follow the same order as the list just set.
        List<File> all = new ArrayList<>(dirs);
        all.addAll((List<File>) field(pathList, "systemNativeLibraryDirectories").get(pathList));
        Object[] elements;
        try {
            Method make = pathList.getClass().getDeclaredMethod("makePathElements", List.class);
            make.setAccessible(true);
            elements = (Object[]) make.invoke(pathList, all);
        } catch (NoSuchMethodException e) {
            Method make = pathList.getClass().getDeclaredMethod("makePathElements", List.class, File.class, List.class);
            make.setAccessible(true);
            elements = (Object[]) make.invoke(null, all, null, new ArrayList<java.io.IOException>());
        }
        field(pathList, "nativeLibraryPathElements").set(pathList, elements);
    }

    /**
     * Tries the runtime class, then each superclass, and makes the first match accessible; if no
     * class declares the field, it throws NoSuchFieldException naming it.
     */
    private static Field field(Object target, String name) throws NoSuchFieldException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
