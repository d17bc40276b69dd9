// Stand-in for Minecraft 1.12.2's net.minecraft.entity.projectile.EntityArrow.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/** An arrow, not living. */
public class EntityArrow extends Entity {
    public EntityArrow(final World world) {
        super(world);
    }
}
