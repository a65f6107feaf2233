/*
 * Plays the first stage far enough to get weapon 1 and win a fight, then turns sound off from the
 * menu and marks stage 1 as unlocked. It then leaves with the right soft key and restarts,
 * checking that the high score, the sound setting, the hero's stats, weapons and items, and the
 * unlocked stages all come back. Screen numbers are the values CastleCanvas.screen takes as play
 * moves on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 15: leaving the game saves it, and the next start restores it. */
public class SaveTest {

    @Test
    public void job15ExitSavesAndTheNextStartRestores() throws Exception {
        CastleCanvas game = Phone.startToMenu();
        Phone.newGame();
        Phone.runTo(340);
        Phone.waitFor(() -> game.p.weapons[1]);
        Phone.waitFor(() -> CastleCanvas.screen == 5);
        Phone.fight(game.e[0]);
        // The stats are read right after the fight, and the restarted game must show these same
        // values.
        int level = game.p.level, experience = game.p.experience, maxEnergy = game.p.maxEnergy;
        // The array is cloned so that any later play cannot change the snapshot used in the
        // asserts.
        int[] items = game.p.items.clone();
        Phone.runTo(700);
        Phone.waitFor(() -> CastleCanvas.screen == 4);
        // On the menu (screen 4), entry 3 with FIRE switches sound off, and the wait confirms the
        // switch took effect.
        Phone.select(3);
        Phone.key(Phone.code(Canvas.FIRE));
        Phone.waitFor(() -> !SoundPlayer.enabled);
        // Setting this directly lets the save hold one unlocked stage without finishing the stage.
        game.unlocked[1] = true;

        Phone.key(Phone.SOFT_RIGHT);
        // "Please Wait" (6) shows for one frame before the game is destroyed (7)
        Phone.waitFor(() -> CastleCanvas.screen >= 6);
        // The game has exited once the emulator's current MIDlet is no longer the one started
        // here.
        Phone.waitFor(() -> org.microemu.MIDletBridge.getCurrentMIDlet() != Phone.midlet);

        // Sound is turned back on first, so the assertFalse below can only pass if the saved
        // setting was restored.
        SoundPlayer.enabled = true;
        CastleCanvas again = Phone.restart();
        Phone.waitFor(() -> CastleCanvas.screen >= 2);
        assertEquals(50, again.hiScore);
        assertFalse(SoundPlayer.enabled);
        assertEquals(level, again.p.level);
        assertEquals(experience, again.p.experience);
        assertEquals(maxEnergy, again.p.maxEnergy);
        assertTrue(again.p.weapons[1]);
        // These false checks catch a restore that marks every weapon or stage as true.
        assertFalse(again.p.weapons[2]);
        assertEquals(items[0], again.p.items[0]);
        assertEquals(items[2], again.p.items[2]);
        assertTrue(again.unlocked[1]);
        assertFalse(again.unlocked[2]);
    }
}
