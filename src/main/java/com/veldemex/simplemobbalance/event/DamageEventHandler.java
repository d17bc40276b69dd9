/*
 * Forwards each hurt event to damage scaling. The hit is classified against whatever configuration
 * the supplier returns at that moment, and the event and the resulting CoveredHit then go to the
 * scaling service. The three collaborators are fixed at construction and shared by all events.
 */
package com.veldemex.simplemobbalance.event;

import com.veldemex.simplemobbalance.config.EntityScalingRules;
import com.veldemex.simplemobbalance.damage.CoveredHit;
import com.veldemex.simplemobbalance.damage.CoveredHitClassifier;
import com.veldemex.simplemobbalance.damage.DamageScalingService;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Entry-point adapter between Forge damage lifecycle events and the policy layers.
 */
public final class DamageEventHandler {
    /**
     * Called once per event rather than read once, so a different rules object returned by the
     * supplier is used from the next hit on.
     */
    private final Supplier<EntityScalingRules> rulesSupplier;
    private final CoveredHitClassifier classifier;
    private final DamageScalingService scalingService;

    /**
     * Creates the damage lifecycle handler.
     *
     * @param rulesSupplier current validated configuration
     * @param classifier covered/ineligible-hit classifier
     * @param scalingService policy-to-adapter scaling service
     */
    public DamageEventHandler(
            Supplier<EntityScalingRules> rulesSupplier,
            CoveredHitClassifier classifier,
            DamageScalingService scalingService) {
        this.rulesSupplier = Objects.requireNonNull(rulesSupplier, "rulesSupplier");
        this.classifier = Objects.requireNonNull(classifier, "classifier");
        this.scalingService = Objects.requireNonNull(scalingService, "scalingService");
    }

    /**
     * Lowest priority with receiveCanceled false, so this runs after listeners of higher priority
     * and is skipped for events that are already canceled.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = false)
    public void onLivingHurt(LivingHurtEvent event) {
        // When the entity's world has its field_72995_K flag set, the method returns before
        // classification, so neither the classifier nor the service runs.
        if (event.getEntityLiving().field_70170_p.field_72995_K) {
            return;
        }

        CoveredHit hit = classifier.classify(event.getSource(), rulesSupplier.get());
        scalingService.handle(event, hit);
    }
}
