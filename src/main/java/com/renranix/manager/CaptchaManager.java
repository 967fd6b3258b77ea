/*
 * Holds per-player captcha state keyed by UUID in static maps shared by the command, the UI and
 * the listeners.
 */
package com.renranix.manager;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Material;

public class CaptchaManager {

    //Manages the captcha, stores essential information for players
    public static final HashMap<UUID, Integer> captchaTimes = new HashMap<>();
    public static final HashMap<UUID, Material> captchaMaterial = new HashMap<>();
    public static final HashMap<UUID, Integer> captchaWrong = new HashMap<>();
    /**
     * True only while the captcha code closes the inventory itself.
     */
    public static final HashMap<UUID, Boolean> inventoryCloseFlag = new HashMap<>();
}
