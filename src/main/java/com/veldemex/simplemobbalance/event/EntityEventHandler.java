/*
 * Attaches a health-scaling state to each non-player living entity and brings that entity's
 * maximum health in line with the current rules when it joins a world. If a rule exists for the
 * entity's id, apply runs. If there is no rule but the state is still managed, restore undoes the
 * earlier scaling. Invalid persisted data is reported and acknowledged before either path runs, so
 * one bad read is reported once.
 */
package com.veldemex.simplemobbalance.event;

import com.veldemex.simplemobbalance.config.EntityScalingRule;
import com.veldemex.simplemobbalance.config.EntityScalingRules;
import com.veldemex.simplemobbalance.health.HealthScalingCapability;
import com.veldemex.simplemobbalance.health.HealthScalingProvider;
import com.veldemex.simplemobbalance.health.HealthScalingService;
import com.veldemex.simplemobbalance.health.HealthScalingState;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Entry-point adapter for entity capability attachment and server-side runtime membership.
 */
public final class EntityEventHandler {
    /**
     * Key under which the provider is attached; its saved NBT is filed under this key, so renaming
     * it would leave state saved under the old key unread.
     */
    private static final ResourceLocation HEALTH_STATE_ID =
            new ResourceLocation("simplemobbalance", "health_scaling_state");

    private final Supplier<EntityScalingRules> rulesSupplier;
    private final HealthScalingService healthScalingService;

    /**
     * Creates the entity lifecycle handler.
     *
     * @param rulesSupplier current validated configuration
     * @param healthScalingService health restoration/application adapter
     */
    public EntityEventHandler(
            Supplier<EntityScalingRules> rulesSupplier,
            HealthScalingService healthScalingService) {
        this.rulesSupplier = Objects.requireNonNull(rulesSupplier, "rulesSupplier");
        this.healthScalingService = Objects.requireNonNull(healthScalingService, "healthScalingService");
    }

    @SubscribeEvent
    public void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        Entity entity = event.getObject();
        // Players are excluded here and again on join, so they never carry the state and are never
        // scaled.
        if (entity instanceof EntityLivingBase && !(entity instanceof EntityPlayer)) {
            event.addCapability(
                    HEALTH_STATE_ID,
                    new HealthScalingProvider((EntityLivingBase) entity));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onEntityJoinWorld(EntityJoinWorldEvent event) {
        // Uses the same non-player living-entity filter as attachment, so the capability lookup
        // below can find the state.
        if (event.getWorld().field_72995_K || !(event.getEntity() instanceof EntityLivingBase)
                || event.getEntity() instanceof EntityPlayer) {
            return;
        }

        EntityLivingBase entity = (EntityLivingBase) event.getEntity();
        ResourceLocation entityId = EntityList.func_191301_a(entity);
        // Without a resolved id there is nothing to look a rule up by, so the entity is left
        // untouched.
        if (entityId == null) {
            return;
        }

        HealthScalingState state =
                entity.getCapability(HealthScalingCapability.CAPABILITY, null);
        // Null when no provider attached state to this entity.
        if (state == null) {
            return;
        }
        if (state.hasInvalidPersistedData()) {
            healthScalingService.reportInvalidPersistedState(entityId);
            state.acknowledgeInvalidPersistedData();
        }

        // The rule is looked up again on every join, so a rule that was added or removed between
        // loads takes effect the next time the entity enters a world.
        EntityScalingRule rule = rulesSupplier.get().get(entityId);
        if (rule != null) {
            healthScalingService.apply(entity, entityId, rule, state);
        } else if (state.isManaged()) {
            // No rule applies any more, so undo the earlier scaling.
            healthScalingService.restore(entity, entityId, state);
        }
    }
}
