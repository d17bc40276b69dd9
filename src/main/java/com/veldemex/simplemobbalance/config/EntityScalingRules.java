/*
 * Wraps a read-only map from entity ID to rule. ConfigLoader.resolve builds it, and callers look
 * rules up by exact ID; a shared empty instance serves before resolution.
 */
package com.veldemex.simplemobbalance.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * Immutable collection of effective entity rules keyed by exact namespaced entity ID.
 */
public final class EntityScalingRules {

    /**
     * A single shared instance, so every call to empty() returns the same object.
     */
    private static final EntityScalingRules EMPTY =
            new EntityScalingRules(Collections.<ResourceLocation, EntityScalingRule>emptyMap());

    private final Map<ResourceLocation, EntityScalingRule> rulesByEntityId;

    EntityScalingRules(final Map<ResourceLocation, EntityScalingRule> rulesByEntityId) {
        // Copies into a LinkedHashMap before wrapping, so later changes to the caller's map do not
        // leak in, and iteration keeps the caller's order.
        this.rulesByEntityId = Collections.unmodifiableMap(new LinkedHashMap<>(rulesByEntityId));
    }

    public static EntityScalingRules empty() {
        return EMPTY;
    }

    /**
     * Returns null for an ID that has no rule, which callers must treat as unconfigured.
     */
    public EntityScalingRule get(final ResourceLocation entityId) {
        return rulesByEntityId.get(entityId);
    }

    public int size() {
        return rulesByEntityId.size();
    }

    public boolean isEmpty() {
        return rulesByEntityId.isEmpty();
    }

    /**
     * Returns the unmodifiable view itself, so the rules cannot be changed through it.
     */
    public Map<ResourceLocation, EntityScalingRule> asMap() {
        return rulesByEntityId;
    }
}
