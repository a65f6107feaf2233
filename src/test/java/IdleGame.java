import org.junit.BeforeClass;

/** Rules tests work the objects of a started game that is parked on a screen drawing nothing. */
abstract class IdleGame {

    static final String[] NONE = {};
    static CastleCanvas game;
    static Player2 p;

    @BeforeClass
    public static void start() {
        // Started once per class; all tests share this game and hero, so each one resets what it
        // changes.
        game = Phone.idle();
        p = game.p;
    }

    /** Puts the hero on the ground at x. */
    static void standAt(int x) {
        p.posX = x;
        p.posY = 250;
        p.applyPose();
    }
}
