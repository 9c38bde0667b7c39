// Stand-in for Minecraft's ResourceLocation: a namespace and a path.
package net.minecraft.resources;

/**
 * Takes any text; Minecraft rejects invalid characters.
 */
public final class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public String m_135827_() {
        return namespace;
    }

    public String getNamespace() {
        return m_135827_();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
