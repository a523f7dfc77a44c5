// Stand-in for the Bukkit API's primed TNT entity.
package org.bukkit.entity;

public class TNTPrimed extends Entity {
}
