// Stand-in for Minecraft 1.12.2's EntityLivingBase.
package net.minecraft.entity;

public class EntityLivingBase extends Entity {
    public float health = 20;

    public float func_110143_aJ() { return health; }
}
