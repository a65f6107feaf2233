/*
 * Checks LevelPhysics collision, ground attachment, wall and ceiling tests, the camera and
 * falling. The map has floors from x 0 to 200 and from 300 to 500 with a pit between them, a lift
 * at 250, a raised floor at x 100 and a closed door at 150. Tests either call the physics methods
 * on a placed hero or run frame() to let him fall and land.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Collisions, floors, lifts, walls and doors, the camera and falling out. */
public class LevelPhysicsTest extends IdleGame {

    @Before
    public void stage() {
        // two floors with a pit between them, a lift over the pit, a raised floor and a closed door
        Phone.load(NONE, Phone.lines("0,250,200,30,0", "300,250,200,30,0", "100,190,40,16,0"), NONE, NONE, NONE,
                Phone.lines("250,250,0,0,1,230,260"), Phone.lines("900,250,0,800,850,950,false"), NONE,
                Phone.lines("1,150,56,30,194,false"), NONE, NONE);
        p.reset();
        p.energy = p.maxEnergy;
        game.scrollX = 0;
    }

    /** One frame of play, as the canvas runs it. */
    void frame() {
        // Ground is searched only while no jump runs (-99) or at jump frame 5, and the result sets
        // airborne before update moves the hero.
        if (p.jumpFrame == -99 || p.jumpFrame == 5) {
            p.airborne = !game.m.attachToGround(p, game.blocks, game.patrols);
        }
        p.update();
        p.handleInput();
    }

    @Test
    public void rectanglesOverlapOnlyWhenTheyShareArea() {
        // Rectangles that only touch along an edge, at x 10 or at y 10, do not overlap; at 9,9
        // they share a 1 by 1 square.
        assertFalse(LevelPhysics.rectsOverlap(0, 0, 10, 10, 10, 0, 10, 10));
        assertFalse(LevelPhysics.rectsOverlap(0, 0, 10, 10, 0, 10, 10, 10));
        assertTrue(LevelPhysics.rectsOverlap(0, 0, 10, 10, 9, 9, 10, 10));
    }

    @Test
    public void heroFallsOntoTheFloorBelowAndStands() {
        p.posX = 20;
        p.posY = 200;
        p.applyPose();
        for (int i = 0; i < 30; i++) {
            frame();
        }
        assertEquals(250, p.posY);
        assertFalse(p.airborne);
    }

    @Test
    public void heroLandsOnAnotherFloorFoundBySearching() {
        // x 350 is on the second floor, not the first, so attaching must find floor index 1.
        p.posX = 350;
        p.applyPose();
        assertTrue(game.m.attachToGround(p, game.blocks, game.patrols));
        assertEquals(1, p.floorIndex);
    }

    @Test
    public void liftHoldsTheHeroOverThePitAndCarriesHim() {
        // At 245 the hero is over the pit, so only the lift can hold him; one move of the lift
        // carries him 4, to 249.
        p.posX = 245;
        p.applyPose();
        assertTrue(game.m.attachToGround(p, game.blocks, game.patrols));
        assertEquals(0, p.patrolIndex);
        game.patrols[0].move(p);
        assertEquals(249, p.posX);

        // With the lift moved away to 120 and the lift index cleared, the hero over the pit finds
        // no ground.
        game.patrols[0].x = 120;
        p.patrolIndex = -1;
        assertFalse(game.m.attachToGround(p, game.blocks, game.patrols));
    }

    @Test
    public void floorsAreWallsOnlyInTheAirAndClosedDoorsAlways() {
        p.posX = 80;
        p.posY = 225;
        p.applyPose();
        assertTrue(game.m.isPathClear(90, p));
        // The same move to x 90 is clear on foot and blocked once jumpFrame shows a jump.
        p.jumpFrame = 2;
        assertFalse(game.m.isPathClear(90, p));

        p.jumpFrame = -99;
        p.posY = 250;
        // On the floor, the closed door at x 150 blocks the move to 140 until it is made passable.
        assertFalse(game.m.isPathClear(140, p));
        game.doors[0].passable = true;
        assertTrue(game.m.isPathClear(140, p));
    }

    @Test
    public void ceilingAndRaisedFloorStopTheJump() {
        p.posX = 100;
        p.posY = 240;
        p.applyPose();
        assertFalse(game.m.isClearOfObstacles(236, p));
        p.posX = 20;
        p.applyPose();
        assertTrue(game.m.isClearOfObstacles(236, p));
        assertFalse(game.m.isClearOfObstacles(80, p));
    }

    @Test
    public void cameraFollowsTheHeroWithinTheStage() {
        p.posX = 30;
        // The camera keeps the hero 70 from the left edge, clamped to the stage: 30 − 70 gives 0,
        // 1000 − 70 gives 930, and 3000 stops at 1840.
        game.m.updateCamera(p);
        assertEquals(0, game.scrollX);
        p.posX = 1000;
        game.m.updateCamera(p);
        assertEquals(930, game.scrollX);
        p.posX = 3000;
        game.m.updateCamera(p);
        assertEquals(1840, game.scrollX);
    }

    @Test
    public void fallingOutOrRunningOutOfEnergyEndsTheGame() {
        // At y 250 with energy left nothing ends the game; y 320 or zero energy does, and the fall
        // plays sound 2.
        assertFalse(game.m.handleFall());
        p.posY = 320;
        assertTrue(game.m.handleFall());
        Phone.waitFor(() -> game.sound.currentId == 2);
        p.posY = 250;
        p.energy = 0;
        assertTrue(game.m.handleFall());
    }
}
