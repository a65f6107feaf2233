/*
 * Checks MapLoader in three ways: parseMap through Phone.load with one line in each of its eleven
 * sections, loadMap on stored stages, and loadResource on a path with no map. It also checks the
 * two in-place sorts by x. Each assertion reads one field back from the object its section builds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Reading a stage map. */
public class MapLoaderTest extends IdleGame {

    @Test
    public void eachSectionBuildsItsObjects() {
        // The platform's endY of 200 is 110 plus 90 from its line; the chest's amount is only
        // checked to lie between 4 and 6.
        Phone.load(Phone.lines("10,120,72,8,0"), Phone.lines("0,250,600,30,1"), Phone.lines("50,110,30,90,4"),
                Phone.lines("70,190"), Phone.lines("150,214,60,8192"), Phone.lines("410,250,0,0,1,400,590"),
                Phone.lines("450,250,5,290,350,550,true"), Phone.lines("330,230,24,20,4,-1,2,8192"),
                Phone.lines("2,700,56,30,194,true"), Phone.lines("240,120,96,100,7"), Phone.lines("120,110,0"));
        assertEquals(3, game.tileRows[0].cells.length);
        assertEquals(1, game.blocks[0].damage);
        assertEquals(200, game.platforms[0].endY);
        assertEquals(4, game.platforms[0].type);
        assertEquals(70, game.coins[0].originX);
        assertEquals(8192, game.traps[0].direction);
        assertEquals(590, game.patrols[0].maxX);
        assertEquals(5, game.e[0].type);
        assertTrue(game.e[0].isBoss);
        Pickup chest = game.pickups[0];
        assertEquals(2, chest.index);
        assertEquals(8192, chest.direction);
        assertTrue(chest.amount >= 4 && chest.amount <= 6);
        assertEquals(2, game.doors[0].type);
        assertTrue(game.doors[0].passable);
        assertEquals(7, game.tiles[0].type);
        assertEquals(96, game.tiles[0].width);
        assertEquals(110, game.lights[0].y);
    }

    @Test
    public void stagesWithABossStartWithTheGoalShut() {
        // Stage 3 loads with the exit open; stage 5 loads with it shut and a boss among its
        // enemies.
        game.mapLoad.loadMap(3);
        assertTrue(game.exitOpen);
        assertEquals(0, game.blocks[0].x);
        game.mapLoad.loadMap(5);
        assertFalse(game.exitOpen);
        boolean boss = false;
        for (Enemy enemy : game.e) {
            boss |= enemy.isBoss;
        }
        assertTrue(boss);
    }

    @Test(expected = RuntimeException.class)
    public void aMissingMapIsReported() {
        // A path with no map behind it must throw a RuntimeException.
        game.mapLoad.loadResource("/nomap");
    }

    @Test
    public void backgroundsAndPlatformsAreSortedByX() {
        Background[] tiles = {new Background(300, 0, 24, 0, 0), new Background(100, 0, 24, 0, 1), new Background(200, 0, 24, 0, 2)};
        // Sorting works in place on the array passed in.
        game.mapLoad.sortTiles(tiles);
        assertEquals(100, tiles[0].x);
        assertEquals(300, tiles[2].x);
        Platform[] platforms = {new Platform(90, 0, 24, 0, 1), new Platform(30, 0, 24, 0, 1)};
        game.mapLoad.sortPlatforms(platforms);
        assertEquals(30, platforms[0].x);
    }
}
