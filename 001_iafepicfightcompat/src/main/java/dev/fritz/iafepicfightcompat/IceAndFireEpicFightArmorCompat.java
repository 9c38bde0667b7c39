/*
 * Registers the mod under MOD_ID, which the event subscriber and both loggers also use.
 */
package dev.fritz.iafepicfightcompat;

import net.minecraftforge.fml.common.Mod;

@Mod(IceAndFireEpicFightArmorCompat.MOD_ID)
public final class IceAndFireEpicFightArmorCompat {
    public static final String MOD_ID = "iceandfire_epicfight_armor_compat";

}
