/*
 * Draws every screen on a fixed 176x208 display with MIDP Graphics, using DirectGraphics from
 * DirectUtils for mirrored and rotated images. The constructor and loadImages fill the image
 * fields from JAR resources, and initDirectGraphics must run before any draw that passes a
 * transform. World objects reach the screen by subtracting game.scrollX and game.scrollY. Most
 * sprites are cut from horizontal strips by drawFrame, drawRegion and the rotate helpers, which
 * narrow the clip and then reset it to the full screen. Timed sequences keep counters here and
 * return true on their last call, and several methods write back into what they draw.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Renderer {
   /**
    * Shared game state. Almost every draw method reads the camera offsets scrollX and scrollY from
    * it, and drawStageClear and drawHighScore write them, so other code sees a changed camera
    * after those screens.
    */
   CastleCanvas game;
   /**
    * Title sequence phase, advanced by drawTitleAnimation once every six calls; nothing in this
    * class sets it or frameTick back to zero.
    */
   int fadeStep = 0;
   /**
    * Call counter within one title phase, wrapped to 0 each time it passes 5.
    */
   int frameTick = 0;
   /**
    * Game over call counter: calls 1..11 reveal the picture, 12..21 slide a band in, 22..31 slide
    * the words in, and 32..38 hold. drawGameOver zeroes it on the call that returns true.
    */
   int fadeTimer = 0;
   /**
    * Stage clear call counter. While it is 0, the next drawStageClear resets the player first, and
    * it is zeroed again when that screen returns true.
    */
   int endTimer = 0;
   /**
    * Null until initDirectGraphics runs. Every mirrored or rotated draw dereferences it, so those
    * methods throw before then.
    */
   DirectGraphics directGraphics;
   /**
    * Loaded by the constructor, then replaced and released by drawSplash, which draws a different
    * resource through this same field.
    */
   Image nokiaLogo;
   Image floorTile1;
   Image floorTile2;
   Image floorTile3;
   Image bgItem01;
   Image bgItem02a;
   Image bgItem02b;
   Image bgItem03a;
   Image bgItem03b;
   Image bgItem03c;
   Image bgItem04;
   Image bgItem05;
   Image bgItem06;
   Image bgItem07;
   Image bgItem08;
   Image bgItem09;
   Image bgItem10;
   Image bgItem11;
   Image maskImage1;
   Image maskImage2;
   Image wallTile1;
   Image wallTile2;
   Image wallTile3;
   Image wallTile4;
   Image itemSprite1;
   Image itemSprite2;
   Image itemSprite3;
   Image itemSprite4;
   Image itemSprite5;
   Image itemSprite6;
   Image itemSprite8a;
   Image itemSprite8b;
   Image itemSprite9;
   Image itemSprite9b;
   Image itemSprite10;
   Image itemSprite11;
   Image charSheet1;
   Image charSheet2;
   Image charSheet3;
   /**
    * Four attack sheets indexed directly by player.weapon 0..3; drawPlayer gives each one its own
    * cell count.
    */
   Image[] charSheets;
   Image fireEffect;
   /**
    * Six sheets indexed by enemy.type, so drawEnemy relies on types 0..5.
    */
   Image[] enemySheets;
   Image doorImage;
   Image keyImage1;
   Image keyImage2;
   Image boxImage;
   Image barImage;
   Image fpBackground1;
   Image fpBackground2;
   Image fpBackground3;
   Image fpBackground4;
   Image fpBackground6;
   Image titleImage;
   /**
    * Digit strip read by drawNumber as 10-px cells, where the cell index equals the digit value.
    */
   Image digitFont;
   /**
    * Glyph strip read by drawText in 16-px cells, with cell 0 holding the glyph for 'A'.
    */
   Image letterFont;
   Image hudItem1;
   Image hudItem2;
   Image hudItem3;
   Image hudItem4;
   Image selectorImage;
   Image bonusImage;
   Image buttonImage;
   Image effectSheet;
   Image effectSheet1;
   Image headIcon;

   /**
    * Allocates both sheet arrays before anything else so loadImages can fill their slots. A failed
    * load of the first image is swallowed and leaves nokiaLogo null.
    */
   public Renderer(CastleCanvas game) {
      this.charSheets = new Image[4];
      this.enemySheets = new Image[6];
      this.game = game;

      try {
         this.nokiaLogo = Image.createImage("/nokia.png");
      } catch (Exception e) {
      }

   }

   /**
    * Loads the sprite sheets in two separate try blocks. Any exception silently ends the rest of
    * its own block, so every image after the failing one in that block stays null, while the other
    * block still runs. A later Graphics.drawImage of a null image then throws
    * NullPointerException.
    */
   public void loadImages() {
      try {
         this.floorTile1 = Image.createImage("/bg/bgfloor01.png");
         this.floorTile2 = Image.createImage("/bg/bgfloor02.png");
         this.floorTile3 = Image.createImage("/bg/bgfloor03.png");
         this.bgItem01 = Image.createImage("/bg/bgitem01.png");
         this.bgItem02a = Image.createImage("/bg/bgitem02a.png");
         this.bgItem02b = Image.createImage("/bg/bgitem02b.png");
         this.bgItem03a = Image.createImage("/bg/bgitem03a.png");
         this.bgItem03b = Image.createImage("/bg/bgitem03b.png");
         this.bgItem03c = Image.createImage("/bg/bgitem03c.png");
         this.bgItem04 = Image.createImage("/bg/bgitem04.png");
         this.bgItem05 = Image.createImage("/bg/bgitem05.png");
         this.bgItem06 = Image.createImage("/bg/bgitem06.png");
         this.bgItem07 = Image.createImage("/bg/bgitem07.png");
         this.bgItem08 = Image.createImage("/bg/bgitem08.png");
         this.bgItem09 = Image.createImage("/bg/bgitem09.png");
         this.bgItem10 = Image.createImage("/bg/bgitem10.png");
         this.bgItem11 = Image.createImage("/bg/bgitem11.png");
         this.wallTile1 = Image.createImage("/bg/bgwall01.png");
         this.wallTile2 = Image.createImage("/bg/bgwall02.png");
         this.wallTile3 = Image.createImage("/bg/bgwall03.png");
         this.wallTile4 = Image.createImage("/bg/bgwall04.png");
      } catch (Exception e) {
      }

      // Characters, items, enemies, HUD pieces and font strips. A failure here leaves the
      // background images from the first block loaded.
      try {
         this.charSheet1 = Image.createImage("/cha/cha01.png");
         this.charSheet2 = Image.createImage("/cha/cha02.png");
         this.charSheet3 = Image.createImage("/cha/cha03.png");
         this.charSheets[0] = Image.createImage("/cha/cha04.png");
         this.charSheets[1] = Image.createImage("/cha/cha05.png");
         this.charSheets[2] = Image.createImage("/cha/cha06.png");
         this.charSheets[3] = Image.createImage("/cha/cha07.png");
         this.itemSprite1 = Image.createImage("/item/item01.png");
         this.itemSprite2 = Image.createImage("/item/item02.png");
         this.itemSprite3 = Image.createImage("/item/item03.png");
         this.itemSprite4 = Image.createImage("/item/item04.png");
         this.itemSprite5 = Image.createImage("/item/item05.png");
         this.itemSprite6 = Image.createImage("/item/item06.png");
         this.itemSprite8a = Image.createImage("/item/item08a.png");
         this.itemSprite8b = Image.createImage("/item/item08b.png");
         this.itemSprite9 = Image.createImage("/item/item09.png");
         this.itemSprite9b = Image.createImage("/item/item09b.png");
         this.itemSprite10 = Image.createImage("/item/item10.png");
         this.itemSprite11 = Image.createImage("/item/item11.png");
         this.fireEffect = Image.createImage("/effect/fire02.png");
         this.enemySheets[0] = Image.createImage("/cha/enemy01.png");
         this.enemySheets[1] = Image.createImage("/cha/enemy02.png");
         this.enemySheets[2] = Image.createImage("/cha/enemy03.png");
         this.enemySheets[3] = Image.createImage("/cha/enemy04.png");
         this.enemySheets[4] = Image.createImage("/cha/enemy05.png");
         this.enemySheets[5] = Image.createImage("/cha/boss02.png");
         this.barImage = Image.createImage("/bar/bar01.png");
         this.doorImage = Image.createImage("/item/door.png");
         this.keyImage1 = Image.createImage("/item/key01.png");
         this.keyImage2 = Image.createImage("/item/key02.png");
         this.boxImage = Image.createImage("/item/box.png");
         this.maskImage1 = Image.createImage("/bg/mask.png");
         this.maskImage2 = Image.createImage("/bg/mask01.png");
         this.fpBackground1 = Image.createImage("/fp/fp01.png");
         this.fpBackground2 = Image.createImage("/fp/fp02.png");
         this.fpBackground3 = Image.createImage("/fp/fp03.png");
         this.fpBackground4 = Image.createImage("/fp/fp04.png");
         this.fpBackground6 = Image.createImage("/fp/fp06.png");
         this.titleImage = Image.createImage("/fp/title.png");
         this.digitFont = Image.createImage("/others/font01.png");
         this.letterFont = Image.createImage("/others/font02.png");
         this.hudItem1 = Image.createImage("/others/item01.png");
         this.hudItem2 = Image.createImage("/others/item02.png");
         this.hudItem3 = Image.createImage("/others/item03.png");
         this.hudItem4 = Image.createImage("/others/item04.png");
         this.headIcon = Image.createImage("/others/headicon.png");
         this.selectorImage = Image.createImage("/others/sel.png");
         this.bonusImage = Image.createImage("/others/bonus.png");
         this.buttonImage = Image.createImage("/others/button.png");
         this.effectSheet = Image.createImage("/effect/effect.png");
         this.effectSheet1 = Image.createImage("/effect/effect01.png");
      } catch (Exception e) {
      }

   }

   /**
    * Wraps the given Graphics. The DirectGraphics object is bound to that Graphics, so a clip set
    * on the g later passed to a draw method only governs mirrored and rotated draws when g is that
    * same object.
    */
   public void initDirectGraphics(Graphics g) {
      this.directGraphics = DirectUtils.getDirectGraphics(g);
   }

   /**
    * Fills the screen white and draws a splash image whose centre is at (88, 104), because anchor
    * 3 is HCENTER|VCENTER. The image is reloaded on every call and the field is cleared right
    * after drawing, so it is not kept; a failed load leaves only the white fill.
    */
   public void drawSplash(Graphics g) {
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, 176, 208);

      try {
         this.nokiaLogo = Image.createImage("/mbounce.png");
         g.drawImage(this.nokiaLogo, 88, 104, 3);
         this.nokiaLogo = null;
      } catch (Exception e) {
      }

   }

   /**
    * Plays the opening sequence by fadeStep, which advances on every sixth call, and returns true
    * on the 318th call, when fadeStep first reaches 53. Black bars retract from the middle over
    * the first picture, a second picture slides in diagonally, a third slides in from the right,
    * and the two halves of the title meet. Each phase redraws the finished layers of the earlier
    * phases unchanged.
    */
   public boolean drawTitleAnimation(Graphics g) {
      ++this.frameTick;
      if (this.frameTick > 5) {
         ++this.fadeStep;
         this.frameTick = 0;
      }

      // Black is used for the retreating bars.
      g.setColor(0, 0, 0);
      // fillRect with zero or negative height draws nothing, which is how each bar disappears. The
      // top bar is 104 - 11*fadeStep tall (27 at step 7, gone from step 10), and the bottom one
      // starts at 104 + 8*fadeStep (at 208 or lower from step 13).
      if (this.fadeStep <= 7) {
         // The background eases up 2 px per step, from y 14 at step 0 to y 0 at step 7, while the
         // bars open; anchor 20 is TOP|LEFT.
         g.drawImage(this.fpBackground1, 0, 14 - this.fadeStep * 2, 20);
         g.fillRect(0, 0, 176, 104 - this.fadeStep * 11);
         g.fillRect(0, 104 + this.fadeStep * 8, 176, 104);
      } else if (this.fadeStep <= 10) {
         g.drawImage(this.fpBackground1, 0, 0, 20);
         g.fillRect(0, 0, 176, 104 - this.fadeStep * 11);
         g.fillRect(0, 104 + this.fadeStep * 8, 176, 104);
      } else if (this.fadeStep <= 13) {
         g.drawImage(this.fpBackground1, 0, 0, 20);
         g.fillRect(0, 0, 176, 104 - this.fadeStep * 11);
         g.fillRect(0, 104 + this.fadeStep * 8, 176, 104);
      } else if (this.fadeStep <= 20) {
         g.drawImage(this.fpBackground1, 0, 0, 20);
         // fpBackground3 moves 6 px left and 6 px down per step, from (14, -14) at step 14 to
         // (-22, 22) at step 20. From step 21 it is pinned at (0, 19).
         g.drawImage(this.fpBackground3, 20 - (this.fadeStep - 13) * 6, -20 + (this.fadeStep - 13) * 6, 20);
      } else if (this.fadeStep <= 30) {
         g.drawImage(this.fpBackground1, 0, 0, 20);
         g.drawImage(this.fpBackground3, 0, 19, 20);
         // Anchor 36 is BOTTOM|LEFT. x = 203 - 15*(fadeStep - 20) gives 188 at step 21, off the
         // right edge, and 53 at step 30, which is the resting place used by the later phases.
         g.drawImage(this.fpBackground2, 203 - (this.fadeStep - 20) * 15, 208, 36);
      } else if (this.fadeStep <= 42) {
         g.drawImage(this.fpBackground1, 0, 0, 20);
         g.drawImage(this.fpBackground3, 0, 19, 20);
         g.drawImage(this.fpBackground2, 53, 208, 36);
         // The title is split into two 88-px halves that slide 8 px per step toward each other. At
         // step 31 the left clip starts at -88 and the right one at 176; at step 42 they sit at 0
         // and 88, which matches the single unclipped draw of the final phase.
         g.setClip(-88 + (this.fadeStep - 31) * 8, 151, 88, 45);
         g.drawImage(this.titleImage, -88 + (this.fadeStep - 31) * 8, 151, 20);
         g.setClip(176 - (this.fadeStep - 31) * 8, 151, 88, 45);
         // The right half is drawn 88 px left of its clip so that title columns 88..175 fill it.
         g.drawImage(this.titleImage, 176 - (this.fadeStep - 31) * 8 - 88, 151, 20);
         // The full-screen clip is restored for whatever is drawn next.
         g.setClip(0, 0, 176, 208);
      } else {
         // Steps 43..52 hold the finished picture. The call on which fadeStep reaches 53 draws
         // nothing and ends the sequence.
         if (this.fadeStep > 52) {
            return true;
         }

         g.drawImage(this.fpBackground1, 0, 0, 20);
         g.drawImage(this.fpBackground3, 0, 19, 20);
         g.drawImage(this.fpBackground2, 53, 208, 36);
         g.drawImage(this.titleImage, 0, 151, 20);
      }

      return false;
   }

   /**
    * Tiles a 49-px wall image over the screen, shifted by the camera modulo the tile size so it
    * scrolls with the world. Columns start at 0..196 and rows at 0..245, so for any shift from 0
    * to 48 the grid still reaches the right and bottom edges. With scrollX 100 the shift is 2, and
    * columns start at -2, 47, 96, 145 and 194.
    */
   public void drawBackground(Graphics g) {
      for(int y = 0; y < 257; y += 49) {
         for(int x = 0; x < 225; x += 49) {
            g.drawImage(this.wallTile1, x - this.game.scrollX % 49, y - this.game.scrollY % 49, 20);
         }
      }

      // A strip of 24-px floor tiles at world y 41 is drawn only while scrollY is below 52. x runs
      // from 0 to 192, so a horizontal shift of up to 23 still covers the 176-px width.
      if (52 - this.game.scrollY > 0) {
         for(int x = 0; x < 200; x += 24) {
            g.drawImage(this.floorTile3, x - this.game.scrollX % 24, 41 - this.game.scrollY, 20);
         }
      }

   }

   /**
    * Picks one pose from the player's timers in a fixed priority: hurt, special (magic), attack,
    * dodge frames 0..3, jump, landing, then grounded bump or walk, and finally an airborne
    * fallback. -99 is the inactive value of every timer. Body cells hang from posX with their
    * bottom edge at posY, and effect pieces are placed from drawX. Several branches store
    * frameWidth and frameHeight on the player, so code reading them after a draw sees the cell
    * size just used. With withEffects false, spell and slash overlays are skipped but the body is
    * still drawn.
    */
   public void drawPlayer(Player2 player, Graphics g, boolean withEffects) {
      int y;
      // On odd hurtFrame values nothing is drawn, which makes the hurt pose blink. Even values
      // show cell 6 of the 11-cell charSheet2.
      if (player.hurtFrame != -99) {
         if (player.hurtFrame % 2 != 0) {
            return;
         }

         // These writes keep the stored frame size equal to the charSheet2 cell being drawn.
         player.frameWidth = 21;
         player.frameHeight = 34;
         this.drawFrame(this.charSheet2, player.posX - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 11, player.frameWidth, player.frameHeight, 6, g);
      } else if (player.specialFrame != -99) {
         // Magic of kind 0 replaces the body with a piece of effectSheet. Frames up to 10 use the
         // 17x31 piece at column 1027. Later frames use the 16x31 piece at 1044, drawn from
         // posY-44 and one pixel lower each frame, so frame 14 sits at posY-41.
         if (player.specialKind == 0) {
            if (player.specialFrame <= 10) {
               this.drawRegion(this.effectSheet, player.drawX - this.game.scrollX, player.posY - 31 - this.game.scrollY, player.flipped, 1027, 0, 17, 31, g);
            } else {
               this.drawRegion(this.effectSheet, player.drawX - this.game.scrollX, player.posY - 44 + (player.specialFrame - 11) - this.game.scrollY, player.flipped, 1044, 0, 16, 31, g);
            }

            // The nested tests pair frames 0/5, 1/6, 2/7, 3/8 and 4/9, so the gathering sparks
            // play twice. Frames 10, 11 and 12 raise the beam, and 13/16, 14/17 and 15/18 repeat a
            // three-frame scatter. Any other frame number draws no overlay.
            if (withEffects) {
               if (player.specialFrame != 0 && player.specialFrame != 5) {
                  if (player.specialFrame != 1 && player.specialFrame != 6) {
                     if (player.specialFrame != 2 && player.specialFrame != 7) {
                        if (player.specialFrame != 3 && player.specialFrame != 8) {
                           if (player.specialFrame != 4 && player.specialFrame != 9) {
                              if (player.specialFrame == 10) {
                                 // The beam clip is centred on the player's middle column with
                                 // half-width 8*(specialFrame-8): 8 px at frame 9 and 16 px at
                                 // frame 10, so the beam widens before the unclipped frames.
                                 g.setClip(player.drawX + player.width / 2 - 8 * (player.specialFrame - 8) - this.game.scrollX, 0, 8 * (player.specialFrame - 8) * 2, 208);

                                 // Anchor 17 is TOP|HCENTER, so each copy of effectSheet1 is
                                 // centred on the player's column. Copies every 10 px cover the
                                 // whole 208-px height whatever scrollY is.
                                 for(y = 0; y < 208; y += 10) {
                                    g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX, y, 17);
                                 }

                                 g.setClip(0, 0, 176, 208);
                                 // Eight 10x31 sparks from columns 590 and 600 of effectSheet
                                 // surround the body. Transform 8192 is FLIP_HORIZONTAL and
                                 // mirrors half of them. The same eight placements appear in the
                                 // orb frames 4 and 9.
                                 this.drawRegion(this.effectSheet, player.drawX - this.game.scrollX, player.posY - 7 - this.game.scrollY, 0, 590, 0, 10, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX - 4 - this.game.scrollX, player.posY - 18 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 14 - this.game.scrollX, player.posY - 10 - this.game.scrollY, 8192, 600, 0, 10, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 10 - this.game.scrollX, player.posY - 16 - this.game.scrollY, 8192, 590, 0, 10, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 12 - this.game.scrollX, player.posY - 37 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 14 - this.game.scrollX, player.posY - 30 - this.game.scrollY, 0, 590, 0, 10, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 4 - this.game.scrollX, player.posY - 33 - this.game.scrollY, 8192, 590, 0, 10, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 6 - this.game.scrollX, player.posY - 37 - this.game.scrollY, 8192, 600, 0, 10, 31, g);
                                 // Two 25-px pieces at column 610 flank the body, the left one
                                 // mirrored. Their left offsets grow through the later frames,
                                 // from drawX-6 here to -19 at 11, -26 at 12, and then -37, -47
                                 // and -52, so they spread outward.
                                 this.drawRegion(this.effectSheet, player.drawX - 6 - this.game.scrollX, player.posY - 14 - this.game.scrollY, 8192, 610, 0, 25, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + player.width - 25 + 6 - this.game.scrollX, player.posY - 14 - this.game.scrollY, 0, 610, 0, 25, 31, g);
                              } else if (player.specialFrame == 11) {
                                 for(y = 0; y < 208; y += 10) {
                                    g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX, y, 17);
                                 }

                                 this.drawRegion(this.effectSheet, player.drawX - 19 - this.game.scrollX, player.posY - 14 - this.game.scrollY, 8192, 610, 0, 25, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 7 - this.game.scrollX, player.posY - 14 - this.game.scrollY, 0, 610, 0, 25, 31, g);
                                 // Pieces from columns 635, 643 and 651 scatter above and below
                                 // the player. The 635 piece that starts at posY-41 in frame 11 is
                                 // at posY-102 in frame 12, so the debris climbs.
                                 this.drawRegion(this.effectSheet, player.drawX - 2 - this.game.scrollX, player.posY - 41 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 10 - this.game.scrollX, player.posY - 61 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 8 - this.game.scrollX, player.posY - 16 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX - 3 - this.game.scrollX, player.posY + 7 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 11 - this.game.scrollX, player.posY + 13 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                              } else if (player.specialFrame == 12) {
                                 for(y = 0; y < 208; y += 10) {
                                    g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX, y, 17);
                                 }

                                 this.drawRegion(this.effectSheet, player.drawX - 26 - this.game.scrollX, player.posY - 14 - this.game.scrollY, 8192, 610, 0, 25, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 15 - this.game.scrollX, player.posY - 14 - this.game.scrollY, 0, 610, 0, 25, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX - 2 - this.game.scrollX, player.posY - 102 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 16 - this.game.scrollX, player.posY - 122 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 11 - this.game.scrollX, player.posY - 48 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 8 - this.game.scrollX, player.posY - 10 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 8 - this.game.scrollX, player.posY + 10 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX - 2 - this.game.scrollX, player.posY - 51 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 6 - this.game.scrollX, player.posY - 71 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX - this.game.scrollX, player.posY + 8 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 26 - this.game.scrollX, player.posY - 93 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                              } else if (player.specialFrame != 13 && player.specialFrame != 16) {
                                 if (player.specialFrame != 14 && player.specialFrame != 17) {
                                    if (player.specialFrame == 15 || player.specialFrame == 18) {
                                       for(y = 0; y < 208; y += 10) {
                                          g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX, y, 17);
                                       }

                                       this.drawRegion(this.effectSheet, player.drawX - 52 - this.game.scrollX, player.posY - 14 - this.game.scrollY, 8192, 610, 0, 25, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX + 42 - this.game.scrollX, player.posY - 14 - this.game.scrollY, 0, 610, 0, 25, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX + 16 - this.game.scrollX, player.posY - 102 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX - 2 - this.game.scrollX, player.posY - 132 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX + 8 - this.game.scrollX, player.posY - 78 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX + 11 - this.game.scrollX, player.posY - 40 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX + 8 - this.game.scrollX, player.posY - 20 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX + 8 - this.game.scrollX, player.posY - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX + 10 - this.game.scrollX, player.posY + 10 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX - 4 - this.game.scrollX, player.posY - 81 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX + 7 - this.game.scrollX, player.posY - 101 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX - this.game.scrollX, player.posY - 30 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX - 2 - this.game.scrollX, player.posY + 15 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX + 15 - this.game.scrollX, player.posY - 20 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX + 50 - this.game.scrollX, player.posY - 47 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX + 25 - this.game.scrollX, player.posY - 70 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX + 31 - this.game.scrollX, player.posY - 119 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX + 93 - this.game.scrollX, player.posY - 101 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX + 121 - this.game.scrollX, player.posY - 14 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX - 11 - this.game.scrollX, player.posY - 64 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX - 20 - this.game.scrollX, player.posY - 96 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX - 51 - this.game.scrollX, player.posY - 88 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX - 49 - this.game.scrollX, player.posY - 121 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                       this.drawRegion(this.effectSheet, player.drawX - 84 - this.game.scrollX, player.posY - 94 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                    }
                                 } else {
                                    for(y = 0; y < 208; y += 10) {
                                       g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX, y, 17);
                                    }

                                    this.drawRegion(this.effectSheet, player.drawX - 47 - this.game.scrollX, player.posY - 14 - this.game.scrollY, 8192, 610, 0, 25, 31, g);
                                    this.drawRegion(this.effectSheet, player.drawX + 34 - this.game.scrollX, player.posY - 14 - this.game.scrollY, 0, 610, 0, 25, 31, g);
                                    this.drawRegion(this.effectSheet, player.drawX + 16 - this.game.scrollX, player.posY - 92 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                    this.drawRegion(this.effectSheet, player.drawX - 2 - this.game.scrollX, player.posY - 122 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                    this.drawRegion(this.effectSheet, player.drawX + 8 - this.game.scrollX, player.posY - 68 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                    this.drawRegion(this.effectSheet, player.drawX + 11 - this.game.scrollX, player.posY - 30 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                    this.drawRegion(this.effectSheet, player.drawX + 8 - this.game.scrollX, player.posY - 10 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                    this.drawRegion(this.effectSheet, player.drawX - 4 - this.game.scrollX, player.posY - 71 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                    this.drawRegion(this.effectSheet, player.drawX + 7 - this.game.scrollX, player.posY - 91 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                    this.drawRegion(this.effectSheet, player.drawX - this.game.scrollX, player.posY - 20 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                    this.drawRegion(this.effectSheet, player.drawX + 68 - this.game.scrollX, player.posY - 74 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                    this.drawRegion(this.effectSheet, player.drawX + 78 - this.game.scrollX, player.posY - 123 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                    this.drawRegion(this.effectSheet, player.drawX + 42 - this.game.scrollX, player.posY - 118 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                    this.drawRegion(this.effectSheet, player.drawX - 7 - this.game.scrollX, player.posY - 47 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                 }
                              } else {
                                 for(y = 0; y < 208; y += 10) {
                                    g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX, y, 17);
                                 }

                                 this.drawRegion(this.effectSheet, player.drawX - 37 - this.game.scrollX, player.posY - 14 - this.game.scrollY, 8192, 610, 0, 25, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 24 - this.game.scrollX, player.posY - 14 - this.game.scrollY, 0, 610, 0, 25, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 16 - this.game.scrollX, player.posY - 132 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX - 2 - this.game.scrollX, player.posY - 112 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 8 - this.game.scrollX, player.posY - 58 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 11 - this.game.scrollX, player.posY - 20 - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 8 - this.game.scrollX, player.posY - this.game.scrollY, 0, 635, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX - 4 - this.game.scrollX, player.posY - 61 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 7 - this.game.scrollX, player.posY - 81 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX - this.game.scrollX, player.posY - 10 - this.game.scrollY, 0, 643, 0, 8, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX - 27 - this.game.scrollX, player.posY - 35 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX - 75 - this.game.scrollX, player.posY - 123 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 50 - this.game.scrollX, player.posY - 14 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 47 - this.game.scrollX, player.posY - 100 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                                 this.drawRegion(this.effectSheet, player.drawX + 85 - this.game.scrollX, player.posY - 42 - this.game.scrollY, 0, 651, 0, 19, 31, g);
                              }
                           } else {
                              // Frames 4 and 9 show a glowing orb. Frame 9 also opens the first
                              // 16-px slice of the beam, using the same clip formula as frame 10.
                              if (player.specialFrame == 9) {
                                 g.setClip(player.drawX + player.width / 2 - 8 * (player.specialFrame - 8) - this.game.scrollX, 0, 8 * (player.specialFrame - 8) * 2, 208);

                                 for(y = 0; y < 208; y += 10) {
                                    g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX, y, 17);
                                 }

                                 g.setClip(0, 0, 176, 208);
                              }

                              // Three filled discs of 10, 8 and 4 px share the centre (drawX+10,
                              // posY-19): dark outside, light in the middle and a white core.
                              g.setColor(18, 48, 142);
                              g.fillArc(player.drawX + 5 - this.game.scrollX, player.posY - 24 - this.game.scrollY, 10, 10, 0, 360);
                              g.setColor(128, 253, 251);
                              g.fillArc(player.drawX + 6 - this.game.scrollX, player.posY - 23 - this.game.scrollY, 8, 8, 0, 360);
                              g.setColor(255, 255, 255);
                              g.fillArc(player.drawX + 8 - this.game.scrollX, player.posY - 21 - this.game.scrollY, 4, 4, 0, 360);
                              this.drawRegion(this.effectSheet, player.drawX - this.game.scrollX, player.posY - 7 - this.game.scrollY, 0, 590, 0, 10, 31, g);
                              this.drawRegion(this.effectSheet, player.drawX - 4 - this.game.scrollX, player.posY - 18 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                              this.drawRegion(this.effectSheet, player.drawX + 14 - this.game.scrollX, player.posY - 10 - this.game.scrollY, 8192, 600, 0, 10, 31, g);
                              this.drawRegion(this.effectSheet, player.drawX + 10 - this.game.scrollX, player.posY - 16 - this.game.scrollY, 8192, 590, 0, 10, 31, g);
                              this.drawRegion(this.effectSheet, player.drawX + 12 - this.game.scrollX, player.posY - 37 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                              this.drawRegion(this.effectSheet, player.drawX + 14 - this.game.scrollX, player.posY - 30 - this.game.scrollY, 0, 590, 0, 10, 31, g);
                              this.drawRegion(this.effectSheet, player.drawX + 4 - this.game.scrollX, player.posY - 33 - this.game.scrollY, 8192, 590, 0, 10, 31, g);
                              this.drawRegion(this.effectSheet, player.drawX + 6 - this.game.scrollX, player.posY - 37 - this.game.scrollY, 8192, 600, 0, 10, 31, g);
                           }
                        } else {
                           // Frames 3 and 8: the ring has shrunk to 30 px around about (drawX+9,
                           // posY-20), and the sparks sit close to the body.
                           g.setColor(128, 253, 251);
                           g.drawArc(player.drawX - 6 - this.game.scrollX, player.posY - 35 - this.game.scrollY, 30, 30, 0, 360);
                           this.drawRegion(this.effectSheet, player.drawX - 17 - this.game.scrollX, player.posY - 20 - this.game.scrollY, 0, 590, 0, 10, 31, g);
                           this.drawRegion(this.effectSheet, player.drawX - 7 - this.game.scrollX, player.posY - 6 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                           this.drawRegion(this.effectSheet, player.drawX + 14 - this.game.scrollX, player.posY - 6 - this.game.scrollY, 8192, 600, 0, 10, 31, g);
                           this.drawRegion(this.effectSheet, player.drawX + 22 - this.game.scrollX, player.posY - 12 - this.game.scrollY, 8192, 590, 0, 10, 31, g);
                           this.drawRegion(this.effectSheet, player.drawX + 16 - this.game.scrollX, player.posY - 51 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                           this.drawRegion(this.effectSheet, player.drawX + 20 - this.game.scrollX, player.posY - 45 - this.game.scrollY, 0, 590, 0, 10, 31, g);
                           this.drawRegion(this.effectSheet, player.drawX + 28 - this.game.scrollX, player.posY - 43 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                           this.drawRegion(this.effectSheet, player.drawX - 6 - this.game.scrollX, player.posY - 47 - this.game.scrollY, 8192, 590, 0, 10, 31, g);
                           this.drawRegion(this.effectSheet, player.drawX - 6 - this.game.scrollX, player.posY - 54 - this.game.scrollY, 8192, 600, 0, 10, 31, g);
                        }
                     } else {
                        // Frames 2 and 7: a 50-px ring, with every spark moved the full way in
                        // from its frame 0 place. The first spark goes from (drawX-31, posY-86) to
                        // (drawX-21, posY-46).
                        g.setColor(128, 253, 251);
                        g.drawArc(player.drawX - 16 - this.game.scrollX, player.posY - 45 - this.game.scrollY, 50, 50, 0, 360);
                        this.drawRegion(this.effectSheet, player.drawX - 31 + 10 - this.game.scrollX, player.posY - 86 + 40 - this.game.scrollY, 8192, 590, 0, 10, 31, g);
                        this.drawRegion(this.effectSheet, player.drawX - 13 + 10 - this.game.scrollX, player.posY - 102 + 40 - this.game.scrollY, 8192, 600, 0, 10, 31, g);
                        this.drawRegion(this.effectSheet, player.drawX + 60 - 20 - this.game.scrollX, player.posY + 11 - 20 - this.game.scrollY, 8192, 590, 0, 10, 31, g);
                        this.drawRegion(this.effectSheet, player.drawX + 21 - 20 - this.game.scrollX, player.posY + 11 - 20 - this.game.scrollY, 8192, 600, 0, 10, 31, g);
                        this.drawRegion(this.effectSheet, player.drawX - 23 + 20 - this.game.scrollX, player.posY + 15 - 20 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                        this.drawRegion(this.effectSheet, player.drawX - 56 + 10 - this.game.scrollX, player.posY - 15 + 40 - this.game.scrollY, 0, 590, 0, 10, 31, g);
                        this.drawRegion(this.effectSheet, player.drawX + 34 - 10 - this.game.scrollX, player.posY - 95 + 40 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                        this.drawRegion(this.effectSheet, player.drawX + 47 - 10 - this.game.scrollX, player.posY - 73 + 40 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                        this.drawRegion(this.effectSheet, player.drawX + 47 - 10 - this.game.scrollX, player.posY - 87 + 40 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                     }
                  } else {
                     // Frames 1 and 6: a 70-px ring, with each spark moved half that distance, so
                     // the first one sits at (drawX-26, posY-66).
                     g.setColor(128, 253, 251);
                     g.drawArc(player.drawX - 25 - this.game.scrollX, player.posY - 54 - this.game.scrollY, 70, 70, 0, 360);
                     this.drawRegion(this.effectSheet, player.drawX - 31 + 5 - this.game.scrollX, player.posY - 86 + 20 - this.game.scrollY, 8192, 590, 0, 10, 31, g);
                     this.drawRegion(this.effectSheet, player.drawX - 13 + 5 - this.game.scrollX, player.posY - 102 + 20 - this.game.scrollY, 8192, 600, 0, 10, 31, g);
                     this.drawRegion(this.effectSheet, player.drawX + 60 - 10 - this.game.scrollX, player.posY + 11 - 10 - this.game.scrollY, 8192, 590, 0, 10, 31, g);
                     this.drawRegion(this.effectSheet, player.drawX + 21 - 10 - this.game.scrollX, player.posY + 11 - 10 - this.game.scrollY, 8192, 600, 0, 10, 31, g);
                     this.drawRegion(this.effectSheet, player.drawX - 23 + 10 - this.game.scrollX, player.posY + 15 - 10 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                     this.drawRegion(this.effectSheet, player.drawX - 56 + 5 - this.game.scrollX, player.posY - 15 + 20 - this.game.scrollY, 0, 590, 0, 10, 31, g);
                     this.drawRegion(this.effectSheet, player.drawX + 34 - 5 - this.game.scrollX, player.posY - 95 + 20 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                     this.drawRegion(this.effectSheet, player.drawX + 47 - 5 - this.game.scrollX, player.posY - 73 + 20 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                     this.drawRegion(this.effectSheet, player.drawX + 47 - 5 - this.game.scrollX, player.posY - 87 + 20 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                  }
               } else {
                  // Frames 0 and 5: the sparks at their widest spread, with no ring.
                  this.drawRegion(this.effectSheet, player.drawX - 31 - this.game.scrollX, player.posY - 86 - this.game.scrollY, 8192, 590, 0, 10, 31, g);
                  this.drawRegion(this.effectSheet, player.drawX - 13 - this.game.scrollX, player.posY - 102 - this.game.scrollY, 8192, 600, 0, 10, 31, g);
                  this.drawRegion(this.effectSheet, player.drawX + 60 - this.game.scrollX, player.posY + 11 - this.game.scrollY, 8192, 590, 0, 10, 31, g);
                  this.drawRegion(this.effectSheet, player.drawX + 21 - this.game.scrollX, player.posY + 11 - this.game.scrollY, 8192, 600, 0, 10, 31, g);
                  this.drawRegion(this.effectSheet, player.drawX - 23 - this.game.scrollX, player.posY + 15 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                  this.drawRegion(this.effectSheet, player.drawX - 56 - this.game.scrollX, player.posY - 15 - this.game.scrollY, 0, 590, 0, 10, 31, g);
                  this.drawRegion(this.effectSheet, player.drawX + 34 - this.game.scrollX, player.posY - 95 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                  this.drawRegion(this.effectSheet, player.drawX + 47 - this.game.scrollX, player.posY - 73 - this.game.scrollY, 0, 600, 0, 10, 31, g);
                  this.drawRegion(this.effectSheet, player.drawX + 47 - this.game.scrollX, player.posY - 87 - this.game.scrollY, 0, 600, 0, 10, 31, g);
               }
            }
         } else if (player.specialKind == 1) {
            // Magic of kind 1 is a beam that widens over frames 2..4, stays full over 5..13 and
            // narrows over 14..16, with a rotated strip of effectSheet rising over the head. In
            // every frame the beam's centre is 4 px right of the player's middle.
            if (withEffects) {
               if (player.specialFrame == 2) {
                  // Half-width 8*(specialFrame-1): 8 px at frame 2, 16 at frame 3 and 24 at frame
                  // 4.
                  g.setClip(player.drawX + player.width / 2 - 8 * (player.specialFrame - 1) - this.game.scrollX + 4, 0, 8 * (player.specialFrame - 1) * 2, 208);

                  for(y = 0; y < 208; y += 10) {
                     g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX + 4, y, 17);
                  }

                  // The clip is an 18-row band starting 5 px above the head (posY - height - 5).
                  // drawRotate270 puts column 670 of effectSheet on the band's top row, so the
                  // band shows columns 670..687 turned on their side. Later frames show 20 rows
                  // from 688, 35 from 715, 35 from 750, 48 from 798, 54 from 846, 86 from 900 and
                  // 41 from 986.
                  g.setClip(player.drawX - this.game.scrollX, player.posY - player.height - 5 - this.game.scrollY, 50, 18);
                  g.clipRect(player.drawX - this.game.scrollX, player.posY - player.height - 5 - this.game.scrollY, 50, 18);
                  this.drawRotate270(this.effectSheet, player.drawX - this.game.scrollX - 31 + 8, player.posY - player.height - 5 - this.game.scrollY, 670, g);
                  g.setClip(0, 0, 176, 208);
                  g.clipRect(0, 0, 176, 208);
               } else if (player.specialFrame == 3) {
                  g.setClip(player.drawX + player.width / 2 - 8 * (player.specialFrame - 1) - this.game.scrollX + 4, 0, 8 * (player.specialFrame - 1) * 2, 208);

                  for(y = 0; y < 208; y += 10) {
                     g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX + 4, y, 17);
                  }

                  g.setClip(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 16 + 12, 100, 20);
                  g.clipRect(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 16 + 12, 100, 20);
                  this.drawRotate270(this.effectSheet, player.drawX - this.game.scrollX - 20 + 2, player.posY - player.height - this.game.scrollY - 16 + 12, 688, g);
                  g.setClip(0, 0, 176, 208);
                  g.clipRect(0, 0, 176, 208);
               } else if (player.specialFrame == 4) {
                  g.setClip(player.drawX + player.width / 2 - 8 * (player.specialFrame - 1) - this.game.scrollX + 4, 0, 8 * (player.specialFrame - 1) * 2, 208);

                  for(y = 0; y < 208; y += 10) {
                     g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX + 4, y, 17);
                  }

                  g.setClip(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 26 + 12, 100, 35);
                  g.clipRect(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 26 + 12, 100, 35);
                  this.drawRotate270(this.effectSheet, player.drawX - this.game.scrollX - 9 - 4, player.posY - player.height - this.game.scrollY - 26 + 12, 715, g);
                  g.setClip(0, 0, 176, 208);
                  g.clipRect(0, 0, 176, 208);
               } else if (player.specialFrame == 5) {
                  // Frames 5..13 set no beam clip, so effectSheet1 draws at its full width within
                  // the current clip.
                  for(y = 0; y < 208; y += 10) {
                     g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX + 4, y, 17);
                  }

                  g.setClip(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 36 + 12, 100, 35);
                  g.clipRect(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 36 + 12, 100, 35);
                  this.drawRotate270(this.effectSheet, player.drawX - this.game.scrollX - 0 - 10, player.posY - player.height - this.game.scrollY - 36 + 12, 750, g);
                  g.setClip(0, 0, 176, 208);
                  g.clipRect(0, 0, 176, 208);
               } else if (player.specialFrame == 6) {
                  for(y = 0; y < 208; y += 10) {
                     g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX + 4, y, 17);
                  }

                  g.setClip(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 36 + 12, 100, 48);
                  g.clipRect(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 36 + 12, 100, 48);
                  this.drawRotate270(this.effectSheet, player.drawX - this.game.scrollX - 4 - 7, player.posY - player.height - this.game.scrollY - 36 + 12, 798, g);
                  g.setClip(0, 0, 176, 208);
                  g.clipRect(0, 0, 176, 208);
               } else if (player.specialFrame == 7) {
                  for(y = 0; y < 208; y += 10) {
                     g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX + 4, y, 17);
                  }

                  g.setClip(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 42 + 12, 100, 54);
                  g.clipRect(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 42 + 12, 100, 54);
                  this.drawRotate270(this.effectSheet, player.drawX - this.game.scrollX + 3 - 20, player.posY - player.height - this.game.scrollY - 42 + 12, 846, g);
                  g.setClip(0, 0, 176, 208);
                  g.clipRect(0, 0, 176, 208);
               } else if (player.specialFrame == 8) {
                  for(y = 0; y < 208; y += 10) {
                     g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX + 4, y, 17);
                  }

                  g.setClip(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 74 + 12, 100, 86);
                  g.clipRect(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 74 + 12, 100, 86);
                  this.drawRotate270(this.effectSheet, player.drawX - this.game.scrollX + 5 - 30, player.posY - player.height - this.game.scrollY - 74 + 12, 900, g);
                  g.setClip(0, 0, 176, 208);
                  g.clipRect(0, 0, 176, 208);
               } else if (player.specialFrame >= 9 && player.specialFrame <= 13) {
                  // Frames 9..13 hold the last strip, 41 rows starting at column 986.
                  for(y = 0; y < 208; y += 10) {
                     g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX + 4, y, 17);
                  }

                  g.setClip(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 29 + 12, 100, 41);
                  g.clipRect(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 29 + 12, 100, 41);
                  this.drawRotate270(this.effectSheet, player.drawX - this.game.scrollX + 4 - 26, player.posY - player.height - this.game.scrollY - 29 + 12, 986, g);
                  g.setClip(0, 0, 176, 208);
                  g.clipRect(0, 0, 176, 208);
               } else if (player.specialFrame >= 14 && player.specialFrame <= 16) {
                  // Narrowing: the clip starts 24 - 8*(specialFrame-13) px left of centre and is
                  // 48 - 16*(specialFrame-13) wide. That gives half-width 16 at frame 14, 8 at 15
                  // and 0 at 16, while the strip sinks 3 px per frame.
                  g.setClip(player.drawX + player.width / 2 - 24 + 8 * (player.specialFrame - 13) - this.game.scrollX + 4, 0, 48 - 8 * (player.specialFrame - 13) * 2, 208);

                  for(y = 0; y < 208; y += 10) {
                     g.drawImage(this.effectSheet1, player.drawX + player.width / 2 - this.game.scrollX + 4, y, 17);
                  }

                  g.setClip(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 29 + 12 + (player.specialFrame - 13) * 3, 100, 41);
                  g.clipRect(player.drawX - this.game.scrollX - 50, player.posY - player.height - this.game.scrollY - 29 + 12 + (player.specialFrame - 13) * 3, 100, 41);
                  this.drawRotate270(this.effectSheet, player.drawX - this.game.scrollX + 4 - 26, player.posY - player.height - this.game.scrollY - 29 + 12 + (player.specialFrame - 13) * 3, 986, g);
                  g.setClip(0, 0, 176, 208);
                  g.clipRect(0, 0, 176, 208);
               }
            }

            // Frames 1..18 draw the 24x32 body from column 1060. Frames 3..16 first draw the 23x32
            // piece at 1084 above the head, so the body covers any overlap. Frames 0 and 19 show
            // cell 6 of charSheet3, using whatever frameWidth and frameHeight the player already
            // holds.
            if (player.specialFrame != 0 && player.specialFrame != 19) {
               if (player.specialFrame >= 3 && player.specialFrame <= 16) {
                  this.drawRegion(this.effectSheet, player.drawX - this.game.scrollX - 1, player.posY - player.height - 11 - this.game.scrollY, player.flipped, 1084, 0, 23, 32, g);
               }

               this.drawRegion(this.effectSheet, player.drawX - this.game.scrollX, player.posY - 32 - this.game.scrollY, player.flipped, 1060, 0, 24, 32, g);
            } else {
               this.drawFrame(this.charSheet3, player.posX - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 7, player.frameWidth, player.frameHeight, 6, g);
            }
         }
      } else if (player.attackFrame != -99) {
         // Attacks draw cell attackFrame of charSheets[weapon] with that sheet's cell count (8, 8,
         // 11 or 7) and the player's stored frame size. Mirrored poses shift the sheet 23, 20, 38
         // or 44 px left, and unmirrored ones 0, 0, 12 or 6, so the wider attack cells line up
         // with the body. Overlays are placed from drawX when unmirrored and from hitX when
         // mirrored. A weapon outside 0..3 draws nothing.
         if (player.weapon == 0) {
            if (player.flipped == 0) {
               this.drawFrame(this.charSheets[player.weapon], player.posX - 0 - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 8, player.frameWidth, player.frameHeight, player.attackFrame, g);
               // Weapons 0 and 1 show a 48-px-tall slash only at attack frame 5, taken from
               // effectSheet columns 0..33 for weapon 0 and 34..64 for weapon 1, with its top at
               // posY - hitHeight.
               if (player.attackFrame == 5 && withEffects) {
                  this.drawRegion(this.effectSheet, player.drawX + 6 - this.game.scrollX, player.posY - player.hitHeight - this.game.scrollY, 0, 0, 0, 34, 48, g);
               }
            } else {
               this.drawFrame(this.charSheets[player.weapon], player.posX - 23 - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 8, player.frameWidth, player.frameHeight, player.attackFrame, g);
               if (player.attackFrame == 5 && withEffects) {
                  this.drawRegion(this.effectSheet, player.hitX - this.game.scrollX, player.posY - player.hitHeight - this.game.scrollY, 8192, 0, 0, 34, 48, g);
               }
            }
         } else if (player.weapon == 1) {
            if (player.flipped == 0) {
               this.drawFrame(this.charSheets[player.weapon], player.posX - 0 - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 8, player.frameWidth, player.frameHeight, player.attackFrame, g);
               if (player.attackFrame == 5 && withEffects) {
                  this.drawRegion(this.effectSheet, player.drawX + 6 - this.game.scrollX, player.posY - player.hitHeight - this.game.scrollY, 0, 34, 0, 31, 48, g);
               }
            } else {
               this.drawFrame(this.charSheets[player.weapon], player.posX - 20 - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 8, player.frameWidth, player.frameHeight, player.attackFrame, g);
               if (player.attackFrame == 5 && withEffects) {
                  this.drawRegion(this.effectSheet, player.hitX - this.game.scrollX, player.posY - player.hitHeight - this.game.scrollY, 8192, 34, 0, 31, 48, g);
               }
            }
         } else if (player.weapon == 2) {
            if (player.flipped == 0) {
               this.drawFrame(this.charSheets[player.weapon], player.posX - 12 - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 11, player.frameWidth, player.frameHeight, player.attackFrame, g);
               // Weapon 2: dust puffs (16x11 at column 303) at the feet move outward frame by
               // frame. From frame 7 a 29x48 slash from column 93 advances, at drawX+19, +27 and
               // +37 when unmirrored.
               if (withEffects) {
                  if (player.attackFrame == 6) {
                     this.drawRegion(this.effectSheet, player.drawX - 11 - this.game.scrollX, player.posY - 11 - this.game.scrollY, 8192, 303, 0, 16, 11, g);
                  } else if (player.attackFrame == 7) {
                     this.drawRegion(this.effectSheet, player.drawX - 15 - this.game.scrollX, player.posY - 11 - this.game.scrollY, 8192, 303, 0, 16, 11, g);
                     this.drawRegion(this.effectSheet, player.drawX + 19 - this.game.scrollX, player.posY - player.hitHeight - this.game.scrollY, 0, 93, 0, 29, 48, g);
                     this.drawRegion(this.effectSheet, player.drawX + 19 - this.game.scrollX, player.posY - 11 - this.game.scrollY, 0, 303, 0, 16, 11, g);
                  } else if (player.attackFrame == 8) {
                     this.drawRegion(this.effectSheet, player.drawX - 17 - this.game.scrollX, player.posY - 11 - this.game.scrollY, 8192, 303, 0, 16, 11, g);
                     this.drawRegion(this.effectSheet, player.drawX + 27 - this.game.scrollX, player.posY - player.hitHeight - this.game.scrollY, 0, 93, 0, 29, 48, g);
                     this.drawRegion(this.effectSheet, player.drawX + 29 - this.game.scrollX, player.posY - 11 - this.game.scrollY, 0, 303, 0, 16, 11, g);
                  } else if (player.attackFrame == 9) {
                     this.drawRegion(this.effectSheet, player.hitX - this.game.scrollX, player.posY - 11 - this.game.scrollY, 8192, 303, 0, 16, 11, g);
                     this.drawRegion(this.effectSheet, player.drawX + 37 - this.game.scrollX, player.posY - player.hitHeight - this.game.scrollY, 0, 93, 0, 29, 48, g);
                     this.drawRegion(this.effectSheet, player.drawX + 36 - this.game.scrollX, player.posY - 11 - this.game.scrollY, 0, 303, 0, 16, 11, g);
                  }
               }
            } else {
               this.drawFrame(this.charSheets[player.weapon], player.posX - 38 - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 11, player.frameWidth, player.frameHeight, player.attackFrame, g);
               if (withEffects) {
                  if (player.attackFrame == 6) {
                     this.drawRegion(this.effectSheet, player.drawX + 14 - this.game.scrollX, player.posY - 11 - this.game.scrollY, 0, 303, 0, 16, 11, g);
                  } else if (player.attackFrame == 7) {
                     this.drawRegion(this.effectSheet, player.drawX + 25 - this.game.scrollX, player.posY - 11 - this.game.scrollY, 0, 303, 0, 16, 11, g);
                     this.drawRegion(this.effectSheet, player.hitX - this.game.scrollX, player.posY - player.hitHeight - this.game.scrollY, 8192, 93, 0, 29, 48, g);
                     this.drawRegion(this.effectSheet, player.drawX - 9 - this.game.scrollX, player.posY - 11 - this.game.scrollY, 8192, 303, 0, 16, 11, g);
                  } else if (player.attackFrame == 8) {
                     this.drawRegion(this.effectSheet, player.drawX + 29 - this.game.scrollX, player.posY - 11 - this.game.scrollY, 0, 303, 0, 16, 11, g);
                     this.drawRegion(this.effectSheet, player.hitX - this.game.scrollX, player.posY - player.hitHeight - this.game.scrollY, 8192, 93, 0, 29, 48, g);
                     this.drawRegion(this.effectSheet, player.drawX - 1 - this.game.scrollX, player.posY - 11 - this.game.scrollY, 8192, 303, 0, 16, 11, g);
                  } else if (player.attackFrame == 9) {
                     this.drawRegion(this.effectSheet, player.drawX + 27 - this.game.scrollX, player.posY - 11 - this.game.scrollY, 0, 303, 0, 16, 11, g);
                     this.drawRegion(this.effectSheet, player.hitX - this.game.scrollX, player.posY - player.hitHeight - this.game.scrollY, 8192, 93, 0, 29, 48, g);
                     this.drawRegion(this.effectSheet, player.drawX - 15 - this.game.scrollX, player.posY - 11 - this.game.scrollY, 8192, 303, 0, 16, 11, g);
                  }
               }
            }
         } else if (player.weapon == 3) {
            if (player.flipped == 0) {
               this.drawFrame(this.charSheets[player.weapon], player.posX - 6 - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 7, player.frameWidth, player.frameHeight, player.attackFrame, g);
               // Weapon 3: 19x13 pieces from column 333 at ground level on frames 4..6, and a
               // 28x48 slash from column 65 on frames 5 and 6, drawn one row above posY -
               // hitHeight.
               if (withEffects) {
                  if (player.attackFrame == 4) {
                     this.drawRegion(this.effectSheet, player.drawX + 18 - this.game.scrollX, player.posY - 13 - this.game.scrollY, 0, 333, 0, 19, 13, g);
                     this.drawRegion(this.effectSheet, player.drawX + 39 - this.game.scrollX, player.posY - 13 - this.game.scrollY, 0, 333, 0, 19, 13, g);
                  } else if (player.attackFrame == 5) {
                     this.drawRegion(this.effectSheet, player.drawX + 29 - this.game.scrollX, player.posY - 13 - this.game.scrollY, 0, 333, 0, 19, 13, g);
                     this.drawRegion(this.effectSheet, player.drawX + 39 - this.game.scrollX, player.posY - player.hitHeight - 1 - this.game.scrollY, 0, 65, 0, 28, 48, g);
                  } else if (player.attackFrame == 6) {
                     this.drawRegion(this.effectSheet, player.drawX + 37 - this.game.scrollX, player.posY - 13 - this.game.scrollY, 0, 333, 0, 19, 13, g);
                     this.drawRegion(this.effectSheet, player.drawX + 59 - this.game.scrollX, player.posY - 13 - this.game.scrollY, 0, 333, 0, 19, 13, g);
                     this.drawRegion(this.effectSheet, player.drawX + 43 - this.game.scrollX, player.posY - player.hitHeight - 1 - this.game.scrollY, 0, 65, 0, 28, 48, g);
                  }
               }
            } else {
               this.drawFrame(this.charSheets[player.weapon], player.posX - 44 - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 7, player.frameWidth, player.frameHeight, player.attackFrame, g);
               if (withEffects) {
                  if (player.attackFrame == 4) {
                     this.drawRegion(this.effectSheet, player.drawX - 30 - this.game.scrollX, player.posY - 13 - this.game.scrollY, 8192, 333, 0, 19, 13, g);
                     this.drawRegion(this.effectSheet, player.drawX - 9 - this.game.scrollX, player.posY - 13 - this.game.scrollY, 8192, 333, 0, 19, 13, g);
                  } else if (player.attackFrame == 5) {
                     this.drawRegion(this.effectSheet, player.drawX - 25 - this.game.scrollX, player.posY - 13 - this.game.scrollY, 8192, 333, 0, 19, 13, g);
                     this.drawRegion(this.effectSheet, player.hitX - this.game.scrollX, player.posY - player.hitHeight - 1 - this.game.scrollY, 8192, 65, 0, 28, 48, g);
                  } else if (player.attackFrame == 6) {
                     this.drawRegion(this.effectSheet, player.drawX - 43 - this.game.scrollX, player.posY - 13 - this.game.scrollY, 8192, 333, 0, 19, 13, g);
                     this.drawRegion(this.effectSheet, player.hitX - this.game.scrollX, player.posY - 13 - this.game.scrollY, 8192, 333, 0, 19, 13, g);
                     this.drawRegion(this.effectSheet, player.drawX - 54 - this.game.scrollX, player.posY - player.hitHeight - 1 - this.game.scrollY, 8192, 65, 0, 28, 48, g);
                  }
               }
            }
         }
      } else if (player.dodgeFrame != -99 && player.dodgeFrame < 4) {
         // Only dodge frames 0..3 reach this branch, and they map to cells 0..3 of charSheet2.
         // Later dodge frames fall through to the tests below.
         player.frameWidth = 21;
         player.frameHeight = 34;
         this.drawFrame(this.charSheet2, player.posX - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 11, player.frameWidth, player.frameHeight, player.dodgeFrame % 4, g);
      } else if (player.jumpFrame != -99) {
         // Jump cells start at 4 and landing cells at 8 of the same 11-cell sheet, so jumpFrame
         // and landTimer must stay small enough to remain inside it.
         player.frameWidth = 21;
         player.frameHeight = 34;
         this.drawFrame(this.charSheet2, player.posX - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 11, player.frameWidth, player.frameHeight, player.jumpFrame + 4, g);
      } else if (player.landTimer != -99) {
         player.frameWidth = 21;
         player.frameHeight = 34;
         this.drawFrame(this.charSheet2, player.posX - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 11, player.frameWidth, player.frameHeight, player.landTimer + 8, g);
      } else if (!player.airborne && player.dodgeFrame < 4) {
         // By this point dodgeFrame is either -99 or at least 4, so the test means grounded and
         // not in a late dodge. A grounded late dodge drops to the last branch.
         if (player.bumpTimer != -99) {
            player.frameWidth = 28;
            player.frameHeight = 32;
            // Bump timer values 0..4 map straight to cells 0..4 of the 7-cell charSheet3. Larger
            // values step back three cells, so 5 shows cell 2 and 9 shows cell 6.
            if (player.bumpTimer <= 4) {
               this.drawFrame(this.charSheet3, player.posX - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 7, player.frameWidth, player.frameHeight, player.bumpTimer, g);
            } else {
               this.drawFrame(this.charSheet3, player.posX - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 7, player.frameWidth, player.frameHeight, player.bumpTimer - 3, g);
            }
         } else {
            // Walking cycles through the 8 cells of charSheet1 by tick.
            player.frameWidth = 20;
            player.frameHeight = 32;
            this.drawFrame(this.charSheet1, player.posX - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 8, player.frameWidth, player.frameHeight, player.tick % 8, g);
         }
      } else {
         // Airborne with no jump or landing timer: cell 3 of charSheet2 is held.
         player.frameWidth = 21;
         player.frameHeight = 34;
         this.drawFrame(this.charSheet2, player.posX - this.game.scrollX, player.posY - player.frameHeight - this.game.scrollY, player.flipped, 11, player.frameWidth, player.frameHeight, 3, g);
      }

   }

   /**
    * Skips dead enemies and those whose box misses both the screen's column range and its row
    * range, then draws by type 0..5. The sprite is placed at moveX, while the culling test and
    * several effects use xPos. Cells come from the death, hit and attack timers before falling
    * back to frameCounter, with -99 meaning inactive. An even hitTimer skips the draw, so a hit
    * enemy blinks.
    */
   public void drawEnemy(Enemy enemy, Graphics g) {
      if (enemy.alive && (enemy.xPos - this.game.scrollX + enemy.width > 0 && enemy.xPos - this.game.scrollX < 176 || enemy.yPos - this.game.scrollY + enemy.height > 0 && enemy.yPos - this.game.scrollY < 208)) {
         if (enemy.type == 0) {
            if (enemy.deathTimer != -99) {
               // Death cells 8..11 cycle on deathTimer.
               this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 12, enemy.frameWidth, enemy.frameHeight, enemy.deathTimer % 4 + 8, g);
            } else if (enemy.hitTimer != -99) {
               // Even hitTimer values draw nothing; odd ones show a walk cell chosen by
               // frameCounter.
               if (enemy.hitTimer % 2 == 0) {
                  return;
               }

               this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 12, enemy.frameWidth, enemy.frameHeight, enemy.frameCounter % 4, g);
            } else if (enemy.attackPhase != -99) {
               // Attack cells 4..7 follow attackPhase. The 24x48 slash at column 122 appears only
               // in phases 1 and 2, 7 px further right when facing is 0.
               this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 12, enemy.frameWidth, enemy.frameHeight, enemy.attackPhase % 4 + 4, g);
               if (enemy.facing == 0) {
                  if (enemy.attackPhase == 1 || enemy.attackPhase == 2) {
                     this.drawRegion(this.effectSheet, enemy.attackX + 7 - this.game.scrollX, enemy.yPos - 34 - this.game.scrollY, 0, 122, 0, 24, 48, g);
                  }
               } else if (enemy.attackPhase == 1 || enemy.attackPhase == 2) {
                  this.drawRegion(this.effectSheet, enemy.attackX - this.game.scrollX, enemy.yPos - 34 - this.game.scrollY, 8192, 122, 0, 24, 48, g);
               }
            } else {
               // Walk cells advance every second count: frameCounter 0..7 gives cells 0, 0, 1, 1,
               // 2, 2, 3, 3.
               this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 12, enemy.frameWidth, enemy.frameHeight, enemy.frameCounter / 2 % 4, g);
            }
         } else if (enemy.type == 1) {
            if (enemy.deathTimer != -99) {
               this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 12, enemy.frameWidth, enemy.frameHeight, enemy.deathTimer % 4 + 8, g);
            } else if (enemy.hitTimer != -99) {
               if (enemy.hitTimer % 2 == 0) {
                  return;
               }

               this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 12, enemy.frameWidth, enemy.frameHeight, enemy.frameCounter % 4, g);
            } else if (enemy.attackPhase != -99) {
               this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 12, enemy.frameWidth, enemy.frameHeight, enemy.attackPhase % 4 + 4, g);
               // Type 1's 28x48 slash (column 146) shows in every attack phase except 0.
               // Unmirrored, it is aligned to the right end of the attack box, at attackX +
               // attackWidth - 28.
               if (enemy.facing == 0) {
                  if (enemy.attackPhase != 0) {
                     this.drawRegion(this.effectSheet, enemy.attackX + enemy.attackWidth - 28 - this.game.scrollX, enemy.yPos - 43 - this.game.scrollY, 0, 146, 0, 28, 48, g);
                  }
               } else if (enemy.attackPhase != 0) {
                  this.drawRegion(this.effectSheet, enemy.attackX - this.game.scrollX, enemy.yPos - 43 - this.game.scrollY, 8192, 146, 0, 28, 48, g);
               }
            } else {
               this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 12, enemy.frameWidth, enemy.frameHeight, enemy.frameCounter / 2 % 4, g);
            }
         } else if (enemy.type == 2) {
            // Type 2 has no death branch, and its hit cells step on every third count
            // (frameCounter/3).
            if (enemy.hitTimer != -99) {
               if (enemy.hitTimer % 2 == 0) {
                  return;
               }

               this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 10, enemy.frameWidth, enemy.frameHeight, enemy.frameCounter / 3 % 4, g);
            } else if (enemy.attackPhase != -99) {
               this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 10, enemy.frameWidth, enemy.frameHeight, enemy.attackPhase % 4 + 4, g);
               // Attack phases 2..4 throw paired 14x7 dust pieces (column 319) sideways, and
               // phases 3 and 4 add a 38x48 shockwave from column 174.
               if (enemy.facing == 0) {
                  if (enemy.attackPhase == 2) {
                     this.drawRegion(this.effectSheet, enemy.xPos - 13 - this.game.scrollX, enemy.yPos - 7 - this.game.scrollY, 8192, 319, 0, 14, 7, g);
                     this.drawRegion(this.effectSheet, enemy.xPos + 21 - this.game.scrollX, enemy.yPos - 7 - this.game.scrollY, 0, 319, 0, 14, 7, g);
                  } else if (enemy.attackPhase == 3) {
                     this.drawRegion(this.effectSheet, enemy.xPos - 12 - this.game.scrollX, enemy.yPos - 7 - this.game.scrollY, 8192, 319, 0, 14, 7, g);
                     this.drawRegion(this.effectSheet, enemy.xPos + 34 - this.game.scrollX, enemy.yPos - 7 - this.game.scrollY, 0, 319, 0, 14, 7, g);
                     this.drawRegion(this.effectSheet, enemy.attackX + enemy.attackWidth - 33 - this.game.scrollX, enemy.yPos - 33 - this.game.scrollY, 0, 174, 0, 38, 48, g);
                  } else if (enemy.attackPhase == 4) {
                     this.drawRegion(this.effectSheet, enemy.attackX - this.game.scrollX, enemy.yPos - 7 - this.game.scrollY, 8192, 319, 0, 14, 7, g);
                     this.drawRegion(this.effectSheet, enemy.xPos + 10 - this.game.scrollX, enemy.yPos - 7 - this.game.scrollY, 0, 319, 0, 14, 7, g);
                     this.drawRegion(this.effectSheet, enemy.attackX + enemy.attackWidth - 38 - this.game.scrollX, enemy.yPos - 33 - this.game.scrollY, 0, 174, 0, 38, 48, g);
                  }
               } else if (enemy.attackPhase == 2) {
                  this.drawRegion(this.effectSheet, enemy.xPos + 4 - this.game.scrollX, enemy.yPos - 7 - this.game.scrollY, 8192, 319, 0, 14, 7, g);
                  this.drawRegion(this.effectSheet, enemy.xPos + 28 - this.game.scrollX, enemy.yPos - 7 - this.game.scrollY, 0, 319, 0, 14, 7, g);
               } else if (enemy.attackPhase == 3) {
                  this.drawRegion(this.effectSheet, enemy.xPos - 12 - this.game.scrollX, enemy.yPos - 7 - this.game.scrollY, 8192, 319, 0, 14, 7, g);
                  this.drawRegion(this.effectSheet, enemy.xPos + 35 - this.game.scrollX, enemy.yPos - 7 - this.game.scrollY, 0, 319, 0, 14, 7, g);
                  this.drawRegion(this.effectSheet, enemy.attackX - this.game.scrollX, enemy.yPos - 33 - this.game.scrollY, 8192, 174, 0, 38, 48, g);
               } else if (enemy.attackPhase == 4) {
                  this.drawRegion(this.effectSheet, enemy.xPos - 24 - this.game.scrollX, enemy.yPos - 7 - this.game.scrollY, 8192, 319, 0, 14, 7, g);
                  this.drawRegion(this.effectSheet, enemy.xPos + 44 - this.game.scrollX, enemy.yPos - 7 - this.game.scrollY, 0, 319, 0, 14, 7, g);
                  this.drawRegion(this.effectSheet, enemy.attackX - this.game.scrollX, enemy.yPos - 38 - this.game.scrollY, 8192, 174, 0, 38, 48, g);
               }
            } else {
               // Walk cells change on every fourth count.
               this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 10, enemy.frameWidth, enemy.frameHeight, enemy.frameCounter / 4 % 4, g);
               // footfall frames of the walking cycle
               if ((enemy.frameCounter / 4 % 4 == 0 || enemy.frameCounter / 4 % 4 == 2) && enemy.activated) {
                  // Cells 0 and 2 each span four frameCounter values, so startShake runs on every
                  // draw that falls on one of those values, and only for an activated enemy.
                  this.game.m.startShake();
               }
            }
         } else if (enemy.type == 3) {
            // Types 3 and 4 draw their idle loop or attack only while neither hitTimer nor
            // deathTimer is running.
            if (enemy.hitTimer == -99 && enemy.deathTimer == -99) {
               if (enemy.attackPhase != -99) {
                  // Attack cells 4..8 follow attackPhase % 5.
                  this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 12, enemy.frameWidth, enemy.frameHeight, enemy.attackPhase % 5 + 4, g);
               } else {
                  // frameCounter/2 % 6 runs 0..5 and maps to cells 0, 1, 2, 3, 2, 1, so the idle
                  // loop rocks back and forth, holding each cell for two counts.
                  switch (enemy.frameCounter / 2 % 6) {
                     case 0:
                        this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 9, enemy.frameWidth, enemy.frameHeight, 0, g);
                        break;
                     case 1:
                     case 5:
                        this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 9, enemy.frameWidth, enemy.frameHeight, 1, g);
                        break;
                     case 2:
                     case 4:
                        this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 9, enemy.frameWidth, enemy.frameHeight, 2, g);
                        break;
                     case 3:
                        this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 9, enemy.frameWidth, enemy.frameHeight, 3, g);
                        break;
                     default:
                        break;
                  }
               }
            } else {
               // Java keeps the sign of the dividend, so -99 % 2 is -1. With deathTimer running
               // and hitTimer at -99 the enemy is drawn on every call; only a running hitTimer
               // blinks.
               if (enemy.hitTimer % 2 == 0) {
                  return;
               }

               this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 12, enemy.frameWidth, enemy.frameHeight, enemy.frameCounter % 4, g);
            }
         } else if (enemy.type == 4) {
            if (enemy.hitTimer == -99 && enemy.deathTimer == -99) {
               if (enemy.attackPhase != -99) {
                  this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 9, enemy.frameWidth, enemy.frameHeight, enemy.attackPhase % 5 + 4, g);
                  if (enemy.attackPhase <= 2) {
                     // Attack phases 0..2 open a beam centred on the enemy with half-width
                     // 8*(attackPhase+1): 8, 16 and 24 px.
                     g.setClip(enemy.xPos + enemy.width / 2 - 8 * (enemy.attackPhase + 1) - this.game.scrollX, 0, 8 * (enemy.attackPhase + 1) * 2, 208);

                     for(int y = 0; y < 208; y += 10) {
                        g.drawImage(this.effectSheet1, enemy.xPos + enemy.width / 2 - this.game.scrollX, y, 17);
                     }

                     g.setClip(0, 0, 176, 208);
                  }
               } else {
                  switch (enemy.frameCounter / 2 % 6) {
                     case 0:
                        this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 9, enemy.frameWidth, enemy.frameHeight, 0, g);
                        break;
                     case 1:
                     case 5:
                        this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 9, enemy.frameWidth, enemy.frameHeight, 1, g);
                        break;
                     case 2:
                     case 4:
                        this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 9, enemy.frameWidth, enemy.frameHeight, 2, g);
                        break;
                     case 3:
                        this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 9, enemy.frameWidth, enemy.frameHeight, 3, g);
                        break;
                     default:
                        break;
                  }
               }
            } else {
               if (enemy.hitTimer % 2 == 0) {
                  return;
               }

               this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 9, enemy.frameWidth, enemy.frameHeight, enemy.frameCounter % 4, g);
            }
         }

         // Type 5 uses 11 cells: idle cells 0..9 from frameCounter/2, drawn 6 px higher; attack
         // held on cell 10; hit or death on cell 9 with the same blink rule.
         if (enemy.type == 5) {
            if (enemy.hitTimer == -99 && enemy.deathTimer == -99) {
               if (enemy.attackPhase != -99) {
                  this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 11, enemy.frameWidth, enemy.frameHeight, 10, g);
               } else {
                  this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY - 6, enemy.facing, 11, enemy.frameWidth, enemy.frameHeight, enemy.frameCounter / 2 % 10, g);
               }
            } else {
               if (enemy.hitTimer % 2 == 0) {
                  return;
               }

               this.drawFrame(this.enemySheets[enemy.type], enemy.moveX - this.game.scrollX, enemy.yPos - enemy.frameHeight - this.game.scrollY, enemy.facing, 11, enemy.frameWidth, enemy.frameHeight, 9, g);
            }
         }
      }

   }

   /**
    * Uses the same column-or-row culling test as the other entities, then lays 24-px tiles across
    * the zone's width. Damage 1 uses floorTile2, damage 0 uses floorTile1, and any other value
    * draws nothing. A width that is not a multiple of 24 rounds up: width 30 draws tiles at
    * offsets 0 and 24.
    */
   public void drawDamageZone(DamageZone zone, Graphics g) {
      if (zone.x - this.game.scrollX + zone.width > 0 && zone.x - this.game.scrollX < 176 || zone.y - this.game.scrollY + zone.height > 0 && zone.y - this.game.scrollY < 208) {
         for(int offset = 0; offset < zone.width; offset += 24) {
            if (zone.damage == 1) {
               g.drawImage(this.floorTile2, zone.x - this.game.scrollX + offset, zone.y - this.game.scrollY, 20);
            } else if (zone.damage == 0) {
               g.drawImage(this.floorTile1, zone.x - this.game.scrollX + offset, zone.y - this.game.scrollY, 20);
            }
         }
      }

   }

   /**
    * Draws a platform by type. startY and endY bound its vertical span, and the main tiles sit on
    * endY.
    */
   public void drawPlatform(Platform platform, Graphics g) {
      if (platform.x - this.game.scrollX + platform.width > 0 && platform.x - this.game.scrollX < 176 || platform.endY - this.game.scrollY + platform.height > 0 && platform.startY - this.game.scrollY < 208) {
         int offset = 0;
         // Type 0: 20-px tiles along endY, chains down both sides between startY and endY, and an
         // anchor sprite at startY on each side.
         if (platform.type == 0) {
            for(; offset < platform.width; offset += 20) {
               g.drawImage(this.itemSprite4, platform.x - this.game.scrollX + offset, platform.endY - this.game.scrollY, 20);
            }

            // The clip covers the span between startY and endY, 4 px past each side, so links
            // never draw above the anchors or below the tile row.
            g.setClip(platform.x - 4 - this.game.scrollX, platform.startY - this.game.scrollY, platform.width + 8, platform.endY - platform.startY);

            // Links go upward every 6 px from endY-3 while they stay below startY. startY 100 and
            // endY 130 give links at 127, 121, 115, 109 and 103.
            for(int y = platform.endY - 3; y > platform.startY; y -= 6) {
               g.drawImage(this.itemSprite8b, platform.x - this.game.scrollX, y - this.game.scrollY, 20);
               g.drawImage(this.itemSprite8b, platform.x + platform.width - 4 - this.game.scrollX, y - this.game.scrollY, 20);
            }

            g.setClip(0, 0, 176, 208);
            g.drawImage(this.itemSprite8a, platform.x - 2 - this.game.scrollX, platform.startY - this.game.scrollY, 20);
            g.drawImage(this.itemSprite8a, platform.x + platform.width - 6 - this.game.scrollX, platform.startY - this.game.scrollY, 20);
         } else if (platform.type == 1) {
            // Type 1 lays 24-px tiles from the right end leftward. Width 60 gives tiles at x+36,
            // x+12 and x-12, so any remainder sticks out past the left end. A second row at startY
            // is drawn only when startY differs from endY.
            for(int remaining = platform.width; remaining > 0; remaining -= 24) {
               g.drawImage(this.itemSprite2, platform.x - this.game.scrollX + remaining - 24, platform.endY - this.game.scrollY, 20);
               if (platform.startY - platform.endY != 0) {
                  g.drawImage(this.itemSprite3, platform.x - this.game.scrollX + remaining - 24, platform.startY - this.game.scrollY, 20);
               }
            }
         } else if (platform.type == 2) {
            // Types 2 and 3 are single sprites with their top-left corner at (x, endY).
            g.drawImage(this.itemSprite1, platform.x - this.game.scrollX, platform.endY - this.game.scrollY, 20);
         } else if (platform.type == 3) {
            g.drawImage(this.itemSprite5, platform.x - this.game.scrollX, platform.endY - this.game.scrollY, 20);
         } else if (platform.type == 4) {
            // Type 4: each whole 24-px cell (width/24 drops any remainder) gets two 11-px flame
            // windows and a floor tile 15 px below. Each window shifts fireEffect left by 11 times
            // LevelPhysics.randomBelow(3), so its frame is picked at random on every call.
            for(int tile = 0; tile < platform.width / 24; ++tile) {
               g.setClip(platform.x - this.game.scrollX + 1 + tile * 24, platform.endY - this.game.scrollY, 11, 20);
               g.drawImage(this.fireEffect, platform.x - this.game.scrollX - LevelPhysics.randomBelow(3) * 11 + 1 + tile * 24, platform.endY - this.game.scrollY, 20);
               g.setClip(platform.x - this.game.scrollX + 1 + 11 + tile * 24, platform.endY - this.game.scrollY, 11, 20);
               g.drawImage(this.fireEffect, platform.x - this.game.scrollX + 11 - LevelPhysics.randomBelow(3) * 11 + 1 + tile * 24, platform.endY - this.game.scrollY, 20);
               g.setClip(platform.x - this.game.scrollX + tile * 24, platform.endY - this.game.scrollY, 24, 20);
               // The floor tile is clipped to the 24x20 cell, so only its top 5 rows show under
               // the flames.
               g.drawImage(this.floorTile1, platform.x - this.game.scrollX + tile * 24, platform.endY - this.game.scrollY + 15, 20);
               g.setClip(0, 0, 176, 208);
            }

            g.setClip(0, 0, 176, 208);
         }
      }

   }

   /**
    * Draws a chain from the anchor at (originX, originY) to the coin at (pathX, pathY), starting 6
    * px below the anchor.
    */
   public void drawCoin(Coin coin, Graphics g) {
      if (coin.pathX - this.game.scrollX + coin.width / 2 > 0 && coin.pathX - this.game.scrollX - coin.width / 2 < 176 || coin.pathY - this.game.scrollY + coin.height / 2 > 0 && coin.originY - this.game.scrollY < 208) {
         int startX = coin.originX;
         int startY = coin.originY + 6;
         int endX = coin.pathX;
         int endY = coin.pathY;
         int step = 4;
         // chain links along the line from the anchor to the coin, stepped by x and then by y
         if (startX > coin.pathX) {
            // This loop runs only when startX > pathX, so the divisor startX - endX is never zero.
            // The loop below needs startX < pathX, and neither loop runs for a vertical chain.
            for(int x = startX; x > coin.pathX; x -= step) {
               int y = (x - startX) * (startY - endY) / (startX - endX) + startY;
               g.drawImage(this.itemSprite8b, x - this.game.scrollX, y - this.game.scrollY, 3);
            }
         } else if (startX <= coin.pathX) {
            // Links every 4 px of x along the line. From (100, 56) to (112, 80), y =
            // (x-100)*(-24)/(-12) + 56 gives links at (100, 56), (104, 64) and (108, 72).
            for(int x = startX; x < coin.pathX; x += step) {
               int y = (x - startX) * (startY - endY) / (startX - endX) + startY;
               g.drawImage(this.itemSprite8b, x - this.game.scrollX, y - this.game.scrollY, 3);
            }
         }

         // A second pass steps y by 4 so steep chains have no wide gaps. For the same ends, x =
         // (-12)*(y-56)/(-24) + 100 gives (100, 56), (102, 60) through (110, 76). Equal startY and
         // pathY draw nothing here, which also avoids a zero divisor.
         if (startY < coin.pathY) {
            for(int y = startY; y < coin.pathY; y += step) {
               int x = (startX - endX) * (y - startY) / (startY - endY) + startX;
               g.drawImage(this.itemSprite8b, x - this.game.scrollX, y - this.game.scrollY, 3);
            }
         } else if (startY >= coin.pathY) {
            for(int y = startY; y > coin.pathY; y -= step) {
               int x = (startX - endX) * (y - startY) / (startY - endY) + startX;
               g.drawImage(this.itemSprite8b, x - this.game.scrollX, y - this.game.scrollY, 3);
            }
         }

         // Anchor 17 is TOP|HCENTER and 3 is HCENTER|VCENTER, so the anchor sprite hangs from the
         // origin and the coin is centred on the path end. Both are drawn over the links.
         g.drawImage(this.itemSprite8a, coin.originX - this.game.scrollX, coin.originY - this.game.scrollY, 17);
         g.drawImage(this.itemSprite6, coin.pathX - this.game.scrollX, coin.pathY - this.game.scrollY, 3);
      }

   }

   /**
    * Type 0 hangs itemSprite10 at y below a chain that starts at patrol.floor. Any other type is a
    * single itemSprite11 with its top-left at (x, y). patrol.gap stands in for the height in the
    * culling test.
    */
   public void drawPatrol(Patrol patrol, Graphics g) {
      if (patrol.type == 0) {
         if (patrol.x - this.game.scrollX + patrol.width / 2 > 0 && patrol.x - patrol.width / 2 - this.game.scrollX < 176 || patrol.y - this.game.scrollY + patrol.gap > 0 && patrol.floor - this.game.scrollY < 208) {
            // The clip is 10 px wide, centred on x and between floor and y, so the centred links
            // stay in that column.
            g.setClip(patrol.x - 5 - this.game.scrollX, patrol.floor - this.game.scrollY, 10, patrol.y - patrol.floor);

            // Links are drawn every 6 px, going up from y-3 while they stay below floor.
            for(int y = patrol.y - 3; y > patrol.floor; y -= 6) {
               g.drawImage(this.itemSprite8b, patrol.x - this.game.scrollX, y - this.game.scrollY, 17);
            }

            g.setClip(0, 0, 176, 208);
            g.drawImage(this.itemSprite8a, patrol.x - this.game.scrollX, patrol.floor - this.game.scrollY, 17);
            g.drawImage(this.itemSprite10, patrol.x - this.game.scrollX, patrol.y - this.game.scrollY, 17);
         }
      } else if (patrol.x - this.game.scrollX + patrol.width > 0 && patrol.x - this.game.scrollX < 176 || patrol.y - this.game.scrollY + patrol.gap > 0 && patrol.y - this.game.scrollY < 208) {
         g.drawImage(this.itemSprite11, patrol.x - this.game.scrollX, patrol.y - this.game.scrollY, 20);
      }

   }

   /**
    * Resets the clip, then draws by type. Type 0 stacks bgItem11 every 11 px down the door's
    * height. Type 1 shows doorImage only while the door is not passable. Type 2 shows keyImage1.
    * Types 1 and 2 are cut to 30 px wide and the door's height.
    */
   public void drawDoor(Door door, Graphics g) {
      if (door.x - this.game.scrollX + door.width > 0 && door.x - this.game.scrollX < 176 || door.y - this.game.scrollY + door.height > 0 && door.y - this.game.scrollY < 208) {
         g.setClip(0, 0, 176, 208);
         g.clipRect(0, 0, 176, 208);
         switch (door.type) {
            case 0:
               for(int offset = 0; offset < door.height; offset += 11) {
                  g.drawImage(this.bgItem11, door.x - this.game.scrollX, door.y + offset - this.game.scrollY, 20);
               }
               break;
            case 1:
               if (!door.passable) {
                  g.setClip(door.x - this.game.scrollX, door.y - this.game.scrollY, 30, door.height);
                  g.drawImage(this.doorImage, door.x - this.game.scrollX, door.y - this.game.scrollY, 20);
                  g.setClip(0, 0, 176, 208);
               }
               break;
            case 2:
               g.setClip(door.x - this.game.scrollX, door.y - this.game.scrollY, 30, door.height);
               g.drawImage(this.keyImage1, door.x - this.game.scrollX, door.y - this.game.scrollY, 20);
               g.setClip(0, 0, 176, 208);
               break;
            default:
               break;
         }
      }

   }

   /**
    * Culls with a fixed 36x19 box (three 12x19 cells) and draws the spawner's cell from
    * itemSprite9, using cell 0 while phase is -99. direction is passed as the transform: 8192
    * mirrors the cell and any other value draws it unmirrored.
    */
   public void drawSpawner(Spawner spawner, Graphics g) {
      if (spawner.x - this.game.scrollX + 36 > 0 && spawner.x - this.game.scrollX < 176 || spawner.y - this.game.scrollY + 19 > 0 && spawner.y - this.game.scrollY < 208) {
         if (spawner.phase == -99) {
            this.drawFrame(this.itemSprite9, spawner.x - this.game.scrollX, spawner.y - this.game.scrollY, spawner.direction, 3, 12, 19, 0, g);
         } else {
            this.drawFrame(this.itemSprite9, spawner.x - this.game.scrollX, spawner.y - this.game.scrollY, spawner.direction, 3, 12, 19, spawner.phase, g);
         }
      }

   }

   /**
    * Draws an active hazard by kind 0..4. Kinds 2 and 4 write width and height back into the
    * hazard from its timer on each draw, so code reading them afterwards sees the size of the
    * picture shown.
    */
   public void drawHazard(Hazard hazard, Graphics g) {
      if (hazard.active && (hazard.x - this.game.scrollX + hazard.width > 0 && hazard.x - this.game.scrollX < 176 || hazard.y - this.game.scrollY + hazard.height > 0 && hazard.y - this.game.scrollY < 208)) {
         if (hazard.kind == 0) {
            // Kind 0: one 11x6 cell of itemSprite9b, mirrored when direction is 8192.
            this.drawFrame(this.itemSprite9b, hazard.x - this.game.scrollX, hazard.y - this.game.scrollY, hazard.direction, 1, 11, 6, 0, g);
         } else if (hazard.kind == 1) {
            // Kind 1 is built from effectSheet pieces. Direction 8192 draws them unmirrored,
            // measured from the left edge. Any other direction draws mirrored copies measured back
            // from the right edge (x + width minus the piece offset). Timer values up to 1 use one
            // layout; later values use the 28-px piece at column 383.
            if (hazard.direction == 8192) {
               if (hazard.timer <= 1) {
                  this.drawRegion(this.effectSheet, hazard.x + 13 - this.game.scrollX, hazard.y + 11 - this.game.scrollY, 0, 579, 0, 11, 48, g);
                  this.drawRegion(this.effectSheet, hazard.x + 13 - this.game.scrollX, hazard.y - this.game.scrollY, 0, 590, 0, 10, 48, g);
                  this.drawRegion(this.effectSheet, hazard.x - this.game.scrollX, hazard.y - this.game.scrollY, 0, 368, 0, 14, 48, g);
                  this.drawRegion(this.effectSheet, hazard.x + 11 - this.game.scrollX, hazard.y + 23 - this.game.scrollY, 0, 352, 0, 16, 48, g);
               } else {
                  this.drawRegion(this.effectSheet, hazard.x + 13 - this.game.scrollX, hazard.y - this.game.scrollY, 0, 590, 0, 10, 48, g);
                  this.drawRegion(this.effectSheet, hazard.x - this.game.scrollX, hazard.y + 5 - this.game.scrollY, 0, 383, 0, 28, 48, g);
                  this.drawRegion(this.effectSheet, hazard.x + 11 - this.game.scrollX, hazard.y + 23 - this.game.scrollY, 0, 352, 0, 16, 48, g);
               }
            } else if (hazard.timer <= 1) {
               this.drawRegion(this.effectSheet, hazard.x + hazard.width - 13 - 11 - this.game.scrollX, hazard.y + 11 - this.game.scrollY, 8192, 579, 0, 11, 48, g);
               this.drawRegion(this.effectSheet, hazard.x + hazard.width - 13 - 10 - this.game.scrollX, hazard.y - this.game.scrollY, 8192, 590, 0, 10, 48, g);
               this.drawRegion(this.effectSheet, hazard.x + hazard.width - 14 - this.game.scrollX, hazard.y - this.game.scrollY, 8192, 368, 0, 14, 48, g);
               this.drawRegion(this.effectSheet, hazard.x + hazard.width - 11 - 16 - this.game.scrollX, hazard.y + 23 - this.game.scrollY, 8192, 352, 0, 16, 48, g);
            } else {
               this.drawRegion(this.effectSheet, hazard.x + hazard.width - 13 - 10 - this.game.scrollX, hazard.y - this.game.scrollY, 8192, 590, 0, 10, 48, g);
               this.drawRegion(this.effectSheet, hazard.x + hazard.width - 28 - this.game.scrollX, hazard.y + 5 - this.game.scrollY, 8192, 383, 0, 28, 48, g);
               this.drawRegion(this.effectSheet, hazard.x + hazard.width - 11 - 16 - this.game.scrollX, hazard.y + 23 - this.game.scrollY, 8192, 352, 0, 16, 48, g);
            }
         } else if (hazard.kind == 2) {
            // Timer 1 sets a 44x19 box and draws two 40x19 halves from column 410, one of them
            // mirrored.
            if (hazard.timer == 1) {
               hazard.width = 44;
               hazard.height = 19;
               this.drawRegion(this.effectSheet, hazard.x + 22 - this.game.scrollX, hazard.y - 19 - this.game.scrollY, 8192, 410, 0, 40, 19, g);
               this.drawRegion(this.effectSheet, hazard.x + 28 - this.game.scrollX, hazard.y - 19 - this.game.scrollY, 0, 410, 0, 40, 19, g);
            } else if (hazard.timer == 2) {
               // Timer 2 widens the box to 51x21 and adds two rotated strips from column 450
               // inside a 50x24 clip, one of them also flipped.
               hazard.width = 51;
               hazard.height = 21;
               this.drawRegion(this.effectSheet, hazard.x + 20 - this.game.scrollX, hazard.y - 19 - this.game.scrollY, 8192, 410, 0, 40, 19, g);
               this.drawRegion(this.effectSheet, hazard.x + 33 - this.game.scrollX, hazard.y - 19 - this.game.scrollY, 0, 410, 0, 40, 19, g);
               g.setClip(hazard.x + 20 - this.game.scrollX, hazard.y - 24 - this.game.scrollY, 50, 24);
               this.drawFlippedRotate270(this.effectSheet, hazard.x + 24 - this.game.scrollX, hazard.y - 24 - this.game.scrollY, 450, g);
               this.drawRotate270(this.effectSheet, hazard.x + 20 - this.game.scrollX, hazard.y - 24 - this.game.scrollY, 450, g);
               g.setClip(0, 0, 176, 208);
            } else {
               // Any other timer value, including 0 and anything above 2, sets the 77x47 box and
               // draws the rotated strips inside a 90x55 clip.
               hazard.width = 77;
               hazard.height = 47;
               this.drawRegion(this.effectSheet, hazard.x - this.game.scrollX, hazard.y - 19 - this.game.scrollY, 8192, 410, 0, 40, 19, g);
               this.drawRegion(this.effectSheet, hazard.x + 50 - this.game.scrollX, hazard.y - 19 - this.game.scrollY, 0, 410, 0, 40, 19, g);
               g.setClip(hazard.x - this.game.scrollX, hazard.y - 55 - this.game.scrollY, 90, 55);
               this.drawFlippedRotate270(this.effectSheet, hazard.x + 24 - this.game.scrollX, hazard.y - 55 - this.game.scrollY, 450, g);
               this.drawRotate270(this.effectSheet, hazard.x + 34 - this.game.scrollX, hazard.y - 55 - this.game.scrollY, 450, g);
               g.setClip(0, 0, 176, 208);
            }
         } else if (hazard.kind == 3) {
            // Kind 3: a 28x31 piece from column 65 over a 19x13 piece from column 333, both
            // mirrored unless direction is 0.
            if (hazard.direction == 0) {
               this.drawRegion(this.effectSheet, hazard.x + 3 - this.game.scrollX, hazard.y - 31 - this.game.scrollY, 0, 65, 0, 28, 31, g);
               this.drawRegion(this.effectSheet, hazard.x - this.game.scrollX, hazard.y - 13 - this.game.scrollY, 0, 333, 0, 19, 13, g);
            } else {
               this.drawRegion(this.effectSheet, hazard.x - this.game.scrollX, hazard.y - 31 - this.game.scrollY, 8192, 65, 0, 28, 31, g);
               this.drawRegion(this.effectSheet, hazard.x + 7 - this.game.scrollX, hazard.y - 13 - this.game.scrollY, 8192, 333, 0, 19, 13, g);
            }
         } else if (hazard.kind == 4) {
            // Kind 4: timers 1..3 show the 34x48 piece at column 212 and set a 34x37 box. Timers 4
            // and above add the 57x48 piece at 246 and set a 57x46 box. A timer of 0 or below
            // draws nothing and leaves the box unchanged.
            if (hazard.timer >= 1 && hazard.timer <= 3) {
               hazard.width = 34;
               hazard.height = 37;
               this.drawRegion(this.effectSheet, hazard.x - this.game.scrollX, hazard.y - this.game.scrollY, hazard.direction, 212, 0, 34, 48, g);
            } else if (hazard.timer >= 4) {
               hazard.width = 57;
               hazard.height = 46;
               if (hazard.direction == 0) {
                  this.drawRegion(this.effectSheet, hazard.x - this.game.scrollX + 7, hazard.y - this.game.scrollY, 0, 212, 0, 34, 48, g);
                  this.drawRegion(this.effectSheet, hazard.x - this.game.scrollX, hazard.y - this.game.scrollY - 4, 0, 246, 0, 57, 48, g);
               } else {
                  this.drawRegion(this.effectSheet, hazard.x - this.game.scrollX + 16, hazard.y - this.game.scrollY, 8192, 212, 0, 34, 48, g);
                  this.drawRegion(this.effectSheet, hazard.x - this.game.scrollX, hazard.y - this.game.scrollY - 4, 8192, 246, 0, 57, 48, g);
               }
            }
         }
      }

   }

   /**
    * Draws a row of 24-px tiles in which cells[i] is the world y of column i, so each tile can sit
    * at its own height. Only active rows are drawn.
    */
   public void drawTileRow(TileRow row, Graphics g) {
      if (row.active && (row.x - this.game.scrollX + row.size > 0 && row.x - this.game.scrollX < 176 || row.y - this.game.scrollY + row.height > 0 && row.y - this.game.scrollY < 208)) {
         for(int i = 0; i < row.cells.length; ++i) {
            g.drawImage(this.itemSprite11, row.x - this.game.scrollX + i * 24, row.cells[i] - this.game.scrollY, 20);
         }
      }

   }

   /**
    * Draws one scenery piece by type, converting item.x and item.y to screen coordinates. Types 0
    * to 3 take their rows from fixed world y values (55 to 250) instead of item.y, and type 7 is
    * the only one that reads width and height. Mirrored halves go through directGraphics, so this
    * also needs initDirectGraphics first.
    */
   public void drawBackgroundItem(Background item, Graphics g, int unused) {
      int x = item.x - this.game.scrollX;
      int y = item.y - this.game.scrollY;
      int width = item.width;
      int height = item.height;
      int type = item.type;
      if (type == 0) {
         // Type 0: segments every 15 px from world y 55 to 235, then an end piece whose bottom
         // sits at world y 250 (anchor 36, BOTTOM|LEFT).
         for(int row = 55; row < 250; row += 15) {
            g.drawImage(this.bgItem02a, x, row - this.game.scrollY, 20);
         }

         g.drawImage(this.bgItem02b, x, 250 - this.game.scrollY, 36);
      } else if (type == 1) {
         // Type 1: bgItem03a at world y 55 and 143, bgItem03b at 99 and 187, and a last piece at
         // 231, each 44 px apart.
         g.drawImage(this.bgItem03a, x, 55 - this.game.scrollY, 20);
         g.drawImage(this.bgItem03a, x, 143 - this.game.scrollY, 20);
         g.drawImage(this.bgItem03b, x, 99 - this.game.scrollY, 20);
         g.drawImage(this.bgItem03b, x, 187 - this.game.scrollY, 20);
         g.drawImage(this.bgItem03c, x, 231 - this.game.scrollY, 20);
      } else if (type == 2) {
         // Type 2: bgItem08 with its bottom at world y 250, plus a copy mirrored through
         // directGraphics 24 px to its right.
         g.drawImage(this.bgItem08, x, 250 - this.game.scrollY, 36);
         this.directGraphics.drawImage(this.bgItem08, x + 24, 250 - this.game.scrollY, 36, 8192);
      } else if (type == 3) {
         g.drawImage(this.bgItem07, x, 125 - this.game.scrollY, 20);
      } else if (type == 4) {
         g.drawImage(this.bgItem04, x, y, 20);
      } else if (type == 5) {
         // Types 5 and 6 flicker. The clip keeps one 15-px or 19-px cell, and
         // LevelPhysics.randomBelow(2) picks which cell shows on each call. Type 6 is
         // bottom-anchored, so its clip runs 34 px above y.
         g.setClip(x, y, 15, 38);
         g.drawImage(this.bgItem09, x - 15 * LevelPhysics.randomBelow(2), y, 20);
         g.setClip(0, 0, 176, 208);
      } else if (type == 6) {
         g.setClip(x, y - 34, 19, 34);
         g.drawImage(this.bgItem10, x - 19 * LevelPhysics.randomBelow(2), y, 36);
         g.setClip(0, 0, 176, 208);
      } else if (type == 7) {
         // Type 7 frames a width x height area. Side pieces go every 19 px from 15 px below the
         // top, with the right side mirrored and anchored TOP|RIGHT (24) at x+width. A strip of
         // wallTile3 along the top is clipped to the inner width-24 px. Mirrored corner caps are
         // drawn last under the full-screen clip.
         g.setClip(x, y, width, height);
         g.clipRect(x, y, width, height);

         for(int row = y + 15; row < y + height; row += 19) {
            g.drawImage(this.wallTile4, x, row, 20);
            this.directGraphics.drawImage(this.wallTile4, x + width, row, 24, 8192);
         }

         g.setClip(x + 12, y, width - 24, height);
         g.clipRect(x + 12, y, width - 24, height);

         for(int col = x + 12; col < x + width - 12; col += 24) {
            g.drawImage(this.wallTile3, col, y, 20);
         }

         g.setClip(0, 0, 176, 208);
         g.clipRect(0, 0, 176, 208);
         g.drawImage(this.wallTile2, x, y, 20);
         this.directGraphics.drawImage(this.wallTile2, x + width, y, 24, 8192);
      } else if (type == 8) {
         g.drawImage(this.bgItem06, x, y, 20);
      } else if (type == 9) {
         g.drawImage(this.bgItem05, x, y, 20);
      }

   }

   /**
    * Culls with a fixed 11x63 box and draws bgItem01 with its bottom at spring.y. When spring.y is
    * exactly 110, the clip is first narrowed to 24x55 above spring.y and a copy with its top at
    * spring.y-55 is drawn, so both draws fall inside that clip.
    */
   public void drawSpring(Spring spring, Graphics g) {
      if (spring.x - this.game.scrollX + 11 > 0 && spring.x - this.game.scrollX < 176 || spring.y - this.game.scrollY + 63 > 0 && spring.y - this.game.scrollY < 208) {
         if (spring.y == 110) {
            g.setClip(spring.x - this.game.scrollX, spring.y - this.game.scrollY - 55, 24, 55);
            g.drawImage(this.bgItem01, spring.x - this.game.scrollX, spring.y - this.game.scrollY - 55, 20);
         }

         g.drawImage(this.bgItem01, spring.x - this.game.scrollX, spring.y - this.game.scrollY, 36);
         g.setClip(0, 0, 176, 208);
      }

   }

   /**
    * Type 0 draws one 15x15 cell of keyImage2, with direction as the transform. Type 4 draws
    * boxImage top-left anchored (4|16) while the pickup is active. Other types draw nothing.
    */
   public void drawPickup(Pickup pickup, Graphics g) {
      if (pickup.x - this.game.scrollX + pickup.w > 0 && pickup.x - this.game.scrollX < 176 || pickup.y - this.game.scrollY + pickup.h > 0 && pickup.y - this.game.scrollY < 208) {
         switch (pickup.type) {
            case 0:
               this.drawFrame(this.keyImage2, pickup.x - this.game.scrollX, pickup.y - this.game.scrollY, pickup.direction, 1, 15, 15, 0, g);
               break;
            case 4:
               if (pickup.active) {
                  g.drawImage(this.boxImage, pickup.x - this.game.scrollX, pickup.y - this.game.scrollY, 4 | 16);
               }
               break;
            default:
               break;
         }
      }

   }

   /**
    * Draws the in-game overlay: the top and bottom bars, the energy bar, the current weapon, the
    * level, item slots, the boss health and head when a boss is given, the score and two soft key
    * labels.
    */
   public void drawHud(Player2 player, Enemy boss, Graphics g) {
      // barImage holds both strips. Columns 0..175 go across the top here, and the second draw at
      // x -176 puts the columns from 176 onward along the bottom, starting at row 178.
      g.drawImage(this.barImage, 0, 0, 20);
      // The energy bar scales energy to 85 px with integer division and is capped at 85, so energy
      // 30 of 60 gives 42 px. A maxEnergy of 0 throws ArithmeticException.
      int energyWidth = player.energy * 85 / player.maxEnergy;
      if (energyWidth > 85) {
         energyWidth = 85;
      }

      g.setColor(0, 129, 255);
      g.fillRect(53, 26, energyWidth, 6);
      // Cell player.weapon of bonusImage (27x17 cells) shows the current weapon, and the two-digit
      // level number shows selectedLevel + 1.
      this.drawFrame(this.bonusImage, 146, 11, 0, 7, 27, 17, player.weapon, g);
      this.drawNumber(this.game.selectedLevel + 1, 115, 1, 2, g);
      g.drawImage(this.barImage, -176, 178, 20);

      // Each held item (-1 marks an empty slot) shows a 7x5 piece of bonusImage cell 5 + item,
      // starting 13 px into the cell at its tenth row. Item 0 shifts the strip left by 135 + 13
      // px. Slots are 10 px apart.
      for(int i = 0; i < player.items.length; ++i) {
         if (player.items[i] != -1) {
            g.setClip(146 + i * 10, 31, 7, 5);
            g.drawImage(this.bonusImage, 146 + i * 10 - 13 - 27 * (5 + player.items[i]), 22, 20);
         }
      }

      g.setClip(0, 0, 176, 208);
      // With a boss, its health fills up to 84 px the same way. Its type picks a headIcon column
      // and an extra height above, so taller heads keep their bottom at row 206.
      if (boss != null) {
         int healthWidth = boss.health * 84 / boss.maxHealth;
         if (healthWidth > 84) {
            healthWidth = 84;
         }

         g.setColor(216, 255, 0);
         g.fillRect(31, 198, healthWidth, 6);
         int iconX = -99;
         int iconOffset = -99;
         if (boss.type == 0) {
            iconX = 219;
            iconOffset = 12;
         } else if (boss.type == 1) {
            iconX = 186;
            iconOffset = 12;
         } else if (boss.type == 2) {
            iconX = 145;
            iconOffset = 12;
         } else if (boss.type == 3) {
            iconX = 107;
            iconOffset = 14;
         } else if (boss.type == 4) {
            iconX = 76;
            iconOffset = 15;
         } else if (boss.type == 5) {
            iconX = 37;
            iconOffset = 18;
         }

         g.setClip(120, 180, 25, 26);
         this.drawRegion(this.headIcon, 120, 180 - iconOffset, 0, iconX, 0, 25, 26 + iconOffset, g);
      }

      // Score in five fixed digits with leading zeros, followed by soft key labels 3 and 0.
      this.drawNumber(this.game.score, 49, 180, 5, g);
      this.drawSoftKey(3, g);
      this.drawSoftKey(0, g);
   }

   /**
    * Draws the main menu over fpBackground1. maskImage2 tiles cover the whole screen, hudItem4
    * tiles fill the 125x140 frame, and then borders, corner pieces and six labels follow. selected
    * indexes the six entries and must be 0..5.
    */
   public void drawMenu(int selected, Graphics g) {
      g.drawImage(this.fpBackground1, 0, 0, 20);

      // Tiles start up to x 176 and y 208, so the 30-px grid reaches every edge.
      for(int x = 0; x <= 176; x += 30) {
         for(int y = 0; y <= 208; y += 30) {
            g.drawImage(this.maskImage2, x, y, 20);
         }
      }

      g.setClip(25, 39, 125, 140);

      for(int x = 0; x <= 150; x += 30) {
         for(int y = 0; y <= 179; y += 30) {
            g.drawImage(this.hudItem4, x, y, 20);
         }
      }

      g.setClip(0, 0, 176, 208);
      g.clipRect(0, 0, 176, 208);
      g.setColor(58, 58, 51);
      // Title box and three nested outlines around the menu frame, each a different grey.
      g.fillRect(55, 22, 65, 18);
      g.setColor(176, 178, 164);
      g.drawRect(25, 39, 125, 140);
      g.drawRect(55, 22, 65, 18);
      g.setColor(112, 112, 102);
      g.drawRect(26, 40, 123, 138);
      g.setColor(0, 0, 0);
      g.drawRect(27, 41, 121, 136);
      g.setColor(43, 42, 39);
      g.drawRect(56, 23, 63, 16);
      g.drawImage(this.hudItem3, 132, 38, 20);
      this.drawFrame(this.hudItem3, 25, 38, 8192, 1, 31, 21, 0, g);
      g.drawImage(this.hudItem2, 25, 23, 20);
      this.drawFrame(this.hudItem2, 119, 22, 8192, 1, 31, 21, 0, g);
      g.drawImage(this.hudItem1, 18, 167, 20);
      this.drawFrame(this.hudItem1, 126, 167, 8192, 1, 31, 21, 0, g);
      g.drawImage(this.hudItem3, 109, 175, 20);
      g.drawImage(this.hudItem3, 91, 176, 20);
      this.drawFrame(this.hudItem3, 48, 175, 8192, 1, 18, 6, 0, g);
      this.drawFrame(this.hudItem3, 66, 176, 8192, 1, 31, 21, 0, g);
      this.drawText("MENU", 65, 23, g);
      // Each entry has its own label x. When sound is enabled, the fourth entry reads "SOUND OFF"
      // with its own x; otherwise it reads "SOUND ON".
      String[] labels = new String[]{"CONTINUE", "NEW GAME", "INSTRUCTIONS", "SOUND ON", "HIGH SCORE", "ABOUT"};
      int[] rows = new int[]{46, 68, 90, 112, 134, 156};
      int[] columns = new int[]{44, 44, 24, 49, 34, 59};
      if (this.game.sound.enabled) {
         labels[3] = "SOUND OFF";
         columns[3] = 47;
      }

      // without a running game the "CONTINUE" entry is pushed off screen
      if (!this.game.gameRunning) {
         // Copying each row down one index moves every entry up one slot. The rows become -99, 46,
         // 68, 90, 112, 134, so NEW GAME takes the top row.
         for(int i = rows.length - 1; i > 0; --i) {
            rows[i] = rows[i - 1];
         }

         rows[0] = -99;
      }

      for(int i = 0; i < labels.length; ++i) {
         this.drawText(labels[i], columns[i], rows[i], g);
      }

      // The selector sits 5 px above its label's row, at a per-entry x. With no running game,
      // selected 0 places it above the screen as well.
      for(int i = 0; i < rows.length; ++i) {
         rows[i] -= 5;
      }

      int[] selectorColumns = new int[]{16, 16, 3, 16, 3, 16};
      g.drawImage(this.selectorImage, selectorColumns[selected], rows[selected], 20);
      g.clipRect(0, 0, 176, 208);
      this.drawSoftKey(1, g);
      this.drawSoftKey(2, g);
   }

   /**
    * Draws the stage list around the 0-based index stage, shown as stage+1 in the middle row at y
    * 68. Neighbours in the range 0..7 are drawn up to two on each side: index stage-2 at y 50 and
    * stage-1 at y 59 above, stage+1 at y 77 and stage+2 at y 86 below. Each neighbour's 18-row
    * band is overlaid with maskImage1: three times for the top row, twice for the bottom row and
    * once for the inner ones.
    */
   public void drawStageSelect(int stage, Graphics g) {
      g.drawImage(this.fpBackground1, 0, 0, 20);
      int x;
      // Rows are 9 px apart but 18 rows tall, so they overlap. The outer rows are drawn first and
      // the inner ones cover them, and the current row comes last, over fpBackground3.
      if (stage - 2 >= 0) {
         this.drawText("STAGE", 2, 50, g);
         this.drawNumber(stage - 1, 59, 50, 2, g);
         g.setClip(0, 50, 176, 18);

         for(x = 0; x <= 80; x += 24) {
            g.drawImage(this.maskImage1, x, 50, 20);
            g.drawImage(this.maskImage1, x, 50, 20);
            g.drawImage(this.maskImage1, x, 50, 20);
         }

         g.setClip(0, 0, 176, 208);
      }

      if (stage - 1 >= 0) {
         this.drawText("STAGE", 2, 59, g);
         this.drawNumber(stage, 59, 59, 2, g);
         g.setClip(0, 59, 176, 18);

         for(x = 0; x <= 80; x += 24) {
            g.drawImage(this.maskImage1, x, 59, 20);
         }

         g.setClip(0, 0, 176, 208);
      }

      if (stage + 2 <= 7) {
         this.drawText("STAGE", 2, 86, g);
         this.drawNumber(stage + 3, 59, 86, 2, g);
         g.setClip(0, 86, 176, 18);

         for(x = 0; x <= 80; x += 24) {
            g.drawImage(this.maskImage1, x, 86, 20);
            g.drawImage(this.maskImage1, x, 86, 20);
         }

         g.setClip(0, 0, 176, 208);
      }

      if (stage + 1 <= 7) {
         this.drawText("STAGE", 2, 77, g);
         this.drawNumber(stage + 2, 59, 77, 2, g);
         g.setClip(0, 77, 176, 18);

         for(x = 0; x <= 80; x += 24) {
            g.drawImage(this.maskImage1, x, 77, 20);
         }

         g.setClip(0, 0, 176, 208);
      }

      // Header box with two outlines behind the SELECT STAGE text, plus corner pieces mirrored
      // through drawFrame.
      g.setColor(58, 58, 51);
      g.fillRect(27, 2, 120, 18);
      g.setColor(176, 178, 164);
      g.drawRect(27, 2, 120, 18);
      g.setColor(43, 42, 39);
      g.drawRect(28, 3, 118, 16);
      this.drawText("SELECT STAGE", 25, 5, g);
      g.drawImage(this.hudItem3, 127, 18, 20);
      this.drawFrame(this.hudItem3, 26, 18, 8192, 1, 18, 6, 0, g);
      g.drawImage(this.hudItem2, 1, 2, 20);
      this.drawFrame(this.hudItem2, 142, 2, 8192, 1, 31, 21, 0, g);
      g.drawImage(this.fpBackground3, 0, 97, 20);
      this.drawText("STAGE", 2, 68, g);
      this.drawNumber(stage + 1, 59, 68, 2, g);
      this.drawSoftKey(1, g);
      this.drawSoftKey(0, g);
   }

   /**
    * Plays the game over sequence one step per call. On the 39th call it sets fadeTimer back to 0
    * and returns true. Black bars of 30 and 50 rows are painted over the top and bottom in every
    * phase.
    */
   public boolean drawGameOver(Graphics g) {
      ++this.fadeTimer;
      g.setColor(0, 0, 0);
      int pos;
      // Reveal: only rows whose index is a multiple of 12 - fadeTimer are painted, each through a
      // one-row clip. That is every 11th row on the first call, every 6th on the sixth and every
      // row on the eleventh.
      if (this.fadeTimer <= 11) {
         for(pos = 0; pos <= 208; ++pos) {
            if (pos % (12 - this.fadeTimer) == 0) {
               g.setClip(0, pos, 176, 1);
               g.drawImage(this.fpBackground1, 0, 20, 20);
               g.drawImage(this.fpBackground3, 0, 39, 20);
               g.fillRect(0, 0, 176, 30);
               g.fillRect(0, 158, 176, 50);
            }
         }
      } else if (this.fadeTimer <= 21) {
         g.drawImage(this.fpBackground1, 0, 20, 20);
         g.drawImage(this.fpBackground3, 0, 39, 20);
         g.setClip(0, 82, 176, 20);

         // The maskImage1 band slides in from the right by 18 px per call, starting at x 158 on
         // call 12 and at -4 on call 21.
         for(pos = 176 - (this.fadeTimer - 11) * 18; pos <= 176; pos += 24) {
            g.drawImage(this.maskImage1, pos, 82, 20);
         }

         g.setClip(0, 0, 176, 208);
         g.fillRect(0, 0, 176, 30);
         g.fillRect(0, 158, 176, 50);
      } else if (this.fadeTimer <= 31) {
         g.drawImage(this.fpBackground1, 0, 20, 20);
         g.drawImage(this.fpBackground3, 0, 39, 20);
         g.setClip(0, 82, 176, 20);
         g.setClip(0, 82, 176, 20);

         for(pos = 0; pos <= 176; pos += 24) {
            g.drawImage(this.maskImage1, pos, 82, 20);
         }

         g.setClip(0, 0, 176, 208);
         // Both words move 14 px left per call and stay 63 px apart. On call 22 GAME is at 148 and
         // OVER at 211, off the right edge; on call 31 they reach 22 and 85.
         this.drawText("GAME", 176 - (this.fadeTimer - 20) * 14, 85, g);
         this.drawText("OVER", 239 - (this.fadeTimer - 20) * 14, 85, g);
         g.fillRect(0, 0, 176, 30);
         g.fillRect(0, 158, 176, 50);
      } else {
         // Calls 32..38 hold the words at 39 and 102. Call 39 draws nothing and ends the sequence.
         if (this.fadeTimer > 38) {
            this.fadeTimer = 0;
            return true;
         }

         g.drawImage(this.fpBackground1, 0, 20, 20);
         g.drawImage(this.fpBackground3, 0, 39, 20);
         g.setClip(0, 82, 176, 20);
         g.setClip(0, 82, 176, 20);

         for(pos = 0; pos <= 176; pos += 24) {
            g.drawImage(this.maskImage1, pos, 82, 20);
         }

         g.setClip(0, 0, 176, 208);
         this.drawText("GAME", 39, 85, g);
         this.drawText("OVER", 102, 85, g);
         g.fillRect(0, 0, 176, 30);
         g.fillRect(0, 158, 176, 50);
      }

      return false;
   }

   /**
    * Plays the stage clear scene: the first call resets the player, and the 31st call zeroes
    * endTimer and returns true. Each call redraws fixed columns, arches and floor, then takes over
    * the player: camera at (0, 0), input 2, feet at y 196, x advancing 6 px per call, and tick
    * equal to endTimer for the walk cycle. The player is drawn without effects.
    */
   public boolean drawStageClear(Graphics g) {
      if (this.endTimer == 0) {
         this.game.p.reset();
      }

      ++this.endTimer;

      for(int x = 0; x <= 176; x += 49) {
         for(int y = 0; y <= 130; y += 49) {
            g.drawImage(this.wallTile1, x, y, 20);
         }
      }

      g.drawImage(this.hudItem2, 18, 14, 20);
      this.drawFrame(this.hudItem2, 120, 14, 8192, 1, 31, 21, 0, g);
      this.drawText("STAGE", 45, 19, g);
      this.drawNumber(this.game.selectedLevel + 1, 101, 19, 2, g);
      this.drawText("CLEAR", 57, 37, g);
      // The clip starts at row 54, below the title area.
      g.setClip(0, 54, 176, 208);
      g.clipRect(0, 54, 176, 208);
      // Three type 0 columns at x 0, 72 and 144. drawBackgroundItem subtracts game.scrollY from
      // their fixed world rows.
      this.drawBackgroundItem(new Background(0, 55, 24, 195, 0), g, 0);
      this.drawBackgroundItem(new Background(72, 55, 24, 195, 0), g, 0);
      this.drawBackgroundItem(new Background(144, 55, 24, 195, 0), g, 0);
      g.drawImage(this.bgItem05, 0, 196, 36);
      g.drawImage(this.bgItem05, 72, 196, 36);
      g.drawImage(this.bgItem05, 144, 196, 36);
      // Each bgItem08 is paired with a copy mirrored through directGraphics 24 px to its right;
      // the pair at 168 and 192 is partly off screen.
      g.drawImage(this.bgItem08, 24, 92, 20);
      this.directGraphics.drawImage(this.bgItem08, 48, 92, 20, 8192);
      g.drawImage(this.bgItem08, 96, 92, 20);
      this.directGraphics.drawImage(this.bgItem08, 120, 92, 20, 8192);
      g.drawImage(this.bgItem07, 24, 68, 20);
      g.drawImage(this.bgItem07, 96, 68, 20);
      g.drawImage(this.bgItem08, 168, 92, 20);
      this.directGraphics.drawImage(this.bgItem08, 192, 92, 20, 8192);
      g.drawImage(this.bgItem07, 168, 68, 20);

      for(int x = 0; x <= 176; x += 24) {
         g.drawImage(this.floorTile1, x, 193, 20);
         g.drawImage(this.floorTile3, x, 54, 20);
      }

      // These writes stay in the game state after the scene ends. posX runs from 6 on the first
      // call to 180 on the 30th, past the right edge at 176.
      this.game.scrollX = 0;
      this.game.scrollY = 0;
      this.game.p.input = 2;
      this.game.p.posY = 196;
      this.game.p.posX = this.endTimer * 6;
      this.game.p.tick = this.endTimer;
      this.drawPlayer(this.game.p, g, false);
      if (this.endTimer > 30) {
         this.endTimer = 0;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Draws the status screen over hudItem4 tiles: five stat boxes with labels and values, four
    * weapon slots with the current weapon outlined, and three item slots.
    */
   public void drawStatus(Player2 player, Graphics g) {
      for(int x = 0; x <= 176; x += 30) {
         for(int y = 0; y <= 208; y += 30) {
            g.drawImage(this.hudItem4, x, y, 20);
         }
      }

      g.setColor(50, 50, 43);
      g.fillRect(43, -1, 80, 16);
      g.setColor(0, 0, 0);
      g.drawRect(43, -1, 80, 16);
      int[] rows = new int[]{19, 37, 55, 73, 91};

      for(int i = 0; i < rows.length; ++i) {
         this.drawStatBox(93, rows[i], 72, 15, g);
      }

      String[] labels = new String[]{"LV", "EXP", "HP", "STR", "DEX"};

      for(int i = 0; i < labels.length; ++i) {
         this.drawText(labels[i], 58, rows[i] + 1, g);
      }

      this.drawText("WEAPON", 22, 115, g);
      this.drawText("MAGIC", 22, 162, g);
      // Level and experience use two digits. Energy and maxEnergy use three digits each, with cell
      // 10 of digitFont between them, drawn as a one-digit number. Strength and dexterity use
      // three digits.
      this.drawNumber(player.level, 98, rows[0], 2, g);
      this.drawNumber(player.experience, 107, rows[1], 2, g);
      // A 15x15 clip at x 127, with digitFont right-anchored (24 is TOP|RIGHT) at 142, shows the
      // strip's last 15 columns after the experience value.
      g.setClip(127, rows[1], 15, 15);
      g.drawImage(this.digitFont, 142, rows[1], 24);
      g.setClip(0, 0, 176, 208);
      this.drawNumber(player.energy, 96, rows[2], 3, g);
      this.drawNumber(10, 124, rows[2], 1, g);
      this.drawNumber(player.maxEnergy, 132, rows[2], 3, g);
      this.drawNumber(player.strength, 109, rows[3], 3, g);
      this.drawNumber(player.dexterity, 109, rows[4], 3, g);
      this.drawText("STAGE", 45, -1, g);
      this.drawNumber(this.game.selectedLevel + 1, 101, -1, 2, g);
      g.drawImage(this.fpBackground4, 11, 3, 20);
      this.drawSlot(23, 132, 29, 27, g);
      this.drawSlot(57, 132, 29, 27, g);
      this.drawSlot(91, 132, 29, 27, g);
      this.drawSlot(125, 132, 29, 27, g);

      // Each owned weapon shows its bonusImage cell, with slots 34 px apart. The two outlines at
      // 22 + 34*weapon frame the current weapon's slot.
      for(int i = 0; i < player.weapons.length; ++i) {
         if (player.weapons[i]) {
            this.drawFrame(this.bonusImage, 23 + i * 34, 137, 0, 7, 27, 17, i, g);
         }
      }

      g.setColor(45, 231, 255);
      g.drawRect(22 + player.weapon * 34, 131, 31, 29);
      g.setColor(45, 80, 117);
      g.drawRect(21 + player.weapon * 34, 130, 33, 31);
      this.drawSlot(23, 175, 29, 27, g);
      this.drawSlot(57, 175, 29, 27, g);
      this.drawSlot(91, 175, 29, 27, g);

      // Items use bonusImage cell 5 + item, with -1 marking an empty slot.
      for(int i = 0; i < player.items.length; ++i) {
         if (player.items[i] != -1) {
            this.drawFrame(this.bonusImage, 23 + i * 34, 180, 0, 7, 27, 17, 5 + player.items[i], g);
         }
      }

      this.drawSoftKey(0, g);
   }

   /**
    * Draws a filled box with darker 3-px caps at both ends, each outlined in black. drawRect
    * covers width+1 by height+1 pixels, so each outline ends one pixel past its fill.
    */
   public void drawStatBox(int x, int y, int width, int height, Graphics g) {
      g.setColor(57, 58, 63);
      g.fillRect(x, y, width, height);
      g.setColor(0, 0, 0);
      g.drawRect(x, y, width, height);
      g.setColor(30, 28, 33);
      g.fillRect(x, y, 3, height);
      g.setColor(0, 0, 0);
      g.drawRect(x, y, 3, height);
      g.setColor(30, 28, 33);
      g.fillRect(x + width - 3, y, 3, height);
      g.setColor(0, 0, 0);
      g.drawRect(x + width - 3, y, 3, height);
   }

   /**
    * Draws two outlines, the lighter one a pixel larger on the right and bottom, around a black
    * interior inset by one pixel.
    */
   public void drawSlot(int x, int y, int width, int height, Graphics g) {
      g.setColor(89, 88, 96);
      g.drawRect(x, y, width, height);
      g.setColor(28, 27, 32);
      g.drawRect(x, y, width - 1, height - 1);
      g.setColor(0, 0, 0);
      g.fillRect(x + 1, y + 1, width - 2, height - 2);
   }

   /**
    * Draws value as exactly digits cells of 10x15, most significant first and zero-padded. Each
    * place divides by 10^(place-1), clips to its cell and shifts digitFont left by digit*10. For
    * 57 in three places, divisor 100 gives 0, divisor 10 gives 5 with rest 7, and divisor 1 gives
    * 7, drawn as 057. A value with more places than digits puts its whole leading quotient into
    * the first cell.
    */
   public void drawNumber(int value, int x, int y, int digits, Graphics g) {
      int rest = value;
      int digitWidth = 10;
      int digitHeight = 15;
      int spacing = 0;

      for(int place = digits; place > 0; --place) {
         int divisor = 1;

         // Builds 10^(place-1) by repeated multiplication.
         for(int i = 1; i < place; ++i) {
            divisor *= 10;
         }

         g.setClip(x + digitWidth * (digits - place) + spacing * (digits - place), y, digitWidth, digitHeight);
         g.drawImage(this.digitFont, x + digitWidth * (digits - place) + spacing * (digits - place) - rest / divisor * digitWidth, y, 20);
         // Drops the digit just drawn, so rest keeps only the lower places.
         rest -= rest / divisor * divisor;
      }

      g.setClip(0, 0, 176, 208);
   }

   /**
    * Soft key labels are 29-px cells of buttonImage. Key 0 draws the image at x 147, so its first
    * cell fills the bottom-right corner up to the screen edge. Key 1 shows columns 29..57 and key
    * 3 columns 87..115 in the bottom-left corner, and key 2 shows columns 58..86 at the bottom
    * right. Other keys draw nothing.
    */
   public void drawSoftKey(int key, Graphics g) {
      if (key == 0) {
         g.drawImage(this.buttonImage, 147, 195, 20);
      } else if (key == 1) {
         g.setClip(0, 195, 29, 13);
         g.drawImage(this.buttonImage, -29, 195, 20);
         g.setClip(0, 0, 176, 208);
      } else if (key == 2) {
         g.setClip(147, 195, 29, 13);
         g.drawImage(this.buttonImage, 89, 195, 20);
         g.setClip(0, 0, 176, 208);
      } else if (key == 3) {
         g.setClip(0, 195, 29, 13);
         g.drawImage(this.buttonImage, -87, 195, 20);
         g.setClip(0, 0, 176, 208);
      }

   }

   /**
    * Draws the width x height piece of image whose left column is srcX at (x, y), clipped to that
    * rectangle, and leaves a full-screen clip. Transform 0 shifts the image left by srcX. Other
    * transforms go through directGraphics at x - imageWidth + width + srcX, which for
    * FLIP_HORIZONTAL (8192) mirrors the same piece into place. With a 100-px image, srcX 10 and
    * width 20, screen x shows column 29 and x+19 shows column 10.
    */
   public void drawRegion(Image image, int x, int y, int transform, int srcX, int srcY, int width, int height, Graphics g) {
      g.setClip(x, y, width, height);
      if (transform == 0) {
         g.drawImage(image, x - srcX, y, 4 | 16);
      } else {
         g.clipRect(x, y, width, height);
         this.directGraphics.drawImage(image, x - image.getWidth() + width + srcX, y, 4 | 16, transform);
      }

      g.setClip(0, 0, 176, 208);
      g.clipRect(0, 0, 176, 208);
   }

   /**
    * Cuts cell frame from a strip of frameCount cells laid left to right, clipped to frameWidth x
    * frameHeight at (x, y). Unmirrored, the strip shifts left by frame*frameWidth. With 8192 the
    * mirrored strip has its cells in reverse order, so it shifts by
    * (frameCount-1-frame)*frameWidth; cell 2 of 8 cells 20 px wide moves it 100 px left. Mirrored
    * cells line up only when the strip is frameCount*frameWidth wide. Other transforms draw
    * unmirrored.
    */
   public void drawFrame(Image image, int x, int y, int transform, int frameCount, int frameWidth, int frameHeight, int frame, Graphics g) {
      g.setClip(x, y, frameWidth, frameHeight);
      if (transform == 8192) {
         g.clipRect(x, y, frameWidth, frameHeight);
         this.directGraphics.drawImage(image, x - (frameCount - 1 - frame) * frameWidth, y, 20, transform);
      } else {
         g.drawImage(image, x - frame * frameWidth, y, 20);
      }

      g.setClip(0, 0, 176, 208);
      g.clipRect(0, 0, 176, 208);
   }

   /**
    * Draws image through directGraphics turned by ROTATE_270, which is 270 degrees
    * counter-clockwise, so source column c becomes row c of the result. Drawing at y - offset puts
    * column offset on row y, and callers clip to a band to show the columns from offset onward
    * turned on their side.
    */
   public void drawRotate270(Image image, int x, int y, int offset, Graphics g) {
      this.directGraphics.drawImage(image, x, y - offset, 20, 270);
   }

   /**
    * 8462 is FLIP_HORIZONTAL (8192) combined with ROTATE_270, drawn at y - offset as in
    * drawRotate270.
    */
   public void drawFlippedRotate270(Image image, int x, int y, int offset, Graphics g) {
      this.directGraphics.drawImage(image, x, y - offset, 20, 8462);
   }

   /**
    * Draws uppercase text from letterFont, one 16-px glyph cell per character with a 10-px advance
    * (i*16 - i*6), so neighbouring clips overlap by 6 px. The glyph index is charAt - 'A'. A space
    * gives -33, which moves the strip 528 px right of its cell, so nothing shows and the space
    * reads as a gap. Digits and other characters below 'A' are blank in the same way, so numbers
    * are drawn with drawNumber.
    */
   public void drawText(String text, int x, int y, Graphics g) {
      for(int i = 0; i < text.length(); ++i) {
         g.setClip(x - i * 6 + i * 16, y, 16, 16);
         g.drawImage(this.letterFont, x - i * 6 - (text.charAt(i) - 65) * 16 + i * 16, y, 20);
      }

      g.setClip(0, 0, 176, 208);
   }

   /**
    * Draws image through directGraphics turned 180 degrees, at y - offset.
    */
   public void drawRotate180(Image image, int x, int y, int offset, Graphics g) {
      this.directGraphics.drawImage(image, x, y - offset, 20, 180);
   }

   /**
    * Draws the bonus popup centred on (88, 104). It grows over steps 0..4 and is full size from
    * step 5: 77x73 divided by 6, 5, 4, 3 and 2 gives widths of 12, 15, 19, 25 and 38 px. Only at
    * full size does it fill with tiles and show the icon and a label. bonus cells below 4 read
    * WEAPON, 4 reads HP MAX and higher cells read MAGIC.
    */
   public void drawBonusPopup(Graphics g, int step, int bonus) {
      int width = 77;
      int height = 73;
      if (step < 1) {
         width /= 6;
         height /= 6;
      } else if (step < 2) {
         width /= 5;
         height /= 5;
      } else if (step < 3) {
         width /= 4;
         height /= 4;
      } else if (step < 4) {
         width /= 3;
         height /= 3;
      } else if (step < 5) {
         width /= 2;
         height /= 2;
      }

      int left = 88 - width / 2;
      int top = 104 - height / 2;
      // Centres the 27x17 icon on the well drawn below: across, half of 46 minus half of 27 from
      // the well's left; down, 12 below the inner top minus half of 17.
      int iconX = left + 16 + 23 - 13;
      int iconY = top + 32 + 12 - 8;
      g.setColor(255, 253, 246);
      g.drawRect(left, top, width, height);
      g.setColor(112, 112, 102);
      g.drawRect(left + 1, top + 1, width - 2, height - 2);
      g.setColor(176, 178, 164);
      g.drawRect(left + 2, top + 2, width - 4, height - 4);
      if (step >= 5) {
         g.setClip(left + 3, top + 3, width - 5, height - 5);

         for(int x = 0; x <= width; x += 30) {
            for(int y = 0; y <= height; y += 30) {
               g.drawImage(this.hudItem4, left + 3 + x, top + 3 + y, 4 | 16);
            }
         }

         g.setClip(0, 0, 176, 208);
         g.setColor(28, 27, 32);
         g.fillRect(left + 16, top + 31, 46, 27);
         g.setColor(24, 24, 32);
         g.fillRect(left + 17, top + 32, 44, 25);
         g.setColor(89, 88, 96);
         // Two 1-px drawRects add a light edge along the well's right side and bottom.
         g.drawRect(left + 16 + 46 - 1, top + 31, 1, 27);
         g.drawRect(left + 16, top + 31 + 27 - 1, 46, 1);
         g.setClip(iconX, iconY, 27, 17);
         g.drawImage(this.bonusImage, iconX - 27 * bonus, iconY, 4 | 16);
         g.setClip(0, 0, 176, 208);
         g.clipRect(0, 0, 176, 208);
         if (bonus < 4) {
            this.drawText("WEAPON", 56, 79, g);
         } else if (bonus == 4) {
            this.drawText("HP MAX", 56, 77, g);
         } else {
            this.drawText("MAGIC", 63, 79, g);
         }
      }

      // hudItem1 goes at the bottom-left corner and a copy turned 180 degrees at the top-right.
      // Both are drawn at every step, so they follow the growing frame.
      g.drawImage(this.hudItem1, left - 8, top + height - 10, 4 | 16);
      g.clipRect(0, 0, 176, 208);
      this.drawRotate180(this.hudItem1, left + width - 25, top - 12, 0, g);
   }

   /**
    * Draws a filled panel inside a light outer outline and a mid-grey inner outline; drawRect
    * covers width+1 by height+1 pixels.
    */
   public void drawPanel(Graphics g, int x, int y, int width, int height) {
      g.setColor(67, 67, 61);
      g.fillRect(x + 1, y + 1, width - 2, height - 2);
      g.setColor(176, 178, 164);
      g.drawRect(x, y, width, height);
      g.setColor(112, 112, 102);
      g.drawRect(x + 1, y + 1, width - 2, height - 2);
   }

   /**
    * Shows a two-box conversation for boss 0..3: bossLines in the lower box and heroLines in the
    * upper, one pair of lines per 8 ticks. It returns true when tick equals 64, or 96 for boss 3,
    * before any text is drawn. A boss above 3 gets only the boxes and the upper-left portrait, and
    * the method returns false.
    */
   public boolean drawDialogue(Graphics g, int boss, int tick) {
      String[][] heroLines = new String[][]{{"NOTHING CAN", "STOP ME GET", "OUT OF HERE"}, {"YOURS WILL", "LIKE YOUR", "FELLOW COME", "AND FIGHT", "ME"}, {"SHOW ME", "YOUR ", "MAGIC"}, {"DEVIL OF", "THE HELL", "RELEASE", "YOUR DARK", "FORCE FROM", "THE EARTH"}};
      String[][] bossLines = new String[][]{{"YOU LITTLE", "BEING GO", "BACK BEFORE", "I KILL YOU"}, {"YOUR LIFE", "WILL END", "HERE"}, {"YOU WILL", "NOT BE", "LUCK THIS", "TIME"}, {"HAHA HAHA ", "ME AND", "MY DRAGON", "WILL SEND", "YOU TO", "THE HELL"}};
      g.setColor(64, 64, 58);
      g.fillRect(4, 53, 154, 34);
      g.fillRect(19, 125, 154, 34);
      g.setColor(103, 119, 124);
      g.drawRect(4, 53, 154, 34);
      g.drawRect(19, 125, 154, 34);
      g.setColor(255, 255, 255);
      g.drawRect(5, 54, 152, 32);
      g.drawRect(20, 126, 152, 32);
      this.drawFrame(this.hudItem1, 133, 75, 8192, 1, 32, 21, 0, g);
      this.drawFrame(this.hudItem2, 4, 119, 8192, 1, 32, 21, 0, g);
      // headIcon columns 0..34 fill the upper-left portrait.
      g.setClip(4, 41, 35, 50);
      g.drawImage(this.headIcon, 4, 41, 4 | 16);
      if (boss == 0) {
         // The lower-right portrait clip starts at x 144, and headIcon is drawn at 4, 39, 74 or
         // 109 by boss, showing columns 140..174, 105..139, 70..104 or 35..69.
         g.setClip(144, 109, 35, 50);
         g.drawImage(this.headIcon, 4, 109, 4 | 16);
         g.setClip(0, 0, 176, 208);
         if (tick == 64) {
            return true;
         }

         // Boss 0: bossLines pairs for ticks 0..31, heroLines pairs for 32..55, and no text for
         // 56..63. Bosses 1 and 2 follow the same 8-tick steps with their own line counts.
         if (tick % 64 < 8) {
            this.drawText(bossLines[boss][0], 38, 129, g);
            this.drawText(bossLines[boss][1], 38, 144, g);
         } else if (tick % 64 < 16) {
            this.drawText(bossLines[boss][1], 38, 129, g);
            this.drawText(bossLines[boss][2], 38, 144, g);
         } else if (tick % 64 < 24) {
            this.drawText(bossLines[boss][2], 38, 129, g);
            this.drawText(bossLines[boss][3], 38, 144, g);
         } else if (tick % 64 < 32) {
            this.drawText(bossLines[boss][3], 38, 129, g);
         } else if (tick % 64 < 40) {
            this.drawText(heroLines[boss][0], 38, 56, g);
            this.drawText(heroLines[boss][1], 38, 71, g);
         } else if (tick % 64 < 48) {
            this.drawText(heroLines[boss][1], 38, 56, g);
            this.drawText(heroLines[boss][2], 38, 71, g);
         } else if (tick % 64 < 56) {
            this.drawText(heroLines[boss][2], 38, 56, g);
         }
      } else if (boss == 1) {
         g.setClip(144, 109, 35, 50);
         g.drawImage(this.headIcon, 39, 109, 4 | 16);
         g.setClip(0, 0, 176, 208);
         if (tick == 64) {
            return true;
         }

         if (tick % 64 < 8) {
            this.drawText(bossLines[boss][0], 38, 129, g);
            this.drawText(bossLines[boss][1], 38, 144, g);
         } else if (tick % 64 < 16) {
            this.drawText(bossLines[boss][1], 38, 129, g);
            this.drawText(bossLines[boss][2], 38, 144, g);
         } else if (tick % 64 < 24) {
            this.drawText(bossLines[boss][2], 38, 129, g);
         } else if (tick % 64 < 32) {
            this.drawText(heroLines[boss][0], 38, 56, g);
            this.drawText(heroLines[boss][1], 38, 71, g);
         } else if (tick % 64 < 40) {
            this.drawText(heroLines[boss][1], 38, 56, g);
            this.drawText(heroLines[boss][2], 38, 71, g);
         } else if (tick % 64 < 48) {
            this.drawText(heroLines[boss][2], 38, 56, g);
            this.drawText(heroLines[boss][3], 38, 71, g);
         } else if (tick % 64 < 56) {
            this.drawText(heroLines[boss][3], 38, 56, g);
            this.drawText(heroLines[boss][4], 38, 71, g);
         }
      } else if (boss == 2) {
         g.setClip(144, 109, 35, 50);
         g.drawImage(this.headIcon, 74, 109, 4 | 16);
         g.setClip(0, 0, 176, 208);
         if (tick == 64) {
            return true;
         }

         if (tick % 64 < 8) {
            this.drawText(bossLines[boss][0], 38, 129, g);
            this.drawText(bossLines[boss][1], 38, 144, g);
         } else if (tick % 64 < 16) {
            this.drawText(bossLines[boss][1], 38, 129, g);
            this.drawText(bossLines[boss][2], 38, 144, g);
         } else if (tick % 64 < 24) {
            this.drawText(bossLines[boss][2], 38, 129, g);
            this.drawText(bossLines[boss][3], 38, 144, g);
         } else if (tick % 64 < 32) {
            this.drawText(bossLines[boss][3], 38, 129, g);
         } else if (tick % 64 < 40) {
            this.drawText(heroLines[boss][0], 38, 56, g);
            this.drawText(heroLines[boss][1], 38, 71, g);
         } else if (tick % 64 < 48) {
            this.drawText(heroLines[boss][1], 38, 56, g);
            this.drawText(heroLines[boss][2], 38, 71, g);
         } else if (tick % 64 < 56) {
            this.drawText(heroLines[boss][2], 38, 56, g);
         }
      } else if (boss == 3) {
         g.setClip(144, 109, 35, 50);
         g.drawImage(this.headIcon, 109, 109, 4 | 16);
         g.setClip(0, 0, 176, 208);
         // Boss 3 has six lines in each table, so its script spans 96 ticks: bossLines through
         // tick 47, heroLines through 87, and no text for 88..95.
         if (tick == 96) {
            return true;
         }

         if (tick % 96 < 8) {
            this.drawText(bossLines[boss][0], 38, 129, g);
            this.drawText(bossLines[boss][1], 38, 144, g);
         } else if (tick % 96 < 16) {
            this.drawText(bossLines[boss][1], 38, 129, g);
            this.drawText(bossLines[boss][2], 38, 144, g);
         } else if (tick % 96 < 24) {
            this.drawText(bossLines[boss][2], 38, 129, g);
            this.drawText(bossLines[boss][3], 38, 144, g);
         } else if (tick % 96 < 32) {
            this.drawText(bossLines[boss][3], 38, 129, g);
            this.drawText(bossLines[boss][4], 38, 144, g);
         } else if (tick % 96 < 40) {
            this.drawText(bossLines[boss][4], 38, 129, g);
            this.drawText(bossLines[boss][5], 38, 144, g);
         } else if (tick % 96 < 48) {
            this.drawText(bossLines[boss][5], 38, 129, g);
         } else if (tick % 96 < 56) {
            this.drawText(heroLines[boss][0], 38, 56, g);
            this.drawText(heroLines[boss][1], 38, 71, g);
         } else if (tick % 96 < 64) {
            this.drawText(heroLines[boss][1], 38, 56, g);
            this.drawText(heroLines[boss][2], 38, 71, g);
         } else if (tick % 96 < 72) {
            this.drawText(heroLines[boss][2], 38, 56, g);
            this.drawText(heroLines[boss][3], 38, 71, g);
         } else if (tick % 96 < 80) {
            this.drawText(heroLines[boss][3], 38, 56, g);
            this.drawText(heroLines[boss][4], 38, 71, g);
         } else if (tick % 96 < 88) {
            this.drawText(heroLines[boss][4], 38, 56, g);
            this.drawText(heroLines[boss][5], 38, 71, g);
         }
      }

      return false;
   }

   /**
    * Plays the ending by step, clearing the screen to black first. Steps 0..4 grow a panel from
    * the centre by 24 px per step (124/5) as THE END builds up. Steps 5..10 open black bars over
    * the background, 11..15 hold, 16..20 scroll the story and panel up 15 px per step, and later
    * steps hold the final scroll.
    */
   public void drawEnding(Graphics g, int step) {
      String[] story = new String[]{"HE KILLED THE", "DEVIL OF THE", "HELL THE DARK", "FORCE", "CONTROLLING", "THE WORLD", "VANISHED THE", "WORLD AGAIN", "BACK TO PEACE"};
      int panelWidth = 124;
      int panelHeight = 22;
      int centerX = 88;
      int panelTop = 104 - panelHeight / 2;
      // (104 - 11 + 2 - 16) / 5 = 79 / 5 = 15 px per scroll step.
      int scrollStep = (104 - panelHeight / 2 + 2 - 16) / 5;
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, 176, 208);
      if (step < 5) {
         this.drawPanel(g, centerX - panelWidth / 5 * step / 2, panelTop, panelWidth / 5 * step, panelHeight);
         g.drawImage(this.hudItem2, centerX - panelWidth / 5 * step / 2 + panelWidth / 5 * step - 4, panelTop - 9, 4 | 16);
         this.drawFrame(this.hudItem2, centerX - panelWidth / 5 * step / 2 - 23, panelTop - 9, 8192, 1, 32, 21, 0, g);
         // Leading spaces in these strings draw as blank cells, as drawText leaves any character
         // below 'A' empty.
         if (step == 0) {
            this.drawText("END", 57, 104 - panelHeight / 2 + 2, g);
         } else if (step == 1) {
            this.drawText(" END", 57, 104 - panelHeight / 2 + 2, g);
         } else if (step == 2) {
            this.drawText("E END", 57, 104 - panelHeight / 2 + 2, g);
         } else if (step == 3) {
            this.drawText("HE END", 57, 104 - panelHeight / 2 + 2, g);
         } else if (step == 4) {
            this.drawText("THE END", 47, 104 - panelHeight / 2 + 2, g);
         }
      } else if (step <= 10) {
         g.drawImage(this.fpBackground1, 0, 0, 20);
         g.setClip(0, 0, 176, 208);

         for(int col = 0; col < 6; ++col) {
            for(int row = 0; row < 6; ++row) {
               g.drawImage(this.maskImage2, col * 30, row * 30 + 27, 4 | 16);
            }
         }

         // The top bar shrinks by 11 px per step to 48 rows at step 10, while the bottom one
         // starts at 128 + 11*(step - 5).
         g.fillRect(0, 0, 176, 103 - (step - 5) * 11);
         g.fillRect(0, 128 + (step - 5) * 11, 176, 110);
         this.drawPanel(g, centerX - panelWidth / 2, 91, panelWidth, panelHeight);
         g.drawImage(this.hudItem2, centerX - panelWidth / 2 + panelWidth - 4, 82, 4 | 16);
         this.drawFrame(this.hudItem2, centerX - panelWidth / 2 - 23, 82, 8192, 1, 32, 21, 0, g);
         this.drawText("THE END", 47, 104 - panelHeight / 2 + 2, g);
      } else if (step <= 15) {
         g.drawImage(this.fpBackground1, 0, 0, 20);
         g.setClip(0, 0, 176, 208);

         for(int col = 0; col < 6; ++col) {
            for(int row = 0; row < 6; ++row) {
               g.drawImage(this.maskImage2, col * 30, row * 30 + 27, 4 | 16);
            }
         }

         g.fillRect(0, 0, 176, 48);
         g.fillRect(0, 194, 176, 104);
         this.drawPanel(g, centerX - panelWidth / 2, 91, panelWidth, panelHeight);
         g.drawImage(this.hudItem2, centerX - panelWidth / 2 + panelWidth - 4, 82, 4 | 16);
         this.drawFrame(this.hudItem2, centerX - panelWidth / 2 - 23, 82, 8192, 1, 32, 21, 0, g);
         this.drawText("THE END", 47, 104 - panelHeight / 2 + 2, g);
      } else if (step <= 20) {
         g.drawImage(this.fpBackground1, 0, 0, 20);
         g.setClip(0, 0, 176, 208);

         for(int col = 0; col < 6; ++col) {
            for(int row = 0; row < 6; ++row) {
               g.drawImage(this.maskImage2, col * 30, row * 30 + 27, 4 | 16);
            }
         }

         for(int line = 0; line < story.length; ++line) {
            // Story lines start 30 px below the title row and 16 px apart, and move up with the
            // panel. The black bands over rows 0..47 and from 194 are drawn after the text, so
            // they hide lines outside that window.
            this.drawText(story[line], 15, 104 - panelHeight / 2 + 2 - scrollStep * (step - 16) + 16 * line + 30, g);
         }

         g.fillRect(0, 0, 176, 48);
         g.fillRect(0, 194, 176, 104);
         this.drawPanel(g, centerX - panelWidth / 2, 91 - scrollStep * (step - 16), panelWidth, panelHeight);
         g.drawImage(this.hudItem2, centerX - panelWidth / 2 + panelWidth - 4, 82 - scrollStep * (step - 16), 4 | 16);
         this.drawFrame(this.hudItem2, centerX - panelWidth / 2 - 23, 82 - scrollStep * (step - 16), 8192, 1, 32, 21, 0, g);
         this.drawText("THE END", 47, 104 - panelHeight / 2 + 2 - scrollStep * (step - 16), g);
      } else {
         g.drawImage(this.fpBackground1, 0, 0, 20);
         g.setClip(0, 0, 176, 208);

         for(int col = 0; col < 6; ++col) {
            for(int row = 0; row < 6; ++row) {
               g.drawImage(this.maskImage2, col * 30, row * 30 + 27, 4 | 16);
            }
         }

         for(int line = 0; line < story.length; ++line) {
            // From step 21 on, the scroll stays at five steps, 75 px.
            this.drawText(story[line], 15, 104 - panelHeight / 2 + 2 - scrollStep * 5 + 16 * line + 30, g);
         }

         g.fillRect(0, 0, 176, 48);
         g.fillRect(0, 194, 176, 104);
         this.drawPanel(g, centerX - panelWidth / 2, 91 - scrollStep * 5, panelWidth, panelHeight);
         g.drawImage(this.hudItem2, centerX - panelWidth / 2 + panelWidth - 4, 82 - scrollStep * 5, 4 | 16);
         this.drawFrame(this.hudItem2, centerX - panelWidth / 2 - 23, 82 - scrollStep * 5, 8192, 1, 32, 21, 0, g);
         this.drawText("THE END", 47, 104 - panelHeight / 2 + 2 - scrollStep * 5, g);
      }

   }

   /**
    * Draws the key map over fpBackground1 with a hudItem4 panel. Key digits are drawn with
    * drawNumber because drawText renders only letters, and "KEY " ends in a blank cell before each
    * digit.
    */
   public void drawKeyMap(Graphics g) {
      g.clipRect(0, 0, 176, 208);
      g.drawImage(this.fpBackground1, 0, 0, 20);
      g.setClip(16, 42, 144, 150);

      // Tiles stay inside the 144x150 clip starting at (16, 42).
      for(int x = 16; x < 160; x += 30) {
         for(int y = 42; y < 192; y += 30) {
            g.drawImage(this.hudItem4, x, y, 20);
         }
      }

      g.setClip(0, 0, 176, 208);
      this.drawText("KEY ", 15, 45, g);
      this.drawNumber(5, 56, 45, 1, g);
      this.drawText("SHOOT", 88, 45, g);
      this.drawText("KEY ", 15, 65, g);
      this.drawNumber(7, 56, 65, 1, g);
      this.drawText("MAGIC", 88, 65, g);
      this.drawText("KEY ", 15, 85, g);
      this.drawNumber(2, 56, 85, 1, g);
      this.drawText("JUMP", 88, 85, g);
      this.drawText("KEY ", 15, 105, g);
      this.drawNumber(1, 56, 105, 1, g);
      this.drawText("L JUMP", 88, 105, g);
      this.drawText("KEY ", 15, 125, g);
      this.drawNumber(3, 56, 125, 1, g);
      this.drawText("R JUMP", 88, 125, g);
      this.drawNumber(2, 15, 145, 1, g);
      this.drawText("X ", 23, 145, g);
      this.drawText("JUMP", 35, 145, g);
      this.drawText("HI JUMP", 88, 145, g);
      this.drawText("DOWN ", 15, 165, g);
      this.drawText("ROLL", 88, 165, g);
      this.drawPanel(g, 26, 13, 124, 22);
      this.drawText("KEY MAP", 50, 17, g);
      g.drawImage(this.hudItem2, 145, 4, 4 | 16);
      g.clipRect(0, 0, 176, 208);
      this.drawFrame(this.hudItem2, 0, 4, 8192, 1, 32, 21, 0, g);
      g.clipRect(0, 0, 176, 208);
      this.drawSoftKey(0, g);
   }

   /**
    * Draws the high score screen with fixed columns, a floor and two panels, and shows highScore
    * in six zero-padded digits. It sets the camera to (0, 55) so that drawBackgroundItem's fixed
    * world rows 55..250 land on screen rows 0..195, and leaves the camera there after returning.
    */
   public void drawHighScore(Graphics g, int highScore) {
      this.game.scrollX = 0;
      this.game.scrollY = 55;
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, 176, 208);

      for(int x = 0; x <= 176; x += 49) {
         for(int y = 0; y <= 208; y += 49) {
            g.drawImage(this.wallTile1, x, y, 20);
         }
      }

      // Type 1 columns at x 0 and 152, and type 0 columns at 24 and 128.
      this.drawBackgroundItem(new Background(0, 55, 24, 195, 1), g, 0);
      this.drawBackgroundItem(new Background(152, 55, 24, 195, 1), g, 0);
      this.drawBackgroundItem(new Background(24, 55, 24, 195, 0), g, 0);
      this.drawBackgroundItem(new Background(128, 55, 24, 195, 0), g, 0);

      // Floor tiles run along row 196, just below the columns' bottoms at row 195.
      for(int x = 0; x < 176; x += 24) {
         g.drawImage(this.floorTile1, x, 196, 20);
      }

      g.drawImage(this.bgItem05, 24, 196, 36);
      g.drawImage(this.bgItem05, 128, 196, 36);
      this.drawPanel(g, 26, 59, 124, 22);
      this.drawText("HIGH SCORE", 40, 64, g);
      g.drawImage(this.hudItem2, 145, 50, 4 | 16);
      this.drawFrame(this.hudItem2, 0, 50, 8192, 1, 32, 21, 0, g);
      this.drawPanel(g, 43, 94, 90, 24);
      this.drawNumber(highScore, 56, 101, 6, g);
      this.drawSoftKey(0, g);
   }
}
