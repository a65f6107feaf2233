/*
 * Plays jobs 3 to 6 and 8 to 10 through the phone's keys on the first stage's map, with one game
 * started to the menu for the whole class. Every job after the first begins with Phone.newGame,
 * which pauses a running game first, so no job relies on where the one before it stopped. The
 * first job does the same steps by hand to check the stage select along the way.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3 to 6 and 8 to 10, played on the first stage's map. */
public class PlayTest {

    static CastleCanvas game;

    @BeforeClass
    public static void start() {
        game = Phone.startToMenu();
    }

    @Test
    public void job03NewGameAndStageSelect() {
        // A game left running by an earlier test is paused to the menu first, so entry 1 can be
        // selected.
        if (CastleCanvas.screen == 5) {
            Phone.key(Phone.SOFT_RIGHT);
            Phone.waitFor(() -> CastleCanvas.screen == 4);
        }
        Phone.select(1);
        Phone.key(Phone.code(Canvas.FIRE));
        Phone.waitFor(() -> CastleCanvas.screen == 10);
        // On stage select the right soft key goes back to the menu; the left one returns to stage
        // select and then starts the first stage.
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> CastleCanvas.screen == 4);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(() -> CastleCanvas.screen == 10);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(() -> CastleCanvas.screen == 5);
        assertEquals(0, game.selectedLevel);
        assertTrue(game.gameRunning);
        assertFalse(game.exitOpen);
        assertEquals(2, game.e.length);
        assertTrue(game.e[1].isBoss);
    }

    @Test
    public void job04RunJumpDodgeAttackAndMagic() {
        Phone.newGame();
        Player2 p = game.p;
        Phone.runTo(120);
        // The camera settles 70 to the left of the hero.
        Phone.waitFor(() -> game.scrollX == p.posX - 70);
        Phone.key(Phone.code(Canvas.UP));
        Phone.waitFor(() -> p.posY < 250);
        Phone.waitFor(() -> p.posY == 250 && p.jumpFrame == -99 && !p.airborne);
        Phone.key(Phone.code(Canvas.DOWN));
        Phone.waitFor(() -> p.dodgeFrame != -99);
        Phone.waitFor(() -> p.dodgeFrame == -99);
        Phone.key(Phone.ATTACK);
        Phone.waitFor(() -> p.attackFrame != -99);
        Phone.waitFor(() -> p.attackFrame == -99);
        // Magic uses items[0]: its value becomes specialKind, the rest shift forward and the last
        // slot empties to -1.
        int magic = p.items[0], next = p.items[1];
        Phone.key(Phone.MAGIC);
        Phone.waitFor(() -> p.specialFrame != -99);
        assertEquals(magic, p.specialKind);
        assertEquals(next, p.items[0]);
        assertEquals(-1, p.items[2]);
    }

    @Test
    public void job05ShooterHurtsTheHeroWhoStandsStill() {
        Phone.newGame();
        Player2 p = game.p;
        // The hero stands still from the start, so the first hit comes from the shooter and costs
        // 13.
        Phone.waitFor(() -> p.energy < p.maxEnergy);
        assertEquals(p.maxEnergy - 13, p.energy);
        Phone.waitFor(() -> game.sound.currentId == 1);
    }

    @Test
    public void job06EnemyWakesAndDiesGivingExperienceAndScore() {
        Phone.newGame();
        Enemy enemy = game.e[0];
        // Experience plus 100 per level gives one total that a level-up does not disturb.
        int experience = game.p.experience + 100 * game.p.level;
        Phone.runTo(300);
        Phone.waitFor(() -> enemy.activated);
        Phone.fight(enemy);
        assertEquals(experience + 10, game.p.experience + 100 * game.p.level);
        assertEquals(50, game.score);
        assertFalse(game.exitOpen);
    }

    @Test
    public void job08FallingIntoThePitEndsTheGameAndKeepsTheHighScore() {
        Phone.newGame();
        Phone.runTo(300);
        Phone.fight(game.e[0]);
        // The enemy at 300 must die first; the run to 700 then drops the hero into the pit, shows
        // screen 9 and returns to the menu with 50 as high score and entry 1 selected.
        Phone.runTo(700);
        Phone.waitFor(() -> CastleCanvas.screen == 9);
        Phone.waitFor(() -> CastleCanvas.screen == 4);
        assertEquals(50, game.hiScore);
        assertEquals(1, game.sel);
    }

    @Test
    public void job09PauseAndContinue() {
        Phone.newGame();
        Phone.runTo(60);
        int x = game.p.posX;
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> CastleCanvas.screen == 4);
        // Pausing puts the menu on entry 0, Continue, and FIRE resumes with the hero where he
        // stopped.
        assertEquals(0, game.sel);
        Phone.key(Phone.code(Canvas.FIRE));
        Phone.waitFor(() -> CastleCanvas.screen == 5);
        assertEquals(x, game.p.posX);

        Display display = Display.getDisplay(Phone.midlet);
        // Showing another displayable, as an incoming call would, also pauses the game to the
        // menu.
        display.setCurrent(new Form("Call"));
        Phone.waitFor(() -> CastleCanvas.screen == 4);
        display.setCurrent(game);
        Phone.key(Phone.code(Canvas.FIRE));
        Phone.waitFor(() -> CastleCanvas.screen == 5);
        assertSame(game, display.getCurrent());
    }

    @Test
    public void job10StatusScreenChoosesAmongOwnedWeapons() {
        Phone.newGame();
        Player2 p = game.p;
        Phone.runTo(340);
        // The run to 340 picks up weapon 1; waiting for screen 5 lets any pickup screen close
        // before the status key is pressed.
        Phone.waitFor(() -> p.weapons[1]);
        Phone.waitFor(() -> CastleCanvas.screen == 5);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(() -> CastleCanvas.screen == 12);
        Phone.key(Phone.code(Canvas.RIGHT));
        Phone.waitFor(() -> p.weapon == 1);
        // Weapon 1 gives strength 124 plus the level bonus, and dexterity 166.
        assertEquals(124 + p.levelBonus, p.strength);
        assertEquals(166, p.dexterity);
        Phone.key(Phone.code(Canvas.RIGHT));
        Phone.waitFor(() -> p.weapon == 0);
        Phone.key(Phone.code(Canvas.LEFT));
        Phone.waitFor(() -> p.weapon == 1);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> CastleCanvas.screen == 5);
    }
}
