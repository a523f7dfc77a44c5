// Stand-in for the "Permissions" plugin's handler: a player has the nodes granted to it through the handler.
package com.nijiko.permissions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;

public class PermissionHandler {

	private final Map<String, Set<String>> nodes = new HashMap<>();

	public void grant(String playerName, String node) {
		nodes.computeIfAbsent(playerName, name -> new HashSet<>()).add(node);
	}

	public boolean has(Player player, String node) {
		return nodes.getOrDefault(player.getName(), Set.of()).contains(node);
	}
}
