package me.sht04052.GriefNotifer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Console;

/** Part 001 as the stand-in server loads it from target/classes; the tests run in target/. */
class GriefNotiferTest {

	/**
	 * Logger.getLogger returns the same instance for the same name, so the handler added below
	 * sees whatever the plugin logs to the Minecraft logger, in every test of the class.
	 */
	static final Logger minecraft = Logger.getLogger("Minecraft");
	static final List<String> logged = new ArrayList<>();
	static {
		minecraft.addHandler(new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	final File placeLog = new File("plugins/GriefNotifier/PlaceLog.yml");
	final File blockLog = new File("plugins/GriefNotifier/BlockLog.yml");
	Server server;
	Player placer, op, bystander;

	@BeforeEach
	void startWithoutPermissions() throws Exception {
		// Both files are removed before the plugin is enabled, so the header test sees a freshly
		// written PlaceLog.yml and BlockLog.yml line counts start from zero.
		placeLog.delete();
		blockLog.delete();
		logged.clear();
		start("classes");
	}

	/**
	 * Some tests call this a second time, which replaces the server and the players with new ones
	 * whose message lists start empty.
	 */
	void start(String... args) throws Exception {
		server = Console.start(args);
		placer = server.join("a", new InetSocketAddress("127.0.0.1", 0));
		op = server.join("o", new InetSocketAddress("127.0.0.2", 0));
		op.setOp(true);
		bystander = server.join("b", new InetSocketAddress("127.0.0.3", 0));
	}

	<T extends Event> T call(T event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	static Block block(Material type) {
		// Coordinates are floored to whole blocks, so 1.5, 2, -3.2 becomes 1, 2, -4, the numbers
		// that every expected alert and log entry ends with.
		return new Block(type, new Location(1.5, 2, -3.2));
	}

	/**
	 * Passes only when the event was cancelled, the placer got exactly one refusal, the op exactly
	 * one alert and the non-op bystander nothing.
	 */
	void assertRefused(Event event, String what) {
		assertTrue(event.isCancelled());
		assertEquals(List.of(ChatColor.RED + "[GN] You are not allowed to place " + what + " on this Server."), placer.messages);
		String alert = op.messages.get(0);
		assertTrue(alert.startsWith(ChatColor.RED + "[GN]a attempted to place " + what) && alert.endsWith("[1,2,-4]"), alert);
		assertEquals(1, op.messages.size());
		assertEquals(List.of(), bystander.messages);
	}

	/** The entry is in BlockLog.yml, after its time line. */
	void assertLogged(String entry) throws IOException {
		List<String> lines = Files.readAllLines(blockLog.toPath());
		// The entry must match a whole line exactly, spacing included; indexOf finds the first
		// such line.
		int i = lines.indexOf("[/127.0.0.1] a " + entry + " at X: 1 Y: 2 Z: -4");
		// i > 0 means there is a line above the entry, and that line must be a time stamp such as
		// [Event Time : 3:07:45PM], with no space before AM or PM.
		assertTrue(i > 0 && lines.get(i - 1).matches("\\[Event Time : \\d{1,2}:\\d{1,2}:\\d{1,2}[AP]M]"), entry + " in " + lines);
	}

	@Test
	void enableCreatesPlaceLogWithItsHeader() throws IOException {
		String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		assertEquals(List.of("Date", "####" + today, "Date"), Files.readAllLines(placeLog.toPath()));
		// Started without --permissions, so the plugin reports falling back to Bukkit's own
		// permission checks.
		assertTrue(logged.contains("GriefNotifier: Permissions plugin not detected, defaulting to Bukkit's built-in system."));
	}

	@Test
	void enableKeepsAnExistingPlaceLog() throws Exception {
		Files.writeString(placeLog.toPath(), "kept\n");
		start("classes");
		assertEquals(List.of("kept"), Files.readAllLines(placeLog.toPath()));
	}

	@Test
	void disableLogsTheVersion() {
		server.getPluginManager().disablePlugins();
		assertTrue(logged.contains("[GriefNotifier] v1.0 - Plugin Disabled."));
	}

	@Test
	void tntIsRefusedLoggedAndReported() throws IOException {
		assertRefused(call(new BlockPlaceEvent(block(Material.TNT), placer)), "TNT");
		assertLogged("attempted to placeTNT");
	}

	@Test
	void otherBlocksAreLoggedOnceAsWhatTheyAreAndFireIsRefused() throws IOException {
		assertFalse(call(new BlockPlaceEvent(block(Material.STONE), placer)).isCancelled());
		// Two lines are one time stamp and one entry, so the stone placement was written once.
		assertEquals(2, Files.readAllLines(blockLog.toPath()).size());
		assertLogged("attempted to place STONE");
		assertRefused(call(new BlockPlaceEvent(block(Material.FIRE), placer)), "Fire");
		assertLogged("attempted to place FIRE");
	}

	@Test
	void lavaBucketIsRefusedAndOtherBucketsPassButBothAreLogged() throws IOException {
		assertFalse(call(new PlayerBucketEmptyEvent(placer, block(Material.STONE), Material.WATER_BUCKET)).isCancelled());
		assertEquals(2, Files.readAllLines(blockLog.toPath()).size());
		assertRefused(call(new PlayerBucketEmptyEvent(placer, block(Material.STONE), Material.LAVA_BUCKET)), "Lava");
		// Four lines are two time-stamped entries: the water bucket passed but was still logged.
		assertEquals(4, Files.readAllLines(blockLog.toPath()).size());
		assertLogged("attempted to place  WATER_BUCKET");
		assertLogged("attempted to place  LAVA_BUCKET");
	}

	@Test
	void bedrockIsRefusedLoggedAndReported() throws IOException {
		assertRefused(call(new BlockPlaceEvent(block(Material.BEDROCK), placer)), "Bedrock");
		assertLogged("attempted to place BEDROCK");
	}

	@Test
	void blockBreakIsLoggedUnlessAirAndNeverRefused() throws IOException {
		assertFalse(call(new BlockBreakEvent(block(Material.STONE), placer)).isCancelled());
		assertLogged("has Broken STONE");
		call(new BlockBreakEvent(block(Material.AIR), placer));
		// Still the two lines from the stone break: breaking air writes nothing.
		assertEquals(2, Files.readAllLines(blockLog.toPath()).size());
		assertEquals(List.of(), op.messages);
	}

	@Test
	void onlyPrimedTntHasItsExplosionCancelled() {
		assertTrue(call(new ExplosionPrimeEvent(new TNTPrimed())).isCancelled());
		assertFalse(call(new ExplosionPrimeEvent(new Entity())).isCancelled());
	}

	@Test
	void bypassHolderIsNotRefusedButItsPlacementsAreLogged() throws IOException {
		// With no Permissions plugin loaded, the bypass node is read from the player's own
		// permission set.
		placer.permissions.add(GriefNotifer.BYPASS_PERMISSION);
		for (Material type : List.of(Material.TNT, Material.FIRE, Material.BEDROCK)) {
			assertFalse(call(new BlockPlaceEvent(block(type), placer)).isCancelled());
		}
		assertFalse(call(new PlayerBucketEmptyEvent(placer, block(Material.STONE), Material.LAVA_BUCKET)).isCancelled());
		assertLogged("attempted to place FIRE");
		assertEquals(List.of(), placer.messages);
		assertEquals(List.of(), op.messages);
	}

	@Test
	void alreadyCancelledEventsAreLeftAlone() {
		// Each event is cancelled before it is fired; the plugin's handlers still run, yet they
		// write no file and send no message.
		List<Event> events = List.of(new BlockPlaceEvent(block(Material.TNT), placer), new BlockPlaceEvent(block(Material.FIRE), placer),
				new PlayerBucketEmptyEvent(placer, block(Material.STONE), Material.LAVA_BUCKET), new BlockBreakEvent(block(Material.STONE), placer));
		for (Event event : events) {
			event.setCancelled(true);
			call(event);
		}
		assertFalse(blockLog.exists());
		assertEquals(List.of(), placer.messages);
		assertEquals(List.of(), op.messages);
	}

	@Test
	void bypassIsAskedOfThePermissionsPluginWhenItIsLoaded() throws Exception {
		start("--permissions", "classes");
		assertTrue(logged.contains("GriefNotifier: Permissions plugin detected."));
		placer.permissions.add(GriefNotifer.BYPASS_PERMISSION);
		// Once the Permissions plugin is present, the node the player holds directly no longer
		// counts, and TNT is still refused.
		assertTrue(call(new BlockPlaceEvent(block(Material.TNT), placer)).isCancelled());
		((Permissions) server.getPluginManager().getPlugin("Permissions")).getHandler().grant("a", GriefNotifer.BYPASS_PERMISSION);
		// Granting the same node through the Permissions handler is what lets the placement
		// through.
		assertFalse(call(new BlockPlaceEvent(block(Material.TNT), placer)).isCancelled());
	}
}
