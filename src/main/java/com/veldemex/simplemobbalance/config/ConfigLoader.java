/*
 * Turns the entity_rules and debug_logging properties of a Forge configuration file into an
 * immutable rule set through three calls that must run in order. read loads the raw strings, and
 * parse checks each entry's syntax and numbers. resolve later checks each parsed entity ID against
 * the entity registry. Rejections from parse travel inside PendingConfiguration, so resolve can
 * add its own and report one total. Each rejected entry is reported with its 1-based position and
 * raw text.
 */
package com.veldemex.simplemobbalance.config;

import com.veldemex.simplemobbalance.diagnostic.DiagnosticReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Loads, validates, and freezes configuration entries from Forge configuration data. */
public final class ConfigLoader {

    static final String ENTITY_RULES_PROPERTY = "entity_rules";
    static final String DEBUG_LOGGING_PROPERTY = "debug_logging";

    private static final String CATEGORY = Configuration.CATEGORY_GENERAL;
    /**
     * Becomes the property comment in the generated file. The limits it states match the checks in
     * parseEntry.
     */
    private static final String ENTRY_COMMENT = String.join("\n",
            "Format: entity_id;damage_multiplier;health_multiplier",
            "Example: minecraft:zombie;1.5;2.0",
            "Use exact namespaced entity IDs.",
            "Damage must be >= 0; health must be > 0. Use 1.0 for no change.",
            "Changes require a game or server restart.");
    private static final String DEBUG_COMMENT =
            "Enables first-occurrence server diagnostics. Changes require a game or server restart.";

    private ConfigLoader() {
    }

    /**
     * Loads raw entity rules and debug-logging settings from Forge configuration.
     *
     * @param configFile resolved configuration file
     * @return configuration values loaded successfully
     * @throws NullPointerException if {@code configFile} is null
     */
    public static LoadedConfiguration read(final File configFile) {
        Objects.requireNonNull(configFile, "configFile");

        final Configuration configuration = new Configuration(configFile);
        configuration.load();

        // Forge adds the property with an empty list and this comment when the file lacks it, so a
        // fresh file yields no rules rather than an error.
        final Property rulesProperty = configuration.get(
                CATEGORY,
                ENTITY_RULES_PROPERTY,
                new String[0],
                ENTRY_COMMENT);
        // Marks the property as needing a restart, because rules are resolved only once, at
        // startup.
        rulesProperty.setRequiresMcRestart(true);

        final Property debugProperty = configuration.get(
                CATEGORY,
                DEBUG_LOGGING_PROPERTY,
                false,
                DEBUG_COMMENT);
        debugProperty.setRequiresMcRestart(true);

        final LoadedConfiguration loaded = new LoadedConfiguration(
                Arrays.asList(rulesProperty.getStringList()),
                debugProperty.getBoolean(false));
        // Writes the file only when load or get changed something, such as adding a missing
        // property with its default; an unchanged file is left unwritten.
        if (configuration.hasChanged()) {
            configuration.save();
        }
        return loaded;
    }

    /** Parses each raw entry independently; malformed entries are skipped and counted as rejected. */
    public static PendingConfiguration parse(
            final List<String> rawEntries,
            final DiagnosticReporter diagnostics) {
        Objects.requireNonNull(rawEntries, "rawEntries");
        Objects.requireNonNull(diagnostics, "diagnostics");

        final List<ParsedEntry> parsedEntries = new ArrayList<>();
        int rejectedEntryCount = 0;

        // Each entry is judged on its own, so one bad line never stops the rest. entryNumber is
        // 1-based: the first list element is reported as entry 1.
        for (int index = 0; index < rawEntries.size(); index++) {
            final int entryNumber = index + 1;
            final String rawEntry = rawEntries.get(index);
            final ParseResult result = parseEntry(entryNumber, rawEntry);
            if (result.entry == null) {
                rejectedEntryCount++;
                diagnostics.warnRejectedEntry(entryNumber, rawEntry, result.failureReason);
                continue;
            }
            parsedEntries.add(result.entry);
        }

        return new PendingConfiguration(parsedEntries, rejectedEntryCount);
    }

    /** Resolves registry eligibility against the live entity registry. */
    public static ResolutionResult resolve(
            final PendingConfiguration pending,
            final DiagnosticReporter diagnostics) {
        // Uses the Forge entity registry as the lookup. The package-private overload below accepts
        // any lookup function.
        return resolve(pending, ConfigLoader::findRegisteredEntityClass, diagnostics);
    }

