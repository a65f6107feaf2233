import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class SoundPlayer {

  public SoundPlayer() {
  }

  int currentId = -1;
  int pendingId = 0;
  private Player player;
  /**
   * Static, shared by all instances; while false, play does nothing.
   */
  static boolean enabled = true;
  /**
   * Loads a sound from the application's resources
   */
  public void load(String filename, String format, int id) {
    try {
      //Creates A Player (Used To Play Sound Files) Of The Audio File
      player = Manager.createPlayer(getClass().
          getResourceAsStream(filename),
          format);
      //Realizes And Prefetches The Player
      player.realize();
      player.prefetch();
    }
    catch (Exception e) {
      System.out.println(e);
    }
  }

  /**
   * Plays a file; the same id is restarted on the open player
   */
  public void play(String filename, String format, int id) {
    try {
      if (enabled) {
        // The same id on an open player is rewound and restarted instead of reloaded.
        if (id == currentId
            && player.getState() != Player.CLOSED) {
          player.stop();
          player.setMediaTime(0);
          player.prefetch();
          player.start();
        }
        else {
          close();
          load(filename, format, id);
          player.start();
          currentId = id;
        }
      }
    }
    catch (Exception e) {}
  }

  public void close() {
    try{
    // Exceptions are swallowed, including the NullPointerException before any sound has loaded.
    player.close();
    }
    catch (Exception e) {}
  }

  public void playTrack(int id) {
    switch (id) {
      // Ids outside 0 to 3 are ignored.
      case 0:
        play("/fs", "audio/midi", id);
        break;
      case 1:
        play("/hurt", "audio/midi", id);
        break;
      case 2:
        play("/go", "audio/midi", id);
        break;
      case 3:
        play("/is", "audio/midi", id);
        break;
    }
  }
}
