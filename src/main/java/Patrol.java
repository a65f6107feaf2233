/**
 * Moving platform that move() advances one step per call. It uses hits() to test whether a 6-pixel
 * band at the player's feet overlaps a 2-pixel strip at y - 1, centred on x for type 0 and
 * starting at x otherwise. Type 0 is 20 wide and rests at floor + 28. While stood on, its y grows
 * by 2 and the player's posY grows by 2; otherwise its y drops by 1 until it reaches rest. Other
 * types are 24 wide and slide 4 per call between minX and maxX, rightward at direction 0 and
 * leftward at 8192, spending one call to flip at each bound. A rider is snapped to y and carried
 * along.
 */
public class Patrol {

    int x = 30, floor = 147, y = 146, width = 17, gap = 5, type = 0, minX, maxX, direction;
    final int offset = 28;

    public Patrol(int sx, int sy, int sFloor, int sGap, int sType, int sMinX, int sMaxX) {
        x = sx;
        y = sy;
        width = 24;
        gap = sGap;
        type = sType;
        minX = sMinX;
        maxX = sMaxX;
        direction = 0;
        if (type == 0) {
            floor = sy;
            y = floor + offset;
            width = 20;
        }
    }

    public boolean hits(Player2 player) {
        if (type == 0) {
            if (LevelPhysics.rectsOverlap(player.drawX, player.posY - 6, player.width, 6, x - width / 2, y - 1, width,
                    2)) {
                return true;
            }
        } else {
            if (LevelPhysics.rectsOverlap(player.drawX, player.posY - 6, player.width, 6, x, y - 1, width, 2)) {
                return true;
            }
        }
        return false;
    }

    public void move(Player2 player) {
        if (type == 0) {
            if (hits(player)) {
                y += 2;
                player.posY += 2;
            } else {
                y -= 1;
                if (y < floor + offset) {
                    y = floor + offset;
                }
            }
        } else {
            if (hits(player)) {
                player.posY = y;
                if (direction == 0) {
                    if (x < maxX) {
                        x += 4;
                        player.posX += 4;
                    } else {
                        direction = 8192;
                    }
                } else {
                    if (x > minX) {
                        x -= 4;
                        player.posX -= 4;
                    } else {
                        direction = 0;
                    }
                }
            } else {
                if (direction == 0) {
                    if (x < maxX) {
                        x += 4;
                    } else {
                        direction = 8192;
                    }
                } else {
                    if (x > minX) {
                        x -= 4;
                    } else {
                        direction = 0;
                    }
                }
            }
        }
    }
}
