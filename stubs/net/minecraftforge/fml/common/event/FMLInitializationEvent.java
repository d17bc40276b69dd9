// Stand-in for Forge's net.minecraftforge.fml.common.event.FMLInitializationEvent.
package net.minecraftforge.fml.common.event;

/** The loading stage after every mod's preInit, once the registries are filled. */
public final class FMLInitializationEvent {
}
