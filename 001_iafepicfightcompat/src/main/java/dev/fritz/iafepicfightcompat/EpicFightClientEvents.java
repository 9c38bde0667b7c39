/*
 * Supplies armor textures to Epic Fight on the client. A lowest-priority Forge bus listener asks
 * UranusArmorBridge for a texture and sets it only when no earlier listener has set one, so a null
 * from the bridge leaves Epic Fight's own result in place.
 */
package dev.fritz.iafepicfightcompat;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.client.forgeevent.AnimatedArmorTextureEvent;

@Mod.EventBusSubscriber(modid = IceAndFireEpicFightArmorCompat.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class EpicFightClientEvents {
    private EpicFightClientEvents() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onAnimatedArmorTexture(AnimatedArmorTextureEvent event) {
        // Because this listener runs last, this check lets any texture already set by another
        // listener win.
        if (event.getResultLocation() != null) {
            return;
        }
        ResourceLocation texture = UranusArmorBridge.getArmorTexture(
                event.getLivingEntity(), event.getItemstack(), event.getEquipmentSlot());
        if (texture != null) {
            event.setResultLocation(texture);
        }
    }
}