    static ResolutionResult resolve(
            final PendingConfiguration pending,
            final Function<ResourceLocation, Class<? extends Entity>> entityClassLookup,
            final DiagnosticReporter diagnostics) {
        Objects.requireNonNull(pending, "pending");
        Objects.requireNonNull(entityClassLookup, "entityClassLookup");
        Objects.requireNonNull(diagnostics, "diagnostics");

        final Map<ResourceLocation, EntityScalingRule> effectiveRules = new LinkedHashMap<>();
        int acceptedEntryCount = 0;
        // Starts from the parse-stage rejections, so the result's total covers both stages.
        int rejectedEntryCount = pending.getRejectedEntryCount();

        for (final ParsedEntry entry : pending.entries) {
            final Class<? extends Entity> entityClass = entityClassLookup.apply(entry.entityId);
            // A null reason means the entity type is eligible.
            final String rejectionReason = eligibilityRejectionReason(entityClass);
            if (rejectionReason != null) {
                rejectedEntryCount++;
                diagnostics.warnRejectedEntry(entry.entryNumber, entry.rawEntry, rejectionReason);
                continue;
            }

            final EntityScalingRule rule = new EntityScalingRule(
                    entry.entityId,
                    entry.damageMultiplier,
                    entry.healthMultiplier);
            // A repeated entity ID replaces the earlier rule, so the last entry wins, while the
            // LinkedHashMap keeps the key at its first position. Both entries count as accepted.
            // For example, zombie;1;1 followed by zombie;2;2 gives one rule of 2.0/2.0, an
            // accepted count of 2 and a duplicate warning naming entry 2.
            final EntityScalingRule replaced = effectiveRules.put(entry.entityId, rule);
            acceptedEntryCount++;
            if (replaced != null) {
                diagnostics.warnDuplicateEntry(entry.entryNumber, entry.entityId.toString());
            }
        }

        return new ResolutionResult(
                new EntityScalingRules(effectiveRules),
                acceptedEntryCount,
                rejectedEntryCount);
    }

    private static ParseResult parseEntry(final int entryNumber, final String rawEntry) {
        // A null element in the list becomes a rejection instead of failing inside split.
        if (rawEntry == null) {
            return ParseResult.failure("entry is null");
        }

        // Limit -1 keeps trailing empty fields. So "minecraft:zombie;1.5;" splits into three
        // fields and fails on the missing health value rather than on the field count. Any extra
        // semicolon produces more than three fields and is rejected.
        final String[] fields = rawEntry.split(";", -1);
        if (fields.length != 3) {
            return ParseResult.failure("expected exactly 3 semicolon-separated fields");
        }

        // Each field is trimmed, so spaces around the semicolons are accepted.
        final String entityIdText = fields[0].trim();
        final String damageText = fields[1].trim();
        final String healthText = fields[2].trim();

        final ResourceLocation entityId;
        try {
            // The namespace check runs before the ResourceLocation is built, so a bare path is
            // rejected here rather than left to the constructor's handling.
            if (!hasExplicitNamespace(entityIdText)) {
                return ParseResult.failure("entity ID must be an explicit namespaced ID such as minecraft:zombie");
            }
            entityId = new ResourceLocation(entityIdText);
        } catch (IllegalArgumentException exception) {
            return ParseResult.failure("invalid namespaced entity ID: " + exception.getMessage());
        }

        final Double damageMultiplier = parseFiniteDouble(damageText);
        // Zero is allowed for damage. Unparseable text, NaN and infinities come back as null and
        // are rejected along with negatives.
        if (damageMultiplier == null || damageMultiplier < 0.0D) {
            return ParseResult.failure("damage multiplier must be finite and >= 0");
        }

        final Double healthMultiplier = parseFiniteDouble(healthText);
        // Health must be strictly positive, so 0 is rejected along with negatives.
        if (healthMultiplier == null || healthMultiplier <= 0.0D) {
            return ParseResult.failure("health multiplier must be finite and > 0");
        }

        return ParseResult.success(new ParsedEntry(
                entryNumber,
                rawEntry,
                entityId,
                damageMultiplier.doubleValue(),
                healthMultiplier.doubleValue()));
    }

    /**
     * Requires exactly one colon that is neither the first nor the last character.
     * "minecraft:zombie" passes, while "zombie", ":zombie", "minecraft:" and "a:b:c" fail.
     */
    private static boolean hasExplicitNamespace(final String value) {
        final int separator = value.indexOf(':');
        return separator > 0
                && separator == value.lastIndexOf(':')
                && separator < value.length() - 1;
    }

