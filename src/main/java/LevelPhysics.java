/*
 * Runs the per-frame world rules for the game object it holds, reading and writing its player,
 * scroll, blocks, doors, tiles, platforms and hazard pool. Reset routines reload the selected
 * level and put the player back. Collision queries decide whether the player may move, stand on a
 * floor zone or patrol, or has fallen out. updateCamera derives the scroll from the player each
 * frame and layers a short shake on top, and the visible-range methods keep index windows into the
 * tile and platform arrays that follow that scroll. spawn reuses hazard slots, and the static
 * helpers give box overlap and bounded random numbers.
 */
import java.util.Random;

public class LevelPhysics {
    /**
     * Shared by every instance and used only by randomBelow.
     */
    static Random random = new Random();
    CastleCanvas game;
    public int cameraX = 128;
    public int cameraY = 128;
    /**
     * -99 means no shake; startShake sets -1 and each updateCamera call advances it through 0 to 3
     * and then back to -99.
     */
    int shakeStep = -99;

    public LevelPhysics(CastleCanvas game) {
        this.game = game;
    }

    /**
     * Reloads the map before the player is reset; unlike resetPartial it also refills energy,
     * reapplies weapon stats and zeroes the score.
     */
    public void reset() {
        this.game.mapLoad.loadMap(this.game.selectedLevel);
        this.game.p.refillEnergy();
        this.game.p.reset();
        this.game.p.applyWeaponStats();
        this.game.score = 0;
        this.game.scrollX = 0;
        this.game.scrollY = 0;
    }

    /**
     * Keeps the player's energy and the score, so this is the lighter restart.
     */
    public void resetPartial() {
        this.game.mapLoad.loadMap(this.game.selectedLevel);
        this.game.p.reset();
        this.game.scrollX = 0;
        this.game.scrollY = 0;
    }

    /**
     * Tries the current zone first, then searches alternately below and above: with floorIndex 3
     * the order is 3, 2, 4, 1, 5 and so on. floorIndex must be a valid zone index, and patrolIndex
     * must be -1 or a valid patrol index.
     */
    public boolean attachToGround(Player2 player, DamageZone[] zones, Patrol[] patrols) {
        if (zones[player.floorIndex].overlaps(player)) {
            player.posY = zones[player.floorIndex].y;
            return true;
        } else {
            // search outward from the current zone in both directions
            int below = player.floorIndex - 1;
            int above = player.floorIndex + 1;
            while (below >= 0 || above < zones.length) {
                if (below >= 0) {
                    if (zones[below].overlaps(player)) {
                        player.posY = zones[below].y;
                        player.floorIndex = below;
                        // Landing on a different zone ends any jump by setting jumpFrame to the
                        // -99 marker.
                        player.jumpFrame = -99;
                        return true;
                    }
                    below--;
                }
                if (above < zones.length) {
                    if (zones[above].overlaps(player)) {
                        player.posY = zones[above].y;
                        player.floorIndex = above;
                        player.jumpFrame = -99;
                        return true;
                    }
                    above++;
                }
            }
            // A player already riding a patrol is only tested against that one, and posY is not
            // moved here; otherwise the first patrol hit is latched.
            if (player.patrolIndex != -1) {
                if (patrols[player.patrolIndex].hits(player)) {
                    return true;
                }
            } else {
                for (int index = 0; index < patrols.length; ++index) {
                    if (patrols[index].hits(player)) {
                        player.posY = patrols[index].y;
                        player.jumpFrame = -99;
                        player.airborne = false;
                        player.patrolIndex = index;
                        return true;
                    }
                }
            }
            // Reached when no zone or patrol holds the player, so the patrol link is dropped and
            // the caller treats the player as unsupported.
            player.patrolIndex = -1;
            return false;
        }
    }

    /**
     * Reports a fall when the player's top edge is below 260 or energy is 0 or less, for example
     * posY 300 with height 30 gives 270 > 260; track 2 plays on each true result.
     */
    public boolean handleFall() {
        if (this.game.p.posY - this.game.p.height <= 260 && this.game.p.energy > 0) {
            return false;
        } else {
            this.game.sound.playTrack(2);
            return true;
        }
    }

