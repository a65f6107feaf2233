/*
 * Checks Player2 by calling its try methods, update and takeDamage directly on a flat floor with
 * one enemy far off at 900. Each update is one frame, so loop counts are frame counts, and -99 in
 * a frame field means that move is not running. Setup resets the hero to weapon 0, full energy and
 * stage 0.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The hero: jump, dodge, attack, magic, damage, experience and the save string. */
public class Player2Test extends IdleGame {

    @Before
    public void stage() {
        Phone.load(NONE, Phone.lines("0,250,2000,30,0"), NONE, NONE, NONE, NONE,
                Phone.lines("900,250,0,800,850,950,false"), NONE, NONE, NONE, NONE);
        p.reset();
        p.weapon = 0;
        p.energy = p.maxEnergy;
        game.selectedLevel = 0;
        p.applyPose();
    }

    @Test
    public void jumpRisesThenNoJumpInTheAirAndBoostRisesFaster() {
        // Six updates lift the hero from 250 to 229, and the seventh ends the jump.
        p.tryJump();
        for (int i = 0; i < 6; i++) {
            p.update();
        }
        assertEquals(229, p.posY);
        p.update();
        assertEquals(-99, p.jumpFrame);
        // No new jump starts while airborne.
        p.airborne = true;
        p.tryJump();
        assertEquals(-99, p.jumpFrame);

        p.airborne = false;
        p.posY = 250;
        p.tryJump();
        // With boost on, one update rises 16, from 250 to 234.
        p.boosting = true;
        p.update();
        assertEquals(234, p.posY);
    }

    @Test
    public void dodgeSlidesForwardAndBarsOtherMoves() {
        // While the dodge runs, attack and jump are refused; 11 updates slide the hero to x 80 and
        // end the dodge.
        p.tryDodge();
        p.tryAttack();
        p.tryJump();
        assertEquals(-99, p.attackFrame);
        assertEquals(-99, p.jumpFrame);
        for (int i = 0; i < 11; i++) {
            p.update();
        }
        assertEquals(80, p.posX);
        assertEquals(-99, p.dodgeFrame);
    }

    @Test
    public void attackStrikesOnItsSixthFrameAndEnds() {
        // The hit box is 40 wide only on frame 5, placed at drawX, and is gone on the next update;
        // two more updates end the attack.
        p.tryAttack();
        for (int i = 0; i < 6; i++) {
            p.update();
        }
        assertEquals(5, p.attackFrame);
        assertEquals(40, p.hitWidth);
        assertEquals(p.drawX, p.hitX);
        p.update();
        assertEquals(0, p.hitWidth);
        p.update();
        p.update();
        assertEquals(-99, p.attackFrame);
    }

    @Test
    public void damageHurtsOnceAndBreaksTheAttack() {
        p.tryAttack();
        p.update();
        // A hit takes 30 and cancels the attack; a second hit during the hurt frames is ignored,
        // and none lands while specialFrame runs.
        p.takeDamage(30);
        assertEquals(p.maxEnergy - 30, p.energy);
        assertEquals(-99, p.attackFrame);
        Phone.waitFor(() -> game.sound.currentId == 1);
        p.takeDamage(30);
        assertEquals(p.maxEnergy - 30, p.energy);
        for (int i = 0; i < 6; i++) {
            p.update();
        }
        assertEquals(-99, p.hurtFrame);
        p.specialFrame = 3;
        p.takeDamage(30);
        assertEquals(p.maxEnergy - 30, p.energy);
    }

    @Test
    public void magicUsesTheFirstItemAndItsBoltsFlyBothWays() {
        p.items[0] = 1;
        p.items[1] = 0;
        p.items[2] = -1;
        // useItem takes items[0] as specialKind and shifts the rest forward; with -1 in items[0]
        // nothing starts.
        p.useItem();
        assertEquals(1, p.specialKind);
        assertArrayEquals(new int[] {0, -1, -1}, p.items);
        for (int i = 0; i < 10; i++) {
            p.update();
        }
        // After 10 frames two bolts fly, the second with direction 8192 and the first doing 600.
        assertTrue(game.magicShots[0].active && game.magicShots[1].active);
        assertEquals(8192, game.magicShots[1].direction);
        assertEquals(600, game.magicShots[0].damage);

        p.specialFrame = -99;
        p.items[0] = -1;
        p.useItem();
        assertEquals(-99, p.specialFrame);
    }

    @Test
    public void experienceLevelsUpAndCountsLessOnLaterStages() {
        p.level = 2;
        p.experience = 0;
        p.levelBonus = 0;
        int maxEnergy = p.maxEnergy;
        // From level 2 with 0 experience, 250 more reaches level 4 with 50 left, since 200 + 250 =
        // 450 = 400 + 50; the level-up also adds 1 to levelBonus and 10 to maxEnergy and refills
        // energy.
        p.addExperience(250);
        assertEquals(4, p.level);
        assertEquals(50, p.experience);
        assertEquals(1, p.levelBonus);
        assertEquals(maxEnergy + 10, p.maxEnergy);
        assertEquals(p.maxEnergy, p.energy);

        game.selectedLevel = 4;
        // On stage 4, 40 experience adds only 36.
        p.addExperience(40);
        assertEquals(86, p.experience);
    }

    @Test
    public void saveStringRestoresTheHero() {
        p.experience = 42;
        p.level = 7;
        p.maxEnergy = 530;
        p.levelBonus = 2;
        p.weapons = new boolean[] {true, false, true, true};
        p.items = new int[] {1, 0, -1};
        Player2 loaded = new Player2(game);
        // A fresh Player2 that loads this toString must produce the same string.
        loaded.loadState(p.toString());
        assertEquals(p.toString(), loaded.toString());
        assertEquals(530, loaded.maxEnergy);
        assertArrayEquals(new boolean[] {true, false, true, true}, loaded.weapons);
    }
}
