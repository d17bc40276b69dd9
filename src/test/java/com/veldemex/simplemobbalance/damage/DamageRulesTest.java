/*
 * Tests the damage scaling pieces without the event bus: the float range check in calculate, and
 * how the classifier sorts damage sources under a zombie rule into covered, silently uncovered, or
 * ambiguous with a path.
 */
package com.veldemex.simplemobbalance.damage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.simplemobbalance.config.ConfigLoader;
import com.veldemex.simplemobbalance.config.EntityScalingRules;
import com.veldemex.simplemobbalance.diagnostic.DiagnosticReporter;

import java.util.Collections;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.EntityDamageSourceIndirect;
import net.minecraft.world.World;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.Test;

class DamageRulesTest {
    private static final World WORLD = new World(false);

    @Test
    void calculateRejectsAmountsThatFloatCannotHold() {
        // 3e38 x 2 = 6e38 is above Float.MAX_VALUE, about 3.4e38; 1e-30 x 1e-20 = 1e-50 is below
        // the smallest float, so a positive hit would turn into 0.
        assertFalse(DamageScalingService.calculate(3.0e38F, 2.0D).isSupported(), "above Float.MAX_VALUE");
        assertFalse(DamageScalingService.calculate(1.0e-30F, 1.0e-20D).isSupported(), "positive, rounds to 0");
        // A multiplier of 0 is allowed: its 0 result is exact, not lost to rounding.
        final DamageScalingService.ScaleResult zero = DamageScalingService.calculate(4.0F, 0.0D);
        assertTrue(zero.isSupported());
        assertEquals(0.0F, zero.getAmount());
    }

    @Test
    void classifierLeavesThornsAndExplosionsUncoveredAndFlagsUnclearPaths() {
        final DiagnosticReporter diagnostics = new DiagnosticReporter(LogManager.getLogger("test"), false);
        final EntityScalingRules rules = ConfigLoader.resolve(ConfigLoader.parse(
                Collections.singletonList("minecraft:zombie;2;1"), diagnostics), diagnostics).getRules();
        final EntityZombie zombie = new EntityZombie(WORLD);
        final CoveredHitClassifier classifier = new CoveredHitClassifier();

        // Thorns and explosions from a zombie that has a rule are neither scaled nor reported as
        // unclear.
        for (final DamageSource silent : new DamageSource[] {
                new EntityDamageSource("thorns", zombie).setThorns(),
                new EntityDamageSource("explosion.player", zombie).setExplosion()}) {
            final CoveredHit hit = classifier.classify(silent, rules, EntityList::func_191301_a);
            assertFalse(hit.isCovered() || hit.isAmbiguous(), silent.damageType);
        }

        // Each source names the zombie but leaves it unclear whether the zombie attacked directly
        // or by projectile. The four are an arrow hit with no arrow entity, an arrow hit whose
        // arrow is the zombie itself, a plain DamageSource whose func_76346_g gives the zombie,
        // and a mob hit whose func_76364_f gives an arrow.
        final DamageSource[] unclear = {
            new EntityDamageSourceIndirect("arrow", null, zombie).setProjectile(),
            new EntityDamageSourceIndirect("arrow", zombie, zombie).setProjectile(),
            new DamageSource("custom") {
                @Override
                public Entity func_76346_g() {
                    return zombie;
                }
            },
            new EntityDamageSource("mob", zombie) {
                @Override
                public Entity func_76364_f() {
                    return new EntityArrow(WORLD);
                }
            }};
        // The projectile flag puts the first two on the projectile path; the last two lack the
        // flag and are classed as direct.
        final CoveredHit.Path[] paths = {
            CoveredHit.Path.PROJECTILE, CoveredHit.Path.PROJECTILE, CoveredHit.Path.DIRECT, CoveredHit.Path.DIRECT};
        for (int index = 0; index < unclear.length; index++) {
            final CoveredHit hit = classifier.classify(unclear[index], rules, EntityList::func_191301_a);
            assertTrue(hit.isAmbiguous() && !hit.isCovered(), "source " + index);
            assertEquals(paths[index], hit.getPath(), "source " + index);
        }
    }
}
