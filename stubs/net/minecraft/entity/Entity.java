// Stand-in for Minecraft 1.12.2's Entity, with Forge's getEntityData.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class Entity {
    public World field_70170_p;
    public int field_71093_bK;
    protected UUID field_96093_i;
    protected String name;
    private final NBTTagCompound entityData = new NBTTagCompound();

    public UUID func_110124_au() { return field_96093_i; }
    public String func_70005_c_() { return name; }
    public NBTTagCompound getEntityData() { return entityData; }
}
