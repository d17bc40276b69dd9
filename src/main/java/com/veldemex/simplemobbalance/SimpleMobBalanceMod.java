/*
 * Wires the mod into Forge's two-phase startup. preInit reads the config file, builds the
 * diagnostics reporter, checks each entry's syntax, and registers the capability and both event
 * handlers. init then resolves the parsed entries against the entity registry and publishes the
 * resulting rules. The handlers get a supplier that reads the rules field, so they see the empty
 * rule set until init replaces it. preInit must run before init, because init uses the pending
 * configuration and reporter that preInit stores.
 */
package com.veldemex.simplemobbalance;

import com.veldemex.simplemobbalance.config.ConfigLoader;
import com.veldemex.simplemobbalance.config.EntityScalingRules;
import com.veldemex.simplemobbalance.damage.CoveredHitClassifier;
import com.veldemex.simplemobbalance.damage.DamageScalingService;
import com.veldemex.simplemobbalance.diagnostic.DiagnosticReporter;
import com.veldemex.simplemobbalance.event.DamageEventHandler;
import com.veldemex.simplemobbalance.event.EntityEventHandler;
import com.veldemex.simplemobbalance.health.HealthScalingCapability;
import com.veldemex.simplemobbalance.health.HealthScalingService;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * acceptableRemoteVersions "*" tells Forge to accept any version of this mod on the other side,
 * including its absence.
 */
@Mod(modid = Tags.MOD_ID, name = Tags.MOD_NAME, version = Tags.VERSION, acceptableRemoteVersions = "*")
public final class SimpleMobBalanceMod {
    private static final Logger LOGGER = LogManager.getLogger(Tags.MOD_NAME);

    /**
     * Holds the syntactically parsed entries between preInit and init. init clears it after
     * resolving, since nothing reads it afterwards.
     */
    private ConfigLoader.PendingConfiguration pendingConfiguration;
    private DiagnosticReporter diagnostics;
    /**
     * Starts as the shared empty set, so the handlers' suppliers never return null before init
     * assigns the resolved rules.
     */
    private EntityScalingRules rules = EntityScalingRules.empty();

    @Mod.EventHandler
    public void preInit(final FMLPreInitializationEvent event) {
        final ConfigLoader.LoadedConfiguration loaded = ConfigLoader.read(event.getSuggestedConfigurationFile());
        diagnostics = new DiagnosticReporter(LOGGER, loaded.isDebugLogging());
        pendingConfiguration = ConfigLoader.parse(loaded.getEntityRules(), diagnostics);

        HealthScalingCapability.register();
        // The lambda reads the field each time it is called rather than capturing its value now,
        // which is how the handlers pick up the rules assigned later in init.
        MinecraftForge.EVENT_BUS.register(
                new EntityEventHandler(() -> rules, new HealthScalingService(diagnostics)));
        MinecraftForge.EVENT_BUS.register(new DamageEventHandler(
                () -> rules,
                new CoveredHitClassifier(),
                new DamageScalingService(diagnostics)));
    }

    @Mod.EventHandler
    public void init(final FMLInitializationEvent event) {
        // Resolution happens here rather than in preInit, so the lookup uses the entity registry
        // as it stands at init.
        final ConfigLoader.ResolutionResult result = ConfigLoader.resolve(pendingConfiguration, diagnostics);
        rules = result.getRules();
        // The accepted count and the rule count can differ, because each duplicate ID counts as
        // accepted but leaves only one rule.
        diagnostics.reportStartupSummary(
                result.getAcceptedEntryCount(),
                result.getRejectedEntryCount(),
                rules.size());
        pendingConfiguration = null;
    }
}
