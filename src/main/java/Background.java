/**
 * Plain record of one background piece: its x and y position, width, height and type.
 */
public class Background {

    int x;
    int y;
    int width;
    int height;
    int type;

    public Background(int x, int y, int width, int height, int type) {

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.type = type;
    }
}
