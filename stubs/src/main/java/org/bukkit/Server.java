// Stand-in for the Bukkit server: its online players and its plugin manager.
package org.bukkit;

import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {

	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager(this);

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player join(String name, InetSocketAddress address) {
		Player player = new Player(name, address);
		players.put(name, player);
		return player;
	}

	public Player getPlayer(String name) {
		Player player = players.get(name);
		// A name that never joined throws here, unlike Bukkit, whose getPlayer returns null.
		if (player == null) {
			throw new IllegalArgumentException("no player " + name + " has joined");
		}
		return player;
	}
}
