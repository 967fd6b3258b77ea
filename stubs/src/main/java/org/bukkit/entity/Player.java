// Bukkit API stand-in: an online player, with the actions that a person types on the console.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {

    /** Everything this player was sent, chat included. */
    public final List<String> messages = new ArrayList<>();
    private final String name;
    private boolean op;
    private Inventory openInventory;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Offline-mode servers derive the UUID from the name. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Permissions that no plug-in grants fall to operators. */
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getLogger().info("[to " + name + "] " + message);
    }

    /** A line starting with / runs as this player's command; other chat fires off the main thread. */
    public void chat(String message) {
        if (message.startsWith("/")) {
            Bukkit.dispatchCommand(this, message.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
        CompletableFuture.runAsync(() -> Bukkit.getPluginManager().callEvent(event)).join();
        if (!event.isCancelled()) {
            Bukkit.broadcastMessage("<" + name + "> " + message);
        }
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        Bukkit.getLogger().info(name + " sees \"" + openInventory.getTitle() + "\":");
        String row = "";
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            row += String.format("%3d %-11s", slot, item == null ? "-" : item.getType().name().replace("_STAINED_GLASS_PANE", "").toLowerCase());
            if (slot % 9 == 8 || slot == inventory.getSize() - 1) {
                Bukkit.getLogger().info(row.stripTrailing());
                row = "";
            }
        }
    }

    /** A click on a slot of the open inventory; a slot outside the inventory is a click with no item. */
    public InventoryClickEvent click(int slot) {
        if (openInventory == null) {
            return null;
        }
        InventoryClickEvent event = new InventoryClickEvent(this, slot >= 0 && slot < openInventory.getSize() ? openInventory.getItem(slot) : null);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    public void closeInventory() {
        if (openInventory != null) {
            Bukkit.getLogger().info(name + " closed \"" + openInventory.getTitle() + "\"");
            openInventory = null;
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this));
        }
    }

    public void kickPlayer(String message) {
        Bukkit.getLogger().info(name + " was kicked: " + message);
        messages.add(message);
        quit();
    }

    /** The player leaves the server. */
    public void quit() {
        if (Bukkit.getOnlinePlayers().remove(this)) {
            openInventory = null;
            Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(this));
            Bukkit.getLogger().info(name + " left the game");
        }
    }
}
