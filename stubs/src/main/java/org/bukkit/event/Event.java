// Bukkit API stand-in: the base of events, each about one player and all cancellable here (the real
// API has PlayerEvent and Cancellable).
package org.bukkit.event;

import org.bukkit.entity.Player;

public abstract class Event {

    private final Player player;
    private boolean cancelled;

    protected Event(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
