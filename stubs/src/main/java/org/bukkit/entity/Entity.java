// Stand-in for the Bukkit API's entity.
package org.bukkit.entity;

public class Entity {
}
