/*
 * Watches block placement, block breaking, bucket emptying and TNT priming. It cancels TNT, fire,
 * bedrock and lava placement for players without the bypass permission, and it cancels every
 * primed-TNT explosion. Each logging handler stamps the time in 12-hour form and appends two lines
 * through GriefNotifierWriter: the time, then the player's address, name, material and
 * coordinates. A blocked player is told why, and every online op gets a red chat alert. All
 * handlers run at HIGH priority and return early on events that are already cancelled.
 */
package me.sht04052.GriefNotifer;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;

public class GriefNotiferListener implements Listener {

	private GriefNotifer plugin;

	public GriefNotiferListener(GriefNotifer plugin) {
		this.plugin = plugin;
	}
	/**
	 * Shared by every handler and instance; it only ever holds the location of the latest event,
	 * and each handler reassigns it before reading it.
	 */
	static Location crimesite = null;
	
	@EventHandler(priority = EventPriority.HIGH)
	public void TNTPlaced(BlockPlaceEvent event) {
		Player player = event.getPlayer();
		Block blockPlaced = event.getBlockPlaced();
		// Skips events that something else already cancelled. The three BlockPlaceEvent handlers
		// share one priority, so if this one cancels a TNT placement before BedrockPlaced runs,
		// BedrockPlaced sees it as cancelled and logs nothing for it.
		if (event.isCancelled()) {
			return;
		}
		// Bypass players are neither logged nor blocked by this handler.
		if (plugin.hasPermission(event.getPlayer(), GriefNotifer.BYPASS_PERMISSION)) {
			return; 
		}

		if (event.getBlock().getType() == Material.TNT) {				
			
			// Cancelling keeps the block from being placed; the rest of the method only logs and
			// notifies.
			event.setCancelled(true);
			crimesite = event.getBlockPlaced().getLocation();  
			
			
			GregorianCalendar now = new GregorianCalendar();
			// Calendar.HOUR runs from 0 to 11, and minute and second are not zero-padded, so
			// 13:05:07 is written as [Event Time : 1:5:7PM] and noon as 0:0:0PM.
			int hr12 = now.get(Calendar.HOUR);
	    int min = now.get(Calendar.MINUTE);
	    int sec = now.get(Calendar.SECOND);
	    String am_pm;
	    if (now.get(Calendar.AM_PM) == Calendar.AM)
	       am_pm = "AM";
	    else
	       am_pm = "PM";   
	    		// getAddress().getAddress() yields the player's InetAddress, whose string form
	    		// starts the log line.
	    		String logwarning = "["+player.getAddress().getAddress()+"] " +player.getName() + " attempted to place" + blockPlaced.getType() + " at X: " + Integer.toString(crimesite.getBlockX()) + " Y: " + Integer.toString(crimesite.getBlockY()) + " Z: " + Integer.toString(crimesite.getBlockZ());
	    		// An I/O failure is only printed to the console; the placement stays cancelled and
	    		// the alerts are still sent.
	    		try {
					GriefNotifierWriter.blockprinter("[Event Time : "+hr12 + ":" + min + ":" + sec+am_pm+"]");
					GriefNotifierWriter.blockprinter(logwarning);
				} catch (IOException e) {
					e.printStackTrace();
				}
	    		event.getPlayer().sendMessage(ChatColor.RED + "[GN] You are not allowed to place TNT on this Server.");


	    // Only operators are alerted; the offending player receives only the message above.
	    for(Player i : Bukkit.getServer().getOnlinePlayers()) {
	    	if (i.isOp())
	    	i.sendMessage(ChatColor.RED + "[GN]"+ player.getName() + " attempted to place TNT" + blockPlaced.getType() + "[" + GriefNotifer.locToStr(event.getBlock().getLocation()) + "]");
	    	   
	}}}


	@EventHandler(priority = EventPriority.HIGH)
	public void onExplosionPrime(ExplosionPrimeEvent event) {
		if (event.isCancelled()) {
			return;
		}
		// Cancels every primed TNT no matter who placed it, so TNT from bypass players still never
		// explodes.
		if (event.getEntity() instanceof TNTPrimed) {
			event.setCancelled(true);
		}

	}

