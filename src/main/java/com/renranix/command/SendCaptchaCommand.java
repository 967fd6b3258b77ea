/*
 * Runs the sendcaptcha command: after a permission check for players, it finds an online player by
 * case-insensitive name, resets that player's captcha state in CaptchaManager and opens a new
 * CaptchaUI for them. PlayerChat dispatches this command from the console.
 */
package com.renranix.command;

import com.renranix.manager.CaptchaManager;
import com.renranix.ui.CaptchaUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SendCaptchaCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        //Players need permission, the console may always use the command
        if (sender instanceof Player player) {
            if (!player.hasPermission("captcha.send")) {
                player.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
                return true;
            }
        }

        if (args.length == 1) {
            String playerName = args[0];

            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getName().equalsIgnoreCase(playerName)) {
                    // Three correct clicks are needed to pass. InventoryClick counts this value
                    // down and the wrong count up from 0, and it kicks the player at 2 wrong
                    // clicks.
                    CaptchaManager.captchaTimes.put(player.getUniqueId(), 3);
                    CaptchaManager.captchaWrong.put(player.getUniqueId(), 0);
                    // With the flag false, InventoryClose kicks the player if they close the
                    // captcha themselves.
                    CaptchaManager.inventoryCloseFlag.put(player.getUniqueId(), false);
                    new CaptchaUI(player);
                    return true;
                }
            }

            sender.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "No player with the name: " + playerName + " could be found!");
        } else {
            sender.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Please pass in a player as an argument!");
        }

        // Returning false after an error message also makes Bukkit show the command's usage text.
        return false;
    }
}
