/*
 * Kicks a player who closes an inventory while a captcha is active, unless the captcha code raised
 * the close flag first. In that case the flag is used up instead.
 */
package com.renranix.listener;

import com.renranix.manager.CaptchaManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class InventoryClose implements Listener {

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e){
        Player player = (Player) e.getPlayer();

        if(CaptchaManager.captchaTimes.containsKey(player.getUniqueId())){
            if(CaptchaManager.inventoryCloseFlag.getOrDefault(player.getUniqueId(), false)){
                // Clearing the flag excuses only one close each time it is raised.
                CaptchaManager.inventoryCloseFlag.put(player.getUniqueId(), false);
            } else {
                player.kickPlayer(ChatColor.RED + "You failed the captcha!");
            }
        }
    }
}
