/*
 * Loads a small level built by hand, then checks each trap by calling its update or collision
 * method directly instead of running the game loop. Before each test, the hero, the scroll
 * position and the shot pool are reset so every test starts the same way. Each test places the
 * hero with standAt, steps one object, and checks the damage returned or the positions.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Crushers, swinging weights, shooters, their shots and the lifts, by what they do to the hero. */
public class TrapsTest extends IdleGame {

    @Before
    public void stage() {
        // Each Phone.lines row builds one object. The tests meet the crusher near x 105, the
        // weight near 392 and the two lifts at 795 and 1000.
        Phone.load(NONE, Phone.lines("0,250,2000,30,0"), Phone.lines("100,110,30,90,0"), Phone.lines("400,190"),
                Phone.lines("600,214,5,8192"), Phone.lines("800,215,0,0,0,0,0", "1000,250,0,0,1,1000,1008"),
                Phone.lines("1900,250,0,1800,1850,1950,false"), NONE, Phone.lines("1,700,56,30,194,false"), NONE, NONE);
        p.reset();
        game.scrollX = 0;
        game.scrollY = 82;
        // Every shot is cleared so the shooter test finds hazards[0] free.
        for (Hazard shot : game.hazards) {
            shot.active = false;
        }
    }

    @Test
    public void crusherHurtsOnlyWhenItComesDown() {
        Platform crusher = game.platforms[0];
        standAt(105);
        assertEquals(0, crusher.collide(p));
        // At phase 44 the crusher is down and deals 12 damage, and back at phase 0 it deals none.
        while (crusher.phase != 44) {
            crusher.update();
        }
        assertEquals(12, crusher.collide(p));
        while (crusher.phase != 0) {
            crusher.update();
        }
        assertEquals(0, crusher.collide(p));
    }

    @Test
    public void swingingWeightHitsAtTheBottomOfItsSwing() {
        Coin weight = game.coins[0];
        standAt(392);
        weight.advance();
        assertEquals(0, weight.checkCollision(p));
        // At phase 30 the weight is at the bottom of its swing and hits for 10.
        while (weight.phase != 30) {
            weight.advance();
        }
        assertEquals(10, weight.checkCollision(p));
    }

    @Test
    public void shooterFiresArrowsOnlyWhileOnScreen() {
        Spawner shooter = game.traps[0];
        // With scrollX 0 the shooter stays idle, and at scrollX 500 it fires within ten updates.
        for (int i = 0; i < 10; i++) {
            shooter.update(game);
        }
        assertFalse(game.hazards[0].active);
        game.scrollX = 500;
        for (int i = 0; i < 10; i++) {
            shooter.update(game);
        }
        Hazard arrow = game.hazards[0];
        assertTrue(arrow.active);
        assertEquals(0, arrow.kind);
        // The arrow takes the shooter's direction (8192) and deals 13 damage.
        assertEquals(8192, arrow.direction);
        assertEquals(13, arrow.damage);
    }

    @Test
    public void shotHurtsOnceAndStopsAtAClosedDoor() {
        Hazard arrow = game.hazards[0];
        arrow.activate(200, 222, 0, 8192, 10, 13);
        standAt(195);
        assertEquals(13, arrow.collidePlayer(p));
        // The second collision returns 0, so one shot hurts only once.
        assertEquals(0, arrow.collidePlayer(p));

        arrow.activate(740, 222, 0, 8192, 10, 13);
        arrow.update(game);
        // One update moves the shot from 740 to 730, a step of 10. The next update ends it at the
        // closed door.
        assertEquals(730, arrow.x);
        arrow.update(game);
        assertFalse(arrow.active);
    }

    @Test
    public void hangingLiftSinksUnderTheHeroAndRisesBack() {
        Patrol lift = game.patrols[0];
        standAt(795);
        p.posY = 243;
        lift.move(p);
        // The hero's weight sinks the lift from 243 to 245, and it carries the hero down with it.
        assertEquals(245, lift.y);
        assertEquals(245, p.posY);
        standAt(500);
        lift.move(p);
        lift.move(p);
        // With the hero off at x 500, two moves bring the lift back up to 243.
        assertEquals(243, lift.y);
    }

    @Test
    public void movingLiftCarriesTheHeroAndTurnsAtItsEnds() {
        Patrol lift = game.patrols[1];
        standAt(1000);
        lift.move(p);
        // Each move carries the hero along with the lift, from 1000 to 1004.
        assertEquals(1004, p.posX);
        lift.move(p);
        lift.move(p);
        // The end at 1008 turns the lift to direction 8192, and the next move brings it and the
        // hero back to 1004.
        assertEquals(8192, lift.direction);
        lift.move(p);
        assertEquals(1004, lift.x);
        assertEquals(1004, p.posX);
    }
}
