// Stand-in for NeoForge's ClientHooks: the armor model hook, for items without client extensions.
package net.neoforged.neoforge.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class ClientHooks {
    private ClientHooks() {
    }

    /** No item here has client extensions, so the answer is the default model. */
    public static Model getArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot,
                                      HumanoidModel<?> defaultModel) {
        return defaultModel;
    }
}
