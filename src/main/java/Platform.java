/**
 * Models a box at x, endY that returns hitDamage while the player's body overlaps it. Types 0 and
 * 3 move vertically on a repeating cycle driven by update, and the other types stay still. The
 * type sets the height, and type 2 also forces a width of 15.
 */
public class Platform {

    public int x = 50;
    public int startY = 109;
    public int width = 30;
    public int endY = 109;
    public int height = 10;
    public int type = 0;
    public int hitDamage = 12;
    public int ticks = 0;

    /**
     * Step of the movement cycle; zero is at the starting point.
     */
    public short phase = 0;
    public final int stepSize = 4;

    /**
     * True while phase runs from 40 to 55, the part of the cycle in which endY moves.
     */
    boolean pausing = false;
    boolean movable = true;

    public final short hitWidth = 20;
    public final short hitLength = 40;
    public final short hitPad = 5;

    public Platform(int n, int y, int w, int e, int t) {
        phase = 0;
        x = n;
        startY = y;
        width = w;
        // endY is the current top that collide tests; it starts at startY offset by e.
        endY = startY + e;
        type = t;

        if (type == 0 || type == 3) {
            movable = true;
        } else {
            movable = false;
        }

        if (type == 0) {
            height = 15;
        } else if (type == 1) {
            height = 18;
        } else if (type == 2) {
            height = 12;
            width = 15;
        } else {
            height = 16;
        }
    }

    public int collide(Player2 player) {

        if (LevelPhysics.rectsOverlap(
            player.drawX,
            player.posY - player.height,
            player.width,
            player.height,
            x,
            endY,
            width,
            height
        )) {
            return hitDamage;
        }
        return 0;
        
    }

    public void update() {
        ticks++;
        if (movable) {
            // Type 0 cycle: phase 1 to 19 waits, and on reaching 20 it jumps to 40. Phases 40 to
            // 44 each add 5 to endY (25 in all), 45 to 49 hold, 50 to 54 take the 25 back, and 55
            // restarts, giving 35 ticks per cycle.
            if (type == 0) {
                phase++;
                if (phase == 20) {
                    pausing = true;
                    phase = 40;
                }

                if (pausing) {
                    if (phase < 45) {
                        endY += 5;
                    } else if (phase >= 50 && phase < 55) {
                        endY -= 5;
                    } else if (phase == 55) {
                        phase = 0;
                        pausing = false;
                    }
                }
            } else if (type == 3) {
                // like type 0, but moving the other way
                phase++;
                if (phase == 20) {
                    pausing = true;
                    phase = 40;
                }
                if (pausing) {
                    if (phase < 45) {
                        // Steps of 3 move endY 15 and back over the same 35-tick cycle.
                        endY -= 3;
                    } else if (phase >= 50 && phase < 55) {
                        endY += 3;
                    } else if (phase == 55) {
                        phase = 0;
                        pausing = false;
                    }
                }
            }
        }
    }
}
