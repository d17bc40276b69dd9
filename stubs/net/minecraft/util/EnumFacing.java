// Stand-in for Minecraft 1.12.2's net.minecraft.util.EnumFacing: the mod only passes null.
package net.minecraft.util;

/** The side a capability is asked from. */
public enum EnumFacing {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
