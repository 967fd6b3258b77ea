/*
 * Drives the captcha plugin through the stubbed server the way a player would: joining, chatting,
 * running /sendcaptcha, clicking panes, closing or quitting. Each test then checks the player's
 * received messages, open inventory and online state, and the server log. The plugin is loaded
 * once, and the stub server's players and scheduler and the plugin's static maps carry over from
 * test to test. A captcha set off by chat opens only when the scheduler ticks, so spam tests call
 * ticks after chatting. The helpers read the target colour from the captcha title and click the
 * first slot that does, or does not, hold that pane.
 */
package com.renranix;

import static org.junit.jupiter.api.Assertions.*;

import com.renranix.manager.CaptchaManager;
import com.renranix.manager.SusManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Runs the plugin as the stand-in server loads it; each test has its own players. */
class CaptchaTest {

    /**
     * The last line a kicked player receives, and the only line a player who closes the captcha
     * after a console sendcaptcha receives.
     */
    private static final String FAILED = ChatColor.RED + "You failed the captcha!";
    /**
     * Synchronized because the stub fires chat events through CompletableFuture.runAsync, so log
     * lines can arrive from a pool thread.
     */
    private static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    @BeforeAll
    static void loadPlugin() throws Exception {
        // Keeps the log lines instead of printing them.
        Bukkit.getLogger().setFilter(record -> !log.add(record.getMessage()));
        // Loaded once per class, because a second load would register every listener again and
        // each event would then be handled twice.
        Bukkit.loadPlugin(CaptchaTest.class.getClassLoader());
    }

