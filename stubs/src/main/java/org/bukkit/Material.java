// Stand-in for the Bukkit API's block and item types: the ones the plugins name, and a few to try them with.
package org.bukkit;

public enum Material {
	AIR, STONE, TNT, FIRE, BEDROCK, LAVA, LAVA_BUCKET, WATER_BUCKET
}
