package com.veldemex.simplemobbalance.diagnostic;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Set semantics for diagnostic suppression: only the first claim of a key succeeds.
 */
final class FirstOccurrenceTracker
{
    private final Set<String> seenKeys = new HashSet<>();

    /**
     * True only for the first claim of a key, and keys are never removed, so suppression lasts for
     * the tracker's lifetime. A null key throws.
     */
    boolean claim(String key)
    {
        return this.seenKeys.add(Objects.requireNonNull(key, "key"));
    }
}
