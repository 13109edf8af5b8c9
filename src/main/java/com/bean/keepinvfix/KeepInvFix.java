/*
 * Keeps a player's inventory and the "xpLevel", "xpTotal" and "xp" values across death in the
 * listed dimensions. The path runs like this: each end-of-tick in a listed dimension, and any
 * lethal hit or death there, writes a snapshot into SAVED_DATA. The same snapshot is mirrored into
 * the player's PlayerPersisted compound. While a snapshot exists, drops are cancelled. On a death
 * clone the snapshot moves to the new player, and joining the world schedules 20 ticks of repeated
 * restoring. After those ticks the snapshot and the persisted keys are cleared.
 */
package com.bean.keepinvfix;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod(modid = "keepinvfix", name = "KeepInvFix", version = "1.1.0", acceptableRemoteVersions = "*")
public class KeepInvFix {

    /**
     * Snapshot per player UUID: a compound holding "inv" plus the three saved values. Its copy
     * under keepinvfix_data, with the keepinvfix_restore flag, lets the clone, join and tick
     * handlers recover it when this map has no entry.
     */
    private static final Map<UUID, NBTTagCompound> SAVED_DATA = new ConcurrentHashMap<>();
    // remaining ticks of repeated restoring after join
    private static final Map<UUID, Integer> RESTORE_TICKS = new ConcurrentHashMap<>();
    /**
     * Set on every tick spent alive in a listed dimension, and removed with SAVED_DATA in the tick
     * handler's cleanup branch.
     */
    private static final Map<UUID, Integer> LAST_DIM = new ConcurrentHashMap<>();

    /**
     * Only the hurt, death and tick handlers check this set; the drops, clone and join handlers
     * act on whether a snapshot exists, whatever the dimension.
     */
    private static final Set<Integer> KEEP_INV_DIMS = new HashSet<>(Arrays.asList(
        2151, 2152, 2153, 2154, 2155, 2156, 2157
    ));

    public KeepInvFix() {
        System.out.println("=== KEEPINVFIX CONSTRUCTOR / REGISTERING EVENTS ===");
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent e) {
        System.out.println("=== KEEPINVFIX INIT ===");
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K) return;

        if (!KEEP_INV_DIMS.contains(player.field_71093_bK)) return;
        // Snapshots only on a hit that would be lethal: a current value of 4 with an amount of 6
        // gives -2, which is not above zero, so it saves; 10 with 6 gives 4 and returns.
        if (player.func_110143_aJ() - event.getAmount() > 0) return;

