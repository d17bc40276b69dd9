// Stand-in for Minecraft 1.12.2's net.minecraft.entity.ai.attributes.ModifiableAttributeInstance.
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** The attribute instance each living entity holds; modifiers are not saved with the entity. */
public final class ModifiableAttributeInstance implements IAttributeInstance {
    private final RangedAttribute attribute;
    private final double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public ModifiableAttributeInstance(final RangedAttribute attribute, final double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    @Override
    public RangedAttribute func_111123_a() {
        return attribute;
    }

    @Override
    public AttributeModifier func_111127_a(final UUID id) {
        return modifiers.get(id);
    }

    @Override
    public void func_111121_a(final AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.func_111167_a())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiers.put(modifier.func_111167_a(), modifier);
    }

    @Override
    public void func_111124_b(final AttributeModifier modifier) {
        modifiers.remove(modifier.func_111167_a());
    }

    /**
     * Base plus operation-0 amounts; then that sum times each operation-1 amount is added; then
     * the result is multiplied by (1 + amount) for each operation-2 modifier, and clamped.
     */
    @Override
    public double func_111126_e() {
        double sum = baseValue;
        for (final AttributeModifier modifier : modifiers.values()) {
            if (modifier.func_111169_c() == 0) {
                sum += modifier.getAmount();
            }
        }
        double value = sum;
        for (final AttributeModifier modifier : modifiers.values()) {
            if (modifier.func_111169_c() == 1) {
                value += sum * modifier.getAmount();
            }
        }
        for (final AttributeModifier modifier : modifiers.values()) {
            if (modifier.func_111169_c() == 2) {
                value *= 1.0D + modifier.getAmount();
            }
        }
        return attribute.func_111109_a(value);
    }
}
