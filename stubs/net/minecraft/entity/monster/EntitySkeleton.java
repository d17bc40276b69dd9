// Stand-in for Minecraft 1.12.2's net.minecraft.entity.monster.EntitySkeleton.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/** A skeleton. */
public class EntitySkeleton extends EntityLivingBase {
    public EntitySkeleton(final World world) {
        super(world, 20.0D);
    }
}
