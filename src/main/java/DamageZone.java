/**
 * Holds a rectangle and a damage amount. overlaps checks whether a 6-pixel-high band ending at the
 * player's posY, across the player's width, touches a 1-pixel-high strip starting one row above y.
 */
public class DamageZone {

    int x = 30;
    int y = 126+20;
    int width = 17;
    int height = 30;
    int damage = 0;

    public DamageZone(int x, int y, int w, int h, int d) {

        this.x = x;
        this.y = y;
        width = w;
        height = h;
        damage = d;
    }

    public boolean overlaps(Player2 player) {

        if (LevelPhysics.rectsOverlap(
            player.drawX,
            player.posY - 6,
            player.width,
            6,
            x,
            y - 1,
            width,
            1
        )) {
            return true;
        }
        return false;
    }
}
