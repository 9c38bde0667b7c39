// Stand-in for Uranus's IArmorTextureProvider, implemented by armor items that name a texture.
package com.iafenvoy.uranus.client.render.armor;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public interface IArmorTextureProvider {
    /** The texture for type (null for the base layer); callers check the answer. */
    Object getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type);
}
