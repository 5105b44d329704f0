/*
 * Builds and runs the 45-slot color menu for one sheep or one leather armor item. Constructing it
 * registers it as the player's current menu. openInv puts a preview in slot 4 and one head per
 * ColorSkull in the slot list, then opens the menu. ColorEvents forwards clicks to onClick, which
 * maps the clicked head back to its ColorSkull by display name, applies that color and closes the
 * menu.
 */
package be.melvira.colorpicker.inventories;

import be.melvira.colorpicker.ColorPlayer;
import be.melvira.colorpicker.colors.Colorable;
import be.melvira.colorpicker.config.LangConfig;
import be.melvira.colorpicker.utils.ItemsUtils;
import be.melvira.colorpicker.utils.PlayersUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class ColorInventory {

    /**
     * Holds one slot per ColorSkull constant, in declaration order: 19 to 25 fill the third row,
     * and 29, 30, 32 and 33 sit in the fourth row around center slot 31. A new color needs a
     * matching slot here, or create runs past the array.
     */
    private static int[] slot = new int[]{19, 20, 21, 22, 23, 24, 25, 29, 30, 32, 33};

    private Player player;
    private ColorPlayer colorPlayer;
    private Inventory inventory;
    private Colorable colorable;

    /**
     * Only one of sheep and leatherArmor is set, depending on which constructor was used, and the
     * other stays null. colorable decides which of the two is read.
     */
    private Sheep sheep;
    private ItemStack leatherArmor;


    public ColorInventory(Player player, Colorable currentColorable) {
        this.player = player;
        this.colorPlayer = ColorPlayer.instanceOf(player);
        this.colorable = currentColorable;

        // The inventory has no holder, and 45 slots make five rows of nine. ColorEvents recognizes
        // this menu by its title.
        inventory = Bukkit.createInventory(null, 45,
                LangConfig.Msg.InventoryName.toString());

        // This replaces any earlier menu for the player, so only the newest one receives clicks.
        colorPlayer.setColorInventory(this);
    }

    public ColorInventory(Player player, Colorable currentColorable, Sheep sheep) {
        this(player, currentColorable);
        this.sheep = sheep;
    }

    public ColorInventory(Player player, Colorable currentColorable, ItemStack leatherArmor) {
        this(player, currentColorable);
        this.leatherArmor = leatherArmor;
    }

    private void create() {
        // Slot 4 is the center of the top row. For armor the preview is a copy, so the name and
        // flags set on it leave the player's item untouched.
        if(colorable == Colorable.Sheep)
            setItem(colorable.getItem(), 4, colorable.getName(), null);
        else
            setItem(new ItemStack(leatherArmor), 4, colorable.getName(), null);

        int i = 0;
        for(ColorSkull color : ColorSkull.values()) {
            setItem(ItemsUtils.getSkullByUrl(color.getTexture()), slot[i], color.getName(), null);
            i++;
        }
    }

    /**
     * Clicks on anything other than a skull do nothing. When a head's name matches a color, the
     * menu closes whether or not the player has colorpicker.colors.<color>. Only with that
     * permission is the color applied and the message sent, with %color% replaced by the color
     * name.
     */
    public void onClick(InventoryClickEvent event) {
        ItemStack currentItem = event.getCurrentItem();

        if(currentItem.getType() == Material.SKULL_ITEM)
            for(ColorSkull color : ColorSkull.values())
                if(currentItem.getItemMeta().getDisplayName().equals(color.getName())) {
                    if(PlayersUtils.hasPerms(player, color.getPermission())) {

                        if(colorable == Colorable.Sheep) {
                            sheep.setColor(color.getColor());
                        } else {
                            LeatherArmorMeta leatherArmorMeta = (LeatherArmorMeta)leatherArmor.getItemMeta();
                            // DyeColor.getColor gives the Bukkit Color for the dye, which is the
                            // type leather armor meta stores.
                            leatherArmorMeta.setColor(color.getColor().getColor());
                            leatherArmor.setItemMeta(leatherArmorMeta);
                        }
                        player.sendMessage(LangConfig.Msg.MessageChangeColor.toPrefix()
                                .replace("%color%", color.getName()));
                    }
                    player.closeInventory();
                }
    }


    /**
     * Changes the item it is given: it hides the tooltip details, applies & color codes to the
     * name and lore when they are not null, then places the item in the slot.
     */
    private void setItem(ItemStack item, int slot, String name, List<String> lore) {
        ItemMeta im = item.getItemMeta();
        im.addItemFlags(
                ItemFlag.HIDE_ATTRIBUTES,
                ItemFlag.HIDE_DESTROYS,
                ItemFlag.HIDE_ENCHANTS,
                ItemFlag.HIDE_PLACED_ON,
                ItemFlag.HIDE_POTION_EFFECTS,
                ItemFlag.HIDE_UNBREAKABLE
        );
        if(name != null)
            im.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        if(lore != null) {
            List<String> converted = new ArrayList<>();
            for (String string : lore)
                converted.add(ChatColor.translateAlternateColorCodes('&', string));
            im.setLore(converted);
        }
        item.setItemMeta(im);
        this.inventory.setItem(slot, item);
    }

    /**
     * create runs on every call, so opening the menu again rewrites the same slots.
     */
    public void openInv() {
        create();
        player.openInventory(inventory);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
