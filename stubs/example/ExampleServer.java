// Example that plays the server's part: java -cp target/classes example.ExampleServer <dimension> <xp level> <item:count>...
package example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import com.bean.keepinvfix.KeepInvFix;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ExampleServer {

    public static void load() {
        new KeepInvFix().init(new FMLInitializationEvent());
    }

    public static EntityPlayerMP player(int dimension) {
        return new EntityPlayerMP(new World(), dimension, UUID.randomUUID(), "Steve");
    }

    public static void tick(EntityPlayerMP player, int ticks) {
        for (int i = 0; i < ticks; i++) {
            for (TickEvent.Phase phase : TickEvent.Phase.values()) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(phase, player));
            }
        }
    }

    // The drops fall unless the returned event is cancelled.
    public static PlayerDropsEvent kill(EntityPlayerMP player) {
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(player, player.health));
        player.health = 0;
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player));
        PlayerDropsEvent drops = new PlayerDropsEvent(player, new ArrayList<>(held(player)));
        player.field_71071_by.func_174888_l();
        MinecraftForge.EVENT_BUS.post(drops);
        return drops;
    }

    // Respawns in dimension 0, as for a dimension that is no respawn point.
    public static EntityPlayerMP respawn(EntityPlayerMP old) {
        EntityPlayerMP player = new EntityPlayerMP(new World(), 0, old.func_110124_au(), old.func_70005_c_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(player));
        return player;
    }

    public static List<String> held(EntityPlayerMP player) {
        return Arrays.stream(player.field_71071_by.slots).filter(Objects::nonNull).collect(Collectors.toList());
    }

    public static void main(String[] args) {
        load();
        EntityPlayerMP player = player(Integer.parseInt(args[0]));
        player.field_71068_ca = Integer.parseInt(args[1]);
        System.arraycopy(args, 2, player.field_71071_by.slots, 0, args.length - 2);
        tick(player, 1);
        PlayerDropsEvent drops = kill(player);
        player = respawn(player);
        tick(player, 21);
        System.out.println("Dropped: " + (drops.isCanceled() ? "nothing" : drops.getDrops()));
        System.out.println("Holds after respawn: " + held(player) + ", XP level " + player.field_71068_ca);
    }
}
