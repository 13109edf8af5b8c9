// Stand-in for Minecraft 1.12.2's NBTTagCompound: named tags kept in memory.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    private final Map<String, Object> tags = new HashMap<>();

    public void func_74782_a(String key, NBTBase value) { tags.put(key, value); }
    public void func_74768_a(String key, int value) { tags.put(key, value); }
    public void func_74776_a(String key, float value) { tags.put(key, value); }
    public void func_74757_a(String key, boolean value) { tags.put(key, value); }
    public void func_74778_a(String key, String value) { tags.put(key, value); }
    public boolean func_74764_b(String key) { return tags.containsKey(key); }
    public void func_82580_o(String key) { tags.remove(key); }

    public NBTTagCompound func_74775_l(String key) { return get(key, NBTTagCompound.class, new NBTTagCompound()); }
    /**
     * Ignores type, unlike the game, which gives an empty list when the stored list holds other
     * tags.
     */
    public NBTTagList func_150295_c(String key, int type) { return get(key, NBTTagList.class, new NBTTagList()); }
    /**
     * Reads only int tags; the game converts any numeric tag.
     */
    public int func_74762_e(String key) { return get(key, Integer.class, 0); }
    public float func_74760_g(String key) { return get(key, Float.class, 0f); }
    public boolean func_74767_n(String key) { return get(key, Boolean.class, false); }
    public String func_74779_i(String key) { return get(key, String.class, ""); }

    private <T> T get(String key, Class<T> type, T missing) {
        Object value = tags.get(key);
        return type.isInstance(value) ? type.cast(value) : missing;
    }

    @Override
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        tags.forEach((key, value) -> copy.tags.put(key, value instanceof NBTBase ? ((NBTBase) value).func_74737_b() : value));
        return copy;
    }
}
