/*
 * Loads lang.yml from the plugin's data folder, copying the bundled default there first if none
 * exists, into a static configuration that every Msg constant reads. Each constant looks up the
 * key equal to its own name and translates '&' color codes on every toString call, so a LangConfig
 * must have been constructed before any message is used.
 */
package be.melvira.colorpicker.config;

import be.melvira.colorpicker.Main;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LangConfig {

    /**
     * Static and shared by all Msg constants; each new LangConfig replaces it with a fresh load of
     * the file.
     */
    private static FileConfiguration lang;

    public LangConfig() {
        File file = new File(Main.getInstance.getDataFolder(), "lang.yml");
        if(!file.exists())
            Main.getInstance.saveResource("lang.yml", false);
        lang = YamlConfiguration.loadConfiguration(file);
    }

    public enum Msg {
        Prefix,
        ColorPicker,
        InventoryName,
        InventorySheep,
        InventoryHelmet,
        InventoryChestplate,
        InventoryLeggings,
        InventoryBoots,
        InventoryColorBlack,
        InventoryColorGray,
        InventoryColorWhite,
        InventoryColorYellow,
        InventoryColorOrange,
        InventoryColorMagenta,
        InventoryColorRed,
        InventoryColorPurple,
        InventoryColorBlue,
        InventoryColorLightBlue,
        InventoryColorGreen,
        MessageGiveColorPicker,
        MessageChangeColor,
        MessageNoPermission;

        @Override
        public String toString() {
            return ChatColor.translateAlternateColorCodes('&', lang.getString(name()));
        }

        public String toPrefix() {
            // String concatenation calls toString on both Prefix and this, so both texts are
            // looked up and color-translated, e.g. Prefix text, one space, then the message.
            return Prefix + " " + this;
        }
    }
}
