// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagCompound: only what the mod and the
// stand-in call.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.util.Constants;

/** Named, typed tags. Numeric getters give 0 (and false) when the key is absent or not numeric. */
public final class NBTTagCompound extends NBTBase {
    private static final long serialVersionUID = 1L;

    private final Map<String, NBTBase> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    public void func_74768_a(final String key, final int value) {
        tags.put(key, new Primitive((byte) 3, value));
    }

    public void func_74757_a(final String key, final boolean value) {
        tags.put(key, new Primitive((byte) 1, (byte) (value ? 1 : 0)));
    }

    public void func_74780_a(final String key, final double value) {
        tags.put(key, new Primitive((byte) 6, value));
    }

    public void setFloat(final String key, final float value) {
        tags.put(key, new Primitive((byte) 5, value));
    }

    public void setTag(final String key, final NBTBase tag) {
        tags.put(key, tag);
    }

    public int func_74762_e(final String key) {
        return number(key).intValue();
    }

    public double func_74769_h(final String key) {
        return number(key).doubleValue();
    }

    public float getFloat(final String key) {
        return number(key).floatValue();
    }

    public boolean func_74767_n(final String key) {
        return number(key).byteValue() != 0;
    }

    /** An empty compound when the key holds none. */
    public NBTTagCompound getCompound(final String key) {
        final NBTBase tag = tags.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    /** The tag under the key, or null. */
    public NBTBase getTag(final String key) {
        return tags.get(key);
    }

    /** Whether the key holds a tag of the type; 99 stands for any numeric type, 1 to 6. */
    public boolean func_150297_b(final String key, final int type) {
        final NBTBase tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        return tag.getId() == type || type == Constants.NBT.TAG_ANY_NUMERIC && tag.getId() >= 1 && tag.getId() <= 6;
    }

    private Number number(final String key) {
        final NBTBase tag = tags.get(key);
        return tag instanceof Primitive && ((Primitive) tag).value instanceof Number
                ? (Number) ((Primitive) tag).value
                : Integer.valueOf(0);
    }

    /** One value tag of a primitive type. */
    private static final class Primitive extends NBTBase {
        private static final long serialVersionUID = 1L;

        private final byte id;
        private final Object value;

        private Primitive(final byte id, final Object value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public byte getId() {
            return id;
        }
    }
}
