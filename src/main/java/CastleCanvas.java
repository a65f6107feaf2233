/*
 * Runs the game as a frame loop driven by a numbered screen state. run sleeps 35 ms, repaints, and
 * queues itself again with callSerially, so each call to paint draws one frame for the current
 * value of screen. Each frame, paint dispatches on that value, and keyPressed changes it by
 * screen. Gameplay frames (screen 5) update and draw the shared level arrays, which must already
 * be filled when that screen is reached. Saved progress moves through SaveStore: loadGame reads
 * the record lines at startup, and saveGame writes them back in the same order.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class CastleCanvas extends FullCanvas implements Runnable{
 /**
  * Screen codes that paint handles: 0 load save, 1 splash, 2 load images, 3 title, 4 menu, 5 play,
  * 6 wait, 7 exit, 9 game over, 10 stage select, 11 stage clear, 12 status, 13 dialogue, 14 bonus
  * popup, 15 high score, 16 key map, 17 ending.
  */
 static int screen = 1;
 /**
  * Screen restored by menu option 0 while a game is running; it is set to 5 whenever play is
  * interrupted.
  */
 static int resumeScreen = 3;
 Renderer r = new Renderer(this);
 LevelPhysics m = new LevelPhysics(this);
 Player2 p = new Player2(this);
 MapLoader mapLoad = new MapLoader(this);
 /**
  * These arrays are dereferenced without null checks in case 5 and drawLevel, so they must be
  * assigned before those screens are shown.
  */
 DamageZone blocks[];
 Platform platforms[];
 Coin coins[];
 Spawner traps[];
 TileRow tileRows[];
 Patrol patrols[];
 Enemy e[];
 Door doors[];
 Background tiles[];
 Pickup pickups[];
 /**
  * Fixed pool of 20 hazards, each created in the constructor and reused by toggling active rather
  * than reallocating.
  */
 Hazard hazards[] = new Hazard[20];
 Hazard magicShots[] = new Hazard[2];
 /**
  * Each holds a half-open index range, start and end, filled by the visibility searches and used
  * directly as loop bounds.
  */
 int[] tileRange = new int[2],platformRange = new int[2];
 Spring lights[];
 int selectedLevel;
 /**
  * One flag per stage, 0 to 7; stage select moves only onto true entries, and toString and
  * loadFlags persist the flags.
  */
 boolean unlocked[] = new boolean[8];
 boolean run = false;
 SoundPlayer sound = new SoundPlayer();
 int scrollX = 0;
 int scrollY = 0;
 /**
  * Counts frames while dashFrame is 1, so the dash window closes after three.
  */
 int dashCount = 0;

 int timer = 0;
 int hiScore = 0;
 int score = 0;
 boolean play = false;
 //index of current selected menu option
 int sel = 1;
 int stage = 0;
 boolean gameRunning = false;
 boolean exitOpen = false;
 Thread t;
 MIDlet m_parent;
 int delay = 0;
 Display ds;
 //loads and saves the save file
 SaveStore store = new SaveStore();
 /**
  * Sets screen to 0 so that the first frame loads the save before the splash is shown.
  */
 public CastleCanvas(Display d,MIDlet p2){
  m_parent = p2;
  ds = d;
  t = new Thread(this);
  t.start();
  for(int k = 0;k<hazards.length;k++)
   hazards[k] = new Hazard();
  magicShots[0] = new Hazard();
  magicShots[1] = new Hazard();
  screen = 0;
  scheduleRepaint();
 }

 void scheduleRepaint(){
  repaint(0, 0, 176, 208);	
  ds.callSerially(this);
 }

 /**
  * Each call sleeps, repaints and queues itself again, so one frame lasts about 35 ms plus drawing
  * time.
  */
 public void run(){
  try{
   Thread.sleep(35);
  }catch(Exception ex){

  }
  repaint(0, 0, 176, 208);	
  ds.callSerially(this);
 }

 /**
  * Record lines are positional: 0 high score, 1 sound preference, 2 player state, 3 unlocked
  * flags. A sound value of 0 turns sound on, and any other number turns it off.
  */
 private void loadGame(){
  String[] lines = store.readAll();
  hiScore = Integer.parseInt(lines[0]);
  p.loadState(lines[2]);
  loadFlags(lines[3]);
  int soundPref = Integer.parseInt(lines[1]);
  if(soundPref==0){
   this.sound.enabled = true;
  }else{
      this.sound.enabled = false;

  }
 }

 void saveGame(){
  store.updateRecord(""+hiScore, 1);
  if(this.sound.enabled){
   store.updateRecord("0", 2);
  }else{
   store.updateRecord("1", 2);
  }
  store.updateRecord(p.toString(),3);
  store.updateRecord(this.toString(), 4);
  store.close();
 }

 //draws the screen for the current state on each repaint
 public void paint(Graphics g){
  r.initDirectGraphics(g);
  switch(screen){
  // Screens 0 to 2 each last exactly one frame, because each case moves screen on to the next
  // state.
  case 0:
   delay = 0;
   loadGame();
   r.initDirectGraphics(g);
   screen = 1;
   break;
  case 1:
   r.drawSplash(g);
   screen = 2;
   break;
  case 2:
   r.loadImages();
   screen = 3;
   sound.playTrack(0);
   break;
  case 3:
   if(r.drawTitleAnimation(g)){
    screen = 4;

   }
   break;
  case 4:
   //displays the menu screen
   r.drawMenu(sel,g);
   break;
  case 5:
   // One gameplay tick, in order: camera, background, visible ranges, ground snap, player update,
   // then objects, enemies, hazards, pickups, doors, player, springs, input, HUD, dash timer and
   // fall check.
   m.updateCamera(p);
   r.drawBackground(g);
   m.findVisibleTiles(tileRange);
   m.findVisiblePlatforms(platformRange);
   for(int k = tileRange[0];k< tileRange[1];k++)
    r.drawBackgroundItem(tiles[k], g,m.shakeStep);
   // Ground contact is tested only when jumpFrame is -99 or 5, and airborne follows the result.
   if(p.jumpFrame==-99||p.jumpFrame==5){
    if(m.attachToGround(p, blocks, patrols))
     p.airborne = false;
    else
     p.airborne = true;
   }
   p.update();
   for(int k = 0;k< blocks.length;k++)
    r.drawDamageZone(blocks[k], g);
   // Only platforms in the visible range move or collide, so offscreen platforms stay frozen.
   for(int n = platformRange[0];n< platformRange[1];n++){
    platforms[n].update();
    p.takeDamage(platforms[n].collide(p));
    r.drawPlatform(platforms[n], g);
   }
   for(int k = 0;k< coins.length;k++){
    coins[k].advance();
    p.takeDamage(coins[k].checkCollision(p));
    r.drawCoin(coins[k], g);
   }
   for(int k= 0;k< magicShots.length;k++){
    magicShots[k].update(this);
    r.drawHazard(magicShots[k], g);
   }
   for(int s2 = 0;s2< traps.length;s2++){
    traps[s2].update(this);
    r.drawSpawner(traps[s2], g);
   }
   for(int s2 = 0;s2<patrols.length;s2++){
    patrols[s2].move(p);
    r.drawPatrol(patrols[s2], g);
   }
   // Picks the enemy for the HUD: the first alive on-screen enemy, replaced by a later on-screen
   // one if the current pick has hitTimer -99 or has died. For example, if enemies 2 and 5 are on
   // screen and e[2].hitTimer is -99, boss becomes 5.
   int boss = -1;
   for(int enemy = 0;enemy< e.length;enemy++){
    if(e[enemy].alive){

     // During frames 12 to 15 of special kind 0, every alive enemy whose rectangle, shifted by the
     // scroll, overlaps the 176x208 screen takes 400 damage.
     if(p.specialFrame>=12&&p.specialFrame<=15&&p.specialKind==0&&m.rectsOverlap(e[enemy].xPos-scrollX,e[enemy].yPos-scrollY, e[enemy].width, e[enemy].height , 0, 0,176, 208)){
      e[enemy].takeDamage(400);
     }
     // Both shots are tested only when shot 0 is active.
     if(magicShots[0].active){
      e[enemy].takeDamage(magicShots[0].collideEnemy(e[enemy]));
      e[enemy].takeDamage(magicShots[1].collideEnemy(e[enemy]));
     }
     e[enemy].update(p,this);
     e[enemy].checkAttack(p);
     r.drawEnemy(e[enemy], g);
     if(m.rectsOverlap(e[enemy].xPos-scrollX,e[enemy].yPos-scrollY, e[enemy].width, e[enemy].height , 0, 0,176, 208)){
      if(boss == -1){
       boss = enemy;
      }else{
       if(e[boss].hitTimer==-99||!e[boss].alive)
        boss = enemy;
      }
     }
    }
   }
   for(int x = 0;x< hazards.length;x++){
    hazards[x].update(this);
    p.takeDamage(hazards[x].collidePlayer(p));
    r.drawHazard(hazards[x], g);
   }
   for(int s2 = 0;s2< pickups.length;s2++){
    pickups[s2].collect(p);
    r.drawPickup(pickups[s2], g);
   }
   for(int s2 = 0;s2< doors.length;s2++){
    r.drawDoor(doors[s2], g);
   }
   r.drawPlayer(p, g,true);
   for(int k= 0;k< lights.length;k++)
    r.drawSpring(lights[k], g);
   p.handleInput();
   if(boss!=-1)
    r.drawHud(p,e[boss],g);
   else
    r.drawHud(p,null,g);
   // Draws the player a second time at scrollX+11, scrollY+35 with flag false, then restores posX,
   // posY and drawX so the game state is unchanged.
   int sx = p.posX;
   int sy = p.posY;
   int sxx = p.drawX;
   p.posX = scrollX+11;
   p.posY = scrollY+35;
   p.drawX = p.posX;
   r.drawPlayer(p, g,false);
   p.posX = sx;
   p.posY = sy;
   p.drawX = sxx;
   //dashFrame is reset after three frames
   if(p.dashFrame==1){
    dashCount++;

   }
   // For example, a jump key sets dashFrame to 1, three frames raise dashCount to 3, and then
   // dashFrame returns to -99.
   if(dashCount==3){
    dashCount=0;
    p.dashFrame = -99;
   }
   if(m.handleFall())
    screen = 9;
   break;
  case 6:
   g.setColor(255,255,255);
   g.fillRect(0, 0, 176, 208);
   g.setColor(0,0,0);
   g.drawString("Please Wait.....", 88,50,Graphics.HCENTER|Graphics.TOP);
   screen = 7;
   break;
  case 7:
   ((Castle)m_parent).destroyApp(true);
   break;
  case 9:
   // The level stays visible behind the game over graphic while fadeTimer is 11 or less.
   if(r.fadeTimer<=11)
    drawLevel(g);
   if(r.drawGameOver(g)){
    gameRunning = false;
    sel = 1;
    screen = 4;
    if(score>hiScore)
     hiScore = score;
   }
   break;
  case 10:
   r.drawStageSelect(stage,g);
   break;
  case 11:
   //stage cleared screen
   if(r.drawStageClear(g)){
    selectedLevel = selectedLevel+1;
    m.resetPartial();
    screen = 5;
   }
   break;
  case 12:
   r.drawStatus(p,g);
   break;
  case 13:
   drawLevel(g);
   // popupStep advances each frame until drawDialogue reports the dialogue is finished; it is not
   // reset here.
   if(r.drawDialogue(g, p.bossDialogue, Pickup.popupStep)){
    screen = 5;
   }else{
    Pickup.popupStep++;
   }

   break;
  case 14:
   drawLevel(g);
   // The popup lasts 20 frames, after which popupStep is cleared for the next popup.
   r.drawBonusPopup(g, Pickup.popupStep, p.bonus);
   Pickup.popupStep++;
   if(Pickup.popupStep>=20){
    Pickup.popupStep=0;
    screen = 5;
   }
   break;
  case 15:
   r.drawHighScore(g, hiScore);
   break;
  case 16:
   r.drawKeyMap(g);
   break;
  case 17:
   // timer is checked after incrementing, so starting from 0 the ending shows for 81 frames.
   timer++;
   r.drawEnding(g,timer);
   if(timer>80){
    gameRunning = false;
    sel = 1;
    screen = 4;
    if(score>hiScore)
     hiScore = score;
   }
   break;
  }
 }

 //draws a scene to the screen
 public void drawLevel(Graphics g){
  r.drawBackground(g);
  for(int k = tileRange[0];k< tileRange[1];k++)
   r.drawBackgroundItem(tiles[k], g,m.shakeStep);
  for(int k = 0;k< blocks.length;k++){
   r.drawDamageZone(blocks[k], g);
  }
  for(int n = 0;n< platforms.length;n++)
   r.drawPlatform(platforms[n], g);
  for(int k = 0;k< coins.length;k++){
   r.drawCoin(coins[k], g);
  }

  for(int k= 0;k< hazards.length;k++){
   r.drawHazard(hazards[k], g);
  }
  for(int s2 = 0;s2< traps.length;s2++){
   r.drawSpawner(traps[s2], g);
  }
  for(int s2 = 0;s2<tileRows.length;s2++)
   r.drawTileRow(tileRows[s2], g);
  for(int s2 = 0;s2<patrols.length;s2++){
   r.drawPatrol(patrols[s2], g);
  }
  for(int enemy = 0;enemy< e.length;enemy++){
   r.drawEnemy(e[enemy], g);
  }

  for(int s2 = 0;s2< pickups.length;s2++){
   r.drawPickup(pickups[s2], g);
  }
  for(int s2 = 0;s2< doors.length;s2++){
   r.drawDoor(doors[s2], g);
  }
  r.drawPlayer(p, g,true);
  for(int k= 0;k< lights.length;k++)
   r.drawSpring(lights[k], g);
  r.drawHud(p,e[0],g);
 }

 /**
  * Up or keys 1 and 3 jump. A second jump press while dashFrame is still 1 sets boosting first,
  * because the final check sets dashFrame to 1 on every jump key.
  */
 public void handleKey(int keyCode){
  int keyParsed = getGameAction(keyCode);
  if(keyParsed==UP ||(keyCode==KEY_NUM1||keyCode==KEY_NUM3)){
   if(p.dashFrame==1){
    p.boosting = true;
   }
   p.tryJump();
  }
  // Keys 4 and 6 are excluded even if they map to LEFT or RIGHT; keys 1 and 3 steer only while
  // jumping or airborne.
  if(keyParsed == LEFT && keyCode!=KEY_NUM4){
   p.input = 1;
  }else if(keyParsed == RIGHT&& keyCode!=KEY_NUM6){
   p.input = 2;
  }else if(keyCode==KEY_NUM1||keyCode==KEY_NUM3){
   if(p.jumpFrame!=-99||p.airborne){
    if(keyCode==KEY_NUM1){
     p.input = 1;
    }else if(keyCode == KEY_NUM3){
     p.input = 2;
    }
   }
  }
  if(keyParsed ==DOWN){
   p.tryDodge();
  }
  if(keyCode==KEY_NUM5){
    p.tryAttack();
   }
   if(keyCode==KEY_NUM7){
    p.useItem();
   }
  if(keyCode==KEY_NUM1||keyCode==KEY_NUM3||keyParsed==UP){
      p.dashFrame = 1;
  }

 }


 public void keyPressed(int keyCode){
  try{
   Thread.sleep(45);
  }catch(Exception ex){

  }
  int gameAction = getGameAction(keyCode);
  switch(screen){
 
  //menu screen is currently active
  case 4:
   // With a game running, the menu wraps over options 0 to 5, where 0 resumes; otherwise over 1 to
   // 5. For example, when no game is running, UP from 1 gives 0, which wraps to 5.
   if(gameAction == Canvas.UP){
    sel = sel-1;
    if(gameRunning){
     if(sel <0){
      sel = 5;
     }
    }else{
     if(sel<1){
      sel = 5;
     }
    }

   }else if(gameAction == Canvas.DOWN){
    sel = sel+1;
    if(sel>5){
     if(gameRunning){
      sel = 0;
     }else{
      sel = 1;
     }
    }
   }
   //when user selects an option
   if(gameAction==Canvas.FIRE||keyCode==-6){
    switch(sel){
    case 1:
     //new game has started
     screen = 10;
     // All hazards are deactivated so that none carry over into the new game.
     for(int s2 = 0;s2<hazards.length;s2++)
      hazards[s2].active = false;
     break;
    case 2:
     screen = 16;
     //help option is choosen
     break;
    case 3:
     sound.enabled = !sound.enabled;
     if(!sound.enabled){
      sound.close();
     }
     break;
    case 4:
     screen = 15;
     break;
    case 5:
     ((Castle)this.m_parent).showAbout();
     break;
    case 0:
     if(gameRunning)
      screen = resumeScreen;
     break;
    }
   }
   if(keyCode==-7){
    screen = 6;
   }
   break;
  case 5:
   handleKey(keyCode);
   // handleKey runs first, so the key also reaches the player. Key -7 pauses to the menu with
   // resume selected, and key -6 opens the status screen.
   if(keyCode==-7){
    resumeScreen = screen;
    screen = 4;
    sel = 0;
   }else if(keyCode== -6){
    screen = 12;
   }
   break;
  case 10:
   //awaiting the player to choose a stage
   if(gameAction == Canvas.UP){
    if(stage-1>=0){
     if(unlocked[stage-1])
      stage = stage-1;
    }
   }else if(gameAction == DOWN){
    if(stage+1<=7){
     if(unlocked[stage+1])
      stage=stage+1;
    }

   }
   if(keyCode==-6||gameAction==Canvas.FIRE){
    selectedLevel = stage;
    m.reset();
    screen = 5;
    gameRunning = true;

   }else if(keyCode == -7)
    screen = 4;
   break;
  case 12:
   // RIGHT steps the weapon forward modulo 4, and LEFT steps it with +3, which is one step back,
   // skipping weapons not owned. For example, weapon 3 with only 0 and 1 owned goes RIGHT to 0.
   // The loops need at least one owned weapon in order to stop.
   p.attackFrame = -99;
   //status screen is currently active
   if(gameAction == Canvas.RIGHT){
    if(p.weapons[(p.weapon+1)%4]){
     p.weapon = (p.weapon+1)%4;
    }else{
     p.weapon = (p.weapon+1)%4;
     while(!p.weapons[p.weapon]){
      p.weapon = (p.weapon+1)%4;
     }
    }

   }else if (gameAction == Canvas.LEFT){
    if(p.weapons[(p.weapon+3)%4]){
     p.weapon = (p.weapon+3)%4;
    }else{
     p.weapon = (p.weapon+3)%4;
     while(!p.weapons[p.weapon]){
      p.weapon = (p.weapon+3)%4;
     }
    }
   }
   p.applyWeaponStats();
   if(keyCode==-7){
    screen = 5;
   }
   break;
  //high score window is currently active
  case 15:
   if(keyCode==-7){
    screen = 4;
   }
   break;
  case 16:
   if(keyCode==-7){
    screen = 4;
   }
   //key map window is currently active
   break;
  }

 }

 /**
  * During play, releasing any key clears the movement input.
  */
 public void keyReleased(int keyCode){
  switch(screen){
  case 5:
   p.input = 0;
   break;
  }
 }

 //returns a string that contains the currently unlocked stages,
 //used for saving to file
 public String toString(){
  // Produces eight true/false values, each followed by a comma, the same layout as the default
  // record.
  String d = ""+ unlocked[0]+","+unlocked[1]+","+unlocked[2]+","+unlocked[3]+",";
  d=d+unlocked[4]+","+unlocked[5]+","+unlocked[6]+","+unlocked[7]+",";
  return d;
 }

 //the unlocked stage array is updated from a saved string
 public void loadFlags(String s){
  String d;
  // Each step takes the text before the next comma, sets the flag if that text starts with "tru",
  // and then drops everything through that comma, so eight commas are required.
  d = s.substring(0,s.indexOf(','));
  unlocked[0] = d.startsWith("tru");
  s = s.substring(s.indexOf(',')+1);
  d = s.substring(0,s.indexOf(','));
  unlocked[1] = d.startsWith("tru");
  s = s.substring(s.indexOf(',')+1);
  d = s.substring(0,s.indexOf(','));
  unlocked[2] = d.startsWith("tru");
  s = s.substring(s.indexOf(',')+1);
  d = s.substring(0,s.indexOf(','));
  unlocked[3] = d.startsWith("tru");
  s = s.substring(s.indexOf(',')+1);
  d = s.substring(0,s.indexOf(','));
  unlocked[4] = d.startsWith("tru");
  s = s.substring(s.indexOf(',')+1);
  d = s.substring(0,s.indexOf(','));
  unlocked[5] = d.startsWith("tru");
  s = s.substring(s.indexOf(',')+1);
  d = s.substring(0,s.indexOf(','));
  unlocked[6] = d.startsWith("tru");
  s = s.substring(s.indexOf(',')+1);
  d = s.substring(0,s.indexOf(','));
  unlocked[7] = d.startsWith("tru");
  s = s.substring(s.indexOf(',')+1);
 }

 //pauses to the menu when the canvas is hidden during play
 public void hideNotify() {
  // Only interrupts play; option 0 is preselected so that the player can resume at once.
  if(screen==5){
   resumeScreen = 5;
   screen = 4;
   sel = 0;
  }
 }
}
