/**
 * collect() returns true and deactivates the pickup once the player's box overlaps it. Type 0
 * makes doors[index] passable and shifts 4 left for direction 0, else right; type 2 makes that
 * door impassable. Type 1 acts only when exitOpen, else it re-arms. It adds 1000 * selectedLevel +
 * p.energy to score, capped at 99999, then shows screen 17 from level 7, else unlocks the next
 * level and shows 11. Type 3 stores index as bossDialogue and shows screen 13. Type 4 plays track
 * 3: an amount below 4 grants that weapon, 4 refills energy, and higher puts amount - 5 in the
 * first -1 item slot, else slot 2, then shows screen 14.
 */
public class Pickup {

    int x = 30, y = 146, w = 17, h = 30, type = 0;
    static int popupStep = 0;
    int direction = 0, index = 0, amount = 0;
    CastleCanvas game;
    boolean active = true;

    public Pickup(int ax, int ay, int aw, int ah, int at, int a_amount, int arrayIndex, int ad, CastleCanvas gameCanvas) {
        x = ax;
        y = ay;
        w = aw;
        h = ah;
        type = at;
        if (a_amount == -1) {
            amount = LevelPhysics.randomBelow(3) + 4;
        } else {
            amount = a_amount;
        }
        active = true;

        index = arrayIndex;
        direction = ad;
        game = gameCanvas;
        popupStep = 0;
    }

    public boolean collect(Player2 player) {
        if (!active) {
            return false;
        }
        if (LevelPhysics.rectsOverlap(player.drawX, player.posY - player.height, player.width, player.height, x, y,
                w, h)) {
            active = false;
            if (type == 0) {
                game.doors[index].passable = true;
                if (direction == 0) {
                    x = x - 4;
                } else {
                    x = x + 4;
                }
            }
            if (type == 2) {
                game.doors[index].passable = false;
            } else if (type == 1) {
                if (game.exitOpen) {
                    game.score += 1000 * game.selectedLevel + game.p.energy;
                    if (game.score > 99999) {
                        game.score = 99999;
                    }
                    if (game.selectedLevel >= 7) {
                        CastleCanvas.screen = 17;
                    } else {
                        game.unlocked[game.selectedLevel + 1] = true;
                        CastleCanvas.screen = 11;
                    }
                } else {
                    active = true;
                }
            } else if (type == 3) {
                popupStep = 0;
                player.bossDialogue = index;
                CastleCanvas.screen = 13;
            } else if (type == 4) {
                popupStep = 0;
                game.sound.playTrack(3);
                player.bonus = amount;
                if (amount == -1) {
                    System.out.println("-1 ar");
                } else if (amount < 4) {
                    player.weapons[amount] = true;
                } else if (amount == 4) {
                    player.energy = player.maxEnergy;
                } else {
                    // store in the first free item slot, else overwrite the last one
                    if (player.items[0] == -1) {
                        player.items[0] = amount - 5;
                    } else if (player.items[1] == -1) {
                        player.items[1] = amount - 5;
                    } else {
                        player.items[2] = amount - 5;
                    }
                }
                CastleCanvas.screen = 14;
            }
            return true;
        }
        return false;
    }
}
