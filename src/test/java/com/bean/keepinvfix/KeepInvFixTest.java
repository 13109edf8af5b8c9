/*
 * Checks the keep-inventory behaviour by posting tick, death, clone and join events through
 * ExampleServer and asserting on what the player drops and holds afterwards. A player ticked in
 * dimension 2151 must get a cancelled drops event with an empty list, and after respawning and 21
 * ticks must hold the same slots and field values, with keepinvfix_data and keepinvfix_restore
 * gone from PlayerPersisted. A death in another dimension, a death after moving out of 2151, or a
 * death in a world flagged client side must drop both stacks and give nothing back.
 * ExampleServer.load runs once for the class, so every test posts to the same registered handlers.
 */
package com.bean.keepinvfix;

import static example.ExampleServer.held;
import static example.ExampleServer.kill;
import static example.ExampleServer.player;
import static example.ExampleServer.respawn;
import static example.ExampleServer.tick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import example.ExampleServer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.player.PlayerDropsEvent;

public class KeepInvFixTest {

    @BeforeClass
    public static void load() {
        ExampleServer.load();
    }

    /**
     * Each call creates a new player with a random UUID, so tests never share a player; filling
     * slots 0 and 5 makes held return exactly ["diamond:3", "apple:5"] in slot order.
     */
    private static EntityPlayerMP holding(int dimension) {
        EntityPlayerMP player = player(dimension);
        player.field_71071_by.slots[0] = "diamond:3";
        player.field_71071_by.slots[5] = "apple:5";
        player.field_71068_ca = 7;
        player.field_71067_cb = 150;
        player.field_71106_cc = 0.5f;
        return player;
    }

    private static void assertKept(EntityPlayerMP player) {
        // A fresh holding player only supplies the expected 36-slot array; its dimension has no
        // effect on the slots.
        assertArrayEquals(holding(0).field_71071_by.slots, player.field_71071_by.slots);
        assertEquals(7, player.field_71068_ca);
        assertEquals(150, player.field_71067_cb);
        assertEquals(0.5f, player.field_71106_cc, 0);
    }

    private static void assertDropsAndNothingComesBack(EntityPlayerMP player) {
        // kill empties the slots before it posts the drops event, so a respawned player holds only
        // what handlers put back.
        PlayerDropsEvent drops = kill(player);
        assertFalse(drops.isCanceled());
        assertEquals(Arrays.asList("diamond:3", "apple:5"), drops.getDrops());
        player = respawn(player);
        // Uses the same 21 ticks the keep case waits after respawn, so an empty list means nothing
        // was restored in that window.
        tick(player, 21);
        assertEquals(Collections.emptyList(), held(player));
    }

    @Test
    public void deathInKeepDimensionKeepsInventoryAndXp() {
        EntityPlayerMP player = holding(2151);
        // Every test ticks at least once before the death; emptyInventoryDoesNotOverwriteSnapshot
        // and restoresFromPlayerPersistedWhenNothingIsInMemory rely on that tick to record the
        // inventory.
        tick(player, 1);
        PlayerDropsEvent drops = kill(player);
        assertTrue(drops.isCanceled());
        assertEquals(Collections.emptyList(), drops.getDrops());

        player = respawn(player);
        tick(player, 21);
        assertKept(player);
        // The test requires both keys to be removed once the items are back.
        NBTTagCompound persist = player.getEntityData().func_74775_l("PlayerPersisted");
        assertFalse(persist.func_74764_b("keepinvfix_data"));
        assertFalse(persist.func_74764_b("keepinvfix_restore"));
    }

    @Test
    public void deathElsewhereDropsAndGivesNothingBack() {
        EntityPlayerMP player = holding(0);
        tick(player, 1);
        assertDropsAndNothingComesBack(player);
    }

    @Test
    public void deathAfterLeavingKeepDimensionDrops() {
        EntityPlayerMP player = holding(2151);
        tick(player, 1);
        // Changing the dimension field and posting a join event, with no respawn, moves the player
        // to dimension 0 while it keeps the same object and UUID.
        player.field_71093_bK = 0;
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(player));
        tick(player, 21);
        assertDropsAndNothingComesBack(player);
    }

    @Test
    public void restoresFromPlayerPersistedWhenNothingIsInMemory() {
        EntityPlayerMP before = holding(2151);
        tick(before, 1);
        // A new dead player with a different UUID carries only the PlayerPersisted compound from
        // the ticked player, so the respawned player must get its items and values back from that
        // compound alone.
        EntityPlayerMP dead = player(2151);
        dead.health = 0;
        dead.getEntityData().func_74782_a("PlayerPersisted", before.getEntityData().func_74775_l("PlayerPersisted"));

        EntityPlayerMP player = respawn(dead);
        tick(player, 21);
        assertKept(player);
    }

    @Test
    public void emptyInventoryDoesNotOverwriteSnapshot() {
        EntityPlayerMP player = holding(2151);
        tick(player, 1);
        // Empties every slot, so the second tick sees nothing; the test expects the items recorded
        // on the first tick to come back anyway.
        player.field_71071_by.func_174888_l();
        tick(player, 1);
        kill(player);
        player = respawn(player);
        tick(player, 21);
        assertKept(player);
    }

    @Test
    public void clientSideEventsAreIgnored() {
        EntityPlayerMP player = holding(2151);
        // Flags the world as client side; the test then expects the player to drop and get nothing
        // back, as if no handler had acted.
        player.field_70170_p.field_72995_K = true;
        tick(player, 1);
        assertDropsAndNothingComesBack(player);
    }
}
