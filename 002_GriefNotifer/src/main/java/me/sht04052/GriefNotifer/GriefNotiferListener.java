/*
 * Stops four kinds of griefing: placing TNT, fire or bedrock, using lava on a block, and TNT
 * explosions. Each player-driven handler runs the same sequence. It ignores events already
 * cancelled and players with the bypass permission. It then cancels the event, warns the player,
 * and sends every online operator an alert with the player's name and block coordinates. The only
 * state the handlers share is the plugin reference used for permission checks.
 */
package me.sht04052.GriefNotifer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class GriefNotiferListener implements Listener{
	
	/**
	 * Used only to run the bypass permission check.
	 */
	private GriefNotifer plugin;
	
	public GriefNotiferListener(GriefNotifer plugin){
		this.plugin = plugin;
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void TNTPlaced(final BlockPlaceEvent event){
		// Skipping cancelled events leaves earlier listeners' refusals alone, so a block already
		// refused causes no warning or operator alert.
		if (event.isCancelled()) return;
		// The bypass check comes before the material test, so a bypassing player's placements are
		// never examined.
		if(plugin.hasPermission(event.getPlayer(),GriefNotifer.BYPASS_PERMISSION))return;
		if(event.getBlock().getType() == Material.TNT){
			event.setCancelled(true);
			final Player player = event.getPlayer();
			player.sendMessage(ChatColor.RED + "[GN] You are not allowed to place TNT on this Server.");
			for(Player p : Bukkit.getServer().getOnlinePlayers()){
				if(p.isOp()){
					p.sendMessage(ChatColor.RED + "[GN]" + player.getName() + " attempted to place TNT at" + "[" + GriefNotifer.locToStr(event.getBlock().getLocation()) + "]");
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onExplosionPrime(final ExplosionPrimeEvent event){
		if (event.isCancelled()) return;
        // There is no player here and so no bypass check. Every primed TNT entity has its
        // explosion cancelled, whoever lit it.
        if (event.getEntity() instanceof TNTPrimed) {
           event.setCancelled(true);
        }
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void FirePlaced(final BlockPlaceEvent event){
		if (event.isCancelled()) return;
		// This handler, TNTPlaced and BedrockPlaced all receive the same BlockPlaceEvent. Each
		// tests a different material, so at most one of them acts on a given block.
		if(plugin.hasPermission(event.getPlayer(),GriefNotifer.BYPASS_PERMISSION))return;
		if(event.getBlock().getType() == Material.FIRE){
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.RED + "[GN] You are not allowed to place Fire on this Server.");
			for(Player p : Bukkit.getServer().getOnlinePlayers()){
				if(p.isOp()){
					p.sendMessage(ChatColor.RED + "[GN]" + event.getPlayer().getName() + " attempted to place Fire at" + "[" + GriefNotifer.locToStr(event.getBlock().getLocation()) + "]");
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerInteract(final PlayerInteractEvent event){
		if(event.isCancelled())return;
		if(plugin.hasPermission(event.getPlayer(),GriefNotifer.BYPASS_PERMISSION))return;
		// The condition reads as a right click on a block AND (the item is a lava bucket OR the
		// item is lava). Each item test is null-checked because an empty hand gives a null item.
		// For example, a right click with an empty hand or a water bucket passes through.
		if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK) && (event.getItem() != null && event.getItem().getType() == Material.LAVA_BUCKET || event.getItem() != null && event.getItem().getType() == Material.LAVA)){
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.RED + "[GN] You are not allowed to place Lava on this Server.");
			for(Player p : Bukkit.getServer().getOnlinePlayers()){
				if(p.isOp()){
					// The alert reports the clicked block, not the spot where lava would appear.
					// Clicking the top face of the block at 5,60,5 reports [5,60,5].
					p.sendMessage(ChatColor.RED + "[GN]" + event.getPlayer().getName() + " attempted to place Lava at" + "[" + GriefNotifer.locToStr(event.getClickedBlock().getLocation()) + "]");
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void BedrockPlaced(BlockPlaceEvent event){
		if (event.isCancelled()) return;
		if(plugin.hasPermission(event.getPlayer(), GriefNotifer.BYPASS_PERMISSION))return;
 		if(event.getBlock().getType() == Material.BEDROCK){
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.RED + "[GN] You are not allowed to place Bedrock on this Server.");
			for(Player p : Bukkit.getServer().getOnlinePlayers()){
				if(p.isOp()){
					p.sendMessage(ChatColor.RED + "[GN]" + event.getPlayer().getName() + " attempted to place Bedrock at" + "[" + GriefNotifer.locToStr(event.getBlock().getLocation()) + "]");
				}
			}
		}
	}

}
