/*
 * Drives the canvas's screens through key presses on a game parked idle. Each test sets
 * CastleCanvas.screen, presses keys with keyTo and waits for the field that should change. It then
 * sets screen 8 again so the game is parked for the next test. The game object is shared across
 * tests, so each one first sets the flags, selection and stage it relies on.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The canvas's screens: menu, stage select, status, stage clear and the ending. */
public class CastleCanvasTest extends IdleGame {

    /**
     * Presses and releases the key, then blocks until the condition holds; Phone.waitFor fails
     * after its timeout if it never does.
     */
    void keyTo(int keyCode, java.util.function.BooleanSupplier done) {
        Phone.key(keyCode);
        Phone.waitFor(done);
    }

    @Test
    public void menuWrapsPastContinueOnlyWhileAGameRuns() {
        int up = Phone.code(Canvas.UP), down = Phone.code(Canvas.DOWN);
        // With no game running, UP from entry 1 wraps to 5 and DOWN from 5 lands on 1, so entry 0
        // is out of reach; once a game runs, entry 0 joins the cycle.
        game.gameRunning = false;
        game.sel = 1;
        CastleCanvas.screen = 4;
        keyTo(up, () -> game.sel == 5);
        keyTo(down, () -> game.sel == 1);
        game.gameRunning = true;
        keyTo(up, () -> game.sel == 0);
        keyTo(up, () -> game.sel == 5);
        keyTo(down, () -> game.sel == 0);
        CastleCanvas.screen = 8;
    }

    @Test
    public void stageSelectMovesOnlyAmongUnlockedStages() {
        game.unlocked = new boolean[] {true, false, true, false, false, false, false, false};
        game.stage = 0;
        CastleCanvas.screen = 10;
        // This DOWN gets no wait of its own, since stage 1 is locked and nothing should change;
        // the soft key's wait for the menu follows it, and the stage is checked only after that.
        Phone.key(Phone.code(Canvas.DOWN));
        keyTo(Phone.SOFT_RIGHT, () -> CastleCanvas.screen == 4);
        assertEquals(0, game.stage);
        game.unlocked[1] = true;
        CastleCanvas.screen = 10;
        keyTo(Phone.code(Canvas.DOWN), () -> game.stage == 1);
        keyTo(Phone.code(Canvas.DOWN), () -> game.stage == 2);
        keyTo(Phone.code(Canvas.UP), () -> game.stage == 1);
        CastleCanvas.screen = 8;
    }

    @Test
    public void statusScreenSkipsWeaponsNotOwned() {
        Player2 p = game.p;
        // Only weapons 0 and 3 are owned, so RIGHT from 0 jumps to 3 (strength 158 plus the level
        // bonus) and wraps back to 0, and LEFT does the same the other way.
        p.weapons = new boolean[] {true, false, false, true};
        p.weapon = 0;
        CastleCanvas.screen = 12;
        keyTo(Phone.code(Canvas.RIGHT), () -> p.weapon == 3);
        assertEquals(158 + p.levelBonus, p.strength);
        keyTo(Phone.code(Canvas.RIGHT), () -> p.weapon == 0);
        keyTo(Phone.code(Canvas.LEFT), () -> p.weapon == 3);
        keyTo(Phone.code(Canvas.LEFT), () -> p.weapon == 0);
        CastleCanvas.screen = 8;
    }

    @Test
    public void unlockedStagesSurviveTheirSaveString() {
        boolean[] unlocked = {true, true, false, true, false, false, true, false};
        game.unlocked = unlocked.clone();
        String saved = game.toString();
        game.unlocked = new boolean[8];
        game.loadFlags(saved);
        assertArrayEquals(unlocked, game.unlocked);
    }

    @Test
    public void stageClearLoadsTheNextStage() {
        game.selectedLevel = 2;
        game.mapLoad.loadMap(2);
        CastleCanvas.screen = 11;
        Phone.waitFor(() -> CastleCanvas.screen == 5);
        CastleCanvas.screen = 8;
        assertEquals(3, game.selectedLevel);
        // The next stage, 3, is loaded on its own, and its map puts the second floor at x 500.
        assertEquals(500, game.blocks[1].x);
    }

    @Test
    public void endingReturnsToTheMenuKeepingTheHighScore() {
        game.mapLoad.loadMap(7);
        game.hiScore = 100;
        game.score = 9000;
        game.gameRunning = true;
        CastleCanvas.screen = 17;
        Phone.waitFor(() -> CastleCanvas.screen == 4);
        CastleCanvas.screen = 8;
        assertEquals(9000, game.hiScore);
        assertEquals(false, game.gameRunning);
        assertEquals(1, game.sel);
    }
}
