/*
 * Gives Epic Fight a rebuilt humanoid model for listed Ice and Fire helmets, in which the head
 * part carries the outer shell cube in place of the inner one. forEpicFight filters on slot,
 * registry namespace and exact model class. It then fetches the outer root through a static
 * getBakedModel(boolean), found per class by OUTER_MODEL_LOOKUP, and reads both head cubes through
 * the reflected handles in Fields into CubeContract bounds and UVs. Only when the outer cube is a
 * head box grown by 0.45, the UVs are equal and the inner cube is grown by 0.38 does copyPart
 * clone the part tree. Any failed check throws, which returns the original model and logs one
 * warning for the whole run.
 */
package dev.fritz.iafepicfightcompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.joml.Vector3f;

/// Swaps the inner helmet shell of Ice and Fire armor models for the outer
/// shell when Epic Fight renders the armor. The exact cube and UV contract
/// keeps the bridge inert if the authored model internals change.
public final class HelmetShellBridge {
    private static final System.Logger LOGGER = System.getLogger(
            IceAndFireEpicFightArmorCompat.MOD_ID);
    /**
     * Flipped by compareAndSet on the first failure, so repeated failures from any thread log a
     * single warning.
     */
    private static final AtomicBoolean FAILURE_LOGGED = new AtomicBoolean();

    /**
     * Tolerance used by CubeContract.near when comparing cube corner coordinates.
     */
    private static final float EPSILON = 1e-05F;
    /**
     * Exact runtime class names that may be adapted. The lookup uses getName, so subclasses and
     * unlisted models are returned unchanged.
     */
    private static final Set<String> KNOWN_MODELS = Set.of(
            "com.github.alexthe666.iceandfire.client.model.armor.ModelCopperArmor",
            "com.github.alexthe666.iceandfire.client.model.armor.ModelDeathWormArmor",
            "com.github.alexthe666.iceandfire.client.model.armor.ModelDragonsteelFireArmor",
            "com.github.alexthe666.iceandfire.client.model.armor.ModelDragonsteelIceArmor",
            "com.github.alexthe666.iceandfire.client.model.armor.ModelDragonsteelLightningArmor",
            "com.github.alexthe666.iceandfire.client.model.armor.ModelFireDragonScaleArmor",
            "com.github.alexthe666.iceandfire.client.model.armor.ModelIceDragonScaleArmor",
            "com.github.alexthe666.iceandfire.client.model.armor.ModelLightningDragonScaleArmor",
            "com.github.alexthe666.iceandfire.client.model.armor.ModelSeaSerpentArmor",
            "com.github.alexthe666.iceandfire.client.model.armor.ModelSilverArmor",
            "com.github.alexthe666.iceandfire.client.model.armor.ModelTrollArmor",
            "com.iafenvoy.iceandfire.render.model.armor.ModelCopperArmor",
            "com.iafenvoy.iceandfire.render.model.armor.ModelDeathWormArmor",
            "com.iafenvoy.iceandfire.render.model.armor.ModelDragonSteelFireArmor",
            "com.iafenvoy.iceandfire.render.model.armor.ModelDragonSteelIceArmor",
            "com.iafenvoy.iceandfire.render.model.armor.ModelDragonSteelLightningArmor",
            "com.iafenvoy.iceandfire.render.model.armor.ModelFireDragonScaleArmor",
            "com.iafenvoy.iceandfire.render.model.armor.ModelIceDragonScaleArmor",
            "com.iafenvoy.iceandfire.render.model.armor.ModelLightningDragonScaleArmor",
            "com.iafenvoy.iceandfire.render.model.armor.ModelSeaSerpentArmor",
            "com.iafenvoy.iceandfire.render.model.armor.ModelSilverArmor",
            "com.iafenvoy.iceandfire.render.model.armor.ModelTrollArmor");
    /**
     * Finds, per model class, a public static getBakedModel(boolean) that returns ModelPart. A
     * successful lookup is cached for that class. A missing or differently shaped method throws
     * IllegalStateException from get, which forEpicFight catches as a RuntimeException.
     */
    private static final ClassValue<Method> OUTER_MODEL_LOOKUP =
            new ClassValue<>() {
                @Override
                protected Method computeValue(Class<?> type) {
                    try {
                        Method method = type.getMethod("getBakedModel",
                                boolean.class);
                        if (!Modifier.isStatic(method.getModifiers())
                            || method.getReturnType() != ModelPart.class) {
                            throw new IllegalStateException("Unexpected outer armor model API: "
                                                            + type.getName());
                        }
                        return method;
                    } catch (NoSuchMethodException exception) {
                        throw new IllegalStateException(
                                "Missing outer armor model API: " + type.getName(),
                                exception);
                    }
                }
            };

    private HelmetShellBridge() {
    }

