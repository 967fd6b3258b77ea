package com.renranix.manager;

import java.util.HashMap;
import java.util.UUID;

/**
 * Per-player chat counters keyed by UUID; messagesIn20Sec is zeroed by PlayerChat's timer,
 * messageTimestamps holds the first message time.
 */
public class SusManager {

    public static HashMap<UUID, Integer> messagesIn20Sec = new HashMap<>();
    public static HashMap<UUID, Integer> messagesIn5min = new HashMap<>();
    public static HashMap<UUID, String> lastMessage = new HashMap<>();
    public static HashMap<UUID, Integer> repeatedMessages = new HashMap<>();
    public static HashMap<UUID, Long> messageTimestamps = new HashMap<>();
}
