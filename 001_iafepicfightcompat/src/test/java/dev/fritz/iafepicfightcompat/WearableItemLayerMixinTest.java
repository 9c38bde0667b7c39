/*
 * Tests which model Epic Fight's armor layer receives from the Forge mixin handler, which is
 * called reflectively through ExampleClient.armorModel. modelFor registers a helmet whose Uranus
 * renderer answers a supplier, then asks with forgeModel as the default. The cases cover replacing
 * the inner silver helmet shell, falling back to Forge's model, and leaving Uranus's helmet
 * untouched when any check fails.
 */
package dev.fritz.iafepicfightcompat;

import static dev.fritz.iafepicfightcompat.ExampleClient.armorModel;
import static dev.fritz.iafepicfightcompat.ExampleClient.headGrow;
import static dev.fritz.iafepicfightcompat.ExampleClient.register;
import static dev.fritz.iafepicfightcompat.ExampleClient.renderer;
import static dev.fritz.iafepicfightcompat.ExampleClient.root;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.iafenvoy.iceandfire.render.model.armor.ModelSilverArmor;
import com.iafenvoy.uranus.client.render.armor.IArmorRendererBase;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

class WearableItemLayerMixinTest {
    /**
     * Its head holds the vanilla helmet cube grown by 1, so returning it can never be mistaken for
     * a silver model.
     */
    private final HumanoidModel<?> forgeModel = new HumanoidModel<>(
            root(ExampleClient.vanillaHelmet()));

    @BeforeEach
    void loadMods() {
        ModList.get().setLoaded("iceandfire", "uranus");
    }

    /** Epic Fight's model for a helmet whose Uranus renderer answers model, in slot. */
    private Model modelFor(String namespace, EquipmentSlot slot, Supplier<?> model)
            throws ReflectiveOperationException {
        // The same key may be registered many times because the registry maps item to key; each
        // new item gets its own RENDERERS entry.
        var helmet = register(namespace, "helmet", new ArmorItem(EquipmentSlot.HEAD));
        IArmorRendererBase.RENDERERS.put(helmet, renderer(model, null));
        return armorModel(null, new ItemStack(helmet), slot, forgeModel);
    }

    private static ModelSilverArmor silver(ModelPart.Cube helmet) {
        return new ModelSilverArmor(root(helmet));
    }

    @Test
    void iceAndFireHelmetGetsUranusModelWithTheOuterShell() throws ReflectiveOperationException {
        var uranusModel = new ModelSilverArmor(ModelSilverArmor.getBakedModel(true));
        // Hiding the body lets the test check that the returned model carries over part
        // visibility.
        uranusModel.f_102810_.f_104207_ = false;
        var model = (HumanoidModel<?>) modelFor("iceandfire", EquipmentSlot.HEAD,
                () -> uranusModel);
        // A new model is expected: the head is grown to the outer 0.45 (the cube's max x 4.45
        // minus 4), while Uranus's model stays at 0.38, so the original is not altered.
        assertNotSame(uranusModel, model);
        assertEquals(0.45F, headGrow(model));
        assertEquals(0.38F, headGrow(uranusModel));
        assertFalse(model.f_102810_.f_104207_);
    }

    @Test
    void fallsBackToForgesModel() throws ReflectiveOperationException {
        var uranusModel = new ModelSilverArmor(ModelSilverArmor.getBakedModel(true));
        // The namespace decides: an othermod helmet gets Forge's model even though its renderer
        // answers a silver model.
        assertSame(forgeModel, modelFor("othermod", EquipmentSlot.HEAD, () -> uranusModel));
        assertSame(forgeModel, modelFor("iceandfire", EquipmentSlot.HEAD, () -> null));
        // A null answer, an answer that is not a Model, and a thrown exception each end in Forge's
        // model, and the exception does not escape.
        assertSame(forgeModel, modelFor("iceandfire", EquipmentSlot.HEAD, () -> "not a model"));
        assertSame(forgeModel, modelFor("iceandfire", EquipmentSlot.HEAD, () -> {
            throw new IllegalStateException("renderer failed");
        }));
        // With uranus no longer marked loaded, the Uranus renderer is not used.
        ModList.get().setLoaded("iceandfire");
        assertSame(forgeModel, modelFor("iceandfire", EquipmentSlot.HEAD, () -> uranusModel));
    }

    @Test
    void leavesTheHelmetAsItIsUnlessEveryCheckHolds() throws ReflectiveOperationException {
        var inner = new ModelSilverArmor(ModelSilverArmor.getBakedModel(true));
        // Only the HEAD slot is reshaped; a chest request returns the inner model itself.
        assertSame(inner, modelFor("iceandfire", EquipmentSlot.CHEST, () -> inner));
        var subclass = new ModelSilverArmor(ModelSilverArmor.getBakedModel(true)) { };
        // An anonymous subclass fails the check, so it must be exactly ModelSilverArmor.
        assertSame(subclass, modelFor("iceandfire", EquipmentSlot.HEAD, () -> subclass));
        var outer = new ModelSilverArmor(ModelSilverArmor.getBakedModel(false));
        // The outer model is already 0.45, so it is left as is.
        assertSame(outer, modelFor("iceandfire", EquipmentSlot.HEAD, () -> outer));
        // The grow is right at 0.38 but the texture offset is 32 instead of 0, so the UVs differ
        // and the model is kept.
        var otherUvs = silver(new ModelPart.Cube(32, 0, -4F, -8F, -4F, 8F, 8F, 8F, 0.38F));
        assertSame(otherUvs, modelFor("iceandfire", EquipmentSlot.HEAD, () -> otherUvs));
        // At 0.5 the size is not the inner 0.38, so the model is left alone.
        var otherSize = silver(new ModelPart.Cube(0, 0, -4F, -8F, -4F, 8F, 8F, 8F, 0.5F));
        assertSame(otherSize, modelFor("iceandfire", EquipmentSlot.HEAD, () -> otherSize));
    }
}
