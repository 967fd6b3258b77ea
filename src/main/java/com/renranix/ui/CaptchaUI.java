/*
 * Builds and opens a 36-slot captcha inventory. It picks a random target pane colour, stores it in
 * CaptchaManager.captchaMaterial for InventoryClick and names that colour in the title. It then
 * fills every slot with random panes and overwrites one random slot with the target, so at least
 * one matching pane always exists. Each construction draws a new target and a new layout.
 */
package com.renranix.ui;

import com.renranix.manager.CaptchaManager;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CaptchaUI {

    /**
     * The twelve colours are indexed by nextInt(panes.length), which covers the whole array.
     */
    private final Material[] panes = {
            Material.WHITE_STAINED_GLASS_PANE,
            Material.GRAY_STAINED_GLASS_PANE,
            Material.BLACK_STAINED_GLASS_PANE,
            Material.BROWN_STAINED_GLASS_PANE,
            Material.RED_STAINED_GLASS_PANE,
            Material.ORANGE_STAINED_GLASS_PANE,
            Material.YELLOW_STAINED_GLASS_PANE,
            Material.LIME_STAINED_GLASS_PANE,
            Material.CYAN_STAINED_GLASS_PANE,
            Material.LIGHT_BLUE_STAINED_GLASS_PANE,
            Material.PURPLE_STAINED_GLASS_PANE,
            Material.PINK_STAINED_GLASS_PANE
    };

    /**
     * Creates the captcha UI for the player
     * @param player Player to send the captcha to
     */
    public CaptchaUI(Player player) {
        Random random = new Random();
        Material targetPane = panes[random.nextInt(panes.length)];

        // Example: LIGHT_BLUE_STAINED_GLASS_PANE becomes light_blue, then light blue.
        String paneName = targetPane.toString().replace("_STAINED_GLASS_PANE", "").toLowerCase();
        paneName = paneName.replace("_", " ");

        CaptchaManager.captchaMaterial.put(player.getUniqueId(), targetPane);
        // InventoryClick recognises this inventory by the "Please click" text in the title; the
        // colour codes around it don't affect that check.
        Inventory inv = Bukkit.createInventory(null, 36, ChatColor.GREEN + "Please click: " + ChatColor.RED + paneName);

        for(int i = 0; i < inv.getSize(); i++){
            Material randomPane = panes[random.nextInt(panes.length)];
            ItemStack paneItem = new ItemStack(randomPane);

            ItemMeta meta = paneItem.getItemMeta();
            if (meta != null) {
                // A single-space name hides the default item name, which would reveal the pane's
                // colour on hover.
                meta.setDisplayName(" ");

                paneItem.setItemMeta(meta);
            }
            inv.setItem(i, paneItem);
        }

        // The random fill may already hold more target panes. Any of them counts as correct, since
        // InventoryClick compares only the type.
        int randomSlot = random.nextInt(inv.getSize());
        ItemStack targetPaneItem = new ItemStack(targetPane);

        ItemMeta targetMeta = targetPaneItem.getItemMeta();
        if (targetMeta != null) {
            targetMeta.setDisplayName(" ");

            targetPaneItem.setItemMeta(targetMeta);
        }
        inv.setItem(randomSlot, targetPaneItem);

        player.openInventory(inv);
    }
}
