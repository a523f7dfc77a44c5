// Stand-in for the game server's console: it starts a server in the current folder, loads the plugin
// jars named on the command line (the "Permissions" stand-in first, with --permissions), enables them,
// and then plays the commands read from standard input as players' actions until "stop" or the end of
// input, when it disables the plugins.
package standin;

import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;

public class Console {

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
		Server server = start(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if (line.isBlank()) {
				continue;
			}
			try {
				run(server, line.trim().split("\\s+"));
			} catch (Exception e) {
				System.out.println("cannot read \"" + line + "\": " + e);
			}
		}
		server.getPluginManager().disablePlugins();
	}

	/** Starts a server with the plugins that the command line names, all of them enabled. */
	public static Server start(String... args) throws Exception {
		// A server folder holds plugins/, where the plugins keep their own folders.
		new File("plugins").mkdir();
		Server server = new Server();
		Bukkit.setServer(server);
		PluginManager manager = server.getPluginManager();
		if (List.of(args).contains("--permissions")) {
			manager.loadPlugin(Console.class.getClassLoader(), new PluginDescriptionFile("Permissions", "1.0", Permissions.class.getName()));
		}
		for (String arg : args) {
			if (!arg.equals("--permissions")) {
				manager.loadPlugin(new File(arg));
			}
		}
		manager.enablePlugins();
		return server;
	}

	private static void run(Server server, String[] w) throws Exception {
		Event event;
		if (w[0].equals("join")) {
			server.join(w[1], new InetSocketAddress(InetAddress.getByName(w[2]), 0));
			return;
		}
		if (w[0].equals("prime")) {
			event = new ExplosionPrimeEvent(w[1].equals("tnt") ? new TNTPrimed() : new Entity());
		} else {
			Player player = server.getPlayer(w[1]);
			switch (w[0]) {
			case "op":
				player.setOp(true);
				return;
			case "grant":
				player.permissions.add(w[2]);
				return;
			case "pgrant":
				Permissions permissions = (Permissions) server.getPluginManager().getPlugin("Permissions");
				if (permissions == null) {
					throw new IllegalStateException("the server was started without --permissions");
				}
				permissions.getHandler().grant(player.getName(), w[2]);
				return;
			case "place":
				event = new BlockPlaceEvent(block(w, 2), player);
				break;
			case "break":
				event = new BlockBreakEvent(block(w, 2), player);
				break;
			case "empty":
				event = new PlayerBucketEmptyEvent(player, block(w, 3), material(w[2]));
				break;
			case "click":
				ItemStack item = w[3].equals("none") ? null : new ItemStack(material(w[3]));
				// The command names no clicked block: it is taken as stone.
				event = new PlayerInteractEvent(player, Action.valueOf(w[2].toUpperCase()), item, new Block(Material.STONE, location(w, 4)));
				break;
			default:
				throw new IllegalArgumentException("no such command");
			}
		}
		server.getPluginManager().callEvent(event);
		System.out.println(event.isCancelled() ? "cancelled" : "allowed");
	}

	/** The block of the material at w[i], at the coordinates that follow it. */
	private static Block block(String[] w, int i) {
		return new Block(material(w[i]), location(w, i + 1));
	}

	private static Location location(String[] w, int i) {
		return new Location(Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]));
	}

	private static Material material(String name) {
		return Material.valueOf(name.toUpperCase());
	}
}
