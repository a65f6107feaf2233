/**
 * Simulates one enemy of types 0 to 5 with per-type stats, movement, attacks and hit boxes. Each
 * tick the owner calls update. It stays dormant until the player touches a trigger rectangle.
 * After that it runs the death countdown, the recoil after a hit, patrol or chase steering, attack
 * timing, walking and the attack steps, and types 3 and 4 fire projectiles through g.m.spawn. Once
 * activated, update ends with updateFrame, which rebuilds xPos, the body box and the attack box
 * from moveX and the current animation step. checkAttack reads those boxes to trade damage with
 * the player. deathTimer, hitTimer and attackPhase use -99 to mean idle.
 */
public class Enemy {

    /**
     * Left edge of the body box. updateFrame overwrites it on every call as moveX plus a per-frame
     * offset, so movement has to change moveX; a change made only to xPos is lost on the next
     * frame.
     */
    int xPos = 70;
    int yPos = 250;
    /**
     * Body box size, reset by updateFrame for each animation step. Boxes are anchored at the
     * bottom and span from yPos - height to yPos.
     */
    int width = 17;
    int height = 30;
    /**
     * Only 0 and 8192 are ever assigned. 0 goes with moveDir 2 (x increasing) and 8192 with
     * moveDir 1 (x decreasing), and updateFrame and the spawn calls choose offsets by it.
     */
    int facing = 0;
    /**
     * Chooses the stats in the constructor and the branches taken in update and updateFrame; only
     * values 0 to 5 have cases.
     */
    int type = -99;
    int health = 200;
    /**
     * Set only by the type switch. A type with no case leaves it, and so health, at 0, and the
     * first update then starts the death countdown.
     */
    int maxHealth;
    int spare = 0;
    /**
     * Pixels added to or taken from moveX per movement step: 2, unless type 2 sets 4.
     */
    int speed = 2;
    /**
     * Logical x position changed by walking, charging and knockback. updateFrame copies it into
     * xPos before adding the frame offset.
     */
    int moveX = 0;
    int frameWidth = 0;
    int frameHeight = 0;
    /**
     * Experience handed to the player through addExperience when the death countdown ends.
     */
    int reward = 52;

    /**
     * Horizontal span of the attack box; its vertical extent matches the body box. updateFrame
     * zeroes both at the start of each frame, so only attack frames leave a box.
     */
    int attackWidth;
    int attackX;

    /**
     * 0 stands still, 1 subtracts speed from moveX, 2 adds it.
     */
    int moveDir = 0;
    
    /**
     * leftX to maxX sets the width of the activation rectangle. minX and maxX bound the chase test
     * and mark where the patrol turns round.
     */
    int leftX = 0;
    int minX = 0;
    int maxX = 0;

    /**
     * Set once the player touches the activation rectangle and not reset by any method here; until
     * then update only runs the activation test and the timers.
     */
    boolean activated = false;
    boolean alive = true;
    boolean inRange = false;
    boolean attacking = false;
    boolean isBoss = false;

    /**
     * Current attack step, or -99 when idle. startAttack sets -1 and update advances it before
     * updateFrame reads it, so the first drawn step is 0.
     */
    int attackPhase = -99;
    /**
     * Counts idle ticks. It drives the walk-cycle frame and the attack cadence, and is reset to 0
     * each time an attack starts.
     */
    int frameCounter = 0;
    /**
     * Death countdown, -99 until health drops to 0 or below.
     */
    int deathTimer = -99;
    int attackPower = 11;
    /**
     * Recoil counter started by takeDamage; while it runs, the enemy takes no new damage and deals
     * none.
     */
    int hitTimer = -99;
    /**
     * Added to the canvas score when the enemy dies.
     */
    int scoreBonus = 0;

    /**
     * Used by takeDamage to play the hit sound; update gets its canvas as a parameter instead.
     */
    CastleCanvas game;

