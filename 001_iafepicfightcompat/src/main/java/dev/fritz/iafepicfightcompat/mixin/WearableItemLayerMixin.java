/*
 * Swaps Epic Fight's armor-model lookup in renderLayer for the compat bridges: the arguments of
 * the redirected Forge getArmorModel call go to UranusArmorBridge.getArmorModel first.
 * HelmetShellBridge.forEpicFight then receives that model, the stack and the slot, and the layer
 * renders whatever it returns.
 */
package dev.fritz.iafepicfightcompat.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import dev.fritz.iafepicfightcompat.HelmetShellBridge;
import dev.fritz.iafepicfightcompat.UranusArmorBridge;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.client.renderer.patched.layer.WearableItemLayer;

/**
 * Hands each armor model that Epic Fight's armor layer asks Forge for to the bridges instead.
 */
@Mixin(value = WearableItemLayer.class, remap = false)
public abstract class WearableItemLayerMixin {
    /**
     * The target descriptor must match Epic Fight's call exactly; the handler is static because
     * the call it replaces is static.
     */
    @Redirect(method = "renderLayer", at = @At(value = "INVOKE",
            target = "Lnet/minecraftforge/client/ForgeHooksClient;getArmorModel("
                     + "Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;"
                     + "Lnet/minecraft/world/entity/EquipmentSlot;"
                     + "Lnet/minecraft/client/model/HumanoidModel;)"
                     + "Lnet/minecraft/client/model/Model;"))
    private static Model iafepicfightcompat$getArmorModel(LivingEntity entity, ItemStack stack,
                                                          EquipmentSlot slot,
                                                          HumanoidModel<?> defaultModel) {
        // Uranus runs first so that the shell step sees the final choice; the tests show Forge's
        // model passing through it unchanged.
        return HelmetShellBridge.forEpicFight(
                UranusArmorBridge.getArmorModel(entity, stack, slot, defaultModel), stack, slot);
    }
}
