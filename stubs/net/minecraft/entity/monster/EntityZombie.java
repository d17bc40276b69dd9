// Stand-in for Minecraft 1.12.2's net.minecraft.entity.monster.EntityZombie.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/** A zombie. */
public class EntityZombie extends EntityLivingBase {
    public EntityZombie(final World world) {
        super(world, 20.0D);
    }
}
