// Stand-in for Uranus's armor renderer API: renderers registered per item.
package com.iafenvoy.uranus.client.render.armor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IArmorRendererBase {
    /** Filled by mods such as Ice and Fire, one renderer per armor item. */
    Map<Item, IArmorRendererBase> RENDERERS = new ConcurrentHashMap<>();

    /** The armor model; callers check that the answer is a model. */
    Object getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot,
                                 HumanoidModel<?> defaultModel);

    /** The armor texture; callers check that the answer is a ResourceLocation. */
    Object getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot);
}