    /**
     * Stores the position and bounds, then fills in the per-type stats. The enemy starts dormant
     * and facing 8192, and moveX starts equal to xPos so the first frame is placed at the given x.
     */
    public Enemy(int xPos, int yPos,
            int type, int leftX, int minX, int maxX, boolean flag,
            CastleCanvas game) {

        this.xPos = xPos;
        this.moveX = xPos;
        this.yPos = yPos;
        this.type = type;
        this.leftX = leftX;
        this.minX = minX;
        this.maxX = maxX;
        activated = false;
        facing = 8192;
        isBoss = flag;
        this.game = game;

        // Per-type stats. For example, type 1 has 600 health and deals 40 through its attack box,
        // or 13 on body contact (40 / 3 with integer division).
        switch (this.type) {
            case 0:
                frameWidth = 33;
                frameHeight = 36;
                attackPower = 20;
                maxHealth = 200;
                reward = 10;
                scoreBonus = 50;
                break;
            case 1:
                frameWidth = 50;
                frameHeight = 43;
                attackPower = 40;
                maxHealth = 600;
                reward = 20;
                scoreBonus = 100;
                break;
            case 2:
                frameWidth = 48;
                frameHeight = 46;
                speed = 4;
                attackPower = 80;
                maxHealth = 1224;
                // Because type 2 starts at 1, its first attack check at a multiple of 10 comes
                // after nine idle ticks instead of ten.
                frameCounter = 1;
                reward = 50;
                scoreBonus = 200;
                break;
            case 3:
                frameWidth = 41;
                frameHeight = 47;
                attackPower = 100;
                maxHealth = 1000;
                reward = 100;
                scoreBonus = 300;
                break;
            case 4:
                frameWidth = 49;
                frameHeight = 48;
                maxHealth = 2000;
                attackPower = 120;
                reward = 150;
                scoreBonus = 400;
                break;
            case 5:
                frameWidth = 85;
                frameHeight = 95;
                maxHealth = 6000;
                attackPower = 260;
                reward = 300;
                scoreBonus = 1000;
                break;
        }

        inRange = false;
        deathTimer = -99;
        attackPhase = -99;
        hitTimer = -99;
        health = maxHealth;

        // Computes the first body box, so checkAttack has bounds to test before the first
        // activated update.
        updateFrame();
    }

