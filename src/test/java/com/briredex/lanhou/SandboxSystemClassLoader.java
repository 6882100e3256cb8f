package com.briredex.lanhou;

/**
 * The test JVM's system class loader (-Djava.system.class.loader in pom.xml). Code that asks the
 * system class loader for an Android class (rx's platform check, appcompat's TintResources, whose
 * Resources load drawables through it) gets the class of the running Robolectric sandbox, as it
 * would on a device, and not the plain copy from android-all on the class path.
 */
public class SandboxSystemClassLoader extends ClassLoader {

    public SandboxSystemClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        if (context != null && context != this && context.getClass().getName().startsWith("org.robolectric.")
                && (name.startsWith("android.") || name.startsWith("com.android.internal."))) {
            return context.loadClass(name);
        }
        return super.loadClass(name, resolve);
    }
}
