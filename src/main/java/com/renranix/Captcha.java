package com.renranix;

import com.renranix.command.SendCaptchaCommand;
import com.renranix.listener.InventoryClick;
import com.renranix.listener.InventoryClose;
import com.renranix.listener.PlayerChat;
import com.renranix.listener.PlayerQuit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class; INSTANCE is set before PlayerChat is created, as its constructor starts
 * the chat timer with it.
 */
public class Captcha extends JavaPlugin {

    public static Captcha INSTANCE;

    @Override
    public void onEnable() {
        INSTANCE = this;

        getCommand("sendcaptcha").setExecutor(new SendCaptchaCommand());

        Bukkit.getPluginManager().registerEvents(new PlayerChat(), this);
        Bukkit.getPluginManager().registerEvents(new InventoryClick(), this);
        Bukkit.getPluginManager().registerEvents(new InventoryClose(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerQuit(), this);
    }
}
