/*
 * Plugin entry point: on enable it stores itself in a static field, registers the listener, binds
 * the colorpicker command to ColorCommand and constructs LangConfig.
 */
package be.melvira.colorpicker;

import be.melvira.colorpicker.commands.ColorCommand;
import be.melvira.colorpicker.config.LangConfig;
import be.melvira.colorpicker.events.ColorEvents;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Assigned only in onEnable, so it is null before the plugin is enabled.
     */
    public static Main getInstance;

    @Override
    public void onEnable() {
        getInstance = this;
        Bukkit.getPluginManager().registerEvents(new ColorEvents(), this);
        this.getCommand("colorpicker").setExecutor(new ColorCommand());
        new LangConfig();
    }
}
