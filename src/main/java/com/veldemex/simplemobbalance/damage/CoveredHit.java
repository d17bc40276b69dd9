/*
 * Holds the immutable result of classifying one damage source. A hit is either not covered,
 * covered on the direct or projectile path, or ambiguous. Instances come only from the four static
 * factories. The direct, projectile and ambiguous factories reject null ids, rules and paths, so
 * only the shared not-covered instance carries nulls. DamageScalingService checks isAmbiguous
 * before isCovered, because an ambiguous hit is also not covered.
 */
package com.veldemex.simplemobbalance.damage;

import com.veldemex.simplemobbalance.config.EntityScalingRule;

import java.util.Objects;

import net.minecraft.util.ResourceLocation;

/**
 * Classification produced from one damage source against the entity-scaling
 * configuration.
 *
 * <p>Ambiguity is represented explicitly by {@linkplain #isCovered() not being covered}
 * and carrying the matched source and path needed for bounded diagnostics.</p>
 */
public final class CoveredHit
{
    public enum Path
    {
        DIRECT,
        PROJECTILE
    }

    /**
     * One shared instance serves every uncovered result; all of its fields are null or false, so
     * each getter on it returns null or false.
     */
    private static final CoveredHit NOT_COVERED = new CoveredHit(null, null, null, false, null);

    private final ResourceLocation sourceEntityId;
    private final EntityScalingRule rule;
    private final Path path;
    private final boolean covered;
    /**
     * Non-null only for results built by ambiguous(); isAmbiguous tests this field rather than a
     * separate flag.
     */
    private final String ambiguityReason;

    private CoveredHit(ResourceLocation sourceEntityId, EntityScalingRule rule, Path path,
            boolean covered, String ambiguityReason)
    {
        this.sourceEntityId = sourceEntityId;
        this.rule = rule;
        this.path = path;
        this.covered = covered;
        this.ambiguityReason = ambiguityReason;
    }

    static CoveredHit notCovered()
    {
        return NOT_COVERED;
    }

    static CoveredHit direct(ResourceLocation sourceEntityId, EntityScalingRule rule)
    {
        return new CoveredHit(Objects.requireNonNull(sourceEntityId, "sourceEntityId"),
                Objects.requireNonNull(rule, "rule"), Path.DIRECT, true, null);
    }

    static CoveredHit projectile(ResourceLocation sourceEntityId, EntityScalingRule rule)
    {
        return new CoveredHit(Objects.requireNonNull(sourceEntityId, "sourceEntityId"),
                Objects.requireNonNull(rule, "rule"), Path.PROJECTILE, true, null);
    }

    /**
     * Ambiguous results keep the id, rule and path for diagnostics but set covered to false, so
     * isCovered alone cannot tell an ambiguous hit from an uncovered one.
     */
    static CoveredHit ambiguous(ResourceLocation sourceEntityId, EntityScalingRule rule,
            Path path, String ambiguityReason)
    {
        return new CoveredHit(Objects.requireNonNull(sourceEntityId, "sourceEntityId"),
                Objects.requireNonNull(rule, "rule"), Objects.requireNonNull(path, "path"),
                false, Objects.requireNonNull(ambiguityReason, "ambiguityReason"));
    }

    public boolean isCovered()
    {
        return this.covered;
    }

    public boolean isAmbiguous()
    {
        return this.ambiguityReason != null;
    }

    /**
     * Null for the not-covered result and non-null for every other factory.
     */
    public ResourceLocation getSourceEntityId()
    {
        return this.sourceEntityId;
    }

    public EntityScalingRule getRule()
    {
        return this.rule;
    }

    public Path getPath()
    {
        return this.path;
    }

    public String getAmbiguityReason()
    {
        return this.ambiguityReason;
    }
}
