// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class InventoryCloseEvent extends Event {

    /**
     * Takes a player, where Bukkit's constructor takes an InventoryView.
     */
    public InventoryCloseEvent(Player player) {
        super(player);
    }
}
