// Stand-in for Minecraft 1.12.2's InventoryPlayer: 36 slots, each an "item:count" or null.
package net.minecraft.entity.player;

import java.util.Arrays;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class InventoryPlayer {
    public final String[] slots = new String[36];

    public NBTTagList func_70442_a(NBTTagList list) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) continue;
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74768_a("Slot", i);
            tag.func_74778_a("id", slots[i]);
            list.func_74742_a(tag);
        }
        return list;
    }

    /**
     * Slots absent from the list keep their items, unlike the game, which clears first.
     */
    public void func_70443_b(NBTTagList list) {
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound tag = list.func_150305_b(i);
            slots[tag.func_74762_e("Slot")] = tag.func_74779_i("id");
        }
    }

    public void func_174888_l() { Arrays.fill(slots, null); }
    public void func_70296_d() {}
}
