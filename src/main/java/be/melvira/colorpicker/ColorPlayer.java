/*
 * Keeps one ColorPlayer per player UUID in a static map, holding the player's latest Player object
 * and the ColorInventory last built for them. ColorInventory registers itself here when it is
 * constructed, and ColorEvents reads it back to route clicks in the picker menu to the right
 * object.
 */
package be.melvira.colorpicker;

import be.melvira.colorpicker.inventories.ColorInventory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class ColorPlayer {

    /**
     * No method in this class removes entries, so an entry stays in the map after the Player
     * object it was made for is gone.
     */
    private static Map<UUID, ColorPlayer> colorPlayers = new HashMap<>();

    private Player player;
    private ColorInventory colorInventory;

    public ColorPlayer(Player player) {
        this.player = player;
    }

    /**
     * Returns the stored entry for the UUID, creating it on the first call, then points it at the
     * Player passed in so a newer object for the same player replaces the old one.
     */
    public static ColorPlayer instanceOf(Player player) {
        colorPlayers.putIfAbsent(player.getUniqueId(), new ColorPlayer(player));
        if(colorPlayers.containsKey(player.getUniqueId())) {
            colorPlayers.get(player.getUniqueId()).updatePlayer(player);
        }
        return colorPlayers.get(player.getUniqueId());
    }

    public void setColorInventory(ColorInventory colorInventory) {
        this.colorInventory = colorInventory;
    }

    public ColorInventory getInventory() {
        return colorInventory;
    }

    public Player getPlayer() {
        return player;
    }

    public static Map<UUID, ColorPlayer> getColorPlayers() {
        return colorPlayers;
    }

    public void updatePlayer(Player player) {
        this.player = player;
    }
}
