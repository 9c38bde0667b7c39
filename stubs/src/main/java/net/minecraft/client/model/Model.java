// Stand-in for Minecraft's Model, the base of every entity and armor model; no rendering.
package net.minecraft.client.model;

public abstract class Model {
}
