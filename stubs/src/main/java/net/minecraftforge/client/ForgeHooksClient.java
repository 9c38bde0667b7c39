// Stand-in for Forge's ForgeHooksClient: the two armor model hooks, for items without client
// extensions.
package net.minecraftforge.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class ForgeHooksClient {
    private ForgeHooksClient() {
    }

    /** No item here has client extensions, so the answer is the default model. */
    public static Model getArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot,
                                      HumanoidModel<?> defaultModel) {
        return defaultModel;
    }

    /** Copies the seven parts' pose and visibility from original to replacement. */
    public static void copyModelProperties(HumanoidModel<?> original,
                                           HumanoidModel<?> replacement) {
        copyPart(original.f_102808_, replacement.f_102808_);
        copyPart(original.f_102809_, replacement.f_102809_);
        copyPart(original.f_102810_, replacement.f_102810_);
        copyPart(original.f_102811_, replacement.f_102811_);
        copyPart(original.f_102812_, replacement.f_102812_);
        copyPart(original.f_102813_, replacement.f_102813_);
        copyPart(original.f_102814_, replacement.f_102814_);
    }

    private static void copyPart(ModelPart from, ModelPart to) {
        to.m_104315_(from);
        to.f_104207_ = from.f_104207_;
    }
}
