import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 1, 2 and 11 to 14: the start and what the main menu offers. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    static CastleCanvas game;

    @BeforeClass
    public static void start() {
        game = Phone.startToMenu();
    }

    @Test
    public void job01StartLoadsTheSaveAndPlaysTheTitle() {
        // the saved hero state replaces the hero's built-in weapons
        assertTrue(game.unlocked[0]);
        assertFalse(game.unlocked[1]);
        assertFalse(game.p.weapons[2]);
        assertNotNull(game.r.titleImage);
        assertTrue(game.r.fadeStep > 52);
        assertEquals(0, game.sound.currentId);
        assertSame(game, Display.getDisplay(Phone.midlet).getCurrent());
    }

    @Test
    public void job02MenuWrapsAndChooses() {
        int down = Phone.code(Canvas.DOWN), up = Phone.code(Canvas.UP);
        // From entry 5, DOWN wraps to 1 and UP wraps back to 5, because entry 0 is skipped while
        // no game runs.
        Phone.select(5);
        Phone.key(down);
        Phone.waitFor(() -> game.sel == 1);
        Phone.key(up);
        Phone.waitFor(() -> game.sel == 5);
        Phone.select(2);
        // The left soft key on entry 2 opens the same screen 16 that FIRE opens in job13.
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(() -> CastleCanvas.screen == 16);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> CastleCanvas.screen == 4);
    }

    @Test
    public void job11SoundEntrySwitchesSoundOffAndOn() {
        Phone.select(3);
        Phone.key(Phone.code(Canvas.FIRE));
        Phone.waitFor(() -> !SoundPlayer.enabled);
        // With sound off, playTrack(3) leaves currentId at 0; once sound is back on, the same call
        // makes it 3.
        game.sound.playTrack(3);
        assertEquals(0, game.sound.currentId);
        Phone.key(Phone.code(Canvas.FIRE));
        Phone.waitFor(() -> SoundPlayer.enabled);
        game.sound.playTrack(3);
        assertEquals(3, game.sound.currentId);
    }

    @Test
    public void job12HighScoreScreen() {
        Phone.select(4);
        Phone.key(Phone.code(Canvas.FIRE));
        Phone.waitFor(() -> CastleCanvas.screen == 15);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> CastleCanvas.screen == 4);
    }

    @Test
    public void job13InstructionsScreen() {
        Phone.select(2);
        Phone.key(Phone.code(Canvas.FIRE));
        Phone.waitFor(() -> CastleCanvas.screen == 16);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> CastleCanvas.screen == 4);
    }

    @Test
    public void job14AboutFormAndBack() {
        Display display = Display.getDisplay(Phone.midlet);
        Phone.select(5);
        Phone.key(Phone.code(Canvas.FIRE));
        Phone.waitFor(() -> display.getCurrent() instanceof Form);
        assertEquals("About", display.getCurrent().getTitle());
        // Fires the midlet's back command on the form through the display, after which the canvas
        // must be current again and showing the menu.
        Phone.display().commandAction(Phone.midlet.backCommand, display.getCurrent());
        Phone.waitFor(() -> display.getCurrent() == game);
        assertEquals(4, CastleCanvas.screen);
    }
}
