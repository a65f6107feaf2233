/**
 * Counts ticks while its 36 by 19 box overlaps the 176 by 208 area at the canvas scroll position.
 * After more than period such ticks, it runs a short sequence that spawns through canvas.m.spawn.
 */
public class Spawner {

    int x = 30;
    int y = 126 + 20;
    int direction = 0;
    int counter;
    int period;
    int phase = -99;
    int damage = 13;

    public Spawner(int x, int y, int p, int t) {

        this.x = x;
        this.y = y;
        counter = 0;
        period = p;
        direction = t;
        phase = -99;
    }

    public void update(CastleCanvas canvas) {

        if (LevelPhysics.rectsOverlap(
            x,
            y,
            36,
            19,
            canvas.scrollX,
            canvas.scrollY,
            176,
            208
        )) {
            counter++;
            if (counter > period) {
                counter = 0;
                phase = -1;
            }
        }

        // The trigger sets -1, so the phase reads 0, 1, 2 over the next updates; it spawns on 2
        // and clears on the update after that.
        if (phase != -99) {
            phase++;
            if (phase > 2) {
                phase = -99;
            } else if (phase == 2) {
                canvas.m.spawn(x, y + 8, 0, direction, 10, damage);
            }
        }
    }
}
