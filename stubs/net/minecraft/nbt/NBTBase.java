// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTBase: a typed tag.
package net.minecraft.nbt;

import java.io.Serializable;

/** A typed tag; Java serialization stands in for Minecraft's binary NBT format. */
public abstract class NBTBase implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The type id: 1 byte, 3 int, 5 float, 6 double, 8 string, 10 compound. */
    public abstract byte getId();
}