    /**
     * Advances the enemy by one tick. p is the player it chases and attacks, and g receives the
     * score, the exit flag and projectile spawns. Once alive is false, the method does nothing.
     */
    public void update(Player2 p, CastleCanvas g) {

        if (alive) {
            // Health at or below zero starts the countdown once; the -99 check stops it from
            // restarting every tick.
            if (health <= 0 && deathTimer == -99) {
                deathTimer = -1;
            }
            // The countdown reads 0, 1, 2, 3, 4 over five updates, counting the one that started
            // it. At 4 the enemy dies, and because alive turns false the rewards below are granted
            // only once.
            if (deathTimer != -99) {
                deathTimer++;
                if (deathTimer > 3) {
                    deathTimer = -99;
                    alive = false;
                    // Killing a boss sets exitOpen on the canvas.
                    if (isBoss) {
                        g.exitOpen = true;
                    }
                    p.addExperience(reward);
                    g.score += scoreBonus;
                    // The score is capped at 99999.
                    if (g.score > 99999) {
                        g.score = 99999;
                    }
                }
            }
            // Recoil: takeDamage sets -1, so this counts 0 to 10 and clears on the twelfth update.
            // Steering and the frame counter below are paused until then.
            if (hitTimer != -99) {
                hitTimer++;
                if (hitTimer > 10) {
                    hitTimer = -99;
                }
                // Type 5 is pushed 5 pixels per recoil tick against its facing, 60 pixels over a
                // full recoil, because the push also runs on the tick the timer clears.
                if (type == 5) {
                    if (facing == 0) {
                        moveX -= 5;
                    } else {
                        moveX += 5;
                    }
                }
            }
            if (activated) {
                // Steering runs only while the enemy is neither attacking nor recoiling, so the
                // moveDir of 0 set by startAttack holds for the whole attack.
                if (attackPhase == -99 && hitTimer == -99) {
                    frameCounter++;
                    // The player is in range when their drawX lies within minX to maxX and their
                    // posY is less than 50 from yPos. The enemy turns toward the player only while
                    // xPos has not reached the bound on that side; otherwise moveDir keeps its
                    // earlier value.
                    if (p.drawX >= minX && p.drawX <= maxX && Math.abs(p.posY - yPos) < 50) {
                        inRange = true;
                        if (p.drawX > xPos && xPos < maxX) {
                            moveDir = 2;
                            facing = 0;
                        } else if (p.drawX < xPos && xPos > minX) {
                            moveDir = 1;
                            facing = 8192;
                        }
                    } else if (type == 5 && p.drawX >= minX && p.drawX <= maxX && Math.abs(p.posY - yPos) < 100) {
                        inRange = true;
                        if (p.drawX > xPos && xPos < maxX) {
                            moveDir = 2;
                            facing = 0;
                        } else if (p.drawX < xPos && xPos > minX) {
                            moveDir = 1;
                            facing = 8192;
                        }
                    } else {
                        // Patrol: the enemy turns round once moveX reaches maxX or minX. If an
                        // attack left moveDir at 0, it walks on in the direction it faces.
                        inRange = false;
                        if (facing == 0 && moveX >= maxX) {
                            facing = 8192;
                            moveDir = 1;
                        } else if (facing == 8192 && moveX <= minX) {
                            facing = 0;
                            moveDir = 2;
                        } else if (moveDir == 0) {
                            if (facing == 0) {
                                moveDir = 2;
                            } else {
                                moveDir = 1;
                            }
                        }
                    }
                }

                // Attack cadence, only while in range: every 10 idle ticks for types 2, 3 and 4,
                // every 80 for type 5, and every 8 for the others. Resetting frameCounter makes
                // the next count start from this attack.
                if (type == 2) {
                    if (frameCounter % 10 == 0 && inRange) {
                        startAttack();
                        frameCounter = 0;
                    }
                } else if (type == 3 || type == 4 || type == 5) {
                    if (type == 5) {
                        if (frameCounter % 80 == 0 && inRange) {
                            startAttack();
                            frameCounter = 0;
                        }
                    } else if (frameCounter % 10 == 0 && inRange) {
                        startAttack();
                        frameCounter = 0;
                    }
                } else if (frameCounter % 8 == 0 && inRange) {
                    startAttack();
                    frameCounter = 0;
                }

                // Type 2 steps its speed of 4 only when frameCounter is a multiple of 4, and type
                // 5 steps 2 only on multiples of 8. The other types move speed on every tick.
                if (type == 2) {
                    if (frameCounter % 4 == 0) {
                        if (moveDir == 1) {
                            moveX -= speed;
                        } else if (moveDir == 2) {
                            moveX += speed;
                        }
                    }
                } else if (type == 5) {
                    if (frameCounter % 8 == 0) {
                        if (moveDir == 1) {
                            moveX -= speed;
                        } else if (moveDir == 2) {
                            moveX += speed;
                        }
                    }
                } else if (moveDir == 1) {
                    moveX -= speed;
                } else if (moveDir == 2) {
                    moveX += speed;
                }

                // Attack steps advance once per tick. Types 0 and 1 show steps 0 to 3, types 3 and
                // 4 steps 0 to 4, and type 2 steps 0 to 5; one tick after the last step the attack
                // ends.
                if (attackPhase != -99) {
                    attackPhase++;
                    if (type == 2) {
                        if (attackPhase > 5) {
                            attackPhase = -99;
                        }
                    } else if (type == 0 || type == 1) {
                        if (attackPhase > 3) {
                            attackPhase = -99;
                        }
                    } else if (type == 3) {
                        if (attackPhase > 4) {
                            attackPhase = -99;
                        }
                        // Type 3 fires one projectile on step 3, height + 6 above yPos. It is
                        // placed 19 pixels left of xPos when facing 8192, or 10 pixels in from the
                        // body's right edge when facing 0.
                        if (attackPhase == 3) {
                            if (facing != 0) {
                                g.m.spawn(xPos - 19, yPos - height - 6, 1, facing, 4, attackPower);
                            } else {
                                g.m.spawn(xPos + width - 10, yPos - height - 6, 1, facing, 4, attackPower);
                            }
                        }
                    } else if (type == 4) {
                        if (attackPhase > 4) {
                            attackPhase = -99;
                        }
                        // Type 4 fires on step 0, the same tick startAttack ran, so its shot
                        // leaves at the very start of the attack.
                        if (attackPhase == 0) {
                            g.m.spawn(xPos - 12, yPos + 5, 2, facing, 4, attackPower);
                        }
                    } else if (type == 5) {
                        // Type 5 charges 10 pixels per tick in its facing direction until moveX
                        // passes minX or maxX, then turns round and ends the attack, so the
                        // distance sets the charge's length. Example: facing 8192 from moveX 200
                        // with minX 150, the charge lasts 6 ticks and stops at 140.
                        if (facing == 8192) {
                            moveX -= 10;
                            if (moveX < minX) {
                                facing = 0;
                                attackPhase = -99;
                            }
                        } else {
                            moveX += 10;
                            if (moveX > maxX) {
                                facing = 8192;
                                attackPhase = -99;
                            }
                        }
                    }
                }
                // Rebuilds the boxes after every change this tick made to moveX and attackPhase.
                updateFrame();

            } else {
                // Dormant: the enemy activates when the player's body touches the rectangle that
                // spans leftX to maxX across and runs from yPos - height down to 30 pixels below
                // yPos.
                if (LevelPhysics.rectsOverlap(
                    p.drawX,
                    p.posY - p.height,
                    p.width,
                    p.height,
                    leftX,
                    yPos - height,
                    maxX - leftX,
                    height + 30
                )) {
                    activated = true;
                }
            }
        }
    }

