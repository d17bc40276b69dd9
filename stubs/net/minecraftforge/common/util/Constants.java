// Stand-in for Forge's net.minecraftforge.common.util.Constants: the tag types the mod names.
package net.minecraftforge.common.util;

/** Constant holder. */
public final class Constants {
    private Constants() {
    }

    /** Tag type ids. */
    public static final class NBT {
        public static final int TAG_BYTE = 1;
        /** Matches any numeric tag type, 1 to 6, in NBTTagCompound.func_150297_b. */
        public static final int TAG_ANY_NUMERIC = 99;

        private NBT() {
        }
    }
}