    /**
     * Returns original unless every filter and shell check passes. Example: an inner head cube
     * spanning x -4.38..4.38, y -8.38..0.38 and z -4.38..4.38, with an outer cube spanning the
     * 0.45 bounds and equal UVs, gets a new model. An inner cube that already spans the 0.45
     * bounds keeps the original, because there is nothing to swap.
     */
    public static Model forEpicFight(Model original, ItemStack stack,
                                     EquipmentSlot slot) {
        // All of these must hold: the slot is HEAD, the item is an ArmorItem whose m_40402_ is
        // HEAD, its registry key namespace is iceandfire, and the model is a HumanoidModel of a
        // listed class.
        if (slot != EquipmentSlot.HEAD
            || !(stack.m_41720_() instanceof ArmorItem armor)
            || armor.m_40402_() != EquipmentSlot.HEAD
            || !"iceandfire".equals(BuiltInRegistries.f_257033_.m_7981_(
                    stack.m_41720_()).m_135827_())
            || !(original instanceof HumanoidModel<?> humanoid)
            || !KNOWN_MODELS.contains(original.getClass().getName())) {
            return original;
        }
        try {
            // getBakedModel is static, so invoke gets a null receiver; false is the only argument
            // passed.
            ModelPart outerRoot = (ModelPart) OUTER_MODEL_LOOKUP
                    .get(original.getClass()).invoke(null, false);
            List<ModelPart.Cube> sourceCubes = cubes(humanoid.f_102808_);
            List<ModelPart.Cube> outerCubes = cubes(outerRoot.m_171324_("head"));
            // Each head must hold exactly one cube, so that the swap replaces a single shell; any
            // other count aborts.
            require(sourceCubes.size() == 1 && outerCubes.size() == 1,
                    "Unexpected helmet base cube count");
            CubeContract sourceShell = readCube(sourceCubes.get(0));
            CubeContract outerShell = readCube(outerCubes.get(0));
            require(outerShell.matchesHead(0.45F),
                    "Unexpected authored outer helmet dimensions");
            // Equal UV arrays mean the outer cube maps the texture exactly as the inner one did.
            require(Arrays.equals(sourceShell.uvs(), outerShell.uvs()),
                    "Inner and outer helmet UVs differ");
            if (sourceShell.matchesHead(0.45F)) {
                return original;
            }
            require(sourceShell.matchesHead(0.38F),
                    "Unexpected authored inner helmet dimensions");

            // copies maps each source part to its clone by identity, so a part reached twice is
            // cloned once and shared.
            var copies = new IdentityHashMap<ModelPart, ModelPart>();
            var rootChildren = new LinkedHashMap<String, ModelPart>();
            // Every call passes the same head part, so only that part gets the outer cubes,
            // wherever it is reached. Insertion order is head, hat, body, arms, legs.
            rootChildren.put("head", copyPart(humanoid.f_102808_, humanoid.f_102808_,
                    outerCubes, copies));
            rootChildren.put("hat", copyPart(humanoid.f_102809_, humanoid.f_102808_,
                    outerCubes, copies));
            rootChildren.put("body", copyPart(humanoid.f_102810_, humanoid.f_102808_,
                    outerCubes, copies));
            rootChildren.put("right_arm", copyPart(humanoid.f_102811_,
                    humanoid.f_102808_, outerCubes, copies));
            rootChildren.put("left_arm", copyPart(humanoid.f_102812_,
                    humanoid.f_102808_, outerCubes, copies));
            rootChildren.put("right_leg", copyPart(humanoid.f_102813_,
                    humanoid.f_102808_, outerCubes, copies));
            rootChildren.put("left_leg", copyPart(humanoid.f_102814_,
                    humanoid.f_102808_, outerCubes, copies));

            // The new root has no cubes of its own; HumanoidModel looks up its parts by these
            // seven child names.
            HumanoidModel<LivingEntity> replacement = new HumanoidModel<>(
                    new ModelPart(List.of(), rootChildren));
            // Carries the original model's properties over to the replacement, so it renders with
            // the same state.
            ForgeHooksClient.copyModelProperties(humanoid, replacement);
            return replacement;
        } catch (ReflectiveOperationException | RuntimeException
                 | LinkageError exception) {
            if (FAILURE_LOGGED.compareAndSet(false, true)) {
                LOGGER.log(System.Logger.Level.WARNING, "Could not adapt an Ice and Fire helmet shell; "
                                    + "retaining its original model.", exception);
            }
            return original;
        }
    }

    /**
     * Recursively clones source and its descendants. The clone is registered in copies before any
     * child is visited, so a shared or repeated part returns the existing clone instead of
     * recursing again. The cube list is a new ArrayList, but it holds the same Cube objects as the
     * source or outer list.
     */
    private static ModelPart copyPart(ModelPart source, ModelPart head,
                                      List<ModelPart.Cube> outerCubes,
                                      IdentityHashMap<ModelPart, ModelPart> copies)
            throws IllegalAccessException {
        ModelPart existing = copies.get(source);
        if (existing != null) {
            return existing;
        }
        var children = new LinkedHashMap<String, ModelPart>();
        // The head part takes the outer shell's cubes; all other parts keep their own.
        var copy = new ModelPart(new ArrayList<>(
                source == head ? outerCubes : cubes(source)), children);
        copies.put(source, copy);
        copy.m_233560_(source.m_233566_());
        copy.m_104315_(source);
        copy.f_233553_ = source.f_233553_;
        copy.f_233554_ = source.f_233554_;
        copy.f_233555_ = source.f_233555_;
        copy.f_104207_ = source.f_104207_;
        copy.f_233556_ = source.f_233556_;
        // Children are cloned in the source map's iteration order, with the same head and outer
        // cubes passed down.
        for (var child : children(source).entrySet()) {
            children.put(child.getKey(), copyPart(child.getValue(), head,
                    outerCubes, copies));
        }
        return copy;
    }

