/*
 * Maps a DamageSource and the configured rules to a CoveredHit through a fixed sequence of checks,
 * each of which can end early. First, the true source must be a living non-player whose looked-up
 * id has a rule; otherwise the result is not covered and produces no warning. Two flag checks then
 * exclude further sources. After that, projectile sources become projectile or ambiguous results,
 * and the rest must pass three shape checks to count as direct. The class has no fields.
 */
package com.veldemex.simplemobbalance.damage;

import com.veldemex.simplemobbalance.config.EntityScalingRule;
import com.veldemex.simplemobbalance.config.EntityScalingRules;

import java.util.Objects;
import java.util.function.Function;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.EntityDamageSourceIndirect;
import net.minecraft.util.ResourceLocation;

/**
 * Stateless classifier for the direct and immediate-projectile paths.
 *
 * <p>A configured direct or projectile hit may be ambiguous, while a non-living or
 * player source is not covered and is not ambiguous. Absence of projectile identity
 * is never interpreted as a direct attack.</p>
 */
public final class CoveredHitClassifier
{
    public CoveredHit classify(DamageSource source, EntityScalingRules rules)
    {
        // The public entry point binds the id lookup to EntityList::func_191301_a; the
        // package-private overload accepts any lookup function.
        return this.classify(source, rules, EntityList::func_191301_a);
    }

    CoveredHit classify(DamageSource source, EntityScalingRules rules,
            Function<Entity, ResourceLocation> entityIdLookup)
    {
        // The rules and the lookup must be non-null, but a null source is accepted and yields not
        // covered.
        Objects.requireNonNull(rules, "rules");
        Objects.requireNonNull(entityIdLookup, "entityIdLookup");
        if (source == null)
        {
            return CoveredHit.notCovered();
        }

        Entity trueSource = source.func_76346_g();
        // A null true source fails the instanceof test and lands here too; players are excluded
        // even though they are living entities.
        if (!(trueSource instanceof EntityLivingBase) || trueSource instanceof EntityPlayer)
        {
            return CoveredHit.notCovered();
        }

        ResourceLocation sourceEntityId = entityIdLookup.apply(trueSource);
        if (sourceEntityId == null)
        {
            return CoveredHit.notCovered();
        }
        // The lookup and rule checks run before any path checks, so an unconfigured attacker never
        // produces an ambiguous result or a warning.
        EntityScalingRule rule = rules.get(sourceEntityId);
        if (rule == null)
        {
            return CoveredHit.notCovered();
        }

        // This flag check and the next come after the rule lookup, yet they still return not
        // covered rather than ambiguous, so such hits from configured attackers are skipped
        // without diagnostics.
        if (source.func_94541_c())
        {
            return CoveredHit.notCovered();
        }
        if (source instanceof EntityDamageSource
                && ((EntityDamageSource)source).func_180139_w())
        {
            return CoveredHit.notCovered();
        }

        // When func_76352_a() is true, the source is classified on the projectile path only and
        // never falls through to the direct checks below.
        if (source.func_76352_a())
        {
            Entity immediateSource = source.func_76364_f();
            if (immediateSource == null)
            {
                return CoveredHit.ambiguous(sourceEntityId, rule, CoveredHit.Path.PROJECTILE,
                        "the projectile source does not expose an immediate projectile entity");
            }
            // This is a reference comparison: a projectile result requires the immediate entity to
            // be a different object from the true source.
            if (immediateSource == trueSource)
            {
                return CoveredHit.ambiguous(sourceEntityId, rule, CoveredHit.Path.PROJECTILE,
                        "the immediate projectile and true shooting source are the same entity");
            }
            return CoveredHit.projectile(sourceEntityId, rule);
        }

        // From here on the source is on the direct path, and any shape other than a plain
        // EntityDamageSource whose immediate source is the true source is reported as ambiguous.
        if (!(source instanceof EntityDamageSource))
        {
            return CoveredHit.ambiguous(sourceEntityId, rule, CoveredHit.Path.DIRECT,
                    "the source names a configured living attacker but is not a conventional entity damage source");
        }
        // EntityDamageSourceIndirect extends EntityDamageSource, so it passes the previous check
        // and has to be excluded separately.
        if (source instanceof EntityDamageSourceIndirect)
        {
            return CoveredHit.ambiguous(sourceEntityId, rule, CoveredHit.Path.DIRECT,
                    "the source is indirect without a covered immediate-projectile classification");
        }
        // This is a reference comparison; a null immediate source also differs from the non-null
        // true source and is treated as ambiguous.
        if (source.func_76364_f() != trueSource)
        {
            return CoveredHit.ambiguous(sourceEntityId, rule, CoveredHit.Path.DIRECT,
                    "the immediate and true sources are not the same living attacker");
        }
        return CoveredHit.direct(sourceEntityId, rule);
    }
}
