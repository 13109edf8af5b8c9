// Stand-in for Forge 1.12.2's @Mod.
package net.minecraftforge.fml.common;

/**
 * Unlike Forge's, this is not retained at run time.
 */
public @interface Mod {
    String modid();
    String name();
    String version();
    String acceptableRemoteVersions();

    @interface EventHandler {}
}
