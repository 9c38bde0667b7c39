/*
 * Checks the armor texture path for a helmet in the iceandfire namespace. The helmet has a Uranus
 * renderer and also names its own textures as an IArmorTextureProvider. Each event test posts an
 * AnimatedArmorTextureEvent with a preset result, runs onAnimatedArmorTexture, and reads the
 * result back.
 */
package dev.fritz.iafepicfightcompat;

import static dev.fritz.iafepicfightcompat.ExampleClient.register;
import static dev.fritz.iafepicfightcompat.ExampleClient.renderer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.iafenvoy.uranus.client.render.armor.IArmorRendererBase;
import com.iafenvoy.uranus.client.render.armor.IArmorTextureProvider;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import yesman.epicfight.api.client.forgeevent.AnimatedArmorTextureEvent;

class EpicFightClientEventsTest {
    private final ResourceLocation rendererTexture = new ResourceLocation("iceandfire", "renderer");
    /**
     * Each test gets a new item, so each RENDERERS entry is keyed by a fresh identity.
     */
    private final ItemStack stack = new ItemStack(register("iceandfire", "helmet",
            new ProviderHelmet()));

    /** An Ice and Fire helmet that names its own texture for each type. */
    private static final class ProviderHelmet extends ArmorItem implements IArmorTextureProvider {
        ProviderHelmet() {
            super(EquipmentSlot.HEAD);
        }

        @Override
        public Object getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot,
                                      String type) {
            return new ResourceLocation("iceandfire", "provider_" + type);
        }
    }

    @BeforeEach
    void registerRenderer() {
        ModList.get().setLoaded("iceandfire", "uranus");
        // The renderer answers no model and rendererTexture for every texture request.
        IArmorRendererBase.RENDERERS.put(stack.m_41720_(), renderer(() -> null, rendererTexture));
    }

    private AnimatedArmorTextureEvent post(ResourceLocation alreadySet) {
        var event = new AnimatedArmorTextureEvent(null, stack, EquipmentSlot.HEAD, null);
        // A non-null preset plays the part of a texture already chosen by another listener; null
        // means none yet.
        event.setResultLocation(alreadySet);
        EpicFightClientEvents.onAnimatedArmorTexture(event);
        return event;
    }

    @Test
    void setsUranusTexture() {
        // assertSame requires the handler to pass on the renderer's own object, not an equal one.
        assertSame(rendererTexture, post(null).getResultLocation());
    }

    @Test
    void keepsATextureAnotherListenerSet() {
        var other = new ResourceLocation("othermod", "texture");
        // An existing result is left alone rather than overwritten with the Uranus texture.
        assertSame(other, post(other).getResultLocation());
    }

    @Test
    void givenTypeAsksTheItemsTextureProvider() {
        // With a type given, the item's provider answers: "provider_" plus "overlay" in the
        // iceandfire namespace prints as iceandfire:provider_overlay, not the renderer's texture.
        assertEquals("iceandfire:provider_overlay", UranusArmorBridge.getArmorTexture(null, stack,
                EquipmentSlot.HEAD, "overlay").toString());
    }
}
