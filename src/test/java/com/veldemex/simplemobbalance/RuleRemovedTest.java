/*
 * Starts the mod with only a skeleton rule and debug logging on, then checks two things. First, a
 * zombie saved while its maximum health was managed under a zombie rule that is now gone comes
 * back at its unscaled maximum and its saved fraction. Second, each debug success message appears
 * once, although the same spawn, hit and restore happen twice. Both tests build the saved zombie
 * with managedZombieSave and share one server world and one log.
 */
package com.veldemex.simplemobbalance;

import static com.veldemex.simplemobbalance.ModHarness.SERVER;
import static com.veldemex.simplemobbalance.ModHarness.count;
import static com.veldemex.simplemobbalance.ModHarness.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.veldemex.simplemobbalance.health.HealthScalingCapability;

import java.nio.file.Path;

import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EntityDamageSourceIndirect;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A later start whose config no longer has the zombie rule, with debug_logging on. */
class RuleRemovedTest {
    @TempDir
    static Path folder;

    @BeforeAll
    static void startServer() throws Exception {
        // The single rule gives skeletons damage 2.0 and health 0.5; true switches debug_logging
        // on, so successes are logged at INFO.
        ModHarness.start(folder.resolve("config/simplemobbalance.cfg"), true, "minecraft:skeleton;2.0;0.5");
    }

    /** A zombie saved while managed at 30/40: the modifier is not saved, the fraction 0.75 is. */
    private static NBTTagCompound managedZombieSave() {
        final EntityZombie zombie = new EntityZombie(SERVER);
        zombie.getCapability(HealthScalingCapability.CAPABILITY, null).setManaged(0.75D);
        final NBTTagCompound saved = zombie.writeToNBT(new NBTTagCompound());
        // The tag gets health 30 so the load sees a zombie at 30 of a managed 40, which matches
        // the fraction 0.75.
        saved.setFloat("Health", 30.0F);
        return saved;
    }

    @Test
    void managedMobWithoutItsRuleIsRestoredKeepingItsFraction() {
        final EntityZombie zombie = new EntityZombie(SERVER);
        zombie.readFromNBT(managedZombieSave());
        SERVER.spawnEntity(zombie);
        // With no zombie rule the maximum drops back to the base 20, and health follows the saved
        // fraction: 0.75 x 20 = 15.
        assertEquals(15.0F, zombie.func_110143_aJ());
        assertEquals(20.0F, zombie.func_110138_aP());
        assertFalse(zombie.getCapability(HealthScalingCapability.CAPABILITY, null).isManaged());

        assertEquals(12.0F, spawn(new EntityZombie(SERVER), 12.0F).func_110143_aJ(),
                "an unmanaged zombie is untouched");
    }

    @Test
    void debugLoggingReportsEachSuccessOncePerEntityAndPath() {
        // Two rounds repeat every path with new entities, yet each count below is 1, so a message
        // is reported once per entity id and path, not once per entity.
        for (int round = 0; round < 2; round++) {
            final EntitySkeleton skeleton = spawn(new EntitySkeleton(SERVER), 20.0F);
            assertEquals(10.0F, skeleton.func_110138_aP());
            new EntityPlayer(SERVER).hurt(
                    new EntityDamageSourceIndirect("arrow", new EntityArrow(SERVER), skeleton).setProjectile(), 4.0F);
            final EntityZombie zombie = new EntityZombie(SERVER);
            zombie.readFromNBT(managedZombieSave());
            SERVER.spawnEntity(zombie);
        }
        assertEquals(1, count("INFO Applied health scaling for 'minecraft:skeleton': multiplier 0.5"));
        assertEquals(1, count(
                "INFO Applied projectile damage scaling for 'minecraft:skeleton': multiplier 2.0, amount 4.0 -> 8.0."));
        assertEquals(1, count("INFO Restored prior managed health for 'minecraft:zombie': preserved fraction 0.75"));
    }
}
