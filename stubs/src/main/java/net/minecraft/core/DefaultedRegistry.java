// Stand-in for Minecraft's DefaultedRegistry: keys by value, with a default key.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class DefaultedRegistry<T> {
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private final ResourceLocation defaultKey;

    public DefaultedRegistry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    /** Registers value under key; the host does this for every mod's items. */
    public void register(ResourceLocation key, T value) {
        keys.put(value, key);
    }

    /** The value's key; a value never registered answers the default key. */
    public ResourceLocation m_7981_(T value) {
        return keys.getOrDefault(value, defaultKey);
    }

    public ResourceLocation getKey(T value) {
        return m_7981_(value);
    }
}
