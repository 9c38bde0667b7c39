// Stand-in for Forge's ModList: which mods are loaded, as the host says.
package net.minecraftforge.fml;

import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private volatile Set<String> loaded = Set.of();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    /** Sets the loaded mods; the host's part, done by the example and tests. */
    public void setLoaded(String... modIds) {
        loaded = Set.of(modIds);
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
