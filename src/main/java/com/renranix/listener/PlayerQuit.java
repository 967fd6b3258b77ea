/*
 * Removes a leaving player's captcha counts and target pane. Without a captchaTimes entry,
 * InventoryClick and InventoryClose ignore the player if they rejoin.
 */
package com.renranix.listener;

import com.renranix.manager.CaptchaManager;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Reset the captcha data of a player on quit
 */
public class PlayerQuit implements Listener {

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e){
        UUID playerUUID = e.getPlayer().getUniqueId();

        CaptchaManager.captchaTimes.remove(playerUUID);
        CaptchaManager.captchaWrong.remove(playerUUID);
        CaptchaManager.captchaMaterial.remove(playerUUID);
    }
}
