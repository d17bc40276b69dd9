/*
 * Tests the health scaling service, its math and its saved state directly on a zombie, without the
 * mod or the event bus. JUnit makes a new instance for each test, so every test starts with a
 * fresh zombie and a fresh maximum health attribute.
 */
package com.veldemex.simplemobbalance.health;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.simplemobbalance.diagnostic.DiagnosticReporter;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.Test;

class HealthRulesTest {
    private static final ResourceLocation ZOMBIE = new ResourceLocation("minecraft:zombie");
    private final HealthScalingService service =
            new HealthScalingService(new DiagnosticReporter(LogManager.getLogger("test"), false));
    private final EntityZombie zombie = new EntityZombie(new World(false));
    private final IAttributeInstance maxHealth = zombie.func_110148_a(SharedMonsterAttributes.field_111267_a);

    @Test
    void aForeignModifierUnderTheReservedIdBlocksScalingAndRestoresTheFraction() {
        // Another mod's modifier under the reserved id: amount 1.0 with operation 2 doubles the
        // base 20 to 40.
        final AttributeModifier foreign = new AttributeModifier(HealthScalingService.MODIFIER_ID, "other mod", 1.0D, 2);
        maxHealth.func_111121_a(foreign);
        zombie.func_70606_j(40.0F);
        final HealthScalingState state = new HealthScalingState();
        state.setManaged(0.25D);

        // The service finds a modifier it did not make, so it leaves that modifier in place. It
        // sets health from the state's fraction instead, 0.25 x 40 = 10, and drops the managed
        // flag.
        service.applyMultiplier(zombie, ZOMBIE, 3.0D, state);
        assertSame(foreign, maxHealth.func_111127_a(HealthScalingService.MODIFIER_ID));
        assertEquals(40.0F, zombie.func_110138_aP());
        assertEquals(10.0F, zombie.func_110143_aJ());
        assertFalse(state.isManaged());
    }

    @Test
    void scalingAgainReplacesTheModifierInsteadOfCompounding() {
        final HealthScalingState state = new HealthScalingState();
        // 10 of 20 is 0.5; x2 gives 20 of 40, then x3 gives 30 of 60 from the base 20, not 120
        // from the already scaled 40.
        zombie.func_70606_j(10.0F);
        service.applyMultiplier(zombie, ZOMBIE, 2.0D, state);
        service.applyMultiplier(zombie, ZOMBIE, 3.0D, state);
        assertEquals(60.0F, zombie.func_110138_aP());
        assertEquals(30.0F, zombie.func_110143_aJ());
        assertEquals(0.5D, state.getHealthFraction());
    }

    @Test
    void mathClampsFractionsAndRejectsWhatCannotDefineThem() {
        // Fractions above 1 or below 0 are clamped. A maximum of 0 gives NaN, and so does a
        // quotient such as 1e300 / 1e-10 = 1e310, which overflows double; the maximum 1e300 x 1e10
        // gives NaN the same way.
        assertEquals(1.0D, HealthScalingMath.normalizedFraction(30.0D, 20.0D));
        assertEquals(0.0D, HealthScalingMath.normalizedFraction(-5.0D, 20.0D));
        assertTrue(Double.isNaN(HealthScalingMath.normalizedFraction(5.0D, 0.0D)));
        assertTrue(Double.isNaN(HealthScalingMath.normalizedFraction(1.0e300D, 1.0e-10D)));
        assertTrue(Double.isNaN(HealthScalingMath.scaledMaximum(1.0e300D, 1.0e10D)));
        // 1/3 and a float-rounded 20/3 divided by 20 differ only by float rounding, which the
        // float-storage check allows and the plain check does not; 0.5 and 0.5001 are too far
        // apart even for the float-storage check.
        assertTrue(HealthScalingMath.nearlyEqualAfterFloatStorage(1.0D / 3.0D, (float) (20.0D / 3.0D) / 20.0D));
        assertFalse(HealthScalingMath.nearlyEqual(1.0D / 3.0D, (float) (20.0D / 3.0D) / 20.0D));
        assertFalse(HealthScalingMath.nearlyEqualAfterFloatStorage(0.5D, 0.5001D));
    }

    @Test
    void invalidSavedStateLoadsUnmanagedAndFlagged() {
        final NBTTagCompound otherVersion = saved(2, 0.5D);
        final NBTTagCompound noFraction = new NBTTagCompound();
        noFraction.func_74768_a("schema_version", 1);
        noFraction.func_74757_a("managed", true);
        final NBTTagCompound outOfRange = saved(1, 1.5D);
        // An unknown version, a managed flag with no fraction, and a fraction of 1.5 outside 0 to
        // 1 all load as unmanaged and flagged invalid.
        for (final NBTTagCompound tag : new NBTTagCompound[] {otherVersion, noFraction, outOfRange}) {
            final HealthScalingState state = new HealthScalingState();
            state.deserializeNBT(tag);
            assertFalse(state.isManaged());
            assertTrue(state.hasInvalidPersistedData());
        }
    }

    /**
     * Builds a valid managed tag, then overwrites its version and fraction keys, so a test can
     * make one field bad at a time.
     */
    private static NBTTagCompound saved(final int version, final double fraction) {
        final HealthScalingState state = new HealthScalingState();
        state.setManaged(0.5D);
        final NBTTagCompound tag = state.serializeNBT();
        tag.func_74768_a("schema_version", version);
        tag.func_74780_a("health_fraction", fraction);
        return tag;
    }
}
