// Stand-in for Minecraft 1.12.2's net.minecraft.entity.SharedMonsterAttributes: max health only.
package net.minecraft.entity;

import net.minecraft.entity.ai.attributes.RangedAttribute;

/** The attributes that living entities share. */
public final class SharedMonsterAttributes {
    /** Max health, range 0 to 1024; each living type gives its own base (20 by default). */
    public static final RangedAttribute field_111267_a = new RangedAttribute(0.0D, 1024.0D);

    private SharedMonsterAttributes() {
    }
}
