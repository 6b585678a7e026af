// Example: plays Forge and the game through the stand-in in stubs/, then reads the player's actions from
// standard input, a line each, and prints what the player is shown after each.

import com.quasalio.ModItems;
import com.quasalio.PossessionManager;

import host.Game;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import org.lwjgl.glfw.GLFW;

public class Play {
    /**
     * Maps each key word a user can type to its GLFW key code. The key and hold commands look
     * words up here.
     */
    private static final Map<String, Integer> KEYS = Map.ofEntries(
        Map.entry("w", GLFW.GLFW_KEY_W), Map.entry("a", GLFW.GLFW_KEY_A), Map.entry("s", GLFW.GLFW_KEY_S),
        Map.entry("d", GLFW.GLFW_KEY_D), Map.entry("space", GLFW.GLFW_KEY_SPACE),
        Map.entry("shift", GLFW.GLFW_KEY_LEFT_SHIFT), Map.entry("ctrl", GLFW.GLFW_KEY_LEFT_CONTROL),
        Map.entry("g", GLFW.GLFW_KEY_G), Map.entry("r", GLFW.GLFW_KEY_R), Map.entry("x", GLFW.GLFW_KEY_X),
        Map.entry("c", GLFW.GLFW_KEY_C));

    /**
     * Sets up one game with the player holding the orb and five spawned entities. It then runs a
     * read, act, show loop until standard input ends.
     */
    public static void main(String[] args) throws Exception {
        Game game = new Game("Steve");
        game.player.mainHand = new ItemStack(ModItems.POSSESSION_ORB.get());
        // The list order fixes the numbers used by "use N": entity N is listed.get(N − 1). Only
        // the last entity, the boat, is not of a named mob type.
        List<Entity> listed = List.of(game.spawn(EntityType.f_20501_, 3.5, 64, 0.5),
            game.spawn(EntityType.f_20524_, -3.5, 64, 0.5), game.spawn(EntityType.f_20558_, 0.5, 64, 6.5),
            game.spawn(EntityType.f_20499_, 0.5, 64, -4.5), game.spawn(EntityType.BOAT, 6.5, 64, 6.5));
        for (int i = 0; i < listed.size(); i++) {
            // Prints each entity with its 1-based number, the one the use command expects.
            System.out.println((i + 1) + ": " + listed.get(i).m_7755_().getString() + " " + listed.get(i).m_20148_());
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // Trims, then splits on runs of whitespace, so "hold w a 5" gives [hold, w, a, 5]. An
            // empty line gives one empty word that matches no command, but show still runs.
            String[] words = line.trim().split("\\s+");
            System.out.println("> " + line);
            // This check comes before the word checks, so a line starting with a slash always goes
            // whole to the server as a command.
            if (line.startsWith("/")) {
                game.server.runCommand(game.player, line);
            } else if (words[0].equals("use")) {
                // Points the client's f_91077_ at entity N and holds the right mouse button for
                // one tick. A number outside 1–5, or no number at all, throws and ends main.
                game.client.f_91077_ = new EntityHitResult(listed.get(Integer.parseInt(words[1]) - 1));
                game.hold(1, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
            } else if (words[0].equals("key")) {
                game.hold(1, KEYS.get(words[1]));
            } else if (words[0].equals("hold")) {
                // The tick count comes last: "hold w ctrl 3" gives 4 − 2 = 2 keys, W and left
                // Ctrl, held for 3 ticks.
                int[] keys = new int[words.length - 2];
                // A word missing from KEYS gives null, which throws when unboxed into the int
                // array.
                for (int i = 0; i < keys.length; i++) keys[i] = KEYS.get(words[i + 1]);
                game.hold(Integer.parseInt(words[words.length - 1]), keys);
            } else if (words[0].equals("look")) {
                game.client.f_91074_.m_146922_(Float.parseFloat(words[1]));
                game.client.f_91074_.m_146926_(Float.parseFloat(words[2]));
            } else if (words[0].equals("tick")) {
                game.tick(Integer.parseInt(words[1]));
            }
            // Every line, whether a command matched or not, is followed by a dump of what the
            // player was shown.
            show(game);
        }
    }

    /**
     * Drains the player's messages and the overworld log so each entry prints once. It renders a
     * frame before reading the HUD texts, so they reflect the state after the action.
     */
    private static void show(Game game) {
        game.player.messages.forEach(m -> System.out.println("  message: " + plain(m)));
        game.player.messages.clear();
        game.server.overworld().log.forEach(e -> System.out.println("  world: " + e));
        game.server.overworld().log.clear();
        game.client.frame();
        game.client.hud.texts.forEach(t -> System.out.println("  hud: " + plain(t)));
        System.out.println("  player at " + game.player.m_20182_());
        // getPossessedMob returns null when nothing is possessed, so the mob line prints only
        // during a possession.
        Mob mob = PossessionManager.get().getPossessedMob(game.player);
        if (mob != null) System.out.println("  " + mob.m_7755_().getString() + " at " + mob.m_20182_());
    }

    private static String plain(String text) {
        // Drops each section sign together with the character after it, so "§a✦ Possessed Zombie!"
        // prints as "✦ Possessed Zombie!".
        return text.replaceAll("§.", "");
    }
}
