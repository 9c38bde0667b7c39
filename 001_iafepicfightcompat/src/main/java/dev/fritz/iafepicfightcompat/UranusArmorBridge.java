/*
 * Resolves armor models and textures for Ice and Fire items through Uranus, reached only by
 * reflection so this class still loads without Uranus. Both public paths first call useUranus,
 * which requires the item's registry namespace to be iceandfire, the Community Edition main class
 * to be present and the uranus mod to be loaded. Api resolves its handles once, on first access,
 * and leaves any it cannot find null. Callers check for null and fall back, to ForgeHooksClient
 * for models and to a null texture for textures.
 */
package dev.fritz.iafepicfightcompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.fml.ModList;

/// Uses the Uranus armor API for items of the Community Edition of Ice and
/// Fire when Uranus is loaded. Other installations keep the normal
/// Forge/Epic Fight armor path.
public final class UranusArmorBridge {
    private static final System.Logger LOGGER = System.getLogger(
            IceAndFireEpicFightArmorCompat.MOD_ID);
    /**
     * Each flag limits its kind of invocation failure to one warning.
     */
    private static boolean modelInvocationFailureLogged;
    private static boolean textureInvocationFailureLogged;

    private UranusArmorBridge() {
    }

    /**
     * Passes a null type, which lets the registered renderer be tried before the texture provider.
     */
    public static ResourceLocation getArmorTexture(Entity entity,
                                                   ItemStack stack,
                                                   EquipmentSlot slot) {
        return getArmorTexture(entity, stack, slot, null);
    }

    /**
     * Returns null when the item does not qualify or no source yields a ResourceLocation. With a
     * null type the item's registered renderer is asked first; a non-ResourceLocation result or a
     * failure falls through to the provider path. A non-null type skips the renderer and goes
     * straight to the provider, which receives type as given.
     */
    public static ResourceLocation getArmorTexture(Entity entity,
                                                   ItemStack stack,
                                                   EquipmentSlot slot,
                                                   String type) {
        if (!useUranus(stack)) {
            return null;
        }
        if (type == null && Api.RENDERERS != null && Api.GET_TEXTURE != null) {
            // A missing map entry simply skips the renderer step.
            Object renderer = Api.RENDERERS.get(stack.m_41720_());
            if (renderer != null) {
                try {
                    Object texture = Api.GET_TEXTURE.invoke(renderer, stack,
                            entity, slot);
                    if (texture instanceof ResourceLocation resourceLocation) {
                        return resourceLocation;
                    }
                } catch (IllegalAccessException | InvocationTargetException exception) {
                    logTextureFailureOnce(exception);
                }
            }
        }
        // The provider path needs the item object itself to implement IArmorTextureProvider.
        if (Api.TEXTURE_PROVIDER == null || Api.GET_PROVIDER_TEXTURE == null
            || !Api.TEXTURE_PROVIDER.isInstance(stack.m_41720_())) {
            return null;
        }
        try {
            Object texture = Api.GET_PROVIDER_TEXTURE.invoke(stack.m_41720_(), stack,
                    entity, slot, type);
            // A null or any other result type becomes null, so EpicFightClientEvents leaves the
            // event's result untouched.
            return texture instanceof ResourceLocation resourceLocation
                    ? resourceLocation
                    : null;
        } catch (IllegalAccessException | InvocationTargetException exception) {
            logTextureFailureOnce(exception);
            return null;
        }
    }

    private static void logTextureFailureOnce(ReflectiveOperationException exception) {
        if (!textureInvocationFailureLogged) {
            textureInvocationFailureLogged = true;
            LOGGER.log(System.Logger.Level.WARNING, "Could not read a CE armor texture from Uranus; "
                                + "using Epic Fight fallback.", exception);
        }
    }