    /**
     * Returns null both for text Double.parseDouble cannot read and for NaN or infinite results,
     * so callers need only one check for unusable numbers.
     */
    private static Double parseFiniteDouble(final String value) {
        try {
            final double parsed = Double.parseDouble(value);
            return Double.isFinite(parsed) ? Double.valueOf(parsed) : null;
        } catch (final NumberFormatException exception) {
            return null;
        }
    }

    /**
     * Returns null when the registry has no entry for the ID, which the eligibility check turns
     * into a rejection.
     */
    private static Class<? extends Entity> findRegisteredEntityClass(final ResourceLocation entityId) {
        final EntityEntry entityEntry = ForgeRegistries.ENTITIES.getValue(entityId);
        return entityEntry == null ? null : entityEntry.getEntityClass();
    }

    /**
     * A missing class is checked first. Players are living entities, so they pass the living check
     * and are rejected only by the separate player check after it.
     */
    private static String eligibilityRejectionReason(final Class<? extends Entity> entityClass) {
        if (entityClass == null) {
            return "entity ID is not present in the loaded entity registry";
        }
        if (!EntityLivingBase.class.isAssignableFrom(entityClass)) {
            return "registered entity type is not living";
        }
        if (EntityPlayer.class.isAssignableFrom(entityClass)) {
            return "players are not eligible configured entity types";
        }
        return null;
    }

    /** Unfiltered values loaded directly from the Forge configuration file. */
    public static final class LoadedConfiguration {

        private final List<String> entityRules;
        private final boolean debugLogging;

        LoadedConfiguration(final List<String> entityRules, final boolean debugLogging) {
            // Copies the list, so later changes to the list passed in do not show through.
            this.entityRules = Collections.unmodifiableList(new ArrayList<>(entityRules));
            this.debugLogging = debugLogging;
        }

        public List<String> getEntityRules() {
            return entityRules;
        }

        public boolean isDebugLogging() {
            return debugLogging;
        }
    }

    /** Raw syntactic parsing has completed; registry eligibility is intentionally deferred. */
    public static final class PendingConfiguration {

        /**
         * Holds only entries that passed parsing, in their original order. resolve reads this
         * field directly.
         */
        private final List<ParsedEntry> entries;
        /**
         * The number of parse-stage rejections, carried forward so resolve can report a single
         * total.
         */
        private final int rejectedEntryCount;

        PendingConfiguration(final List<ParsedEntry> entries, final int rejectedEntryCount) {
            this.entries = Collections.unmodifiableList(new ArrayList<>(entries));
            this.rejectedEntryCount = rejectedEntryCount;
        }

        int getRejectedEntryCount() {
            return rejectedEntryCount;
        }
    }

    /** Final effective rules and the counts needed for one startup summary. */
    public static final class ResolutionResult {

        private final EntityScalingRules rules;
        /**
         * Counts every accepted entry including duplicates, so it can exceed the number of rules.
         */
        private final int acceptedEntryCount;
        private final int rejectedEntryCount;

        ResolutionResult(
                final EntityScalingRules rules,
                final int acceptedEntryCount,
                final int rejectedEntryCount) {
            this.rules = rules;
            this.acceptedEntryCount = acceptedEntryCount;
            this.rejectedEntryCount = rejectedEntryCount;
        }

        public EntityScalingRules getRules() {
            return rules;
        }

        public int getAcceptedEntryCount() {
            return acceptedEntryCount;
        }

        public int getRejectedEntryCount() {
            return rejectedEntryCount;
        }
    }

    /**
     * One syntactically valid entry awaiting the registry checks. The 1-based number and the raw
     * text are kept so resolve can name the entry in warnings.
     */
    private static final class ParsedEntry {

        private final int entryNumber;
        private final String rawEntry;
        private final ResourceLocation entityId;
        private final double damageMultiplier;
        private final double healthMultiplier;

        private ParsedEntry(
                final int entryNumber,
                final String rawEntry,
                final ResourceLocation entityId,
                final double damageMultiplier,
                final double healthMultiplier) {
            this.entryNumber = entryNumber;
            this.rawEntry = rawEntry;
            this.entityId = entityId;
            this.damageMultiplier = damageMultiplier;
            this.healthMultiplier = healthMultiplier;
        }
    }

    /**
     * Each factory method sets exactly one of entry and failureReason. Callers test entry for null
     * to tell the two apart.
     */
    private static final class ParseResult {

        private final ParsedEntry entry;
        private final String failureReason;

        private ParseResult(final ParsedEntry entry, final String failureReason) {
            this.entry = entry;
            this.failureReason = failureReason;
        }

        private static ParseResult success(final ParsedEntry entry) {
            return new ParseResult(entry, null);
        }

        private static ParseResult failure(final String reason) {
            return new ParseResult(null, reason);
        }
    }
}
