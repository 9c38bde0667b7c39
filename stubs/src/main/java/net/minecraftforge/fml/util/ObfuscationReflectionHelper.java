// Stand-in for Forge's ObfuscationReflectionHelper; the names here are already the runtime ones.
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

public final class ObfuscationReflectionHelper {
    private ObfuscationReflectionHelper() {
    }

    /** The declared field, made accessible; a missing one throws. */
    public static Field findField(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException exception) {
            throw new IllegalArgumentException("No field " + name + " in " + type, exception);
        }
    }
}
