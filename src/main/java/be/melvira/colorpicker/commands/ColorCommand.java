/*
 * Handles /colorpicker by giving a player a glowstone dust picker named with the ColorPicker
 * message, which is the same name ColorEvents checks before it opens the sheep menu.
 */
package be.melvira.colorpicker.commands;

import be.melvira.colorpicker.config.LangConfig;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ColorCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if(commandSender instanceof Player) {
            Player player = (Player)commandSender;
            // Only the material and display name identify the picker, so any glowstone dust
            // carrying the same name opens the menu as well.
            ItemStack colorPicker = new ItemStack(Material.GLOWSTONE_DUST);
            ItemMeta meta = colorPicker.getItemMeta();
            meta.setDisplayName(LangConfig.Msg.ColorPicker.toString());
            colorPicker.setItemMeta(meta);
            player.getInventory().addItem(colorPicker);
            player.sendMessage(LangConfig.Msg.MessageGiveColorPicker.toPrefix());
            return true;
        } else {
            System.out.print("What's your favorite color ?");
            return true;
        }
    }
}
