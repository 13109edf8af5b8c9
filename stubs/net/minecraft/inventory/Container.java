// Stand-in for Minecraft 1.12.2's Container.
package net.minecraft.inventory;

public class Container {
    /**
     * Does nothing here; Minecraft sends changed slots to listeners.
     */
    public void func_75142_b() {}
}
