// Bukkit API stand-in: runs tasks on the main thread, counted in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private record Task(Runnable runnable, long due, long period) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /** Runs the task on the next tick. */
    public void runTask(JavaPlugin plugin, Runnable task) {
        runTaskTimer(plugin, task, 1, 0);
    }

    /** Runs the task after delay ticks, then every period ticks. */
    public synchronized void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + delay, period));
    }

    /** One tick of the main thread: runs the tasks that are due. */
    public void tick() {
        List<Task> due;
        synchronized (this) {
            currentTick++;
            due = tasks.stream().filter(task -> task.due <= currentTick).toList();
            tasks.removeAll(due);
            due.stream().filter(task -> task.period > 0).forEach(task -> tasks.add(new Task(task.runnable, task.due + task.period, task.period)));
        }
        due.forEach(task -> task.runnable.run());
    }
}
