/*
 * Holds per-player chat-spam counters. Concurrent maps let PlayerChat update them from async chat
 * events while the timer and InventoryClick change them on the main thread.
 */
package com.renranix.manager;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SusManager {

    public static ConcurrentHashMap<UUID, Integer> messagesIn20Sec = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<UUID, Integer> messagesIn5min = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<UUID, String> lastMessage = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<UUID, Integer> repeatedMessages = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<UUID, Long> messageTimestamps = new ConcurrentHashMap<>();
}
