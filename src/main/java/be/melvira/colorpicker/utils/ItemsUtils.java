/*
 * Builds a player-head item whose skin is given by a texture value: a game profile carrying a
 * "textures" property is set into the skull meta's declared profile field by reflection, and the
 * meta is written back to the item.
 */
package be.melvira.colorpicker.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public final class ItemsUtils {

    public static ItemStack getSkullByUrl(String texture) {
        // Damage value 3 selects the player-head variant of SKULL_ITEM; the test checks for it.
        ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        SkullMeta meta = (SkullMeta) skull.getItemMeta();
        // The id is derived from the texture bytes, so equal textures give equal profile ids.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(texture.getBytes()), null);
        profile.getProperties().put("textures", new Property("textures", texture));
        try {
            Field field = meta.getClass().getDeclaredField("profile");
            field.setAccessible(true);
            field.set(meta, profile);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        skull.setItemMeta(meta);
        return skull;
    }

}