    private static Player joinWithCaptcha(String name) {
        Player player = Bukkit.join(name);
        // The name is lower-cased to show that the lookup ignores case, since the stub keys
        // players by lower-case name.
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "sendcaptcha " + name.toLowerCase());
        return player;
    }

    /** The pane colour that the open captcha's title asks for. */
    private static Material target(Player player) {
        String title = player.getOpenInventory().getTitle();
        // The title is split at ": ", and the +4 skips that separator and the two-character colour
        // code, so "§aPlease click: §cred" gives RED_STAINED_GLASS_PANE.
        return Material.valueOf(title.substring(title.indexOf(": ") + 4).toUpperCase().replace(' ', '_') + "_STAINED_GLASS_PANE");
    }

    private static InventoryClickEvent click(Player player, boolean correct) {
        Inventory inventory = player.getOpenInventory();
        Material target = target(player);
        int slot = 0;
        // Scans from slot 0 for the first pane that matches the target (correct) or differs from
        // it (wrong); if no slot qualifies, getItem runs past the end and throws.
        while ((inventory.getItem(slot).getType() == target) != correct) {
            slot++;
        }
        return player.click(slot);
    }

    /**
     * Each tick runs the due scheduler tasks on the calling thread, which is where the captcha
     * opens.
     */
    private static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            Bukkit.getScheduler().tick();
        }
    }

    @Test
    void sendcaptchaOpensThePaneInventory() {
        Player player = joinWithCaptcha("Steve");

        Inventory shown = player.getOpenInventory();
        assertTrue(shown.getTitle().startsWith(ChatColor.GREEN + "Please click: " + ChatColor.RED));
        // Four rows of nine.
        assertEquals(36, shown.getSize());
        List<Material> panes = IntStream.range(0, 36).mapToObj(slot -> shown.getItem(slot).getType()).toList();
        // At least one pane has the title's colour, so a correct click is always possible.
        assertTrue(panes.contains(target(player)));
    }

    @Test
    void sendcaptchaRejectsMissingPermissionUnknownNamesAndMissingArguments() {
        Player player = Bukkit.join("Alex");

        // A player who is not op fails every hasPermission check in the stub, so this first line
        // gets the permission refusal.
        player.chat("/sendcaptcha Alex");
        player.setOp(true);
        player.chat("/sendcaptcha Nobody");
        player.chat("/sendcaptcha");

        assertNull(player.getOpenInventory());
        String bold = ChatColor.RED + "" + ChatColor.BOLD;
        // The refusal has no usage line after it, so that path returns true, while the other two
        // return false and the stub Command appends the usage.
        assertEquals(List.of(ChatColor.RED + "You don't have permission to use this command!",
                bold + "No player with the name: Nobody could be found!", "/sendcaptcha <player>",
                bold + "Please pass in a player as an argument!", "/sendcaptcha <player>"), player.messages);
    }

    @Test
    void threeCorrectClicksPassAndClearTheChatCounters() {
        Player player = Bukkit.join("Sam");
        // Four identical lines set off the captcha, which opens on the tick that follows.
        for (int i = 0; i < 4; i++) {
            player.chat("spam");
        }
        ticks(1);

        // Slot -999 lies outside the inventory, so this click carries no item, yet it is still
        // cancelled while a captcha is open.
        assertTrue(player.click(-999).isCancelled());
        for (int i = 0; i < 3; i++) {
            Inventory shown = player.getOpenInventory();
            // Passing early would leave no inventory for the next click.
            assertTrue(click(player, true).isCancelled());
            assertNotSame(shown, player.getOpenInventory());
        }
        // After the third correct click no inventory is left, and the player is not kicked.
        assertNull(player.getOpenInventory());

        player.chat("spam");
        for (int i = 1; i <= 4; i++) {
            player.chat("more " + i);
        }
        ticks(1);
        assertNull(player.getOpenInventory());
        // Three of the first four "spam" lines were shown (the fourth was cancelled), plus the one
        // sent after passing, which makes four, so the counters were cleared on passing.
        assertEquals(4, Collections.frequency(player.messages, "<Sam> spam"));

        // An ordinary chest with no captcha pending: the click is not cancelled, and closing it
        // does not kick.
        player.openInventory(Bukkit.createInventory(null, 9, "Chest"));
        assertFalse(player.click(0).isCancelled());
        player.closeInventory();
        assertTrue(player.isOnline());
    }

    @Test
    void wrongClicksAddUpToAKickAndClosingKicks() {
        Player player = joinWithCaptcha("Kim");
        Inventory shown = player.getOpenInventory();

        click(player, false);
        assertNotSame(shown, player.getOpenInventory());
        // A correct click between the two wrong ones does not reset the wrong count.
        click(player, true);
        assertTrue(player.isOnline());
        click(player, false);

        assertFalse(player.isOnline());
        assertEquals(FAILED, player.messages.get(player.messages.size() - 1));
        assertTrue(log.contains("Kim was kicked for failing the captcha!"));

        Player closer = joinWithCaptcha("Lee");
        // Closing the captcha inventory counts as failing and kicks at once.
        closer.closeInventory();
        assertFalse(closer.isOnline());
        assertEquals(List.of(FAILED), closer.messages);
    }

    @Test
    void ninthMessageInOnePeriodIsCancelledAndSendsTheCaptchaNextTick() {
        Player player = Bukkit.join("Zed");
        for (int i = 1; i <= 8; i++) {
            player.chat("first " + i);
        }
        // The counts reset once in any 400 ticks.
        ticks(400);
        // Eight more after the reset stay within the limit, because the count restarted.
        for (int i = 1; i <= 8; i++) {
            player.chat("second " + i);
        }
        ticks(1);
        assertNull(player.getOpenInventory());

        // The ninth message in one period is cancelled inside the chat call, but the inventory
        // appears only after the next tick.
        player.chat("ninth");
        assertFalse(player.messages.contains("<Zed> ninth"));
        assertNull(player.getOpenInventory());
        ticks(1);
        assertTrue(player.getOpenInventory().getTitle().contains("Please click"));
    }

    @Test
    void repeatsTriggerOnTheFourthUnlessImmuneOrOlderThanFiveMinutes() {
        Player player = Bukkit.join("Ray");
        // The four lines differ only in case, yet the fourth still counts as a repeat and is
        // cancelled.
        List.of("Hi", "hi", "HI", "hI").forEach(player::chat);
        ticks(1);
        assertFalse(player.messages.contains("<Ray> hI"));
        assertNotNull(player.getOpenInventory());

        Player operator = Bukkit.join("Oper");
        operator.setOp(true);
        // Twelve repeats pass both limits, but operators pass any permission check in the stub, so
        // every line is shown and no captcha opens.
        for (int i = 0; i < 12; i++) {
            operator.chat("same");
        }
        ticks(1);
        assertNull(operator.getOpenInventory());
        assertEquals(12, Collections.frequency(operator.messages, "<Oper> same"));

        Player slow = Bukkit.join("Slow");
        for (int i = 0; i < 3; i++) {
            slow.chat("x");
        }
        // Backdating the stored time by 300000 ms (five minutes) leaves the first three "x" lines
        // too old to count, so the fourth is allowed.
        SusManager.messageTimestamps.put(slow.getUniqueId(), System.currentTimeMillis() - 300000);
        ticks(400);
        slow.chat("x");
        ticks(1);
        assertNull(slow.getOpenInventory());
    }

    @Test
    void quittingDuringACaptchaClearsItsState() {
        Player player = joinWithCaptcha("Max");

        // The quit event must remove the player from all three captcha maps.
        player.quit();

        assertFalse(CaptchaManager.captchaTimes.containsKey(player.getUniqueId()));
        assertFalse(CaptchaManager.captchaWrong.containsKey(player.getUniqueId()));
        assertFalse(CaptchaManager.captchaMaterial.containsKey(player.getUniqueId()));
    }
}
