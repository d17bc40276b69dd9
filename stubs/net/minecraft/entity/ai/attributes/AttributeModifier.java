// Stand-in for Minecraft 1.12.2's net.minecraft.entity.ai.attributes.AttributeModifier.
package net.minecraft.entity.ai.attributes;

import java.util.Objects;
import java.util.UUID;

/** A change to an attribute's value by operation: 0 add, 1 add a multiple of the base, 2 multiply. */
public final class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final int operation;
    private boolean saved = true;

    public AttributeModifier(final UUID id, final String name, final double amount, final int operation) {
        this.id = Objects.requireNonNull(id, "id");
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    /** Sets whether the modifier is saved with its entity; returns this. */
    public AttributeModifier func_111168_a(final boolean saved) {
        this.saved = saved;
        return this;
    }

    public UUID func_111167_a() {
        return id;
    }

    public String func_111166_b() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public int func_111169_c() {
        return operation;
    }

    public boolean func_111165_e() {
        return saved;
    }
}
