/**
 * Holds a door's type code, position, size and passability in package-visible fields; the
 * constructor's open flag sets passable.
 */
public class Door {

    int type;
    int x;
    int y;
    int width;
    int height;
    boolean passable;

    public Door(int type, int x, int y, int width, int height, boolean open) {

        this.type = type;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        passable = open;
    }
}
