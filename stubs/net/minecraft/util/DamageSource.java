// Stand-in for Minecraft 1.12.2's net.minecraft.util.DamageSource: only what the mod calls.
package net.minecraft.util;

import net.minecraft.entity.Entity;

/** A kind of damage; this base kind names no entity. */
public class DamageSource {
    public final String damageType;
    private boolean projectile;
    private boolean explosion;

    public DamageSource(final String damageType) {
        this.damageType = damageType;
    }

    /** The entity that caused the damage. */
    public Entity func_76346_g() {
        return null;
    }

    /** The entity that struck, such as an arrow; by default the true source. */
    public Entity func_76364_f() {
        return func_76346_g();
    }

    public boolean func_76352_a() {
        return projectile;
    }

    public boolean func_94541_c() {
        return explosion;
    }

    public DamageSource setProjectile() {
        projectile = true;
        return this;
    }

    public DamageSource setExplosion() {
        explosion = true;
        return this;
    }
}
