/*
 * Picks the model used to render an equipped armor item, preferring an Ice and Fire renderer
 * reached by reflection and otherwise NeoForge's default. The static initializer looks up the
 * Uranus renderer class once and caches its renderer map and model method. If any lookup throws,
 * the method stays null, so only the fallback is used. getArmorModel checks the item's registry
 * namespace, finds a renderer for the item and invokes it. It falls back when no renderer is
 * found, the result is not a Model, or the call fails, and it logs only the first invocation
 * failure through a shared flag.
 */
package dev.fritz.iafepicfightcompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.ClientHooks;

public final class UranusArmorBridge {
    private static final System.Logger LOGGER = System.getLogger(IceAndFireEpicFightArmorCompat.MOD_ID);
    private static final String ICE_AND_FIRE_NAMESPACE = "iceandfire";
    private static final String URANUS_RENDERER_CLASS = "com.iafenvoy.uranus.client.render.armor.IArmorRendererBase";

    /**
     * Looked up by Item instance; null when the lookup fails or the field holds something other
     * than a Map.
     */
    private static final Map<?, ?> RENDERERS;
    private static final Method GET_HUMANOID_ARMOR_MODEL;
    /**
     * Set by the first invocation failure so that later failures are not logged again.
     */
    private static boolean invocationFailureLogged;

    static {
        Map<?, ?> renderers = null;
        Method getHumanoidArmorModel = null;
        try {
            Class<?> rendererType = Class.forName(URANUS_RENDERER_CLASS);
            Field renderersField = rendererType.getField("RENDERERS");
            // A non-Map value leaves the map null, which disables the Uranus path even if the
            // method is found.
            if (renderersField.get(null) instanceof Map<?, ?> map) {
                renderers = map;
            }
            getHumanoidArmorModel = rendererType.getMethod(
                    "getHumanoidArmorModel",
                    LivingEntity.class,
                    ItemStack.class,
                    EquipmentSlot.class,
                    HumanoidModel.class
            );
        } catch (ReflectiveOperationException exception) {
            LOGGER.log(
                    System.Logger.Level.WARNING,
                    "Uranus armor renderer API was not available; using NeoForge fallback.",
                    exception
            );
        }
        // Assigned after the try so the final fields are set whether or not the lookup succeeded.
        RENDERERS = renderers;
        GET_HUMANOID_ARMOR_MODEL = getHumanoidArmorModel;
    }

    private UranusArmorBridge() {
    }

    public static Model getArmorModel(
            LivingEntity entity,
            ItemStack itemStack,
            EquipmentSlot slot,
            HumanoidModel<?> defaultModel
    ) {
        // The namespace check comes first, so an item registered as iceandfire:<name> can reach a
        // renderer while one under minecraft: goes straight to the fallback.
        if (isIceAndFireItem(itemStack) && RENDERERS != null && GET_HUMANOID_ARMOR_MODEL != null) {
            var renderer = RENDERERS.get(itemStack.getItem());
            if (renderer != null) {
                try {
                    var model = GET_HUMANOID_ARMOR_MODEL.invoke(renderer, entity, itemStack, slot, defaultModel);
                    // A null or non-Model return falls through to the NeoForge default instead of
                    // being returned.
                    if (model instanceof Model armorModel) {
                        return armorModel;
                    }
                } catch (IllegalAccessException | InvocationTargetException exception) {
                    logInvocationFailureOnce(exception);
                }
            }
        }
        // Reached for other mods' items, a missing API, an item with no renderer, or a failed
        // call.
        return ClientHooks.getArmorModel(entity, itemStack, slot, defaultModel);
    }

    private static boolean isIceAndFireItem(ItemStack itemStack) {
        return ICE_AND_FIRE_NAMESPACE.equals(BuiltInRegistries.ITEM.getKey(itemStack.getItem()).getNamespace());
    }

    private static void logInvocationFailureOnce(ReflectiveOperationException exception) {
        if (!invocationFailureLogged) {
            invocationFailureLogged = true;
            LOGGER.log(
                    System.Logger.Level.WARNING,
                    "Could not obtain an Ice and Fire armor model from Uranus; using NeoForge fallback.",
                    exception
            );
        }
    }
}