    public boolean isPathClear(int x, Player2 player) {
        // Blocks only stop horizontal movement while jumping or airborne, and their test trims 3
        // pixels off the bottom of the player box so the floor row does not count.
        if (player.jumpFrame != -99 || player.airborne) {
            for (int index = 0; index < this.game.blocks.length; ++index) {
                if (rectsOverlap(x, player.posY - player.height, player.width, player.height - 3, this.game.blocks[index].x, this.game.blocks[index].y, this.game.blocks[index].width, this.game.blocks[index].height)) {
                    return false;
                }
            }
        }
        for (int index = 0; index < this.game.doors.length; ++index) {
            // Doors block in every state unless marked passable.
            if (rectsOverlap(x, player.posY - player.height, player.width, player.height, this.game.doors[index].x, this.game.doors[index].y, this.game.doors[index].width, this.game.doors[index].height) && !this.game.doors[index].passable) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tests the player's separate hit box, not the body box, against impassable doors.
     */
    public boolean isHitClear(Player2 player) {
        for (int index = 0; index < this.game.doors.length; ++index) {
            if (rectsOverlap(player.hitX, player.posY - player.hitHeight, player.hitWidth, player.hitHeight, this.game.doors[index].x, this.game.doors[index].y, this.game.doors[index].width, this.game.doors[index].height) && !this.game.doors[index].passable) {
                return false;
            }
        }
        return true;
    }

    public boolean isClearOfDoors(int x, Hazard hazard) {
        for (int index = 0; index < this.game.doors.length; ++index) {
            if (rectsOverlap(x, hazard.y, hazard.width, hazard.height, this.game.doors[index].x, this.game.doors[index].y, this.game.doors[index].width, this.game.doors[index].height) && !this.game.doors[index].passable) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when the moved box hits a block or its top rises above 56, for example y 80
     * with height 30 gives 50 < 56. The 56 check sits inside the block loop, so with no blocks any
     * y returns true.
     */
    public boolean isClearOfObstacles(int y, Player2 player) {
        for (int index = 0; index < this.game.blocks.length; ++index) {
            if (rectsOverlap(player.drawX, y - player.height, player.width, player.height - 3, this.game.blocks[index].x, this.game.blocks[index].y, this.game.blocks[index].width, this.game.blocks[index].height) || y - player.height < 56) {
                return false;
            }
        }
        return true;
    }

    public void updateCamera(Player2 player) {
        // Horizontal scroll keeps the player 70 pixels from the left edge, clamped to 0 to 1840;
        // posX 500 gives 430.
        this.game.scrollX = player.posX - 70;
        if (this.game.scrollX < 0) {
            this.game.scrollX = 0;
        } else if (this.game.scrollX > 1840) {
            this.game.scrollX = 1840;
        }
        // Vertical scroll eases 4 pixels per frame toward a band chosen by posY: up to 82 when
        // low, 42 to 46 in the middle, down toward 5 when high.
        if (player.posY > 190) {
            if (this.game.scrollY < 82) {
                this.game.scrollY += 4;
            }
        } else if (player.posY > 120 && player.posY <= 190) {
            if (this.game.scrollY < 42) {
                this.game.scrollY += 4;
            } else if (this.game.scrollY > 46) {
                this.game.scrollY -= 4;
            }
        } else if (this.game.scrollY > 5) {
            this.game.scrollY -= 4;
        }
        // Shake offsets are added after tracking; across steps 0 to 3 they sum to zero on both
        // axes, which matters for scrollY because it is adjusted incrementally rather than
        // recomputed.
        if (this.shakeStep != -99) {
            ++this.shakeStep;
            // Step 4 is turned back into -99 before the switch, so that frame adds no offset.
            if (this.shakeStep > 3) {
                this.shakeStep = -99;
            }
            switch (this.shakeStep) {
                case 0:
                    this.game.scrollX -= 2;
                    this.game.scrollY -= 2;
                    return;
                case 1:
                    this.game.scrollX += 2;
                    this.game.scrollY += 2;
                    return;
                case 2:
                    this.game.scrollX += 2;
                    this.game.scrollY -= 2;
                    return;
                case 3:
                    this.game.scrollX -= 2;
                    this.game.scrollY += 2;
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * A shake already running is not restarted, and -1 makes the first updateCamera step 0.
     */
    public void startShake() {
        if (this.shakeStep == -99) {
            this.shakeStep = -1;
        }
    }

    /**
     * range[0] and range[1] are start and end indices into tiles, adjusted in place from their
     * previous values and required to be valid indices. A tile counts as visible while its right
     * edge is past scrollX - 40 and its left edge is before scrollX + 266; with scrollX 100, a
     * tile at x 50 and width 20 has 70 - 100 = -30 > -40, so it is visible.
     */
    public void findVisibleTiles(int[] range) {
        // An off-screen start moves forward to the first visible tile, and a visible start moves
        // back until it reaches an off-screen tile or index 0.
        if (this.game.tiles[range[0]].x + this.game.tiles[range[0]].width - this.game.scrollX <= -40 || this.game.tiles[range[0]].x - this.game.scrollX >= 176 + 90) {
            while (range[0] < this.game.tiles.length && (this.game.tiles[range[0]].x + this.game.tiles[range[0]].width - this.game.scrollX < -40 || this.game.tiles[range[0]].x - this.game.scrollX > 176 + 90)) {
                ++range[0];
            }
        } else {
            while (range[0] > 0 && this.game.tiles[range[0]].x + this.game.tiles[range[0]].width - this.game.scrollX > -40 && this.game.tiles[range[0]].x - this.game.scrollX < 176 + 90) {
                --range[0];
            }
        }
        // The end index shrinks toward range[0] when off-screen and grows while the tiles are
        // visible; this first test uses the tile's left edge against -90.
        if (this.game.tiles[range[1]].x - this.game.scrollX <= -90 || this.game.tiles[range[1]].x - this.game.scrollX >= 176 + 90) {
            while (range[1] > range[0] && (this.game.tiles[range[1]].x + this.game.tiles[range[1]].width - this.game.scrollX < -40 || this.game.tiles[range[1]].x - this.game.scrollX > 176 + 90)) {
                --range[1];
            }
        } else {
            while (range[1] < this.game.tiles.length - 1 && this.game.tiles[range[1]].x + this.game.tiles[range[1]].width - this.game.scrollX > -40 && this.game.tiles[range[1]].x - this.game.scrollX < 176 + 90) {
                ++range[1];
            }
        }
        // Widening by one tile on each side within the array bounds keeps partly visible edge
        // tiles in the window.
        if (range[0] > 0) {
            --range[0];
        }
        if (range[1] < this.game.tiles.length - 1) {
            ++range[1];
        }
    }

    /**
     * Matches findVisibleTiles but with a 100-pixel left margin, and the start never passes
     * range[1]; a start at the second-to-last platform always takes the forward scan.
     */
    public void findVisiblePlatforms(int[] range) {
        if (this.game.platforms[range[0]].x + this.game.platforms[range[0]].width - this.game.scrollX <= -100 || this.game.platforms[range[0]].x - this.game.scrollX >= 176 + 90 || range[0] == this.game.platforms.length - 2) {
            while (range[0] < range[1] && (this.game.platforms[range[0]].x + this.game.platforms[range[0]].width - this.game.scrollX < -100 || this.game.platforms[range[0]].x - this.game.scrollX > 176 + 90)) {
                ++range[0];
            }
        } else {
            while (range[0] > 0 && this.game.platforms[range[0]].x + this.game.platforms[range[0]].width - this.game.scrollX > -100 && this.game.platforms[range[0]].x - this.game.scrollX < 176 + 90) {
                --range[0];
            }
        }
        if (this.game.platforms[range[1]].x - this.game.scrollX <= -90 || this.game.platforms[range[1]].x - this.game.scrollX >= 176 + 90) {
            while (range[1] > range[0] && (this.game.platforms[range[1]].x + this.game.platforms[range[1]].width - this.game.scrollX < -100 || this.game.platforms[range[1]].x - this.game.scrollX > 176 + 90)) {
                --range[1];
            }
        } else {
            while (range[1] < this.game.platforms.length - 1 && this.game.platforms[range[1]].x + this.game.platforms[range[1]].width - this.game.scrollX > -100 && this.game.platforms[range[1]].x - this.game.scrollX < 176 + 90) {
                ++range[1];
            }
        }
        if (range[0] > 0) {
            --range[0];
        }
        if (range[1] < this.game.platforms.length - 1) {
            ++range[1];
        }
    }

    public void spawn(int x, int y, int kind, int direction, int speed, int damage) {
        int slot;
        // 9999 marks that a free slot was used and ends the loop
        for (slot = 0; slot < this.game.hazards.length; ++slot) {
            if (!this.game.hazards[slot].active) {
                this.game.hazards[slot].activate(x, y, kind, direction, speed, damage);
                slot = 9999;
            }
        }
        // slot equals the pool length only when no inactive slot was found, because a used slot
        // sets 9999 and the loop increment leaves 10000; a full pool then overwrites slot 0.
        if (slot == this.game.hazards.length) {
            this.game.hazards[0].activate(x, y, kind, direction, speed, damage);
        }
    }

    /**
     * Strict comparisons make touching edges miss: a 10-wide box at x 0 and one at x 10 give 0 +
     * 10 > 10 false.
     */
    public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x1 + w1 > x2 && y1 < y2 + h2 && y1 + h1 > y2;
    }

    /**
     * The remainder lies between -(bound - 1) and bound - 1, so abs yields 0 to bound - 1; a bound
     * of 0 throws ArithmeticException.
     */
    public static int randomBelow(int bound) {
        return Math.abs(random.nextInt() % bound);
    }
}
