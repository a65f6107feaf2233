import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless runner, inside the test's JVM,
 * and plays it through the phone's keys.
 */
class Phone {

    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static Castle midlet;
    static CastleCanvas game;

    /** Starts the MIDlet the way the phone does and waits for its canvas. */
    static CastleCanvas start() {
        Headless.main(new String[] {"--usesystemclassloader", "Castle"});
        midlet = (Castle) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> midlet.game != null);
        game = midlet.game;
        return game;
    }

    /** Starts the game and waits for the main menu. */
    static CastleCanvas startToMenu() {
        start();
        waitFor(() -> CastleCanvas.logoIntro == 4);
        return game;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static int code(int gameAction) {
        return game.getKeyCode(gameAction);
    }

    static void press(int keyCode) {
        display().keyPressed(keyCode);
    }

    static void release(int keyCode) {
        display().keyReleased(keyCode);
    }

    static void key(int keyCode) {
        press(keyCode);
        release(keyCode);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game never reached the awaited state (screen " + CastleCanvas.logoIntro + ")");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
