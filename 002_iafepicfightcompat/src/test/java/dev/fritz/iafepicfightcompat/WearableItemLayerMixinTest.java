/*
 * Tests the NeoForge mixin handler through ExampleClient.armorModel. A helmet's Uranus renderer
 * either yields its exact model or the layer keeps neoForgeModel.
 */
package dev.fritz.iafepicfightcompat;

import static dev.fritz.iafepicfightcompat.ExampleClient.armorModel;
import static dev.fritz.iafepicfightcompat.ExampleClient.register;
import static dev.fritz.iafepicfightcompat.ExampleClient.renderer;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import com.iafenvoy.iceandfire.render.model.armor.ModelSilverArmor;
import com.iafenvoy.uranus.client.render.armor.IArmorRendererBase;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

class WearableItemLayerMixinTest {
    private final HumanoidModel<?> neoForgeModel = ExampleClient.defaultModel();
    private final ModelSilverArmor uranusModel =
            new ModelSilverArmor(ModelSilverArmor.getBakedModel(true));

    /** Epic Fight's model for a helmet whose Uranus renderer, if any, answers model. */
    private Model modelFor(String namespace, Supplier<?> model)
            throws ReflectiveOperationException {
        var helmet = register(namespace, "helmet");
        // A null supplier registers no renderer at all, covering an item missing from RENDERERS.
        if (model != null) {
            IArmorRendererBase.RENDERERS.put(helmet, renderer(model));
        }
        return armorModel(null, new ItemStack(helmet), EquipmentSlot.HEAD, neoForgeModel);
    }

    @Test
    void iceAndFireHelmetGetsUranusModel() throws ReflectiveOperationException {
        // assertSame shows the Uranus model is handed over as the same instance, with no copy.
        assertSame(uranusModel, modelFor("iceandfire", () -> uranusModel));
    }

    @Test
    void fallsBackToNeoForgesModel() throws ReflectiveOperationException {
        // The namespace alone blocks Uranus for an othermod helmet.
        assertSame(neoForgeModel, modelFor("othermod", () -> uranusModel));
        assertSame(neoForgeModel, modelFor("iceandfire", null));
        // A null answer, a non-Model answer, and a throwing renderer each fall back without the
        // exception escaping.
        assertSame(neoForgeModel, modelFor("iceandfire", () -> null));
        assertSame(neoForgeModel, modelFor("iceandfire", () -> "not a model"));
        assertSame(neoForgeModel, modelFor("iceandfire", () -> {
            throw new IllegalStateException("renderer failed");
        }));
    }
}