    /**
     * Sets xPos, width, height and the attack box for the current animation step. Attack frames
     * are picked by attackPhase and walk frames by frameCounter, and each frame adds an offset to
     * moveX that depends on facing.
     */
    public void updateFrame() {

        // figure out hit boxes for attacks and stuff

        xPos = moveX;
        // Cleared first, so a frame with no attack leaves no box behind and attacking stays false.
        attackX = 0;
        attackWidth = 0;
        attacking = false;

        switch (type) {
            case 0:
                if (attackPhase != -99) {
                    switch (attackPhase) {
                        case 0:
                            width = 20;
                            height = 36;
                            if (facing != 0) {
                                xPos += 13;
                            }
                            break;
                        case 1:
                            width = 25;
                            height = 26;
                            if (facing == 0) {
                                xPos += 4;
                            } else {
                                xPos += 4;
                            }
                            // Example, moveX 100: the body runs 104 to 129 for either facing. The
                            // attack box runs 104 to 135 facing 0, or 98 to 129 facing 8192, so it
                            // reaches 6 pixels past the body on the side the enemy faces.
                            attackWidth = 31;
                            attackX = xPos;
                            if (facing != 0) {
                                attackX -= 6;
                            }
                            attacking = true;
                            break;
                        case 2:
                            width = 26;
                            height = 29;
                            if (facing == 0) {
                                xPos += 4;
                            } else {
                                xPos += 3;
                            }
                            attackWidth = 31;
                            attackX = xPos;
                            if (facing != 0) {
                                attackX -= 5;
                            }
                            attacking = true;
                            break;
                        case 3:
                        // Step 3 and any later value share this recovery frame, which has no
                        // attack box.
                        default:
                            width = 21;
                            height = 32;
                            if (facing == 0) {
                                xPos += 4;
                            } else {
                                xPos += 8;
                            }
                    }
                } else {
                    // Four-frame walk cycle picked by frameCounter. Since frameCounter does not
                    // change during recoil, the frame holds still then.
                    switch (frameCounter % 4) {
                        case 0:
                            width = 21;
                            height = 32;
                            if (facing == 0) {
                                xPos += 0;
                            } else {
                                xPos += 7;
                            }
                            break;
                        case 1:
                            width = 20;
                            height = 32;
                            if (facing == 0) {
                                xPos += 5;
                            } else {
                                xPos += 8;
                            }
                            break;
                        case 2:
                            width = 24;
                            height = 32;
                            if (facing == 0) {
                                xPos += 0;
                            } else {
                                xPos += 9;
                            }
                            break;
                        case 3:
                            width = 21;
                            height = 32;
                            if (facing == 0) {
                                xPos += 4;
                            } else {
                                xPos += 8;
                            }
                            break;
                    }
                }
                break;
            case 1:
                if (attackPhase != -99) {
                    switch (attackPhase) {
                        case 0:
                            width = 28;
                            height = 31;
                            if (facing == 0) {
                                xPos += 16;
                            } else {
                                xPos += 6;
                            }
                            break;
                        case 1:
                            width = 25;
                            height = 39;
                            if (facing == 0) {
                                xPos += 21;
                            } else {
                                xPos += 4;
                            }
                            attackWidth = 43;
                            attackX = xPos;
                            if (facing != 0) {
                                attackX -= 18;
                            }
                            attacking = true;
                            break;
                        case 2:
                            width = 30;
                            height = 38;
                            if (facing == 0) {
                                xPos += 16;
                            } else {
                                xPos += 4;
                            }
                            // Example, moveX 100, step 2: facing 0 gives a body of 116 to 146 and
                            // an attack box of 116 to 166; facing 8192 gives a body of 104 to 134
                            // and an attack box of 84 to 134.
                            attackWidth = 50;
                            attackX = xPos;
                            if (facing != 0) {
                                attackX -= 20;
                            }
                            attacking = true;
                            break;
                        case 3:
                        // Unlike type 0, type 1 keeps an attack box on its last step, so it can
                        // hit on steps 1 to 3.
                        default:
                            width = 24;
                            height = 39;
                            if (facing == 0) {
                                xPos += 22;
                            } else {
                                xPos += 4;
                            }
                            attackWidth = 50;
                            attackX = xPos;
                            if (facing != 0) {
                                attackX -= 26;
                            }
                            attacking = true;
                            break;
                    }
                } else {
                    switch (frameCounter % 4) {
                        case 0:
                            width = 32;
                            height = 43;
                            if (facing == 0) {
                                xPos += 10;
                            } else {
                                xPos += 18;
                            }
                            break;
                        case 1:
                            width = 29;
                            height = 33;
                            if (facing == 0) {
                                xPos += 22;
                            } else {
                                xPos += 9;
                            }
                            break;
                        case 2:
                            width = 33;
                            height = 34;
                            if (facing == 0) {
                                xPos += 25;
                            } else {
                                xPos += 2;
                            }
                            break;
                        case 3:
                            width = 31;
                            height = 38;
                            if (facing == 0) {
                                xPos += 29;
                            } else {
                                xPos += 0;
                            }
                            break;
                    }
                }
                break;
            case 2:
                if (attackPhase != -99) {
                    switch (attackPhase) {
                        case 0:
                            width = 28;
                            height = 45;
                            if (facing == 0) {
                                xPos += 8;
                            } else {
                                xPos += 12;
                            }
                            break;
                        case 1:
                            width = 32;
                            height = 45;
                            if (facing == 0) {
                                xPos += 4;
                            } else {
                                xPos += 12;
                            }
                            break;
                        case 2:
                            width = 41;
                            height = 40;
                            if (facing == 0) {
                                xPos += 2;
                            } else {
                                xPos += 5;
                            }
                            break;
                        case 3:
                            width = 36;
                            height = 35;
                            if (facing == 0) {
                                xPos += 0;
                            } else {
                                xPos += 12;
                            }
                            // Type 2 hits only on steps 3 and 4, with boxes that reach past the
                            // body on both sides. Example, facing 0, moveX 100, step 4: xPos is
                            // 103 and the box runs from 78 to 168.
                            attackWidth = 70;
                            attackX = xPos;
                            if (facing == 0) {
                                attackX -= 12;
                            } else {
                                attackX -= 21;
                            }
                            attacking = true;
                            break;
                        case 4:
                            width = 32;
                            height = 40;
                            if (facing == 0) {
                                xPos += 3;
                            } else {
                                xPos += 13;
                            }
                            attackWidth = 90;
                            attackX = xPos;
                            if (facing == 0) {
                                attackX -= 25;
                            } else {
                                attackX -= 33;
                            }
                            attacking = true;
                            break;
                        case 5:
                            width = 34;
                            height = 45;
                            if (facing == 0) {
                                xPos += 9;
                            } else {
                                xPos += 5;
                            }
                            break;
                        // Any other step value reuses the step 5 frame.
                        default:
                            width = 34;
                            height = 45;
                            if (facing == 0) {
                                xPos += 9;
                            } else {
                                xPos += 5;
                            }
                            break;
                    }
                } else {
                    switch (frameCounter % 4) {
                        case 0:
                            width = 33;
                            height = 43;
                            if (facing == 0) {
                                xPos += 5;
                            } else {
                                xPos += 10;
                            }
                            break;
                        case 1:
                            width = 31;
                            height = 45;
                            if (facing == 0) {
                                xPos += 12;
                            } else {
                                xPos += 5;
                            }
                            break;
                        case 2:
                            width = 46;
                            height = 46;
                            if (facing == 0) {
                                xPos += 2;
                            } else {
                                xPos += 0;
                            }
                            break;
                        case 3:
                            width = 39;
                            height = 46;
                            if (facing == 0) {
                                xPos += 8;
                            } else {
                                xPos += 1;
                            }
                            break;
                    }
                }
                break;
            case 3:
                // Types 3 and 4 share the same frame tables and set no attack box; their attacks
                // are the projectiles spawned in update.
                if (attackPhase != -99) {
                    switch (attackPhase) {
                        case 0:
                            width = 29;
                            height = 41;
                            if (facing == 0) {
                                xPos += 2;
                            } else {
                                xPos += 10;
                            }
                            break;
                        case 1:
                            width = 27;
                            height = 47;
                            if (facing == 0) {
                                xPos += 6;
                            } else {
                                xPos += 8;
                            }
                            break;
                        case 2:
                            width = 39;
                            height = 32;
                            if (facing == 0) {
                                xPos += 0;
                            } else {
                                xPos += 2;
                            }
                            break;
                        case 3:
                            width = 29;
                            height = 31;
                            if (facing == 0) {
                                xPos += 12;
                            } else {
                                xPos += 0;
                            }
                            break;
                        case 4:
                            width = 27;
                            height = 35;
                            if (facing == 0) {
                                xPos += 9;
                            } else {
                                xPos += 5;
                            }
                            break;
                    }
                } else {
                    // Six-count walk cycle. Sharing cases 5 with 1 and 4 with 2 makes the frames
                    // run 0, 1, 2, 3, 2, 1.
                    switch (frameCounter % 6) {
                        case 0:
                            width = 26;
                            height = 39;
                            if (facing == 0) {
                                xPos += 6;
                            } else {
                                xPos += 9;
                            }
                            break;
                        case 5:
                        case 1:
                            width = 29;
                            height = 38;
                            if (facing == 0) {
                                xPos += 4;
                            } else {
                                xPos += 8;
                            }
                            break;
                        case 4:
                        case 2:
                            width = 32;
                            height = 35;
                            if (facing == 0) {
                                xPos += 2;
                            } else {
                                xPos += 7;
                            }
                            break;
                        case 3:
                            width = 37;
                            height = 32;
                            if (facing == 0) {
                                xPos += 0;
                            } else {
                                xPos += 4;
                            }
                            break;
                    }
                }
                break;
            case 4:
                if (attackPhase != -99) {
                    switch (attackPhase) {
                        case 0:
                            width = 29;
                            height = 41;
                            if (facing == 0) {
                                xPos += 2;
                            } else {
                                xPos += 10;
                            }
                            break;
                        case 1:
                            width = 27;
                            height = 47;
                            if (facing == 0) {
                                xPos += 6;
                            } else {
                                xPos += 8;
                            }
                            break;
                        case 2:
                            width = 39;
                            height = 32;
                            if (facing == 0) {
                                xPos += 0;
                            } else {
                                xPos += 2;
                            }
                            break;
                        case 3:
                            width = 29;
                            height = 31;
                            if (facing == 0) {
                                xPos += 12;
                            } else {
                                xPos += 0;
                            }
                            break;
                        case 4:
                            width = 27;
                            height = 35;
                            if (facing == 0) {
                                xPos += 9;
                            } else {
                                xPos += 5;
                            }
                            break;
                    }
                } else {
                    switch (frameCounter % 6) {
                        case 0:
                            width = 26;
                            height = 39;
                            if (facing == 0) {
                                xPos += 6;
                            } else {
                                xPos += 9;
                            }
                            break;
                        case 5:
                        case 1:
                            width = 29;
                            height = 38;
                            if (facing == 0) {
                                xPos += 4;
                            } else {
                                xPos += 8;
                            }
                            break;
                        case 4:
                        case 2:
                            width = 32;
                            height = 35;
                            if (facing == 0) {
                                xPos += 2;
                            } else {
                                xPos += 7;
                            }
                            break;
                        case 3:
                            width = 37;
                            height = 32;
                            if (facing == 0) {
                                xPos += 0;
                            } else {
                                xPos += 4;
                            }
                            break;
                    }
                }
                break;
            case 5:
                // While charging, the attack box starts at moveX and spans 80 pixels, and the body
                // width is 0. Otherwise the body is 68 by 74 with no offset.
                if (attackPhase != -99) {
                    attackX = moveX;
                    attackWidth = 80;
                    width = 0;
                    height = 80;
                } else {
                    width = 68;
                    height = 74;
                }
                break;
        }
    }

