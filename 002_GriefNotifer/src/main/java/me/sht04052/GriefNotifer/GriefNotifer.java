/*
 * Bukkit plugin entry point that registers the grief-blocking listener when enabled and logs a
 * message when disabled. It also offers static and instance helpers that the listener calls: a
 * permission check, a block-coordinate formatter for alert text, and a prefixed logger.
 */
package me.sht04052.GriefNotifer;

import com.nijiko.permissions.PermissionHandler;

import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GriefNotifer extends JavaPlugin{

	public static final String BYPASS_PERMISSION = "griefnotifier.bypass";
	public PermissionHandler permissionHandler;
	
	@Override
	public void onEnable() {
		final PluginManager manager = getServer().getPluginManager();
		manager.registerEvents(new GriefNotiferListener(this), this);
	}
	
	/**
	 * Uses block (floored) coordinates, so a location at 10.7, 64.0, -3.2 becomes "10,64,-4".
	 */
	public static String locToStr(Location loc){
		return loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
	}

	@Override
	public void onDisable() {
        Logger.getLogger("Minecraft").info("[GriefNotifier] v" + this.getDescription().getVersion() + " - Plugin Disabled.");
	}
	
	/**
	 * Asks the external permission handler when one is set; otherwise falls back to Bukkit's own
	 * per-player permission check.
	 */
	public boolean hasPermission(final Player player, final String path) {
		if (permissionHandler != null) {
			return permissionHandler.has(player, path);
		}
		return player.hasPermission(path);
	}
	
	public static void log(final String message) {
		Logger.getLogger("Minecraft").info("GriefNotifier: " + message);
	}

}
