// Stand-in for Minecraft 1.12.2's net.minecraft.entity.EntityLivingBase: only what the mod and
// example call.
package net.minecraft.entity;

import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.ai.attributes.RangedAttribute;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/** A living entity: health, bounded by the max-health attribute. */
public abstract class EntityLivingBase extends Entity {
    private final ModifiableAttributeInstance maxHealth;
    private float health;

    protected EntityLivingBase(final World world, final double baseMaxHealth) {
        super(world);
        this.maxHealth = new ModifiableAttributeInstance(SharedMonsterAttributes.field_111267_a, baseMaxHealth);
        this.health = func_110138_aP();
    }

    /** The entity's instance of the attribute, or null when it has none. */
    public IAttributeInstance func_110148_a(final RangedAttribute attribute) {
        return attribute == maxHealth.func_111123_a() ? maxHealth : null;
    }

    /** Max health: the max-health attribute's value. */
    public final float func_110138_aP() {
        return (float) maxHealth.func_111126_e();
    }

    /** Health. */
    public final float func_110143_aJ() {
        return health;
    }

    /** Sets health, clamped to [0, max health]. */
    public final void func_70606_j(final float value) {
        health = Math.max(0.0F, Math.min(func_110138_aP(), value));
    }

    /** Posts LivingHurtEvent and, unless cancelled, takes its amount off health; returns that amount. */
    public float hurt(final DamageSource source, final float amount) {
        final LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return 0.0F;
        }
        func_70606_j(health - event.getAmount());
        return event.getAmount();
    }

    @Override
    public NBTTagCompound writeToNBT(final NBTTagCompound tag) {
        tag.setFloat("Health", health);
        return super.writeToNBT(tag);
    }

    @Override
    public void readFromNBT(final NBTTagCompound tag) {
        func_70606_j(tag.getFloat("Health"));
        super.readFromNBT(tag);
    }
}
