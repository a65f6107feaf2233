/*
 * MIDlet that shows the game canvas on every start, builds the display, canvas and Back command
 * only on the first start, switches to an about form and back through that command, and saves the
 * game when destroyed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Castle extends MIDlet implements CommandListener {

    Display display;
    Command backCommand;
    Form aboutForm;
    /**
     * Static flag that guards the one-time setup, so a later startApp call only shows the canvas
     * again.
     */
    private static boolean initialized = false;
    CastleCanvas game;

    public void startApp() {
        if (!initialized) {
            display = Display.getDisplay(this);
            game = new CastleCanvas(display, this);
            backCommand = new Command("Back", Command.BACK, 1);
            initialized = true;
        }
        display.setCurrent(game);
    }

    /**
     * The about form
     */
    public void showAbout() {
        aboutForm = new Form("About");
        aboutForm.append("Game Name:\nCastle of Hell3\n\nDeveloper:\nSample Studio\n\nVersion:\n2.0");
        aboutForm.addCommand(backCommand);
        aboutForm.setCommandListener(this);
        display.setCurrent(aboutForm);
    }

    /*
     * Handles the Back command of the about form: drops the form and
     * returns to the game canvas.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            aboutForm = null;
            // Sets the canvas's shared static screen value to 4 before the canvas is shown again.
            CastleCanvas.screen = 4;
            display.setCurrent(game);
        }
    }

    protected void destroyApp(boolean unconditional) {
        // Saving comes first, while the canvas still exists; game is only set by the first
        // startApp call.
        game.saveGame();
        display.setCurrent(null);
        //Notifies Java Application Management Software (AMS) That This MIDlet Is Destroyed
        notifyDestroyed();
    }

    protected void pauseApp() {
    }
}
