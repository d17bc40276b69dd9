// Stand-in for Minecraft 1.12.2's net.minecraft.entity.player.EntityPlayer.
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/** A player; not in the entity registry. */
public class EntityPlayer extends EntityLivingBase {
    public EntityPlayer(final World world) {
        super(world, 20.0D);
    }
}
