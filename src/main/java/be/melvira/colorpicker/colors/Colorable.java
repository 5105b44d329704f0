/*
 * Lists the things a player can recolor, each with the item shown at the top of the picker and a
 * display name from LangConfig. ColorEvents matches clicked armor by this item's material, and
 * ColorInventory chooses sheep or armor handling by comparing against Sheep.
 */
package be.melvira.colorpicker.colors;

import be.melvira.colorpicker.config.LangConfig;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public enum Colorable {
    /**
     * A spawn egg whose damage value is the sheep entity id, so it shows as a sheep egg.
     */
    Sheep(new ItemStack(Material.MONSTER_EGG, 1, EntityType.SHEEP.getTypeId()), LangConfig.Msg.InventorySheep.toString()),
    Helmet(new ItemStack(Material.LEATHER_HELMET), LangConfig.Msg.InventoryHelmet.toString()),
    Chestplate(new ItemStack(Material.LEATHER_CHESTPLATE), LangConfig.Msg.InventoryChestplate.toString()),
    Leggings(new ItemStack(Material.LEATHER_LEGGINGS), LangConfig.Msg.InventoryLeggings.toString()),
    Boots(new ItemStack(Material.LEATHER_BOOTS), LangConfig.Msg.InventoryBoots.toString());


    private ItemStack item;
    /**
     * Read from LangConfig once, when the enum first loads, and not changed afterwards.
     */
    private String name;

    Colorable(ItemStack item, String name) {
        this.item = item;
        this.name = name;
    }

    public ItemStack getItem() {
        return this.item;
    }

    public String getName() {
        return name;
    }
}
