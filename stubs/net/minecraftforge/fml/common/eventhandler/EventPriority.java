// Stand-in for Forge 1.12.2's EventPriority, in calling order.
package net.minecraftforge.fml.common.eventhandler;

/**
 * Forge also has HIGH and LOW.
 */
public enum EventPriority { HIGHEST, NORMAL, LOWEST }
