import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Keys, door switches, the goal, speakers and chests. */
public class PickupTest extends IdleGame {

    @Before
    public void stage() {
        Phone.load(NONE, Phone.lines("0,250,2000,30,0"), NONE, NONE, NONE, NONE,
                Phone.lines("1900,250,0,1800,1850,1950,true"),
                Phone.lines("100,232,15,15,0,0,0,0", "200,150,10,100,2,0,0,0", "300,150,20,100,1,0,0,0",
                        "400,150,10,100,3,0,2,0", "500,230,24,20,4,2,0,0", "600,230,24,20,4,4,0,0",
                        "700,230,24,20,4,6,0,0"),
                Phone.lines("1,1000,56,30,194,false"), NONE, NONE);
        p.reset();
        p.posY = 250;
        game.exitOpen = false;
        game.score = 0;
        // On stage 2, clearing the goal must unlock stage 3, which is reset next.
        game.selectedLevel = 2;
        game.unlocked[3] = false;
        CastleCanvas.screen = 8;
    }

    /**
     * Puts the hero on the pickup and returns whether it was taken.
     */
    boolean collect(int pickup) {
        Pickup item = game.pickups[pickup];
        p.posX = item.x;
        p.applyPose();
        return item.collect(p);
    }

    @Test
    public void keyOpensItsDoorAndSwitchShutsIt() {
        assertTrue(collect(0));
        assertTrue(game.doors[0].passable);
        // A key that was taken is gone, so collecting it again fails.
        assertFalse(collect(0));
        assertTrue(collect(1));
        assertFalse(game.doors[0].passable);
    }

    @Test
    public void goalIsRefusedUntilTheBossDiesThenClearsTheStage() {
        // While the boss lives the goal is refused: it stays active and the screen stays 8.
        collect(2);
        assertTrue(game.pickups[2].active);
        assertEquals(8, CastleCanvas.screen);
        game.exitOpen = true;
        p.energy = 321;
        collect(2);
        assertEquals(11, CastleCanvas.screen);
        assertTrue(game.unlocked[3]);
        // The score is 2000 for the stage plus the remaining energy: 2000 + 321 = 2321.
        assertEquals(2321, game.score);
    }

    @Test
    public void goalOfTheEighthStageShowsTheEnding() {
        // Stage 7 is the eighth, so its goal shows the ending (screen 17) instead of stage clear.
        game.selectedLevel = 7;
        game.exitOpen = true;
        collect(2);
        assertEquals(17, CastleCanvas.screen);
    }

    @Test
    public void speakerShowsItsDialogue() {
        // A popupStep left at 9 must go back to 0 when the speaker's dialogue opens.
        Pickup.popupStep = 9;
        collect(3);
        assertEquals(13, CastleCanvas.screen);
        assertEquals(2, p.bossDialogue);
        assertEquals(0, Pickup.popupStep);
    }

    @Test
    public void chestsGiveAWeaponFullEnergyOrMagic() {
        p.weapons[2] = false;
        collect(4);
        assertTrue(p.weapons[2]);
        assertEquals(14, CastleCanvas.screen);
        Phone.waitFor(() -> game.sound.currentId == 3);

        p.energy = 10;
        collect(5);
        assertEquals(p.maxEnergy, p.energy);

        // Magic fills the first empty slot (-1): {0, -1, -1} becomes {0, 1, -1}.
        p.items = new int[] {0, -1, -1};
        collect(6);
        assertArrayEquals(new int[] {0, 1, -1}, p.items);
        // With no empty slot the magic replaces the last one: {0, 0, 0} becomes {0, 0, 1}.
        p.items = new int[] {0, 0, 0};
        game.pickups[6].active = true;
        collect(6);
        assertArrayEquals(new int[] {0, 0, 1}, p.items);
    }
}
