/*
 * Checks clicks in the captcha inventory, found by its title, against the pane type stored for the
 * player. A correct click lowers the remaining count. At zero, the inventory is closed with the
 * close flag raised so InventoryClose does not kick, and the player's captcha and chat-spam state
 * is cleared. Otherwise a fresh CaptchaUI replaces the inventory. A wrong click raises the wrong
 * count and kicks at 2; below that, it also redraws the captcha.
 */
package com.renranix.listener;

import com.renranix.manager.CaptchaManager;
import com.renranix.manager.SusManager;
import com.renranix.ui.CaptchaUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Logic for user interaction with the captcha inventory
 */
public class InventoryClick implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();

        if(e.getView().getTitle().contains("Please click")){
            // Every click in a captcha view is cancelled, so panes can't be moved or taken out.
            e.setCancelled(true);

            // Only players with an active captcha are checked: SendCaptchaCommand sets
            // captchaTimes and CaptchaUI sets captchaMaterial.
            if(!(CaptchaManager.captchaTimes.get(player.getUniqueId()) == null) && !(CaptchaManager.captchaMaterial.get(player.getUniqueId()) == null)){
                Material mat = CaptchaManager.captchaMaterial.get(player.getUniqueId());

                // Clicks outside the inventory have no item
                if(e.getCurrentItem() == null){
                    return;
                }

                if(e.getCurrentItem().getType().equals(mat)){
                    // Example: starting at 3, three correct clicks give 2, 1 and then 0, which
                    // passes the captcha.
                    CaptchaManager.captchaTimes.put(player.getUniqueId(), CaptchaManager.captchaTimes.get(player.getUniqueId()) - 1);

                    if(CaptchaManager.captchaTimes.get(player.getUniqueId()) == 0){
                        // The flag is raised before closing, so InventoryClose treats this close
                        // as expected instead of kicking.
                        CaptchaManager.inventoryCloseFlag.put(player.getUniqueId(), true);
                        player.closeInventory();

                        // Removing captchaTimes ends the captcha for both listeners. Clearing the
                        // spam counters keeps the next chat message from starting a new captcha
                        // right away.
                        CaptchaManager.captchaTimes.remove(player.getUniqueId());
                        CaptchaManager.captchaWrong.remove(player.getUniqueId());
                        SusManager.repeatedMessages.remove(player.getUniqueId());
                        SusManager.lastMessage.remove(player.getUniqueId());
                        SusManager.messagesIn20Sec.remove(player.getUniqueId());
                        SusManager.messagesIn5min.remove(player.getUniqueId());

                        CaptchaManager.inventoryCloseFlag.put(player.getUniqueId(), false);
                    }else{
                        openInventory(player);
                    }
                }else{
                    // Example: with the count set to 0 by SendCaptchaCommand, the first wrong
                    // click gives 1 and redraws, and the second gives 2 and kicks.
                    CaptchaManager.captchaWrong.put(player.getUniqueId(), CaptchaManager.captchaWrong.get(player.getUniqueId()) + 1);

                    if(CaptchaManager.captchaWrong.get(player.getUniqueId()) >= 2){
                        Bukkit.getLogger().info(player.getName() + " was kicked for failing the captcha!");
                        player.kickPlayer(ChatColor.RED + "You failed the captcha!");
                        return;
                    }

                    if(CaptchaManager.captchaTimes.get(player.getUniqueId()) != 0){
                        openInventory(player);
                    }
                }
            }
        }
    }

    /**
     * Opens a new CaptchaUI inventory for the player
     * @param player Player to open the inventory for
     */
    private void openInventory(Player player){
        // Closing the current captcha fires InventoryClose. The raised flag makes that handler
        // clear it instead of kicking. Lowering the flag after the new UI opens means a later
        // manual close still kicks.
        CaptchaManager.inventoryCloseFlag.put(player.getUniqueId(), true);
        player.closeInventory();

        new CaptchaUI(player);

        CaptchaManager.inventoryCloseFlag.put(player.getUniqueId(), false);
    }
}
