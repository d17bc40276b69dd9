// Stand-in for Minecraft 1.12.2's net.minecraft.util.EntityDamageSource: only what the mod calls.
package net.minecraft.util;

import net.minecraft.entity.Entity;

/** Damage dealt by an entity, which is both the true and the immediate source. */
public class EntityDamageSource extends DamageSource {
    private final Entity damageSourceEntity;
    private boolean thorns;

    public EntityDamageSource(final String damageType, final Entity damageSourceEntity) {
        super(damageType);
        this.damageSourceEntity = damageSourceEntity;
    }

    @Override
    public Entity func_76346_g() {
        return damageSourceEntity;
    }

    /** Whether the damage is thorns reflecting a hit back. */
    public boolean func_180139_w() {
        return thorns;
    }

    public EntityDamageSource setThorns() {
        thorns = true;
        return this;
    }
}