    /**
     * Trades damage between this enemy and the player using the boxes from the last updateFrame.
     * Every box is anchored at the bottom: the player's at posY, the enemy's at yPos.
     */
    public void checkAttack(Player2 p) {

        // The player's hit box against the enemy's body deals p.strength; takeDamage ignores it
        // during recoil.
        if (LevelPhysics.rectsOverlap(
            p.hitX,
            p.posY - p.hitHeight,
            p.hitWidth,
            p.hitHeight,
            xPos,
            yPos - height,
            width,
            height
        ) && alive) {
            takeDamage(p.strength);
        }

        // Then the player takes at most one hit. An active attack box deals the full attackPower;
        // otherwise touching the body deals a third of it, rounded down, such as 20 / 3 = 6 for
        // type 0. Neither applies while the enemy recoils, and body contact is skipped while
        // p.attackFrame is above 0.
        if (LevelPhysics.rectsOverlap(
            p.drawX,
            p.posY - p.height,
            p.width,
            p.height,
            attackX,
            yPos - height,
            attackWidth,
            height
        ) && alive && attacking && hitTimer == -99) {
            p.takeDamage(attackPower);
        } else if (LevelPhysics.rectsOverlap(
            p.drawX,
            p.posY - p.height,
            p.width,
            p.height,
            xPos,
            yPos - height,
            width,
            height
        ) && alive && hitTimer == -99 && p.attackFrame <= 0) {
            p.takeDamage(attackPower / 3);
        }
    }

    /**
     * Subtracts the damage unless the enemy is already recoiling or the amount is not positive. A
     * hit on attack step 0 counts twice, so 30 damage removes 60. Any hit cancels the current
     * attack, starts the recoil and plays sound track 1. Health may go below zero; update then
     * starts the death countdown.
     */
    public void takeDamage(int damageTaken) {

        if ((hitTimer == -99) && (damageTaken > 0)) {
            health -= damageTaken;
            if (attackPhase == 0) {
                health -= damageTaken;
            }
            // Set to -1 so update's increment starts the recoil count at 0.
            hitTimer = -1;
            attackPhase = -99;
            game.sound.playTrack(1);
        }
    }

    /**
     * Starts an attack only when none is running. It uses -1 so update's increment reaches step 0
     * before updateFrame reads it. Setting moveDir to 0 stops walking for the attack; type 5's
     * charge moves moveX directly instead.
     */
    public void startAttack() {
        if (attackPhase == -99) {
            attackPhase = -1;
            moveDir = 0;
        }
    }
}
