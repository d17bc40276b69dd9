// Stand-in for Minecraft 1.12.2's net.minecraft.util.EntityDamageSourceIndirect.
package net.minecraft.util;

import net.minecraft.entity.Entity;

/** Damage dealt through another entity, such as an arrow (immediate) shot by a skeleton (true). */
public class EntityDamageSourceIndirect extends EntityDamageSource {
    private final Entity trueSource;

    public EntityDamageSourceIndirect(final String damageType, final Entity immediate, final Entity trueSource) {
        super(damageType, immediate);
        this.trueSource = trueSource;
    }

    @Override
    public Entity func_76364_f() {
        return super.func_76346_g();
    }

    @Override
    public Entity func_76346_g() {
        return trueSource;
    }
}
