/*
 * Checks enemy behaviour on one long floor with four enemies, calling update, checkAttack and
 * takeDamage directly instead of running the game loop. Before each test the hero is reset to full
 * energy, the score to 0, the exit to closed and every hazard to inactive, because the game object
 * is shared between tests. The frame counts in the loops give animations time to finish.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Enemies: waking, chasing, attacking, shooting, damage, death and the boss. */
public class EnemyTest extends IdleGame {

    @Before
    public void stage() {
        // a walker that watches from x 140, a boss, a fire thrower and a wave maker
        Phone.load(NONE, Phone.lines("0,250,2000,30,0"), NONE, NONE, NONE, NONE,
                Phone.lines("300,250,0,140,200,400,false", "1000,250,1,840,900,1100,true",
                        "1500,250,3,1340,1400,1600,false", "1800,250,4,1640,1700,1900,false"),
                NONE, NONE, NONE, NONE);
        p.reset();
        p.energy = p.maxEnergy;
        game.exitOpen = false;
        game.score = 0;
        // Clearing the hazards keeps shots from an earlier test out of the fire and wave checks.
        for (Hazard shot : game.hazards) {
            shot.active = false;
        }
    }

    @Test
    public void wakesWhenTheHeroComesNearAndChasesHim() {
        Enemy enemy = game.e[0];
        standAt(100);
        enemy.update(p, game);
        assertFalse(enemy.activated);
        standAt(150);
        enemy.update(p, game);
        assertTrue(enemy.activated);
        // After waking, one more update moves the enemy 2 toward the hero, who stands at 150, left
        // of its start at 300.
        int x = enemy.moveX;
        enemy.update(p, game);
        assertEquals(8192, enemy.facing);
        assertEquals(x - 2, enemy.moveX);
    }

    @Test
    public void attackHurtsTheHeroInFront() {
        Enemy enemy = game.e[0];
        standAt(275);
        enemy.activated = true;
        // The loop runs at most 40 frames and stops on the first hit, so the energy shows exactly
        // one blow of attackPower.
        for (int i = 0; i < 40 && p.energy == p.maxEnergy; i++) {
            enemy.update(p, game);
            enemy.checkAttack(p);
        }
        assertTrue(enemy.attacking);
        assertEquals(p.maxEnergy - enemy.attackPower, p.energy);
    }

    @Test
    public void fireThrowerAndWaveMakerShoot() {
        Enemy thrower = game.e[2], waves = game.e[3];
        thrower.activated = waves.activated = true;
        thrower.startAttack();
        waves.startAttack();
        for (int i = 0; i < 4; i++) {
            thrower.update(p, game);
            waves.update(p, game);
        }
        boolean fire = false, wave = false;
        for (Hazard shot : game.hazards) {
            fire |= shot.active && shot.kind == 1 && shot.damage == thrower.attackPower;
            wave |= shot.active && shot.kind == 2 && shot.damage == waves.attackPower;
        }
        assertTrue(fire && wave);
    }

    @Test
    public void hitsHurtOncePerBlowAndKillingGivesRewardAndScore() {
        Enemy enemy = game.e[0];
        // Experience plus 100 per level is one running total, so the check still holds if the
        // reward causes a level-up.
        int experience = p.experience + 100 * p.level;
        enemy.takeDamage(150);
        // The second 150 changes nothing: a health of 200 less one blow of 150 leaves the asserted
        // 50.
        enemy.takeDamage(150);
        assertEquals(50, enemy.health);
        // Waits for sound 1, then runs 12 updates so that the next blow counts as a new one.
        Phone.waitFor(() -> game.sound.currentId == 1);
        for (int i = 0; i < 12; i++) {
            enemy.update(p, game);
        }
        enemy.takeDamage(150);
        for (int i = 0; i < 5; i++) {
            enemy.update(p, game);
        }
        assertFalse(enemy.alive);
        assertEquals(experience + 10, p.experience + 100 * p.level);
        assertEquals(50, game.score);
        assertFalse(game.exitOpen);
    }

    @Test
    public void blowDuringTheEnemysWindUpCountsTwice() {
        Enemy enemy = game.e[0];
        enemy.attackPhase = 0;
        enemy.takeDamage(60);
        // A blow during the wind-up counts twice: 200 less 2 × 60 gives 80.
        assertEquals(80, enemy.health);
    }

    @Test
    public void killingTheBossMakesTheGoalUsable() {
        Enemy boss = game.e[1];
        // Five updates let the boss die, and its death is what opens the exit.
        boss.takeDamage(boss.maxHealth);
        for (int i = 0; i < 5; i++) {
            boss.update(p, game);
        }
        assertFalse(boss.alive);
        assertTrue(game.exitOpen);
    }
}
