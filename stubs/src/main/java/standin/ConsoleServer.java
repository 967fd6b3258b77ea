// Stand-in server, not a Minecraft server: loads the plug-in jars that it is given as a server loads
// its plugins folder, ticks 20 times a second, and runs a line of standard input a tick.
package standin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class ConsoleServer {

    public static void main(String[] args) throws Exception {
        Logger logger = Bukkit.getLogger();
        // Each log line goes to standard output, without the colour codes that a terminal cannot show.
        logger.setFilter(record -> {
            System.out.println(record.getMessage().replaceAll("\u00a7.", ""));
            return false;
        });
        for (String jar : args) {
            Bukkit.loadPlugin(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, ConsoleServer.class.getClassLoader()));
        }
        logger.info("Done");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while (in.hasNextLine()) {
                lines.add(in.nextLine());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        for (String line = ""; !line.equals("stop"); Thread.sleep(50)) {
            line = lines.isEmpty() ? "" : lines.take().trim();
            try {
                if (!line.isEmpty() && !line.equals("stop")) {
                    run(line);
                }
                Bukkit.getScheduler().tick();
            } catch (RuntimeException e) {
                logger.warning(line + ": " + (e.getCause() == null ? e : e.getCause()));
            }
        }
        logger.info("Stopping the server");
    }

    private static void run(String line) {
        String[] words = line.split(" +", 3);
        // A player's action on a player who is not online fails with a NullPointerException.
        Player player = words.length > 1 ? Bukkit.getPlayerExact(words[1]) : null;
        switch (words[0]) {
            case "join" -> Bukkit.join(words[1]);
            case "op" -> {
                player.setOp(true);
                Bukkit.getLogger().info("Made " + words[1] + " a server operator");
            }
            case "chat" -> player.chat(words[2]);
            case "click" -> player.click(Integer.parseInt(words[2]));
            case "close" -> player.closeInventory();
            case "quit" -> player.quit();
            default -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
        }
    }
}
