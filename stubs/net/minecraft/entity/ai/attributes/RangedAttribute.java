// Stand-in for Minecraft 1.12.2's net.minecraft.entity.ai.attributes.RangedAttribute.
package net.minecraft.entity.ai.attributes;

/** An attribute whose values are clamped to a range. */
public final class RangedAttribute {
    private final double minimum;
    private final double maximum;

    public RangedAttribute(final double minimum, final double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /** Clamps a value to the range. */
    public double func_111109_a(final double value) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