    /**
     * Returns the part's own cube list read from the reflected field; copyPart wraps it in a new
     * list before giving it to a clone.
     */
    @SuppressWarnings("unchecked")
    private static List<ModelPart.Cube> cubes(ModelPart part)
            throws IllegalAccessException {
        return (List<ModelPart.Cube>) Fields.CUBES.get(part);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ModelPart> children(ModelPart part)
            throws IllegalAccessException {
        return (Map<String, ModelPart>) Fields.CHILDREN.get(part);
    }

    /**
     * Walks six faces of four vertices each. It writes u,v pairs in face-then-vertex order into 48
     * floats (6 × 4 × 2) and tracks the minimum and maximum on each axis. Two cubes therefore have
     * equal UVs only when their faces and vertices are in the same order.
     */
    private static CubeContract readCube(ModelPart.Cube cube)
            throws IllegalAccessException {
        Object[] polygons = (Object[]) Fields.POLYGONS.get(cube);
        // This check, together with the four-vertex check below, keeps the uvs index within 48.
        require(polygons.length == 6, "Helmet shell does not have six faces");
        float[] uvs = new float[48];
        int i = 0;
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float minZ = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        float maxZ = Float.NEGATIVE_INFINITY;
        for (Object polygon : polygons) {
            Object[] vertices = (Object[]) Fields.VERTICES.get(polygon);
            require(vertices.length == 4, "Unexpected helmet shell face topology");
            for (Object vertex : vertices) {
                uvs[i++] = Fields.U.getFloat(vertex);
                uvs[i++] = Fields.V.getFloat(vertex);
                Vector3f position = (Vector3f) Fields.POSITION.get(vertex);
                minX = Math.min(minX, position.x());
                minY = Math.min(minY, position.y());
                minZ = Math.min(minZ, position.z());
                maxX = Math.max(maxX, position.x());
                maxY = Math.max(maxY, position.y());
                maxZ = Math.max(maxZ, position.z());
            }
        }
        return new CubeContract(minX, minY, minZ, maxX, maxY, maxZ, uvs);
    }

    private static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Reflected handles resolved when this class is first used, in cubes or readCube. A lookup
     * failure during that setup surfaces as a LinkageError, which forEpicFight catches.
     */
    private static final class Fields {
        private static final Field CUBES = ObfuscationReflectionHelper.findField(
                ModelPart.class, "f_104212_");
        private static final Field CHILDREN = ObfuscationReflectionHelper.findField(
                ModelPart.class, "f_104213_");
        private static final Field POLYGONS = ObfuscationReflectionHelper.findField(
                ModelPart.Cube.class, "f_104341_");
        /**
         * The polygon and vertex classes come from the array fields' component types, so their
         * names are never needed.
         */
        private static final Class<?> POLYGON_TYPE =
                POLYGONS.getType().getComponentType();
        private static final Field VERTICES = ObfuscationReflectionHelper.findField(
                POLYGON_TYPE, "f_104359_");
        private static final Class<?> VERTEX_TYPE =
                VERTICES.getType().getComponentType();
        private static final Field POSITION = ObfuscationReflectionHelper.findField(
                VERTEX_TYPE, "f_104371_");
        private static final Field U = ObfuscationReflectionHelper.findField(
                VERTEX_TYPE, "f_104372_");
        private static final Field V = ObfuscationReflectionHelper.findField(
                VERTEX_TYPE, "f_104373_");
    }

    private record CubeContract(float minX, float minY, float minZ,
                                float maxX, float maxY, float maxZ,
                                float[] uvs) {
        /**
         * True when the bounds equal the 8×8×8 head box (x -4..4, y -8..0, z -4..4) grown by
         * deformation on every side. For 0.45 that is x -4.45..4.45, y -8.45..0.45, z -4.45..4.45.
         */
        boolean matchesHead(float deformation) {
            return near(minX, -4F - deformation)
                   && near(maxX, 4F + deformation)
                   && near(minY, -8F - deformation)
                   && near(maxY, 0F + deformation)
                   && near(minZ, -4F - deformation)
                   && near(maxZ, 4F + deformation);
        }

        private static boolean near(float actual, float expected) {
            // Strictly within EPSILON (1e-5), so 4.45 and 4.450005 match but 4.4501 does not.
            return Math.abs(actual - expected) < EPSILON;
        }
    }
}
