/*
 * Wraps a log4j Logger with two independent first-occurrence trackers, one for warnings and one
 * for debug output, so a repeated key is logged only the first time. Each purpose-specific method
 * builds a key from a prefix plus an entry number, an entity id, or a path and entity id. It then
 * delegates to warnOnce or debugOnce with a parameterized log4j message. reportStartupSummary is
 * the only method that bypasses the trackers and logs on every call. Debug lines are written at
 * info level, and only when debugEnabled was set at construction.
 */
package com.veldemex.simplemobbalance.diagnostic;

import java.util.Objects;

import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.Logger;

/**
 * Bounded diagnostic reporting for operator-visible configuration and runtime events.
 *
 * <p>Each stable key produces at most one warning and, when debug diagnostics are
 * enabled, at most one informational success summary. Each diagnostic purpose uses
 * its own key prefix for the same entity.</p>
 *
 * <p>Instances have isolated diagnostic state.</p>
 */
public final class DiagnosticReporter
{
    private final Logger logger;
    private final boolean debugEnabled;
    /**
     * Separate trackers let a warning and a debug line use the same key string without suppressing
     * each other.
     */
    private final FirstOccurrenceTracker warningTracker = new FirstOccurrenceTracker();
    private final FirstOccurrenceTracker debugTracker = new FirstOccurrenceTracker();

    public DiagnosticReporter(Logger logger, boolean debugEnabled)
    {
        this.logger = Objects.requireNonNull(logger, "logger");
        this.debugEnabled = debugEnabled;
    }

    /**
     * Keyed by entry number only, so a second rejection for the same entry number is dropped even
     * if its raw text or reason differs.
     */
    public void warnRejectedEntry(int entryNumber, String rawEntry, String reason)
    {
        this.warnOnce("config-rejected:" + entryNumber,
                "Rejected entity_rules[{}] '{}': {}",
                entryNumber, sanitize(rawEntry), reason);
    }

    public void warnDuplicateEntry(int entryNumber, String entityId)
    {
        this.warnOnce("config-duplicate:" + entryNumber,
                "Duplicate valid entity_rules[{}] for '{}': this last valid entry replaces the earlier valid entry.",
                entryNumber, entityId);
    }

    /**
     * The key is claimed before logging; a null key makes the tracker throw NullPointerException.
     */
    public void warnOnce(String key, String message, Object... arguments)
    {
        if (this.warningTracker.claim(key))
        {
            this.logger.warn(message, arguments);
        }
    }

    public void debugOnce(String key, String message, Object... arguments)
    {
        // With debug disabled the tracker is never consulted, so debug calls claim no keys.
        if (this.debugEnabled && this.debugTracker.claim(key))
        {
            this.logger.info(message, arguments);
        }
    }

    public void reportStartupSummary(int acceptedEntries, int rejectedEntries,
            int effectiveRules)
    {
        this.logger.info("Entity scaling configuration loaded: {} accepted, {} rejected, {} effective rules.",
                acceptedEntries, rejectedEntries, effectiveRules);
    }

    public void warnHealthUnsupported(ResourceLocation entityId, String reason)
    {
        // The id is joined to the key by string concatenation, so a null id becomes the text
        // "null" in the key.
        this.warnOnce("health-unsupported:" + entityId,
                "Skipped health scaling for '{}': {}", entityId, reason);
    }

    public void warnHealthStateInvalid(ResourceLocation entityId)
    {
        this.warnOnce("health-state-invalid:" + entityId,
                "Ignored invalid or unsupported persisted health state for '{}'; the entity will be handled without using that state.",
                entityId);
    }

    public void debugHealthSuccess(ResourceLocation entityId, double multiplier,
            double otherwiseEffectiveMaximum, double scaledMaximum,
            double preservedHealthFraction, double resultingHealth)
    {
        this.debugOnce("health-success:" + entityId,
                "Applied health scaling for '{}': multiplier {}, otherwise-effective maximum {}, scaled maximum {}, preserved fraction {}, resulting health {}.",
                entityId, multiplier, otherwiseEffectiveMaximum, scaledMaximum,
                preservedHealthFraction, resultingHealth);
    }

    public void debugHealthRestoration(ResourceLocation entityId,
            double preservedHealthFraction, double beforeMaximum,
            double restoredMaximum, double beforeHealth, double restoredHealth)
    {
        this.debugOnce("health-restoration:" + entityId,
                "Restored prior managed health for '{}': preserved fraction {}, maximum {} -> {}, health {} -> {}.",
                entityId, preservedHealthFraction, beforeMaximum, restoredMaximum,
                beforeHealth, restoredHealth);
    }

    public void warnDamageUnsupported(ResourceLocation entityId, String path, String reason)
    {
        // The path is part of the key, so the same entity can warn once for direct damage and once
        // for projectile damage.
        this.warnOnce("damage-unsupported:" + path + ":" + entityId,
                "Skipped {} damage scaling for '{}': {}", path, entityId, reason);
    }

    public void debugDamageSuccess(ResourceLocation entityId, String path,
            double multiplier, float beforeAmount, float afterAmount)
    {
        this.debugOnce("damage-success:" + path + ":" + entityId,
                "Applied {} damage scaling for '{}': multiplier {}, amount {} -> {}.",
                path, entityId, multiplier, beforeAmount, afterAmount);
    }

    public boolean isDebugEnabled()
    {
        return this.debugEnabled;
    }

    private static String sanitize(String value)
    {
        // Carriage returns and line feeds become spaces, so one rejected entry cannot spread over
        // several log lines; a null value is shown as the word null.
        return value == null ? "null" : value.replace('\r', ' ').replace('\n', ' ');
    }
}
