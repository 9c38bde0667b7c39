// Stand-in for Epic Fight's AnimatedArmorTextureEvent: asks listeners for an armor texture.
package yesman.epicfight.api.client.forgeevent;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class AnimatedArmorTextureEvent extends Event {
    private final LivingEntity entity;
    private final ItemStack stack;
    private final EquipmentSlot slot;
    private final HumanoidModel<?> originalModel;
    private ResourceLocation resultLocation;

    public AnimatedArmorTextureEvent(LivingEntity entity, ItemStack stack, EquipmentSlot slot,
                                     HumanoidModel<?> originalModel) {
        this.entity = entity;
        this.stack = stack;
        this.slot = slot;
        this.originalModel = originalModel;
    }

    public LivingEntity getLivingEntity() {
        return entity;
    }

    public ItemStack getItemstack() {
        return stack;
    }

    public EquipmentSlot getEquipmentSlot() {
        return slot;
    }

    /** Null until a listener sets a texture; then Epic Fight uses it. */
    public ResourceLocation getResultLocation() {
        return resultLocation;
    }

    public void setResultLocation(ResourceLocation resultLocation) {
        this.resultLocation = resultLocation;
    }
}
