// Stand-in for Minecraft's ItemStack: one item, under its SRG and its Mojang name.
package net.minecraft.world.item;

public final class ItemStack {
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item m_41720_() {
        return item;
    }

    public Item getItem() {
        return m_41720_();
    }
}
