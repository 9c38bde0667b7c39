// Stand-in for Minecraft's BuiltInRegistries: the item registry alone.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Only the item registry; Minecraft's holds many.
 */
public final class BuiltInRegistries {
    public static final DefaultedRegistry<Item> f_257033_ =
            new DefaultedRegistry<>(new ResourceLocation("minecraft", "air"));
    public static final DefaultedRegistry<Item> ITEM = f_257033_;

    private BuiltInRegistries() {
    }
}
