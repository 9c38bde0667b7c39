package dev.fritz.iafepicfightcompat;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.iafenvoy.iceandfire.render.model.armor.ModelSilverArmor;
import com.iafenvoy.uranus.client.render.armor.IArmorRendererBase;

import dev.fritz.iafepicfightcompat.mixin.WearableItemLayerMixin;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Starts the NeoForge part on the stand-ins in stubs/, doing what NeoForge, Ice and Fire and Epic
 * Fight do, and prints the model that Epic Fight gets for two helmets. Not in the mod's jar; the
 * tests use its helpers.
 */
public final class ExampleClient {
    private ExampleClient() {
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        // NeoForge: creates the mod class and registers the items.
        new IceAndFireEpicFightArmorCompat();
        Item silverHelmet = register("iceandfire", "armor_silver_metal_helmet");
        Item otherHelmet = register("othermod", "steel_helmet");
        // Ice and Fire: its Uranus renderer for the silver helmet.
        IArmorRendererBase.RENDERERS.put(silverHelmet,
                renderer(() -> new ModelSilverArmor(ModelSilverArmor.getBakedModel(true))));
        // Epic Fight, once the mixin is applied.
        LivingEntity player = new LivingEntity() { };
        for (Item helmet : List.of(silverHelmet, otherHelmet)) {
            HumanoidModel<?> defaultModel = defaultModel();
            Model model = armorModel(player, new ItemStack(helmet), EquipmentSlot.HEAD,
                    defaultModel);
            System.out.printf("%s: %s (%s)%n", BuiltInRegistries.ITEM.getKey(helmet),
                    model.getClass().getSimpleName(),
                    model == defaultModel ? "NeoForge's default model" : "Uranus's model");
        }
    }

    static Item register(String namespace, String path) {
        Item item = new ArmorItem(EquipmentSlot.HEAD);
        BuiltInRegistries.ITEM.register(new ResourceLocation(namespace, path), item);
        return item;
    }

    /** A Uranus renderer that answers model's result, and no texture. */
    static IArmorRendererBase renderer(Supplier<?> model) {
        return new IArmorRendererBase() {
            @Override
            public Object getHumanoidArmorModel(LivingEntity entity, ItemStack stack,
                                                EquipmentSlot slot, HumanoidModel<?> defaultModel) {
                return model.get();
            }

            @Override
            public Object getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot) {
                return null;
            }
        };
    }

    /** What Epic Fight's armor layer gets once the mixin is applied: its handler's answer. */
    static Model armorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot,
                            HumanoidModel<?> defaultModel) throws ReflectiveOperationException {
        Method handler = WearableItemLayerMixin.class.getDeclaredMethod(
                "iafepicfightcompat$getArmorModel", LivingEntity.class, ItemStack.class,
                EquipmentSlot.class, HumanoidModel.class);
        handler.setAccessible(true);
        return (Model) handler.invoke(null, entity, stack, slot, defaultModel);
    }

    /** Minecraft's own armor model: the seven humanoid parts. */
    static HumanoidModel<LivingEntity> defaultModel() {
        Map<String, ModelPart> parts = new HashMap<>();
        for (String name : List.of("head", "hat", "body", "right_arm", "left_arm", "right_leg",
                "left_leg")) {
            parts.put(name, new ModelPart(List.of(), Map.of()));
        }
        return new HumanoidModel<>(new ModelPart(List.of(), parts));
    }
}
