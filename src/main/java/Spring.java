/**
 * Plain record holding a spring's x and y position.
 */
public class Spring {

    int x;
    int y;

    public Spring(int x, int y, int n) {

        this.x = x;
        this.y = y;
    }
}
