/*
 * Starts the mod once for the class with three working rules, seven bad entries and a duplicate,
 * with debug logging off, then drives it through spawns, saves, loads and hurt events. The tests
 * check the written config, the rejection messages with their positions, joins that scale the
 * maximum while keeping the health fraction, saved state, and which hits are scaled. All tests
 * share the server world and the log, so each log count must hold whatever order the tests run in.
 */
package com.veldemex.simplemobbalance;

import static com.veldemex.simplemobbalance.ModHarness.LOG;
import static com.veldemex.simplemobbalance.ModHarness.SERVER;
import static com.veldemex.simplemobbalance.ModHarness.count;
import static com.veldemex.simplemobbalance.ModHarness.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.simplemobbalance.health.HealthScalingCapability;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityPotion;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.EntityDamageSourceIndirect;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs through the mod as Forge joins it, with rules configured and debug_logging off. */
class SimpleMobBalanceModTest {
    @TempDir
    static Path folder;
    /**
     * Kept so the file's modification time can be checked after preInit.
     */
    static Path config;
    /**
     * The file as the first read created it, before the harness added the rules.
     */
    static String firstWritten;

    @BeforeAll
    static void startServer() throws Exception {
        config = folder.resolve("config/simplemobbalance.cfg");
        // Positions are counted from 1: entries 1 to 3 are valid, 4 to 10 each break one rule, and
        // 11 repeats entry 1, giving 4 accepted, 7 rejected and 3 effective rules.
        firstWritten = ModHarness.start(config, false,
                "minecraft:zombie;1.5;2.0",
                "minecraft:skeleton;2.0;0.5",
                "minecraft:witch;1;100",
                "minecraft:zombie",
                "zombie;1;1",
                "minecraft:zombie;-1;1",
                "minecraft:zombie;Infinity;1",
                "minecraft:zombie;1;0",
                "minecraft:creeper;1;1",
                "minecraft:arrow;1;1",
                "minecraft:zombie;1.5;2.0");
    }

    @Test
    void configFileIsWrittenWithBothPropertiesThenReadAndNotRewritten() throws Exception {
        assertTrue(firstWritten.contains("B:debug_logging=false"), firstWritten);
        assertTrue(firstWritten.contains("S:entity_rules <"), firstWritten);
        assertTrue(firstWritten.contains("# Format: entity_id;damage_multiplier;health_multiplier"), firstWritten);
        assertTrue(firstWritten.contains("# Enables first-occurrence server diagnostics."), firstWritten);

        // The harness set the time to 0 after its edit; a time still at 0 means the read in
        // preInit did not write the file back.
        assertEquals(0L, Files.getLastModifiedTime(config).toMillis(), "an unchanged file is not rewritten");
        final String read = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        assertTrue(read.contains("        minecraft:zombie;1.5;2.0\n"), read);
        // 20 x 2.0 = 40 shows that the edited rules are in force.
        assertEquals(40.0F, spawn(new EntityZombie(SERVER), 20.0F).func_110138_aP(), "the rules were read");
    }

    @Test
    void malformedEntriesAreSkippedWithTheirNumbers() {
        assertEquals(1, count("Rejected entity_rules[4] 'minecraft:zombie': expected exactly 3"));
        assertEquals(1, count("Rejected entity_rules[5] 'zombie;1;1': entity ID must be an explicit namespaced ID"));
        assertEquals(1, count("Rejected entity_rules[6] 'minecraft:zombie;-1;1': damage multiplier must be"));
        assertEquals(1, count("Rejected entity_rules[7] 'minecraft:zombie;Infinity;1': damage multiplier must be"));
        assertEquals(1, count("Rejected entity_rules[8] 'minecraft:zombie;1;0': health multiplier must be finite and > 0"));
    }

    @Test
    void registryRejectsUnknownAndNonLivingIdsAndDuplicatesReplace() {
        assertEquals(1, count("Rejected entity_rules[9] 'minecraft:creeper;1;1': entity ID is not present"));
        assertEquals(1, count("Rejected entity_rules[10] 'minecraft:arrow;1;1': registered entity type is not living"));
        assertEquals(1, count("Duplicate valid entity_rules[11] for 'minecraft:zombie'"));
        assertEquals(1, count("Entity scaling configuration loaded: 4 accepted, 7 rejected, 3 effective rules."));
    }

    @Test
    void joiningScalesConfiguredMaxHealthKeepingTheFraction() {
        // 15 of 20 is a fraction of 0.75; the zombie's health multiplier 2.0 makes the maximum 40,
        // and 0.75 x 40 = 30.
        final EntityZombie zombie = spawn(new EntityZombie(SERVER), 15.0F);
        assertEquals(30.0F, zombie.func_110143_aJ());
        assertEquals(40.0F, zombie.func_110138_aP());

        // 26 x 100 passes the attribute's 1024 limit.
        final EntityWitch witch = spawn(new EntityWitch(SERVER), 13.0F);
        // The skipped witch keeps both values and is not marked managed.
        assertEquals(13.0F, witch.func_110143_aJ());
        assertEquals(26.0F, witch.func_110138_aP());
        assertFalse(witch.getCapability(HealthScalingCapability.CAPABILITY, null).isManaged());
        assertEquals(1, count("Skipped health scaling for 'minecraft:witch': the scaled maximum"));

        // Players get no scaling capability at all, so their maximum stays 20.
        final EntityPlayer player = spawn(new EntityPlayer(SERVER), 20.0F);
        assertEquals(20.0F, player.func_110138_aP());
        assertEquals(null, player.getCapability(HealthScalingCapability.CAPABILITY, null));
    }

