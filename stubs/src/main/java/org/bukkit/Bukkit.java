// Bukkit API stand-in: the server facade, holding the stand-in server's players, commands and tasks.
package org.bukkit;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {

    private static final Logger logger = Logger.getLogger("Minecraft");
    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static final Map<String, Command> commands = new HashMap<>();
    private static final BukkitScheduler scheduler = new BukkitScheduler();
    private static final PluginManager pluginManager = new PluginManager();
    private static final CommandSender console = logger::info;

    /**
     * Loads a plug-in as a server does: reads plugin.yml, registers its commands, creates its main
     * class and enables it.
     */
    @SuppressWarnings("unchecked")
    public static void loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((name, options) -> commands.put(name.toLowerCase(), new Command(options == null ? null : (String) options.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        logger.info("Enabling " + description.get("name") + " v" + description.get("version"));
        plugin.onEnable();
    }

    /** A player joins the stand-in server. */
    public static Player join(String name) {
        Player player = new Player(name);
        players.put(name.toLowerCase(), player);
        logger.info(name + " joined the game");
        return player;
    }

    /**
     * Returns the live map view, whereas Bukkit's collection is unmodifiable; the stubbed
     * Player.quit removes players through it.
     */
    public static Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public static Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public static Command getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        Command command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Returns nothing, whereas Bukkit's broadcastMessage returns the number of recipients.
     */
    public static void broadcastMessage(String message) {
        players.values().forEach(player -> player.messages.add(message));
        logger.info(message);
    }

    /**
     * The holder is ignored and any size is accepted, whereas Bukkit requires a multiple of 9 for
     * this chest inventory.
     */
    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static Logger getLogger() {
        return logger;
    }
}
