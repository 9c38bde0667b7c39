// Stand-in for Ice and Fire's silver armor model: a humanoid whose head holds one helmet shell.
package com.iafenvoy.iceandfire.render.model.armor;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class ModelSilverArmor extends HumanoidModel<LivingEntity> {
    public ModelSilverArmor(ModelPart root) {
        super(root);
    }

    /** A root with the seven humanoid parts; the helmet shell grows by 0.38 inner, 0.45 outer. */
    public static ModelPart getBakedModel(boolean inner) {
        var head = new ModelPart(List.of(new ModelPart.Cube(0, 0, -4F, -8F, -4F, 8F, 8F, 8F,
                inner ? 0.38F : 0.45F)), Map.of());
        return new ModelPart(List.of(), Map.of("head", head, "hat", empty(), "body", empty(),
                "right_arm", empty(), "left_arm", empty(), "right_leg", empty(),
                "left_leg", empty()));
    }

    private static ModelPart empty() {
        return new ModelPart(List.of(), Map.of());
    }
}
