// Stand-in for Forge's net.minecraftforge.event.AttachCapabilitiesEvent.
package net.minecraftforge.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Posted as an object is created, so handlers can attach capability providers to it. */
public class AttachCapabilitiesEvent<T> extends Event {
    private final T object;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();

    public AttachCapabilitiesEvent(final T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public void addCapability(final ResourceLocation key, final ICapabilityProvider provider) {
        // A repeated key replaces the earlier provider in this stub, unlike Forge, which throws
        // IllegalStateException on a duplicate key.
        capabilities.put(key, provider);
    }

    public Map<ResourceLocation, ICapabilityProvider> getCapabilities() {
        return Collections.unmodifiableMap(capabilities);
    }
}
