// Stand-in for the game server's part, which no Minecraft server can play here: it loads the mod
// as FML would and runs one short round of a server world through the stand-in.
package example;

import com.veldemex.simplemobbalance.SimpleMobBalanceMod;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityPotion;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.EntityDamageSourceIndirect;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Argument: the game folder (default run). The mod's config is config/simplemobbalance.cfg there;
 * the mobs are saved in world/entities.dat between runs.
 */
public final class ExampleServer {
    private static final float MOB_HIT = 4.0F;
    private static final float PLAYER_HIT = 5.0F;

    private ExampleServer() {
    }

    public static void main(final String[] args) throws IOException, ClassNotFoundException {
        final File folder = new File(args.length > 0 ? args[0] : "run");
        final String modId = SimpleMobBalanceMod.class.getAnnotation(Mod.class).modid();
        final SimpleMobBalanceMod mod = new SimpleMobBalanceMod();
        mod.preInit(new FMLPreInitializationEvent(new File(new File(folder, "config"), modId + ".cfg")));
        mod.init(new FMLInitializationEvent());

        final World world = new World(false);
        final File save = new File(folder, "world/entities.dat");
        final boolean saved = save.isFile();
        final List<EntityLivingBase> mobs = saved ? load(save, world) : new ArrayList<>();
        if (!saved) {
            mobs.add(new EntityZombie(world));
            mobs.add(new EntitySkeleton(world));
            mobs.add(new EntityWitch(world));
        }
        System.out.println(saved ? "Loaded the saved mobs:" : "Spawned new mobs:");
        for (final EntityLivingBase mob : mobs) {
            world.spawnEntity(mob);
            printHealth(mob);
        }

        final EntityPlayer player = new EntityPlayer(world);
        world.spawnEntity(player);
        for (final EntityLivingBase mob : mobs) {
            final DamageSource source = sourceOf(mob, world);
            // The value returned is the amount left after LivingHurtEvent, with no armour or other
            // reduction. Minecraft's own attackEntityFrom returns only whether the hit landed, and
            // it applies armour after that event.
            final float taken = player.hurt(source, MOB_HIT);
            System.out.println("  " + EntityList.func_191301_a(mob) + " hits the player (" + source.damageType
                    + "): " + MOB_HIT + " -> " + taken);
        }

        System.out.println("The player hits each mob for " + PLAYER_HIT + ":");
        final List<EntityLivingBase> living = new ArrayList<>();
        for (final EntityLivingBase mob : mobs) {
            mob.hurt(new EntityDamageSource("player", player), PLAYER_HIT);
            printHealth(mob);
            if (mob.func_110143_aJ() > 0.0F) {
                living.add(mob);
            }
        }
        save(save, living);
        System.out.println("Saved " + living.size() + " mobs to " + save);
    }

    /** Zombie: melee; skeleton: an arrow (projectile); witch: a thrown potion (indirect magic). */
    private static DamageSource sourceOf(final EntityLivingBase mob, final World world) {
        if (mob instanceof EntitySkeleton) {
            return new EntityDamageSourceIndirect("arrow", new EntityArrow(world), mob).setProjectile();
        }
        if (mob instanceof EntityWitch) {
            return new EntityDamageSourceIndirect("indirectMagic", new EntityPotion(world), mob);
        }
        return new EntityDamageSource("mob", mob);
    }

    private static void printHealth(final EntityLivingBase mob) {
        System.out.println("  " + EntityList.func_191301_a(mob) + " "
                + mob.func_110143_aJ() + "/" + mob.func_110138_aP());
    }

    /** Each mob is created by its id and loaded from its saved tag, as a chunk's entities load. */
    private static List<EntityLivingBase> load(final File save, final World world)
            throws IOException, ClassNotFoundException {
        final List<EntityLivingBase> mobs = new ArrayList<>();
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(save.toPath()))) {
            for (int count = in.readInt(); count > 0; count--) {
                final ResourceLocation id = new ResourceLocation(in.readUTF());
                final Entity mob = ForgeRegistries.ENTITIES.getValue(id).newInstance(world);
                mob.readFromNBT((NBTTagCompound) in.readObject());
                mobs.add((EntityLivingBase) mob);
            }
        }
        return mobs;
    }

    private static void save(final File save, final List<EntityLivingBase> mobs) throws IOException {
        Files.createDirectories(save.getParentFile().toPath());
        // Entities are saved with Java object serialization into this one file, unlike a Minecraft
        // server, which stores each entity as binary NBT inside the region file of its chunk.
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(save.toPath()))) {
            out.writeInt(mobs.size());
            for (final EntityLivingBase mob : mobs) {
                out.writeUTF(EntityList.func_191301_a(mob).toString());
                out.writeObject(mob.writeToNBT(new NBTTagCompound()));
            }
        }
    }
}
