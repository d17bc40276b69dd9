// Stand-in for Minecraft 1.12.2's net.minecraft.entity.ai.attributes.IAttributeInstance.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

/** One entity's value of an attribute: a base value and modifiers. */
public interface IAttributeInstance {
    /** The attribute. */
    RangedAttribute func_111123_a();

    /** The modifier with the id, or null. */
    AttributeModifier func_111127_a(UUID id);

    /** Adds a modifier; IllegalArgumentException when one with its id is present. */
    void func_111121_a(AttributeModifier modifier);

    /** Removes a modifier. */
    void func_111124_b(AttributeModifier modifier);

    /** The value computed from the base and the modifiers, clamped to the attribute's range. */
    double func_111126_e();
}
