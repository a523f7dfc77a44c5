// Stand-in for the Bukkit API's YAML configuration; the plugins only create one.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
