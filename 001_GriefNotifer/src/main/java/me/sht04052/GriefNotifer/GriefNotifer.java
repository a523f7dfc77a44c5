/*
 * Plugin entry point: on enable it picks a permission backend, registers the grief listener, and
 * makes sure the plugins/GriefNotifier folder and a dated PlaceLog.yml exist. The listener calls
 * back into hasPermission for bypass checks and into the static locToStr and log helpers.
 * permissionHandler stays null when no Permissions plugin is loaded, and that makes hasPermission
 * fall back to Bukkit's own checks.
 */
package me.sht04052.GriefNotifer;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GriefNotifer extends JavaPlugin {

	public static final String BYPASS_PERMISSION = "griefnotifier.bypass";

	public FileConfiguration blockConfig;
	public PrintWriter outputStream = null;
	/**
	 * Relative path, resolved against the server's working directory; blocklog and folder are both
	 * built from it when the plugin is constructed.
	 */
	static String mainDirectory = "plugins/GriefNotifier";
	public File blocklog = new File(mainDirectory + "/PlaceLog.yml");
	public PermissionHandler permissionHandler;
	/**
	 * Captured once at construction, so the date written into a new PlaceLog.yml is the plugin's
	 * load time, not the moment of writing.
	 */
	Calendar calendar = Calendar.getInstance();
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	final Logger log = Logger.getLogger("Minecraft");
	File folder = new File(mainDirectory);

	private void setupPermissions() {
		Plugin permissions = this.getServer().getPluginManager()
				.getPlugin("Permissions");

		// Looks up the handler only while none is set, so an existing handler is kept.
		if (permissionHandler == null) {
			if (permissions != null) {
				this.permissionHandler = ((Permissions) permissions).getHandler();
				log("Permissions plugin detected.");

			} else {
				log("Permissions plugin not detected, defaulting to Bukkit's built-in system.");
			}
		}
	}

	public void onEnable() {

		PluginManager pluginManager = this.getServer().getPluginManager();

		setupPermissions();

		// The listener keeps this instance so its handlers can reach hasPermission.
		pluginManager.registerEvents(new GriefNotiferListener(this), this);

		try {
			// The folder must exist before the listener appends to BlockLog.yml inside it, because
			// FileWriter does not create missing parent directories.
			makeDirectory();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	private void makeDirectory() throws IOException {
		if(!folder.isDirectory())
		{
			// mkdir creates only the last directory level, so this relies on the plugins directory
			// already existing.
			folder.mkdir();
		}
		if(!blocklog.exists())
		{
			blocklog.createNewFile();
			blockConfig = new YamlConfiguration();

			log.info("[GriefNotifier] Creating BlockLog...");
			try {
				// Opened without append, so the just-created file gets exactly three lines: Date,
				// then #### followed by the MM/dd/yyyy form of the captured time, then Date again.
				outputStream = new PrintWriter(new FileWriter(mainDirectory + "/PlaceLog.yml"), true);
				outputStream.println("Date");
				outputStream.println("####" + dateFormat.format(calendar.getTime()));
				outputStream.println("Date");
			} catch (IOException e) {
				e.printStackTrace();
			}   
			finally	{
				if(outputStream != null)	{
					outputStream.close();
				}
			}
		}

	}
	// Returns the code for the location, such as 2,64,3
	public static String locToStr(Location loc) {
		// Block coordinates are floored, so x = -0.5 gives -1, not 0.
		return loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
	}
	public void onDisable() {
		Logger.getLogger("Minecraft").info("[GriefNotifier] v" + this.getDescription().getVersion() + " - Plugin Disabled.");

	}


	public boolean hasPermission(Player player, String path) {

		// When a Permissions handler is present it alone decides; otherwise Bukkit's player
		// permissions apply.
		if (this.permissionHandler != null) {
			return permissionHandler.has(player, path);
		} else {
			return player.hasPermission(path);
		}
	}

	public static void log(String message) {
		Logger.getLogger("Minecraft").info("GriefNotifier: " + message);
	}			


}
