import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless runner, inside the test's JVM, with its
 * record store in a temporary home, and plays it through the phone's keys.
 */
class Phone {

    /**
     * Raw key codes: the soft keys are negative, and 51, 53 and 55 are the number keys 3, 5 and 7.
     */
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final int JUMP_RIGHT = 51, ATTACK = 53, MAGIC = 55;

    static Castle midlet;
    static CastleCanvas game;

    /** Starts the MIDlet the way the phone does and waits for its canvas. */
    static CastleCanvas start() {
        try {
            // Only the first start creates a temporary home, so a restart in the same JVM keeps
            // the record store and its save.
            if (!System.getProperty("user.home").contains("castle-home")) {
                System.setProperty("user.home", Files.createTempDirectory("castle-home").toString());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The system class loader means the game's static fields are the ones the tests read, such
        // as CastleCanvas.screen.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "Castle"});
        midlet = (Castle) MIDletBridge.getCurrentMIDlet();
        // midlet.game can still be null when main returns.
        waitFor(() -> midlet.game != null);
        game = midlet.game;
        return game;
    }

    /** Starts the game again after it was destroyed, as a new start of the phone's VM would. */
    static CastleCanvas restart() throws Exception {
        // Castle's static flag survives in the JVM; clearing it lets the new start set the game up
        // again.
        Field initialized = Castle.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        return start();
    }

    /** Starts the game and waits for the main menu. */
    static CastleCanvas startToMenu() {
        start();
        waitFor(() -> CastleCanvas.screen == 4);
        return game;
    }

    /**
     * Starts the game and, once its images are loaded, parks it on a screen that draws
     * nothing, so that a test can work the game's objects itself.
     */
    static CastleCanvas idle() {
        start();
        // the title's first frame: the images are loaded and the title music has started
        waitFor(() -> game.r.frameTick > 0);
        CastleCanvas.screen = 8;
        return game;
    }

    /** Hands a map to the loader: each section is the lines of one "[n]" block. */
    static void load(String[]... sections) {
        // Each section becomes "[count]" followed by its lines in parentheses; an empty section
        // still writes "[0]", so later sections keep their place.
        List<String> lines = new ArrayList<String>();
        for (String[] section : sections) {
            lines.add("[" + section.length + "]");
            for (String line : section) {
                lines.add("(" + line + ")");
            }
        }
        game.mapLoad.parseMap(lines.toArray(new String[0]));
    }

    static String[] lines(String... lines) {
        return lines;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /**
     * Maps a game action to the key code the canvas reports for it.
     */
    static int code(int gameAction) {
        return game.getKeyCode(gameAction);
    }

    static void press(int keyCode) {
        display().keyPressed(keyCode);
    }

    static void release(int keyCode) {
        display().keyReleased(keyCode);
    }

    /**
     * A full press and release, with no wait; callers wait for the effect.
     */
    static void key(int keyCode) {
        press(keyCode);
        release(keyCode);
    }

    /** Moves the menu's selection with the joystick to the given entry. */
    static void select(int entry) {
        while (game.sel != entry) {
            // Waits after every step, so no key press is queued ahead of the menu.
            final int sel = game.sel;
            key(code(Canvas.DOWN));
            waitFor(() -> game.sel != sel);
        }
    }

    /** From the menu or from play, starts a new game on the first stage. */
    static void newGame() {
        // Screen 5 is play; the right soft key there goes back to the menu first.
        if (CastleCanvas.screen == 5) {
            key(SOFT_RIGHT);
            waitFor(() -> CastleCanvas.screen == 4);
        }
        select(1);
        key(code(Canvas.FIRE));
        waitFor(() -> CastleCanvas.screen == 10);
        // Fire on stage select starts the stage the selector is on.
        key(code(Canvas.FIRE));
        waitFor(() -> CastleCanvas.screen == 5);
    }

    /** Runs right until the hero stands at x or beyond, then stops. */
    static void runTo(int x) {
        press(code(Canvas.RIGHT));
        // Also stops if play ends, for instance by a fall, so the wait cannot hang.
        waitFor(() -> game.p.posX >= x || CastleCanvas.screen != 5);
        release(code(Canvas.RIGHT));
    }

    /** Jumps to the right and waits until the hero stands again. */
    static void jumpRight() {
        press(JUMP_RIGHT);
        // Waits for the jump to begin first, or the standing check below would pass at once.
        waitFor(() -> game.p.jumpFrame != -99);
        waitFor(() -> game.p.jumpFrame == -99 && !game.p.airborne);
        release(JUMP_RIGHT);
    }

    /** Walks up to the enemy and strikes until it is dead. */
    static void fight(Enemy enemy) {
        while (enemy.alive) {
            // Closes to within 30 before striking, and stops walking early if the hero is hurt.
            if (enemy.xPos - game.p.posX > 30) {
                press(code(Canvas.RIGHT));
                waitFor(() -> enemy.xPos - game.p.posX <= 30 || game.p.hurtFrame != -99);
                release(code(Canvas.RIGHT));
            }
            key(ATTACK);
            // Waits for the blow to start, then to end or be cut short by a hit, so each ATTACK
            // press counts as one blow.
            waitFor(() -> game.p.attackFrame != -99 || game.p.hurtFrame != -99 || !enemy.alive);
            waitFor(() -> game.p.attackFrame == -99 && game.p.hurtFrame == -99 || !enemy.alive);
        }
    }

    static void waitFor(BooleanSupplier condition) {
        // Each wait may take up to 90 seconds; the error names the screen that was reached.
        long end = System.currentTimeMillis() + 90000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game never reached the awaited state (screen " + CastleCanvas.screen + ")");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
