/*
 * Permission check that sends the player the configured no-permission message whenever the check
 * fails.
 */
package be.melvira.colorpicker.utils;

import be.melvira.colorpicker.config.LangConfig;

import org.bukkit.entity.Player;

public final class PlayersUtils {

    public static boolean hasPerms(Player player, String perms) {
        if (player.hasPermission(perms)) return true;
        // Each failed check sends this message to the player before returning false.
        player.sendMessage(LangConfig.Msg.MessageNoPermission.toPrefix());
        return false;
    }

}
