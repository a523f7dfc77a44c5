// Stand-in for the Bukkit API's plugin manager, doing the server's part: it loads a plugin through its
// plugin.yml, enables and disables the plugins in load order, and calls the listeners' @EventHandler
// methods that take an event, lowest priority first.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private record Handler(EventPriority priority, Listener listener, Method method) {
	}

	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/** Loads a plugin jar, or a folder laid out as one. */
	public Plugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
		ClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		try (InputStream pluginYml = loader.getResourceAsStream("plugin.yml")) {
			if (pluginYml == null) {
				throw new IOException(file + " holds no plugin.yml");
			}
			return loadPlugin(loader, new PluginDescriptionFile(pluginYml));
		}
	}

	public Plugin loadPlugin(ClassLoader loader, PluginDescriptionFile description) throws ReflectiveOperationException {
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.initialize(server, description);
		plugins.put(description.getName(), plugin);
		return plugin;
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void enablePlugins() {
		plugins.values().forEach(Plugin::onEnable);
	}

	public void disablePlugins() {
		plugins.values().forEach(Plugin::onDisable);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// The plugin argument is ignored and only public methods are scanned, unlike Bukkit, which
		// also takes non-public handler methods and refuses plugins that are not enabled.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterCount() == 1) {
				handlers.add(new Handler(annotation.priority(), listener, method));
			}
		}
	}

	public void callEvent(Event event) {
		List<Handler> called = handlers.stream().filter(h -> h.method().getParameterTypes()[0].isInstance(event))
				.sorted(Comparator.comparing(Handler::priority)).toList();
		for (Handler handler : called) {
			try {
				handler.method().invoke(handler.listener(), event);
			} catch (ReflectiveOperationException e) {
				// A failing handler stops the call with an exception here, whereas Bukkit logs the
				// error and goes on to the other handlers.
				throw new IllegalStateException("a handler of " + event.getClass().getSimpleName() + " failed", e);
			}
		}
	}
}
