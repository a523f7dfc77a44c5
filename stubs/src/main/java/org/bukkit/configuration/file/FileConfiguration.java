// Stand-in for the Bukkit API's file-backed configuration; the plugins only create one.
package org.bukkit.configuration.file;

public abstract class FileConfiguration {
}
