package dev.fritz.iafepicfightcompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.iafenvoy.iceandfire.render.model.armor.ModelSilverArmor;
import com.iafenvoy.uranus.client.render.armor.IArmorRendererBase;

import org.joml.Vector3f;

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
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import yesman.epicfight.api.client.forgeevent.AnimatedArmorTextureEvent;

/**
 * Starts the Forge part on the stand-ins in stubs/, doing what Forge, Ice and Fire and Epic Fight
 * do, and prints what Epic Fight gets for two helmets. Not in the mod's jar; the tests use its
 * helpers.
 */
public final class ExampleClient {
    private ExampleClient() {
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        // Forge: creates the mod class, registers the items and knows which mods are loaded.
        new IceAndFireEpicFightArmorCompat();
        Item silverHelmet = register("iceandfire", "armor_silver_metal_helmet",
                new ArmorItem(EquipmentSlot.HEAD));
        Item otherHelmet = register("othermod", "steel_helmet", new ArmorItem(EquipmentSlot.HEAD));
        ModList.get().setLoaded("forge", "minecraft", "epicfight", "iceandfire", "uranus");
        // Ice and Fire: its Uranus renderer for the silver helmet.
        IArmorRendererBase.RENDERERS.put(silverHelmet, renderer(
                () -> new ModelSilverArmor(ModelSilverArmor.getBakedModel(true)),
                new ResourceLocation("iceandfire", "textures/models/armor/armor_silver_metal.png")));
        // Epic Fight, once the mixin is applied: the armor model, then the texture event.
        LivingEntity player = new LivingEntity() { };
        for (Item helmet : List.of(silverHelmet, otherHelmet)) {
            ItemStack stack = new ItemStack(helmet);
            HumanoidModel<?> defaultModel = new HumanoidModel<>(root(vanillaHelmet()));
            Model model = armorModel(player, stack, EquipmentSlot.HEAD, defaultModel);
            var event = new AnimatedArmorTextureEvent(player, stack, EquipmentSlot.HEAD,
                    defaultModel);
            EpicFightClientEvents.onAnimatedArmorTexture(event);
            System.out.printf("%s: %s (%s), head shell at 0.45: %b, texture: %s%n",
                    BuiltInRegistries.f_257033_.m_7981_(helmet),
                    model.getClass().getSimpleName(),
                    model == defaultModel ? "Forge's model" : "from Uranus's model",
                    model instanceof HumanoidModel<?> humanoid && headGrow(humanoid) == 0.45F,
                    event.getResultLocation() == null ? "Epic Fight keeps its own"
                            : event.getResultLocation());
        }
    }

    static <T extends Item> T register(String namespace, String path, T item) {
        BuiltInRegistries.f_257033_.register(new ResourceLocation(namespace, path), item);
        return item;
    }

    /** A Uranus renderer that answers model's result and texture. */
    static IArmorRendererBase renderer(Supplier<?> model, Object texture) {
        return new IArmorRendererBase() {
            @Override
            public Object getHumanoidArmorModel(LivingEntity entity, ItemStack stack,
                                                EquipmentSlot slot, HumanoidModel<?> defaultModel) {
                return model.get();
            }

            @Override
            public Object getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot) {
                return texture;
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

    /** Minecraft's own helmet shell, grown by 1. */
    static ModelPart.Cube vanillaHelmet() {
        return new ModelPart.Cube(0, 0, -4F, -8F, -4F, 8F, 8F, 8F, 1F);
    }

    /** A root with the seven humanoid parts, the head holding headCube. */
    static ModelPart root(ModelPart.Cube headCube) {
        Map<String, ModelPart> parts = new HashMap<>();
        for (String name : List.of("hat", "body", "right_arm", "left_arm", "right_leg",
                "left_leg")) {
            parts.put(name, new ModelPart(List.of(), Map.of()));
        }
        parts.put("head", new ModelPart(List.of(headCube), Map.of()));
        return new ModelPart(List.of(), parts);
    }

    /** How far the head's one cube is grown past the 8x8x8 head, read as the bridge reads it. */
    static float headGrow(HumanoidModel<?> model) throws IllegalAccessException {
        Object cube = ((List<?>) field(ModelPart.class, "f_104212_").get(model.f_102808_)).get(0);
        float maxX = Float.NEGATIVE_INFINITY;
        for (Object polygon : (Object[]) field(ModelPart.Cube.class, "f_104341_").get(cube)) {
            for (Object vertex : (Object[]) field(ModelPart.Polygon.class, "f_104359_")
                    .get(polygon)) {
                Vector3f position = (Vector3f) field(ModelPart.Vertex.class, "f_104371_")
                        .get(vertex);
                maxX = Math.max(maxX, position.x());
            }
        }
        return Math.round((maxX - 4F) * 100) / 100F;
    }

    private static Field field(Class<?> type, String name) {
        return ObfuscationReflectionHelper.findField(type, name);
    }
}
