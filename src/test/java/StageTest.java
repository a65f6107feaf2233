/*
 * Walks the hero through the first stage with Phone helpers. Moving right opens a door, screen 14
 * hands over weapon 1, the hero wins a fight and jumps a gap, screen 13 starts the boss talk, and
 * bars close behind. After the boss fight the exit opens, and screen 11 leads to the next stage.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7: the first stage played from its start to its goal. */
public class StageTest {

    @Test
    public void job07KeysDoorsChestsSpeakerAndGoal() {
        CastleCanvas game = Phone.startToMenu();
        Phone.newGame();
        Player2 p = game.p;
        Door door = game.doors[1], bars = game.doors[0];
        // The door starts closed and becomes passable only once the hero has run to x 220.
        assertFalse(door.passable);

        Phone.runTo(220);
        Phone.waitFor(() -> door.passable);
        Phone.runTo(340);
        Phone.waitFor(() -> CastleCanvas.screen == 14);
        assertTrue(p.weapons[1]);
        Phone.waitFor(() -> CastleCanvas.screen == 5);
        Phone.fight(game.e[0]);
        Phone.runTo(560);
        Phone.jumpRight();
        // After the jump the hero is past x 600 and standing at y 250.
        assertTrue(p.posX > 600);
        assertEquals(250, p.posY);

        Phone.runTo(940);
        Phone.waitFor(() -> CastleCanvas.screen == 13);
        assertEquals(0, p.bossDialogue);
        Phone.waitFor(() -> CastleCanvas.screen == 5);
        Phone.runTo(960);
        // The bars are doors[0], and they close once the hero has passed x 960.
        Phone.waitFor(() -> !bars.passable);

        // the boss stands between the hero and the goal
        Enemy boss = game.e[1];
        Phone.fight(boss);
        Phone.waitFor(() -> game.exitOpen);
        Phone.runTo(1200);
        Phone.waitFor(() -> CastleCanvas.screen == 11);
        assertTrue(game.unlocked[1]);
        Phone.waitFor(() -> CastleCanvas.screen == 5);
        // After screen 11 hands back to play, stage 1 is loaded with three enemies and the hero at
        // x 0.
        assertEquals(1, game.selectedLevel);
        assertEquals(3, game.e.length);
        assertEquals(0, p.posX);
    }
}
