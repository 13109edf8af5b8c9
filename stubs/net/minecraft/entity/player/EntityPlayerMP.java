// Stand-in for Minecraft 1.12.2's server-side player.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.inventory.Container;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
    public EntityPlayerMP(World world, int dimension, UUID uuid, String name) {
        field_70170_p = world;
        field_71093_bK = dimension;
        field_96093_i = uuid;
        this.name = name;
    }

    /**
     * Does nothing here, unlike the game's method.
     */
    public void func_71120_a(Container container) {}
}
