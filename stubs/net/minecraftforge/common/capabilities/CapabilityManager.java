// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityManager.
package net.minecraftforge.common.capabilities;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraftforge.common.capabilities.Capability.IStorage;

/**
 * Creates capabilities and injects each into the static fields annotated
 * {@code @CapabilityInject(type)} among the classes of the folder or jar that holds the type, as
 * Forge does from its scan of the mods' classes.
 */
public final class CapabilityManager {
    public static final CapabilityManager INSTANCE = new CapabilityManager();

    private CapabilityManager() {
    }

    public <T> void register(final Class<T> type, final IStorage<T> storage, final Callable<? extends T> factory) {
        Objects.requireNonNull(type, "type");
        Objects.requireNonNull(storage, "storage");
        // Unlike Forge, which keeps the storage and factory in the capability and refuses a second
        // registration of the same type, this stub only checks them for null, and a repeat call
        // makes a new capability and injects it again.
        Objects.requireNonNull(factory, "factory");
        final Capability<T> capability = new Capability<>(type.getName());
        final ClassLoader loader = type.getClassLoader();
        for (final String className : classNamesBeside(type)) {
            final Class<?> candidate;
            try {
                candidate = Class.forName(className, false, loader);
            } catch (final ClassNotFoundException | LinkageError exception) {
                continue;
            }
            // Only annotated static fields are filled here, whereas Forge also calls static
            // methods annotated @CapabilityInject with the capability.
            for (final Field field : candidate.getDeclaredFields()) {
                final CapabilityInject inject = field.getAnnotation(CapabilityInject.class);
                if (inject != null && inject.value() == type && Modifier.isStatic(field.getModifiers())) {
                    inject(field, capability);
                }
            }
        }
    }

    /** Names every class in the folder or jar that the type was loaded from. */
    private static List<String> classNamesBeside(final Class<?> type) {
        try {
            final Path root = Paths.get(type.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    return files.map(root::relativize).map(Path::toString)
                            .filter(name -> name.endsWith(".class"))
                            .map(name -> className(name.replace(File.separatorChar, '/')))
                            .collect(Collectors.toList());
                }
            }
            final List<String> names = new ArrayList<>();
            try (JarFile jar = new JarFile(root.toFile())) {
                for (final Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                    final String name = entries.nextElement().getName();
                    if (name.endsWith(".class")) {
                        names.add(className(name));
                    }
                }
            }
            return names;
        } catch (final IOException | URISyntaxException exception) {
            throw new IllegalStateException("Cannot scan the classes beside " + type.getName(), exception);
        }
    }

    private static String className(final String entryName) {
        return entryName.substring(0, entryName.length() - ".class".length()).replace('/', '.');
    }

    /**
     * Initialises the holder first, so its {@code = null} initialiser cannot wipe the value later.
     * A static final field can't be set by reflection on Java 9 and newer; sun.misc.Unsafe,
     * reached by reflection, can.
     */
    private static void inject(final Field field, final Object value) {
        try {
            Class.forName(field.getDeclaringClass().getName(), true, field.getDeclaringClass().getClassLoader());
            final Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
            final Field theUnsafe = unsafeType.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            final Object unsafe = theUnsafe.get(null);
            final Method base = unsafeType.getMethod("staticFieldBase", Field.class);
            final Method offset = unsafeType.getMethod("staticFieldOffset", Field.class);
            final Method put = unsafeType.getMethod("putObject", Object.class, long.class, Object.class);
            put.invoke(unsafe, base.invoke(unsafe, field), offset.invoke(unsafe, field), value);
        } catch (final ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot inject " + field, exception);
        }
    }
}
