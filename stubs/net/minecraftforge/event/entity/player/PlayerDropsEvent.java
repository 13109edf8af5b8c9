// Stand-in for Forge 1.12.2's PlayerDropsEvent; drops are "item:count".
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;

public class PlayerDropsEvent extends PlayerEvent {
    private final List<String> drops;

    public PlayerDropsEvent(EntityPlayer player, List<String> drops) {
        super(player);
        this.drops = drops;
    }

    public List<String> getDrops() { return drops; }
}
