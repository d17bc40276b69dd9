// Stand-in for Minecraft 1.12.2's net.minecraft.entity.monster.EntityWitch.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/** A witch. */
public class EntityWitch extends EntityLivingBase {
    public EntityWitch(final World world) {
        super(world, 26.0D);
    }
}