    /**
     * Uses Uranus's model only when the item qualifies, a renderer is registered and it returns a
     * Model. Every other case, including failures, uses ForgeHooksClient.getArmorModel with the
     * same arguments.
     */
    public static Model getArmorModel(LivingEntity entity, ItemStack stack,
                                      EquipmentSlot slot,
                                      HumanoidModel<?> defaultModel) {
        if (!useUranus(stack)
            || Api.RENDERERS == null
            || Api.GET_MODEL == null) {
            return ForgeHooksClient.getArmorModel(entity, stack, slot,
                    defaultModel);
        }
        Object renderer = Api.RENDERERS.get(stack.m_41720_());
        if (renderer == null) {
            return ForgeHooksClient.getArmorModel(entity, stack, slot,
                    defaultModel);
        }
        try {
            Object model = Api.GET_MODEL.invoke(renderer, entity, stack, slot,
                    defaultModel);
            return model instanceof Model armorModel
                    ? armorModel
                    : ForgeHooksClient.getArmorModel(entity, stack, slot,
                    defaultModel);
        } catch (IllegalAccessException | InvocationTargetException exception) {
            if (!modelInvocationFailureLogged) {
                modelInvocationFailureLogged = true;
                LOGGER.log(System.Logger.Level.WARNING, "Could not read a CE armor model from Uranus; "
                                    + "using Forge fallback.", exception);
            }
            return ForgeHooksClient.getArmorModel(entity, stack, slot,
                    defaultModel);
        }
    }

    /**
     * The namespace check runs on every call, while the installed variant is fixed once by
     * Variant.
     */
    public static boolean isCommunityEditionItem(ItemStack stack) {
        if (!"iceandfire".equals(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())
                .m_135827_())) {
            return false;
        }
        return Variant.COMMUNITY_EDITION;
    }

    private static boolean useUranus(ItemStack stack) {
        // The uranus mod id is checked on every call, and only after the item has passed
        // isCommunityEditionItem.
        return isCommunityEditionItem(stack) && ModList.get().isLoaded("uranus");
    }

    private static final class Variant {
        /**
         * Computed once, when Variant is first used, and kept for the rest of the run.
         */
        private static final boolean COMMUNITY_EDITION = detectCommunityEdition();

        private static boolean detectCommunityEdition() {
            // forName with initialize false only tests whether the class is present, without
            // running its static setup. A LinkageError is logged and counted as absent.
            try {
                // The Community Edition is recognised by its main class.
                Class.forName("com.iafenvoy.iceandfire.IceAndFire", false,
                        UranusArmorBridge.class.getClassLoader());
                return true;
            } catch (ClassNotFoundException exception) {
                return false;
            } catch (LinkageError exception) {
                LOGGER.log(System.Logger.Level.WARNING, "Could not identify the installed Ice and Fire "
                                    + "variant; using Forge fallback.", exception);
                return false;
            }
        }
    }

    /**
     * Handles resolved on first access to any field, in two independent lookups, so a missing
     * texture provider API does not disable the renderer path and vice versa. Anything not found
     * before a failure stays null.
     */
    private static final class Api {
        private static final Map<?, ?> RENDERERS;
        private static final Method GET_MODEL;
        private static final Method GET_TEXTURE;
        private static final Class<?> TEXTURE_PROVIDER;
        private static final Method GET_PROVIDER_TEXTURE;

        static {
            Map<?, ?> renderers = null;
            Method model = null;
            Method texture = null;
            Class<?> textureProvider = null;
            Method providerTexture = null;
            try {
                Class<?> type = Class.forName(
                        "com.iafenvoy.uranus.client.render.armor.IArmorRendererBase");
                Field registry = type.getField("RENDERERS");
                // A non-Map value leaves renderers null, which disables the renderer path even if
                // the methods below resolve.
                if (registry.get(null) instanceof Map<?, ?> value) {
                    renderers = value;
                }
                model = type.getMethod("getHumanoidArmorModel",
                        LivingEntity.class,
                        ItemStack.class, EquipmentSlot.class, HumanoidModel.class);
                texture = type.getMethod("getArmorTexture", ItemStack.class,
                        Entity.class, EquipmentSlot.class);
            } catch (ReflectiveOperationException | LinkageError exception) {
                LOGGER.log(System.Logger.Level.WARNING, "The installed Uranus armor API is unavailable; "
                                    + "using Forge fallback.", exception);
            }
            try {
                textureProvider = Class.forName(
                        "com.iafenvoy.uranus.client.render.armor.IArmorTextureProvider");
                providerTexture = textureProvider.getMethod("getArmorTexture",
                        ItemStack.class, Entity.class, EquipmentSlot.class, String.class);
            } catch (ReflectiveOperationException | LinkageError exception) {
                LOGGER.log(System.Logger.Level.WARNING, "The installed Uranus armor texture provider API "
                                    + "is unavailable.", exception);
            }
            // The final fields are assigned once here from the locals, so whatever was found
            // before a failure is kept.
            RENDERERS = renderers;
            GET_MODEL = model;
            GET_TEXTURE = texture;
            TEXTURE_PROVIDER = textureProvider;
            GET_PROVIDER_TEXTURE = providerTexture;
        }
    }
}
