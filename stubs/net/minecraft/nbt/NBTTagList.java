// Stand-in for Minecraft 1.12.2's NBTTagList, holding compounds.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTTagCompound> tags = new ArrayList<>();

    public void func_74742_a(NBTTagCompound tag) { tags.add(tag); }
    public int func_74745_c() { return tags.size(); }
    /**
     * Bad index throws; the game returns an empty compound.
     */
    public NBTTagCompound func_150305_b(int index) { return tags.get(index); }

    @Override
    public NBTTagList func_74737_b() {
        NBTTagList copy = new NBTTagList();
        tags.forEach(tag -> copy.tags.add(tag.func_74737_b()));
        return copy;
    }
}