	@EventHandler (priority = EventPriority.HIGH)
	public void FirePlaced(BlockPlaceEvent event){
		Player player = event.getPlayer();
		Block blockPlaced = event.getBlockPlaced();
		if (event.isCancelled()) {
			return;
		}
		// Follows the same pattern as TNTPlaced for Material.FIRE: bypass players skip both
		// logging and blocking.
		if(plugin.hasPermission(event.getPlayer(), GriefNotifer.BYPASS_PERMISSION)){return ;}
		if (event.getBlock().getType() == Material.FIRE) {				
			
			event.setCancelled(true);
			 crimesite = event.getBlockPlaced().getLocation();  
			
		        GregorianCalendar now = new GregorianCalendar();
				int hr12 = now.get(Calendar.HOUR);
		    int min = now.get(Calendar.MINUTE);
		    int sec = now.get(Calendar.SECOND);
		    String am_pm;
		    if (now.get(Calendar.AM_PM) == Calendar.AM)
		       am_pm = "AM";
		    else
		       am_pm = "PM";  
		    String logwarning = "["+player.getAddress().getAddress()+"] "+ player.getName() + " attempted to place "  + blockPlaced.getType() + " at X: " + Integer.toString(crimesite.getBlockX()) + " Y: " + Integer.toString(crimesite.getBlockY()) + " Z: " + Integer.toString(crimesite.getBlockZ());
		    try {
				GriefNotifierWriter.blockprinter("[Event Time : "+hr12 + ":" + min + ":" + sec+am_pm + "]");
				GriefNotifierWriter.blockprinter(logwarning);
			} catch (IOException e) {
				e.printStackTrace();
			} ;
				event.getPlayer().sendMessage(ChatColor.RED + "[GN] You are not allowed to place Fire on this Server.");
		        for(Player i : Bukkit.getServer().getOnlinePlayers()) {
		        	if (i.isOp())
		        	i.sendMessage(ChatColor.RED + "[GN]" + player.getName() + " attempted to place Fire at" + "[" + GriefNotifer.locToStr(event.getBlock().getLocation()) + "]");
		        	
		        	   
		}}
		
		
		
	}
	@EventHandler (priority = EventPriority.HIGH)
	public void emptyBucket(PlayerBucketEmptyEvent event) {
		Player player = event.getPlayer();
		if (event.isCancelled()) {
			return;
		}
		// Uses the clicked block, so the logged coordinates are those of the surface the bucket
		// was used on, not the block the liquid goes into.
		crimesite = event.getBlockClicked().getLocation();
		
		GregorianCalendar now = new GregorianCalendar();
		int hr12 = now.get(Calendar.HOUR);
    int min = now.get(Calendar.MINUTE);
    int sec = now.get(Calendar.SECOND);
    String am_pm;
    if (now.get(Calendar.AM_PM) == Calendar.AM)
        am_pm = "AM";
    else
        am_pm = "PM";
    // Logging comes before the bypass check, so every bucket emptying is written to the log, water
    // included and bypass players included.
    String logwarning = "["+player.getAddress().getAddress()+"] " + player.getName() + " attempted to place  " + event.getBucket() + " at X: " + Integer.toString(crimesite.getBlockX()) + " Y: " + Integer.toString(crimesite.getBlockY()) + " Z: " + Integer.toString(crimesite.getBlockZ());
try {
	GriefNotifierWriter.blockprinter("[Event Time : "+hr12 + ":" + min + ":" + sec+am_pm + "]");
	GriefNotifierWriter.blockprinter(logwarning);
} catch (IOException e) {
	e.printStackTrace();
} ;
		if(plugin.hasPermission(event.getPlayer(), GriefNotifer.BYPASS_PERMISSION)){return ;}
		// Only lava buckets are cancelled; any other bucket goes ahead after being logged.
		if (event.getBucket().equals(Material.LAVA_BUCKET)) {				
			
			event.setCancelled(true);
				event.getPlayer().sendMessage(ChatColor.RED + "[GN] You are not allowed to place Lava on this Server.");
		        for(Player i : Bukkit.getServer().getOnlinePlayers()) {
		        	if (i.isOp())
		        	i.sendMessage(ChatColor.RED + "[GN]" + event.getPlayer().getName() + " attempted to place Lava at" + "[" + GriefNotifer.locToStr(event.getBlockClicked().getLocation())  + "]");
		        	
		        	   
		}}
		
		
		
	}
	@EventHandler (priority = EventPriority.HIGH)
	public void BedrockPlaced(BlockPlaceEvent event){
		Player player = event.getPlayer();
		Block blockPlaced = event.getBlockPlaced();
		if (event.isCancelled()) {
			return;
		}
		 // Runs for every uncancelled placement of any material, so this handler is what records
		 // ordinary block placement.
		 crimesite = event.getBlockPlaced().getLocation();  
		
		GregorianCalendar now = new GregorianCalendar();
		int hr12 = now.get(Calendar.HOUR);
    int min = now.get(Calendar.MINUTE);
    int sec = now.get(Calendar.SECOND);
    String am_pm;
    if (now.get(Calendar.AM_PM) == Calendar.AM)
       am_pm = "AM";
    else
       am_pm = "PM";  
    String logwarning = "["+player.getAddress().getAddress()+"] "+ player.getName() + " attempted to place "  + blockPlaced.getType() + " at X: " + Integer.toString(crimesite.getBlockX()) + " Y: " + Integer.toString(crimesite.getBlockY()) + " Z: " + Integer.toString(crimesite.getBlockZ());
    try {
		GriefNotifierWriter.blockprinter("[Event Time : "+hr12 + ":" + min + ":" + sec+am_pm + "]");
		GriefNotifierWriter.blockprinter(logwarning);
	} catch (IOException e) {
		e.printStackTrace();
	} ;
		// Bypass is checked only after logging, so placements by bypass players are recorded but
		// never blocked.
		if(plugin.hasPermission(event.getPlayer(), GriefNotifer.BYPASS_PERMISSION)){return ;}
		// For a BlockPlaceEvent, getBlock() is the placed block, the same one getBlockPlaced()
		// returns.
		if (event.getBlock().getType() == Material.BEDROCK) {				
			
			event.setCancelled(true);
				event.getPlayer().sendMessage(ChatColor.RED + "[GN] You are not allowed to place Bedrock on this Server.");
		        for(Player i : Bukkit.getServer().getOnlinePlayers()) {
		        	if (i.isOp())
		        	i.sendMessage(ChatColor.RED + "[GN]" + event.getPlayer().getName() + " attempted to place Bedrock at" + "[" + GriefNotifer.locToStr(event.getBlock().getLocation()) + "]");
		        	
		        	   
		}}
		
		
		
	}
    @EventHandler (priority = EventPriority.HIGH)
    public void onBlockBreak(BlockBreakEvent event) {
		Player player = event.getPlayer();
		Block brokenBlock = event.getBlock();
		if (event.isCancelled()) {return;}
		// Breaking is never cancelled or checked for bypass; this handler only records. AIR is
		// skipped because there is no block to report.
		if (brokenBlock.getType() == Material.AIR){return ;}
			
			 crimesite = event.getBlock().getLocation();  
		
		        GregorianCalendar now = new GregorianCalendar();
				int hr12 = now.get(Calendar.HOUR);
		    int min = now.get(Calendar.MINUTE);
		    int sec = now.get(Calendar.SECOND);
		    String am_pm;
		    if (now.get(Calendar.AM_PM) == Calendar.AM)
		       am_pm = "AM";
		    else
		       am_pm = "PM";  
		    String logwarning = "["+player.getAddress().getAddress()+"] " +player.getName()+" has Broken " + brokenBlock.getType() + " at X: " + Integer.toString(crimesite.getBlockX()) + " Y: " + Integer.toString(crimesite.getBlockY()) + " Z: " + Integer.toString(crimesite.getBlockZ());
			try {
				GriefNotifierWriter.blockprinter("[Event Time : "+hr12 + ":" + min + ":" + sec+am_pm + "]");
				GriefNotifierWriter.blockprinter(logwarning);
			} catch (IOException e) {
				e.printStackTrace();
			} ;
    }}
