// Stand-in for Minecraft 1.12.2's net.minecraft.util.ResourceLocation: only what the mod calls.
package net.minecraft.util;

import java.util.Objects;

/** A namespaced id such as "minecraft:zombie"; an id without a colon is in "minecraft". */
public final class ResourceLocation {
    private final String namespace;
    private final String path;

    /**
     * This stub keeps the case of both parts, unlike Minecraft 1.12.2, which lower-cases them, so
     * "Minecraft:Zombie" here differs from "minecraft:zombie".
     */
    public ResourceLocation(final String location) {
        this(namespaceOf(location), location.substring(location.indexOf(':') + 1));
    }

    public ResourceLocation(final String namespace, final String path) {
        this.namespace = Objects.requireNonNull(namespace, "namespace");
        this.path = Objects.requireNonNull(path, "path");
    }

    private static String namespaceOf(final String location) {
        final int separator = location.indexOf(':');
        return separator < 0 ? "minecraft" : location.substring(0, separator);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ResourceLocation
                && namespace.equals(((ResourceLocation) other).namespace)
                && path.equals(((ResourceLocation) other).path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
