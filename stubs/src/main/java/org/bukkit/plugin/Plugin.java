// Stand-in for the Bukkit API's plugin, as the server enables and disables it.
package org.bukkit.plugin;

public interface Plugin {

	void onEnable();

	void onDisable();
}
