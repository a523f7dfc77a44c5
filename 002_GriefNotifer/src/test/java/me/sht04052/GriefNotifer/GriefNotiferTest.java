package me.sht04052.GriefNotifer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.util.ArrayList;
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
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.EnumSource;

import standin.Console;

/** Part 002 as the stand-in server loads it from target/classes. */
class GriefNotiferTest {

	static final Logger minecraft = Logger.getLogger("Minecraft");
	/**
	 * Never cleared here, so messages pile up across the class's tests.
	 */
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

	Server server;
	Player placer, op, bystander;

	@BeforeEach
	void start() throws Exception {
		// Each test starts a new server, so the players' message lists start empty.
		server = Console.start("classes");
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
		return new Block(type, new Location(1.5, 2, -3.2));
	}

	PlayerInteractEvent click(Action action, Material item) {
		// A null item gives an empty hand; the clicked block is always stone at the shared test
		// location.
		return new PlayerInteractEvent(placer, action, item == null ? null : new ItemStack(item), block(Material.STONE));
	}

	void assertRefused(Event event, String what) {
		assertTrue(event.isCancelled());
		assertEquals(List.of(ChatColor.RED + "[GN] You are not allowed to place " + what + " on this Server."), placer.messages);
		// Here the whole alert is checked, including the " at" before [1,2,-4], the floored block
		// coordinates of 1.5, 2, -3.2.
		assertEquals(List.of(ChatColor.RED + "[GN]a attempted to place " + what + " at[1,2,-4]"), op.messages);
		assertEquals(List.of(), bystander.messages);
	}

	void assertNobodyTold() {
		assertEquals(List.of(), placer.messages);
		assertEquals(List.of(), op.messages);
	}

	@Test
	void disableLogsTheVersion() {
		server.getPluginManager().disablePlugins();
		assertTrue(logged.contains("[GriefNotifier] v1.0 - Plugin Disabled."));
	}

	@ParameterizedTest
	@CsvSource({"TNT, TNT", "FIRE, Fire", "BEDROCK, Bedrock"})
	void enabledPluginRefusesAndReportsPlacement(Material type, String what) {
		assertRefused(call(new BlockPlaceEvent(block(type), placer)), what);
	}

	@Test
	void onlyPrimedTntHasItsExplosionCancelled() {
		assertTrue(call(new ExplosionPrimeEvent(new TNTPrimed())).isCancelled());
		assertFalse(call(new ExplosionPrimeEvent(new Entity())).isCancelled());
	}

	@ParameterizedTest
	@EnumSource(value = Material.class, names = {"LAVA_BUCKET", "LAVA"})
	void lavaRightClickOnABlockIsRefusedAndReportedAtThatBlock(Material item) {
		assertRefused(call(click(Action.RIGHT_CLICK_BLOCK, item)), "Lava");
	}

	@Test
	void emptyHandOtherItemsAndOtherClicksPass() {
		// An empty hand, a water bucket and a left click with lava are all let through without any
		// message.
		assertFalse(call(click(Action.RIGHT_CLICK_BLOCK, null)).isCancelled());
		assertFalse(call(click(Action.RIGHT_CLICK_BLOCK, Material.WATER_BUCKET)).isCancelled());
		assertFalse(call(click(Action.LEFT_CLICK_BLOCK, Material.LAVA_BUCKET)).isCancelled());
		assertNobodyTold();
	}

	@Test
	void bypassHolderIsNotRefused() {
		// No Permissions plugin is loaded, so the player's own node grants the bypass.
		placer.permissions.add(GriefNotifer.BYPASS_PERMISSION);
		assertFalse(call(new BlockPlaceEvent(block(Material.TNT), placer)).isCancelled());
		assertFalse(call(click(Action.RIGHT_CLICK_BLOCK, Material.LAVA_BUCKET)).isCancelled());
		assertNobodyTold();
	}

	@Test
	void alreadyCancelledEventsAreLeftAlone() {
		for (Event event : List.of(new BlockPlaceEvent(block(Material.TNT), placer), click(Action.RIGHT_CLICK_BLOCK, Material.LAVA_BUCKET))) {
			// Already cancelled events stay cancelled and produce no messages.
			event.setCancelled(true);
			call(event);
		}
		assertNobodyTold();
	}
}
