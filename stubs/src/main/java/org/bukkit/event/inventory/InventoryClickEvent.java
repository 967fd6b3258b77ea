// Bukkit API stand-in: a click in an open inventory, which is the view here.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final ItemStack currentItem;

    public InventoryClickEvent(Player whoClicked, ItemStack currentItem) {
        super(whoClicked);
        this.currentItem = currentItem;
    }

    public Inventory getView() {
        return getPlayer().getOpenInventory();
    }

    public Player getWhoClicked() {
        return getPlayer();
    }

    /** The item in the clicked slot; null for a click outside the inventory. */
    public ItemStack getCurrentItem() {
        return currentItem;
    }
}
