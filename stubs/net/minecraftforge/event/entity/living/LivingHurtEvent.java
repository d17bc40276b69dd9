// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingHurtEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Posted before a living entity takes damage; handlers may change the amount or cancel. */
public class LivingHurtEvent extends Event {
    private final EntityLivingBase entityLiving;
    private final DamageSource source;
    private float amount;

    public LivingHurtEvent(final EntityLivingBase entityLiving, final DamageSource source, final float amount) {
        this.entityLiving = entityLiving;
        this.source = source;
        this.amount = amount;
    }

    public EntityLivingBase getEntityLiving() {
        return entityLiving;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(final float amount) {
        this.amount = amount;
    }
}