    @Test
    void scaledHealthSurvivesASaveAndInvalidStateIsWarnedOnceAndNotUsed() {
        final EntityZombie zombie = spawn(new EntityZombie(SERVER), 20.0F);
        assertEquals(40.0F, zombie.func_110143_aJ());
        // Players have no rule, so the 10 damage lands unscaled: 40 - 10 = 30, a fraction of 0.75.
        zombie.hurt(new EntityDamageSource("player", new EntityPlayer(SERVER)), 10.0F);
        final NBTTagCompound saved = zombie.writeToNBT(new NBTTagCompound());

        final EntityZombie loaded = new EntityZombie(SERVER);
        loaded.readFromNBT(saved);
        SERVER.spawnEntity(loaded);
        // The loaded zombie comes back at 30 of 40, the fraction it was saved with.
        assertEquals(30.0F, loaded.func_110143_aJ());
        assertEquals(40.0F, loaded.func_110138_aP());

        final NBTTagCompound state =
                saved.getCompound("ForgeCaps").getCompound("simplemobbalance:health_scaling_state");
        // Schema version 2 is not one the state accepts, so the saved managed fraction must be
        // ignored.
        state.func_74768_a("schema_version", 2);
        // Two joins from the same bad save check that the warning is logged once, not once per
        // entity.
        for (int join = 0; join < 2; join++) {
            final EntityZombie invalid = new EntityZombie(SERVER);
            invalid.readFromNBT(saved);
            SERVER.spawnEntity(invalid);
            assertEquals(40.0F, invalid.func_110143_aJ(), "the saved fraction 0.75 is not used");
        }
        assertEquals(1, count("Ignored invalid or unsupported persisted health state for 'minecraft:zombie'"));
    }

    @Test
    void hitsByConfiguredMobsAreScaledAndOthersAreNot() {
        final EntityPlayer player = spawn(new EntityPlayer(SERVER), 20.0F);
        final EntityZombie zombie = spawn(new EntityZombie(SERVER), 20.0F);
        final EntitySkeleton skeleton = spawn(new EntitySkeleton(SERVER), 20.0F);
        final EntityWitch witch = spawn(new EntityWitch(SERVER), 26.0F);

        // The zombie's damage multiplier is 1.5, so 4 x 1.5 = 6; the skeleton's arrow is a
        // projectile, so 4 x 2.0 = 8.
        assertEquals(6.0F, player.hurt(new EntityDamageSource("mob", zombie), 4.0F));
        assertEquals(8.0F, player.hurt(new EntityDamageSourceIndirect("arrow", new EntityArrow(SERVER), skeleton)
                .setProjectile(), 4.0F));
        // A thrown potion is indirect but not a projectile, so the witch's hit matches neither
        // path; its multiplier is 1 anyway, and two hits still log the skip once.
        for (int hit = 0; hit < 2; hit++) {
            assertEquals(4.0F, player.hurt(
                    new EntityDamageSourceIndirect("indirectMagic", new EntityPotion(SERVER), witch), 4.0F));
        }
        assertEquals(1, count("Skipped direct damage scaling for 'minecraft:witch': the source is indirect"));
        // The player has no rule, so its hit on the zombie stays 4.
        assertEquals(4.0F, zombie.hurt(new EntityDamageSource("player", player), 4.0F));
        // The same hit in a world made with true, rather than the server's false, is left at 4, so
        // scaling stays off there.
        assertEquals(4.0F, new EntityPlayer(new World(true)).hurt(new EntityDamageSource("mob", zombie), 4.0F));

        // This listener stays on the static bus for the rest of the JVM; it acts only on the
        // damage type cancelled, so other hits are unaffected.
        MinecraftForge.EVENT_BUS.register(new Object() {
            @SubscribeEvent(priority = EventPriority.HIGHEST)
            public void cancel(final LivingHurtEvent event) {
                if ("cancelled".equals(event.getSource().damageType)) {
                    event.setCanceled(true);
                }
            }
        });
        // The zombie rule would make this 6; post returns true because the listener cancelled the
        // event first, and the amount stays 4, so the mod does not scale a cancelled event.
        final LivingHurtEvent cancelled =
                new LivingHurtEvent(player, new EntityDamageSource("cancelled", zombie), 4.0F);
        assertTrue(MinecraftForge.EVENT_BUS.post(cancelled));
        assertEquals(4.0F, cancelled.getAmount());
    }

    @Test
    void nothingIsLoggedAtInfoButTheSummaryWithDebugLoggingOff() {
        // With debug logging on, each of these would log at INFO; the single INFO line allowed is
        // the load summary, whatever else has run before.
        final EntitySkeleton skeleton = spawn(new EntitySkeleton(SERVER), 20.0F);
        assertEquals(10.0F, skeleton.func_110138_aP());
        new EntityPlayer(SERVER).hurt(new EntityDamageSourceIndirect("arrow", new EntityArrow(SERVER), skeleton)
                .setProjectile(), 4.0F);
        assertEquals(1, LOG.stream().filter(line -> line.startsWith("INFO")).count(), LOG.toString());
    }
}
