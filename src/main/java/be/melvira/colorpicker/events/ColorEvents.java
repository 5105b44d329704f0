/*
 * Turns two player actions into picker menus: right-clicking a sheep while holding the named
 * glowstone dust, and right-clicking a leather armor piece in any inventory other than the picker.
 * Both open a ColorInventory, which registers itself on the player's ColorPlayer. Later clicks
 * inside an inventory with the picker title are cancelled and passed to that registered
 * ColorInventory.
 */
package be.melvira.colorpicker.events;

import be.melvira.colorpicker.ColorPlayer;
import be.melvira.colorpicker.colors.Colorable;
import be.melvira.colorpicker.config.LangConfig;
import be.melvira.colorpicker.inventories.ColorInventory;
import be.melvira.colorpicker.utils.PlayersUtils;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;

public class ColorEvents implements Listener {


    @EventHandler
    public void interactWithEntity(PlayerInteractAtEntityEvent event) {
        Player player = event.getPlayer();
        Entity entity = event.getRightClicked();
        ItemStack itemInHand = player.getItemInHand();

        if(itemInHand.getType() != Material.GLOWSTONE_DUST) return;
        // Items without a custom name return null here, so this check has to come before the
        // equals call below.
        if(itemInHand.getItemMeta().getDisplayName() == null) return;

        if(itemInHand.getItemMeta().getDisplayName().equals(LangConfig.Msg.ColorPicker.toString())
                && entity instanceof Sheep && PlayersUtils.hasPerms(player, "colorpicker.changecolor.sheep")) {
            new ColorInventory(player, Colorable.Sheep, (Sheep)entity).openInv();
        }
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if(!(event.getWhoClicked() instanceof Player)) return;
        if(event.getInventory() == null) return;
        if(event.getCurrentItem() == null) return;

        if(event.getCurrentItem().getType() == Material.AIR) return;

        Player player = (Player)event.getWhoClicked();
        ColorPlayer colorPlayer = ColorPlayer.instanceOf(player);

        // Armor path: it runs only for right clicks outside the picker, on an item whose material
        // equals one of the four armor Colorable items and only with the armor permission. It
        // cancels the click so the item is not picked up.
        if(event.isRightClick())
            for(Colorable item : Colorable.values())
                if(item != Colorable.Sheep)
                    if(!event.getInventory().getName().equals(LangConfig.Msg.InventoryName.toString()))
                        if(event.getCurrentItem().getType() == item.getItem().getType()
                                && PlayersUtils.hasPerms(player, "colorpicker.changecolor.armor")) {
                            new ColorInventory(player, item, event.getCurrentItem()).openInv();
                            event.setCancelled(true);
                        }


        // The picker is recognized by its title, and the second check also requires the player's
        // registered ColorInventory to carry the same title.
        if(!event.getInventory().getName().equals(LangConfig.Msg.InventoryName.toString())) return;
        if(!colorPlayer.getInventory().getInventory().getName().equals(event.getInventory().getName())) return;

        // Cancelling first stops the player from taking the heads or the preview item out of the
        // menu.
        event.setCancelled(true);
        colorPlayer.getInventory().onClick(event);
    }
}