        savePlayerData(player, "LivingHurtEvent");
    }

    /**
     * HIGHEST priority takes this snapshot before lower-priority handlers run. If the inventory is
     * already empty, the guard in savePlayerData keeps the earlier snapshot.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onDeath(LivingDeathEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K) return;

        boolean keepInv = KEEP_INV_DIMS.contains(player.field_71093_bK);
        System.out.println("[KeepInvFix] Death event fired. dim=" + player.field_71093_bK + " keepInv=" + keepInv);
        if (!keepInv) return;

        savePlayerData(player, "LivingDeathEvent");
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onDrops(PlayerDropsEvent event) {
        if (!(event.getEntityPlayer() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityPlayer();
        if (player.field_70170_p.field_72995_K) return;

        boolean shouldKeep = SAVED_DATA.containsKey(player.func_110124_au());
        System.out.println("[KeepInvFix] Drops event fired. cancel=" + shouldKeep);
        // Cancelling alone is paired with clearing the list, so nothing is left in it for code
        // that still reads the drops.
        if (shouldKeep) {
            event.setCanceled(true);
            event.getDrops().clear();
        }
    }

    // Carries the saved data over into the new player's PlayerPersisted after death.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onClone(PlayerEvent.Clone event) {
        // Only death clones carry the snapshot forward.
        if (!event.isWasDeath()) return;
        if (!(event.getEntityPlayer() instanceof EntityPlayerMP)) return;

        EntityPlayerMP newPlayer = (EntityPlayerMP) event.getEntityPlayer();
        EntityPlayer oldPlayer = event.getOriginal();

        UUID uuid = newPlayer.func_110124_au();

        // First check map
        NBTTagCompound saved = SAVED_DATA.get(uuid);

        // Then check PlayerPersisted
        if (saved == null) {
            // Falls back to the old player's persisted copy when the map entry is gone, and puts
            // it back in the map so later handlers find it there.
            NBTTagCompound oldPersist = oldPlayer.getEntityData().func_74775_l("PlayerPersisted");
            if (oldPersist.func_74767_n("keepinvfix_restore") && oldPersist.func_74764_b("keepinvfix_data")) {
                saved = oldPersist.func_74775_l("keepinvfix_data");
                SAVED_DATA.put(uuid, saved); // put back in map for onJoinWorld
            }
        }

        System.out.println("[KeepInvFix] Clone event fired. hasSaved=" + (saved != null));
        if (saved == null) return;

        // Writing the keys into the new player's PlayerPersisted lets onJoinWorld and the tick
        // handler recover the snapshot even if the map entry is later removed.
        NBTTagCompound newPersist = newPlayer.getEntityData().func_74775_l("PlayerPersisted");
        newPersist.func_74782_a("keepinvfix_data", saved.func_74737_b());
        newPersist.func_74757_a("keepinvfix_restore", true);
        newPlayer.getEntityData().func_74782_a("PlayerPersisted", newPersist);
    }

    /**
     * Runs at LOWEST priority and only schedules the restore; the actual restoring happens in
     * onPlayerTick over the following ticks.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onJoinWorld(EntityJoinWorldEvent event) {
        if (!(event.getEntity() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getEntity();
        if (player.field_70170_p.field_72995_K) return;

        UUID uuid = player.func_110124_au();
        NBTTagCompound saved = SAVED_DATA.get(uuid);

        // Fall back to PlayerPersisted
        if (saved == null) {
            NBTTagCompound persist = player.getEntityData().func_74775_l("PlayerPersisted");
            if (persist.func_74767_n("keepinvfix_restore") && persist.func_74764_b("keepinvfix_data")) {
                saved = persist.func_74775_l("keepinvfix_data");
                SAVED_DATA.put(uuid, saved);
            }
        }

        System.out.println("[KeepInvFix] JoinWorld fired. hasSaved=" + (saved != null));
        if (saved != null) {
            // A count of 20 gives 20 restore passes, one per player tick.
            RESTORE_TICKS.put(uuid, 20);
            System.out.println("[KeepInvFix] Scheduled delayed restore for " + player.func_70005_c_());
        }
    }

    /**
     * Same snapshot logic as savePlayerData but without logging, since onPlayerTick calls it on
     * every tick in a listed dimension.
     */
    private static void savePlayerDataSilent(EntityPlayerMP player) {
        NBTTagCompound saved = new NBTTagCompound();
        NBTTagList invList = new NBTTagList();
        player.field_71071_by.func_70442_a(invList);

        // When the inventory writes zero entries and a snapshot already exists, the old snapshot
        // is kept. For example, a freshly respawned, empty player ticking in a listed dimension
        // does not wipe the snapshot before restorePlayer runs.
        if (invList.func_74745_c() == 0 && SAVED_DATA.containsKey(player.func_110124_au())) return;

        saved.func_74782_a("inv", invList);
        saved.func_74768_a("xpLevel", player.field_71068_ca);
        saved.func_74768_a("xpTotal", player.field_71067_cb);
        saved.func_74776_a("xp", player.field_71106_cc);
        SAVED_DATA.put(player.func_110124_au(), saved);

        // Mirror into PlayerPersisted so death/clone can find it
        NBTTagCompound persist = player.getEntityData().func_74775_l("PlayerPersisted");
        persist.func_74782_a("keepinvfix_data", saved.func_74737_b());
        persist.func_74757_a("keepinvfix_restore", true);
        player.getEntityData().func_74782_a("PlayerPersisted", persist);
    }

    private static void savePlayerData(EntityPlayerMP player, String source) {
        NBTTagCompound saved = new NBTTagCompound();
        NBTTagList invList = new NBTTagList();
        player.field_71071_by.func_70442_a(invList);

        // Skips, for the same reason, when the inventory is empty and a snapshot exists; the first
        // snapshot is still written even if empty.
        if (invList.func_74745_c() == 0 && SAVED_DATA.containsKey(player.func_110124_au())) {
            System.out.println("[KeepInvFix] Skipped empty overwrite from " + source);
            return;
        }

        saved.func_74782_a("inv", invList);
        saved.func_74768_a("xpLevel", player.field_71068_ca);
        saved.func_74768_a("xpTotal", player.field_71067_cb);
        saved.func_74776_a("xp", player.field_71106_cc);
        SAVED_DATA.put(player.func_110124_au(), saved);

        NBTTagCompound persist = player.getEntityData().func_74775_l("PlayerPersisted");
        persist.func_74782_a("keepinvfix_data", saved.func_74737_b());
        persist.func_74757_a("keepinvfix_restore", true);
        player.getEntityData().func_74782_a("PlayerPersisted", persist);

        System.out.println("[KeepInvFix] Saved inventory from " + source + " for " + player.func_70005_c_() + ", slots=" + invList.func_74745_c());
    }

    /**
     * The inventory is cleared before reading so that slots absent from "inv" end up empty rather
     * than keeping respawn contents. The three values are set whether or not "inv" is present.
     */
    private static void restorePlayer(EntityPlayerMP player, NBTTagCompound saved) {
        if (saved.func_74764_b("inv")) {
            player.field_71071_by.func_174888_l();
            player.field_71071_by.func_70443_b(saved.func_150295_c("inv", Constants.NBT.TAG_COMPOUND));
            player.field_71069_bz.func_75142_b();
            player.field_71070_bA.func_75142_b();
        }
        player.field_71068_ca = saved.func_74762_e("xpLevel");
        player.field_71067_cb = saved.func_74762_e("xpTotal");
        player.field_71106_cc = saved.func_74760_g("xp");
        player.field_71071_by.func_70296_d();
        player.field_71069_bz.func_75142_b();
        player.field_71070_bA.func_75142_b();
        player.func_71120_a(player.field_71069_bz);
    }

    /**
     * Removing both keys stops the clone, join and tick fallbacks from finding this snapshot
     * again, and lets the tick handler's cleanup branch drop map entries.
     */
    private static void cleanup(EntityPlayerMP player) {
        NBTTagCompound persist = player.getEntityData().func_74775_l("PlayerPersisted");
        persist.func_82580_o("keepinvfix_data");
        persist.func_82580_o("keepinvfix_restore");
        player.getEntityData().func_74782_a("PlayerPersisted", persist);
    }

    /**
     * Order within a tick: snapshot if in a listed dimension and the value from func_110143_aJ is
     * above zero, then the possible map cleanup, then one restore pass if one is pending. Because
     * the snapshot comes first, a pending restore in a listed dimension reapplies whatever was
     * just saved.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        if (player.field_70170_p.field_72995_K) return;
        UUID uuid = player.func_110124_au();
        boolean inKeepDim = KEEP_INV_DIMS.contains(player.field_71093_bK);

        if (inKeepDim && player.func_110143_aJ() > 0) {
            // Save inventory to map AND persist
            savePlayerDataSilent(player);
            LAST_DIM.put(uuid, player.field_71093_bK);
        }

        // Clean up if we left a keep-inv dimension
        if (!inKeepDim && !RESTORE_TICKS.containsKey(uuid)) {
            NBTTagCompound persist = player.getEntityData().func_74775_l("PlayerPersisted");
            if (!persist.func_74767_n("keepinvfix_restore")) {
                SAVED_DATA.remove(uuid);
                LAST_DIM.remove(uuid);
            }
        }

        Integer ticksLeft = RESTORE_TICKS.get(uuid);
        if (ticksLeft == null) return;

        NBTTagCompound saved = SAVED_DATA.get(uuid);
        // The map entry may have been removed by the cleanup branch or never set on this side, so
        // the persisted copy is tried before giving up.
        if (saved == null) {
            NBTTagCompound persist = player.getEntityData().func_74775_l("PlayerPersisted");
            if (persist.func_74767_n("keepinvfix_restore") && persist.func_74764_b("keepinvfix_data")) {
                saved = persist.func_74775_l("keepinvfix_data");
                SAVED_DATA.put(uuid, saved);
            }
        }
        // With nothing to restore, the countdown is dropped so the handler stops checking this
        // player.
        if (saved == null) {
            RESTORE_TICKS.remove(uuid);
            return;
        }

        restorePlayer(player, saved);
        System.out.println("[KeepInvFix] Delayed restore tick for " + player.func_70005_c_() + ", ticksLeft=" + ticksLeft);

        // Starting from 20, passes log ticksLeft 20 down to 1. The pass that logs 1 decrements to
        // 0 and runs cleanup, so the snapshot is applied exactly 20 times.
        if (--ticksLeft <= 0) {
            cleanup(player);
            SAVED_DATA.remove(uuid);
            RESTORE_TICKS.remove(uuid);
            System.out.println("[KeepInvFix] Finished delayed restore for " + player.func_70005_c_());
        } else {
            RESTORE_TICKS.put(uuid, ticksLeft);
        }
    }


}
