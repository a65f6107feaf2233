/**
 * Keeps a pooled projectile or obstacle inert until activate gives it a position, kind, direction,
 * speed and damage value, with its box size taken from the kind. Each update moves it speed pixels
 * along x, rightward for direction 0 and leftward otherwise. It is switched off when the next
 * position meets an impassable door or when it ends up more than 352 pixels either side of the
 * scroll position. The collision methods return its damage once on overlap and deactivate it, and
 * return 0 otherwise.
 */
public class Hazard {
    int x;
    int y;
    int width;
    int height;
    int direction;
    int speed;
    int kind;
    int timer;
    int damage;
    boolean active;

    /**
     * Width, height and speed stay 0 until activate runs, and active starts false so a new object
     * counts as a free pool slot.
     */
    public Hazard() {
        this.x = 30;
        this.y = 146;
        this.direction = 0;
        this.kind = 0;
        this.timer = 0;
        this.damage = 10;
        this.active = false;
    }

    public void activate(int x, int y, int kind, int direction, int speed, int damage) {
        this.x = x;
        this.y = y;
        this.direction = direction;
        this.kind = kind;
        this.speed = speed;
        this.damage = damage;
        // Kinds 0 to 3 set a fixed box size, for example kind 2 is 90 by 55; any other kind keeps
        // the width and height left from the previous activation.
        if (this.kind == 0) {
            this.width = 11;
            this.height = 6;
        } else if (this.kind == 1) {
            this.width = 30;
            this.height = 41;
        } else if (this.kind == 2) {
            this.width = 90;
            this.height = 55;
        } else if (this.kind == 3) {
            this.width = 32;
            this.height = 31;
        }
        this.active = true;
        this.timer = 0;
    }

    public void update(CastleCanvas game) {
        // timer counts updates since activation and is cleared whenever the hazard is switched
        // off.
        ++this.timer;
        if (this.direction == 0) {
            // The door test uses the position after the move, so the hazard stops before entering
            // a closed door rather than after.
            if (game.m.isClearOfDoors(this.x + this.speed, this)) {
                this.x += this.speed;
            } else {
                this.active = false;
                this.timer = 0;
            }
        } else if (game.m.isClearOfDoors(this.x - this.speed, this)) {
            this.x -= this.speed;
        } else {
            this.active = false;
            this.timer = 0;
        }
        // The limit is 176 * 2 = 352 pixels from scrollX on either side; with scrollX 0, x 400
        // gives 400 > 352 and the hazard is dropped.
        if (this.x - game.scrollX < 176 * -2 || this.x - game.scrollX > 176 * 2) {
            this.active = false;
            this.timer = 0;
        }
    }

    public int collidePlayer(Player2 player) {
        // Kind 2 places its box with y as the bottom edge, as collideEnemy does, while other kinds
        // use y as the top edge; the player box always ends at posY.
        if (this.kind != 2) {
            if (LevelPhysics.rectsOverlap(player.drawX, player.posY - player.height, player.width, player.height, this.x, this.y, this.width, this.height) && this.active) {
                // Clearing active means a hazard deals damage at most once, and later calls return
                // 0.
                this.active = false;
                return this.damage;
            } else {
                return 0;
            }
        } else if (LevelPhysics.rectsOverlap(player.drawX, player.posY - player.height, player.width, player.height, this.x, this.y - this.height, this.width, this.height) && this.active) {
            this.active = false;
            return this.damage;
        } else {
            return 0;
        }
    }

    public int collideEnemy(Enemy enemy) {
        if (LevelPhysics.rectsOverlap(enemy.xPos, enemy.yPos - enemy.height, enemy.width, enemy.height, this.x, this.y - this.height, this.width, this.height) && this.active) {
            this.active = false;
            return this.damage;
        } else {
            return 0;
        }
    }
}
