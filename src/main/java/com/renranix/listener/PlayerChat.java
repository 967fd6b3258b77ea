/*
 * Detects chat spam and starts a captcha by dispatching sendcaptcha from the console. Each chat
 * event updates per-player counters in SusManager. The captcha is triggered, and the message
 * cancelled, when a message repeats the previous one (ignoring case) three more times in a row, or
 * when more than 8 messages arrive in one 20-second window. The constructor schedules a repeating
 * reset task, so each construction adds another timer.
 */
package com.renranix.listener;

import com.renranix.Captcha;
import com.renranix.manager.SusManager;

import java.util.Iterator;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChat implements Listener {

    /**
     * The timer's first run and its period are both 400 ticks, which is 20 seconds at 20 ticks per
     * second.
     */
    public PlayerChat() {
        // Every 20 seconds reset the 20sec counts and drop 5min data older than 5 minutes
        Bukkit.getScheduler().runTaskTimer(Captcha.INSTANCE, () -> {
            for (UUID uuid : SusManager.messagesIn20Sec.keySet()) {
                SusManager.messagesIn20Sec.put(uuid, 0);
            }
            Iterator<UUID> iterator = SusManager.messagesIn5min.keySet().iterator();
            while (iterator.hasNext()) {
                UUID uuid = iterator.next();
                // messageTimestamps holds the time of a player's first counted message. Their
                // 5-minute data is dropped on the first 20-second run at least 300000 ms after
                // that time.
                if (System.currentTimeMillis() - SusManager.messageTimestamps.getOrDefault(uuid, 0L) >= 300000) {
                    iterator.remove();
                    SusManager.messageTimestamps.remove(uuid);
                    SusManager.lastMessage.remove(uuid);
                }
            }
        }, 400L, 400L);
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        Player player = e.getPlayer();
        UUID playerUUID = player.getUniqueId();
        String message = e.getMessage();

        // Check for permission
        if (player.hasPermission("captcha.immune")) {
            return;
        }

        // Initialize maps if not already present
        SusManager.messagesIn20Sec.putIfAbsent(playerUUID, 0);
        SusManager.messagesIn5min.putIfAbsent(playerUUID, 0);
        SusManager.messageTimestamps.putIfAbsent(playerUUID, System.currentTimeMillis());

        // Update message counts
        SusManager.messagesIn20Sec.merge(playerUUID, 1, Integer::sum);
        SusManager.messagesIn5min.merge(playerUUID, 1, Integer::sum);

        // Check for the same message repeated 3 times in a row
        if (SusManager.lastMessage.containsKey(playerUUID) && message.equalsIgnoreCase(SusManager.lastMessage.get(playerUUID))) {
            SusManager.repeatedMessages.put(playerUUID, SusManager.repeatedMessages.getOrDefault(playerUUID, 0) + 1);

            // Example: sending the same text four times gives counts 1, 2 and 3 on the second to
            // fourth message, so the fourth is cancelled.
            if (SusManager.repeatedMessages.getOrDefault(playerUUID, 0) >= 3) {
                e.setCancelled(true);
                // The chat event is async, so runTask moves the command dispatch onto the main
                // thread.
                Bukkit.getScheduler().runTask(Captcha.INSTANCE, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "sendcaptcha " + player.getName()));
                return;
            }
        } else {
            SusManager.repeatedMessages.put(playerUUID, 0); // Reset count if message is different
        }

        // Check if messages exceed limits
        if (SusManager.messagesIn20Sec.getOrDefault(playerUUID, 0) > 8) {
            e.setCancelled(true);
            Bukkit.getScheduler().runTask(Captcha.INSTANCE, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "sendcaptcha " + player.getName()));
            return;
        }

        // Update last message map
        SusManager.lastMessage.put(playerUUID, message);
    }
}
