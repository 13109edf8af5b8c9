// Stand-in for Forge 1.12.2's LivingHurtEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.fml.common.eventhandler.Event;

public class LivingHurtEvent extends Event {
    private final EntityLivingBase entity;
    /**
     * Amount is fixed here; Forge's event has setAmount.
     */
    private final float amount;

    public LivingHurtEvent(EntityLivingBase entity, float amount) {
        this.entity = entity;
        this.amount = amount;
    }

    public EntityLivingBase getEntityLiving() { return entity; }
    public float getAmount() { return amount; }
}
