/*
 * Declares a client-only NeoForge mod and holds the ID that the bridge also uses for logging.
 */
package dev.fritz.iafepicfightcompat;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

@Mod(value = IceAndFireEpicFightArmorCompat.MOD_ID, dist = Dist.CLIENT)
public final class IceAndFireEpicFightArmorCompat {
    public static final String MOD_ID = "iceandfire_epicfight_armor_compat";
}
