/**
 * Holds the player's position, progress and action timers; each timer uses -99 for idle and -1 for
 * just started, so the next update moves it to frame 0. The try methods, useItem and takeDamage
 * start timers when no conflicting action runs. update steps the timers and moves posX and posY
 * after asking game.m whether the way is clear. applyPose turns the current state into drawX,
 * frame size and hit box, and handleInput applies walking input before posing. toString and
 * loadState write and read the same comma-separated list of progress fields.
 */
public class Player2
{
	int drawX=70;
	int posY=240;
	int width=17,height=30;
	/**
	 * 0 faces right and 8192 faces left: input 2 sets 0 and moves right, input 1 sets 8192 and
	 * moves left.
	 */
	int flipped=0;
	int riseSpeed=4;
	int posX=70;
	int frameWidth=17;
	int frameHeight=30;
	int energy=100;
	int experience=0;
	int level=1;
	int maxEnergy=500;
	int hitX,hitY,hitWidth,hitHeight;
	int weapon=0;
	int strength=50;
	int levelBonus=0;
	int dexterity=100;
	/**
	 * 1 walks left, 2 walks right, 0 means no direction.
	 */
	int input=0;
	int floorIndex=0;
	/**
	 * When not -1, tryJump allows a jump even while airborne.
	 */
	int patrolIndex=-1;


	/**
	 * Action timers: -99 means inactive; starting an action sets -1 so the first update advances
	 * it to frame 0.
	 */
	int jumpFrame=-99;
	int dodgeFrame=-99;
	int attackFrame=-99;
	int hurtFrame=-99;
	int specialFrame=-99;
	int hurtDir=0;
	int dodgeDir=0;
	int dashFrame=-99;

	int jumpStartY=0;
	int currentY=0;
	boolean jumped=false;
	int landTimer=-99;

	int bumpTimer=-99;
	int fallFrames=0;
	int tick=0;
	boolean airborne=false;
	boolean boosting=false;

	boolean[] weapons={true,false,true,true};

	int bonus=0;
	int bossDialogue=0;

	/**
	 * Queue of three item kinds used front first; -1 marks an empty slot.
	 */
	int[] items={-1,-1,-1};
	int specialKind=-1;

	CastleCanvas game;

	public Player2(CastleCanvas canvas)
    {
        game=canvas;

        for(int i=0;i<items.length;i++)
			items[i]=-1;
    }


	public void refillEnergy()
	{
		energy=maxEnergy;
	}

	public void reset()
	{
		flipped=0;
		airborne=false;
		tick=0;
		floorIndex=0;
		patrolIndex=-1;

		jumpStartY=0;
		currentY=0;
		jumped=false;
		dashFrame=landTimer=bumpTimer=dodgeFrame=attackFrame=hurtFrame=specialFrame=-99;

		input=0;

		hitX=0;
		hitY=0;
		hitWidth=0;
		hitHeight=0;


		drawX=0;
		posY=250;
		posX=0;

		// Only empty slots are refilled, with a value from LevelPhysics.randomBelow(2); held items
		// are kept.
		for(int i=0;i<3;i++)
			if(items[i]==-1)
				items[i]=LevelPhysics.randomBelow(2);
	}

	public void update()
	{
		// A jump rises on frames 0 to 5 and ends at frame 6, or at once if the space above is
		// blocked.
		if(jumpFrame!=-99)
		{
			jumpFrame++;

			if(jumpFrame<6)
			{

				// Boosted frames 0 to 4 rise riseSpeed*4, 16 pixels each; other frames rise
				// riseSpeed less jumpFrame/3, e.g. frame 5 moves 4-1=3 pixels up.
				if(boosting&&jumpFrame<5)
				{
					if(game.m.isClearOfObstacles(posY-(riseSpeed*4),this))
						posY-=(riseSpeed*4);
					else
					{
						jumpFrame=-99;
						boosting=false;
					}
				}
				else
				{
					if(game.m.isClearOfObstacles(posY-riseSpeed,this))
						posY=(posY-riseSpeed)+jumpFrame/3;
					else
					{
						jumpFrame=-99;
						boosting=false;
					}
				}

				// Cleared on each rising frame so the falling branch below is skipped this update.
				airborne=false;
			}
			else
			{
				jumpFrame=-99;
				boosting=false;
			}
		}

		// Fall speed is riseSpeed plus fallFrames/3, capped at 6: 4 pixels for fallFrames 1 and 2,
		// 5 for 3 to 5, then 6.
		if(airborne)
		{
			fallFrames++;

			if((riseSpeed+fallFrames/3)<6)
				posY+=riseSpeed+fallFrames/3;
			else
				posY+=6;
		}
		else
		{
			fallFrames=0;

			// Once grounded and not jumping, a height change over 50 from jumpStartY starts the
			// bump pose and rebases jumpStartY; a finished jump landing under 50 away starts the
			// land pose; exactly 50 starts neither.
			if(jumpFrame==-99)
			{
				currentY=posY;

				if(Math.abs(jumpStartY-currentY)>50)
				{
					jumped=false;
					jumpStartY=currentY;
					bumpTimer=-1;
				}
				else
				if(jumped)
				{
					jumped=false;

					if(Math.abs(jumpStartY-currentY)<50)
						landTimer=-1;
				}
			}
		}

		// bumpTimer shows frames 0 to 4 and landTimer frames 0 to 2 before returning to -99.
		if(bumpTimer!=-99)
		{
			bumpTimer++;

			if(bumpTimer>4)
				bumpTimer=-99;
		}

		if(landTimer!=-99)
		{
			landTimer++;

			if(landTimer>2)
				landTimer=-99;
		}

		// Dodge runs frames 0 to 9, sliding 8 pixels per frame toward dodgeDir when the spot 8
		// pixels past drawX is clear, so at most 80 pixels.
		if(dodgeFrame!=-99)
		{
			dodgeFrame++;

			if(dodgeFrame>9)
				dodgeFrame=-99;
			else
			{
				if(dodgeDir==0)
				{
					if(game.m.isPathClear(drawX+6+2,this))
						posX+=8;
				}
				else
				{
					if(game.m.isPathClear(drawX-6-2,this))
						posX-=8;
				}
			}
		}

		// Weapons 0 and 1 swing through frames 0 to 7, weapon 2 through 0 to 10, weapon 3 through
		// 0 to 6.
		if(attackFrame!=-99)
		{
			attackFrame++;

			switch(weapon)
			{
				case 0:	
					if(attackFrame>7)
						attackFrame=-99;

					frameWidth=41;
					frameHeight=45;
					break;
				case 1:	if(attackFrame>7)
							attackFrame=-99;

						frameWidth=37;
						frameHeight=42;
						break;
				case 2:
					if(attackFrame>10)
						attackFrame=-99;

					frameWidth=66;
					frameHeight=42;
					break;

				case 3:
					if(attackFrame>6)
						attackFrame=-99;

					frameWidth=63;
					frameHeight=43;
					break;
			}
			
			// The hit box is recomputed for the new frame before game.m checks it; a false result
			// cancels the attack.
			applyPose();
			if(!game.m.isHitClear(this))
				attackFrame=-99;
		}

		// Knockback runs frames 0 to 4 at 6 pixels per frame; hurtDir 0 pushes left, otherwise
		// right.
		if(hurtFrame!=-99)
		{
			hurtFrame++;

			if(hurtFrame>4)
				hurtFrame=-99;
			else
			{
				if(hurtDir==0)
				{
					if(game.m.isPathClear(drawX-6,this))
						posX-=6;
				}
				else
				{
					// The test position reduces to drawX+8.
					if(game.m.isPathClear(drawX+width+6-width+2,this))
						posX+=6;
				}
			}
		}

		// Specials of kind 0 or 1 last frames 0 to 19; kind 1 also fires two magic shots on frame
		// 9, one to each side, using the two facing values.
		if(specialFrame!=-99)
		{
			specialFrame++;

			if((specialKind==0)&&(specialFrame>19))
			{
				specialFrame=-99;
				specialKind=-1;
			}
			else
			if((specialKind==1)&&(specialFrame>19))
			{
				specialFrame=-99;
				specialKind=-1;
			}

			if((specialKind==1)&&(specialFrame==9))
			{
				game.magicShots[0].activate(drawX+23,posY,3,0,8,600);
				game.magicShots[1].activate(drawX-31,posY,3,8192,8,600);
			}
		}
	}

	public void handleInput()
	{
        // Walking is blocked during attack, hurt and special, but allowed while jumping or
        // dodging.
        if((attackFrame==-99)&&(hurtFrame==-99)&&(specialFrame==-99))
        {
            if(input==1)
			{
				flipped=8192;
				tick++;

				if(game.m.isPathClear(drawX-6,this))
					posX-=6;
			}
			else
            if(input==2)
            {
            	flipped=0;
            	tick++;

				if(game.m.isPathClear(drawX+6,this))
					posX+=6;
			}
            else
            if(input==0)
            {
            	// When idle, a walk cycle stopped on frame 2, 4 or 6 steps once more to an odd
            	// frame, so the pose settles on 0, 1, 3, 5 or 7.
            	if((tick%8==2)||(tick%8==4)||(tick%8==6))
            		tick++;
			}
        }

		// Keeps tick far from int overflow; the walk frame jumps to 0 when it wraps.
		if(tick>1000000)
		{
			tick=0;
    	}

		applyPose();
	}

	/**
	 * One branch, chosen by priority hurt, attack, jump, bump, land, dodge, then walk, sets width,
	 * height and an offset from posX into drawX. hitWidth and hitHeight stay 0 except on strike
	 * frames, and hitY always equals posY.
	 */
	public void applyPose()
	{
		drawX=posX;
		hitX=0;
		hitY=posY;
		hitWidth=0;
		hitHeight=0;

		if(hurtFrame!=-99)
		{
			width=19;
			height=24;

			if(flipped==0)
				drawX+=2;
		}
		else
		if(attackFrame!=-99)
		{
			switch(weapon)
			{
				case 0:
					switch(attackFrame)
					{
						case 0:
							width=20;
							height=31;
							break;

						case 1:
							width=21;
							height=31;

							if(flipped!=0)
								drawX-=3;
							break;

						case 2:
							width=19;
							height=31;
							break;

						case 3:
							width=19;
							height=31;
							break;

						case 4:
							width=24;
							height=31;

							if(flipped!=0)
								drawX-=5;
							break;

						case 5:
							width=23;
							height=31;
							// Weapon 0 strikes only on frame 5 with a 40x40 box starting at drawX,
							// moved 19 left when facing left.
							hitWidth=40;
							hitHeight=40;
							hitX=drawX;

							if(flipped!=0)
								hitX-=19;
							break;

						case 6:
							width=23;
							height=29;
							break;

						case 7:
							width=18;
							height=31;
							break;
					}
					break;

				case 1:
					switch(attackFrame)
					{
						case 0:
							width=20;
							height=31;

							if(flipped!=0)
								drawX-=3;
							break;

						case 1:
							width=22;
							height=31;

							if(flipped!=0)
								drawX-=5;
							break;

						case 2:
							width=19;
							height=31;

							if(flipped!=0)
								drawX-=2;
							break;

						case 3:
							width=19;
							height=31;

							if(flipped!=0)
								drawX-=2;
							break;

						case 4:
							width=24;
							height=31;

							if(flipped!=0)
								drawX-=7;
							break;

						case 5:
							width=22;
							height=31;
							hitWidth=37;
							hitHeight=40;
							hitX=drawX;

							if(flipped!=0)
								hitX-=17;
							break;

						case 6:
							width=20;
							height=29;
							break;

						case 7:
							width=17;
							height=31;
							break;
					}	
					break;

				case 2:
					switch(attackFrame)
					{
						case 0:
							width=18;
							height=31;

							if(flipped!=0)
								drawX-=2;
							break;

						case 1:
							width=19;
							height=31;

							if(flipped!=0)
								drawX-=2;
							break;

						case 2:
							width=19;
							height=30;

							if(flipped!=0)
								drawX-=2;
							break;

						case 3:
							width=19;
							height=29;

							if(flipped!=0)
								drawX-=2;
							break;

						case 4:
							width=19;
							height=30;

							if(flipped!=0)
								drawX-=2;
							break;

						case 5:
							width=20;
							height=30;

							if(flipped!=0)
								drawX-=3;
							else
								drawX+=2;
							break;

						case 6:
							width=21;
							height=26;

							if(flipped!=0)
								drawX-=18;
							else
								drawX+=11;
							break;

						case 7:
							width=26;
							height=19;

							if(flipped!=0)
								drawX-=23;
							else
								drawX+=13;
							
							// Weapon 2 strikes on frames 7 to 9 with boxes widening from 63 to 73
							// to 88, shifted further left when facing left.
							hitWidth=63;
							hitHeight=34;
							hitX=drawX;

							if(flipped!=0)
								hitX-=23;
							else
								hitX-=15;
							break;

						case 8:
							width=28;
							height=17;

							if(flipped!=0)
								drawX-=25;
							else
								drawX+=13;

							hitWidth=73;
							hitHeight=34;
							hitX=drawX;

							if(flipped!=0)
								hitX-=28;
							else
								hitX-=17;
							break;

						case 9:
							width=21;
							height=27;

							if(flipped!=0)
								drawX-=17;
							else
								drawX+=13;

							hitWidth=88;
							hitHeight=34;
							hitX=drawX;

							if(flipped!=0)
								hitX-=45;
							else
								hitX-=23;
							break;

						case 10:
							width=17;
							height=32;

							if(flipped!=0)
								drawX-=3;
							else
								drawX+=6;
							break;
					}
					break;

				case 3:
					switch(attackFrame)
					{
						case 0:
							width=15;
							height=31;

							if(flipped==0)
								drawX+=0;
							else
								drawX-=2;
							break;

						case 1:
							width=19;
							height=30;

							if(flipped==0)
								drawX-=2;
							else
								drawX-=4;
							break;

						case 2:
							width=20;
							height=28;

							if(flipped==0)
								drawX+=0;
							else
								drawX-=7;
							break;

						case 3:
							width=30;
							height=24;

							if(flipped==0)
								drawX+=13;
							else
								drawX-=26;
							break;

						case 4:
							width=28;
							height=24;

							if(flipped==0)
								drawX+=9;
							else
								drawX-=24;

							// Weapon 3 strikes on frames 4 to 6; facing left moves hitX back so
							// the box extends left, e.g. frame 6 facing left gives drawX=posX-9
							// and hitX=posX-73, spanning 79 pixels to posX+6.
							hitWidth=59;
							hitHeight=25;
							hitX=drawX;

							if(flipped!=0)
								hitX-=30;
							else
								hitX-=0;
							break;

						case 5:
							width=22;
							height=27;

							if(flipped==0)
								drawX+=9;
							else
								drawX-=18;

							hitWidth=70;
							hitHeight=31;
							hitX=drawX;

							if(flipped!=0)
								hitX-=47;
							else
								hitX-=0;
							break;

						case 6:
							width=13;
							height=31;

							if(flipped==0)
								drawX+=9;
							else
								drawX-=9;

							hitWidth=79;
							hitHeight=32;
							hitX=drawX;

							if(flipped!=0)
								hitX-=64;
							else
								hitX-=0;
							break;
					}	
					break;
			}
		}
		else
		if(jumpFrame!=-99)
		{
			// The default pose covers frames 3 to 5 and the -1 start frame.
			switch(jumpFrame)
			{
				case 0:
					width=17;
					height=34;

					if(flipped!=0)
						drawX+=4;
					break;

				case 1:
					width=17;
					height=34;

					if(flipped!=0)
						drawX+=4;
					break;

				case 2:
					width=18;
					height=34;

					if(flipped!=0)
						drawX+=3;
					break;

				default:
					width=16;
					height=34;

					if(flipped!=0)
						drawX+=2;
					else
						drawX+=3;
			}
		}
		else
		if(bumpTimer!=-99)
		{
			width=13;
			height=33;

			if(flipped!=0)
				drawX+=3;
			else
				drawX+=3;
		}
		else
		if(landTimer!=-99)
		{
			width=14;
			height=32;

			if(flipped!=0)
				drawX+=3;
			else
				drawX+=4;
		}
		else
		if(dodgeFrame!=-99)
		{
			switch(dodgeFrame)
			{
				case 0:
					width=12;
					height=20;

					if(flipped!=0)
						drawX+=4;
					else
						drawX+=8;
					break;

				case 1:
					width=12;
					height=18;
					break;

				case 2:
					width=12;
					height=17;

					if(flipped!=0)
						drawX+=1;
					else
						drawX+=4;
					break;

				case 3:
					width=12;
					height=15;

					if(flipped!=0)
						drawX+=3;
					break;

				case 4:
					width=12;
					height=14;

					if(flipped!=0)
						drawX+=1;
					else
						drawX+=2;
					break;

				case 5:
					width=12;
					height=20;

					if(flipped!=0)
						drawX-=2;
					else
						drawX+=12;
					break;

				default:
					width=12;
					height=20;

					if(flipped!=0)
						drawX+=3;
					else
						drawX+=7;
			}
		}
		else
		switch(tick%8)
		{
			case 0:
				width=17;
				height=31;

				if(flipped!=0)
					drawX+=2;
				else
					drawX+=1;
				break;

			case 1:
				width=13;
				height=32;

				if(flipped!=0)
					drawX+=4;
				else
					drawX+=3;
				break;

			case 2:
				width=11;
				height=32;

				if(flipped!=0)
					drawX+=3;
				else
					drawX+=6;
				break;

			case 3:
				width=15;
				height=31;

				if(flipped!=0)
					drawX+=2;
				else
					drawX+=3;
				break;

			case 4:
				width=20;
				height=32;
				break;

			case 5:
				width=16;
				height=32;

				if(flipped!=0)
					drawX+=2;
				else
					drawX+=2;
				break;

			case 6:
				width=12;
				height=32;

				if(flipped!=0)
					drawX+=4;
				else
					drawX+=4;
				break;

			default:
				width=17;
				height=32;

				if(flipped!=0)
					drawX+=0;
				else
					drawX+=3;
		}
	}

	/**
	 * Starts a jump only with jump, special, attack, dodge and hurt all idle and the player
	 * grounded or patrolIndex set; jumpStartY records the take-off height for the landing check in
	 * update.
	 */
	public void tryJump()
	{
		if(
			(jumpFrame==-99)&&
			(specialFrame==-99)&&
			(attackFrame==-99)&&
			(dodgeFrame==-99)&&
			(hurtFrame==-99)&&
			((!airborne)||(patrolIndex!=-1))
		  )
		{
			jumpFrame=-1;
			jumpStartY=posY;
			jumped=true;
		}
	}

	/**
	 * The dodge direction is fixed to the facing at the moment it starts.
	 */
	public void tryDodge()
	{
		if((jumpFrame==-99)&&(!airborne)&&(dodgeFrame==-99)&&(hurtFrame==-99)&&(attackFrame==-99)&&(specialFrame==-99))
		{
			dodgeFrame=-1;
			dodgeDir=flipped;
		}
	}

	public void tryAttack()
	{
		if(
			(dodgeFrame==-99)&&
			(attackFrame==-99)&&
			(jumpFrame==-99)&&
			(hurtFrame==-99)&&
			(!airborne)&&
			(specialFrame==-99)
		  )
			attackFrame=-1;
	}

	/**
	 * A zero amount, or a hit during knockback or a special, is ignored; otherwise energy drops,
	 * knockback starts, and dodge, jump, attack and boost are cancelled.
	 */
	public void takeDamage(int amount)
	{
		if((amount!=0)&&(hurtFrame==-99)&&(specialFrame==-99))
        {
			energy-=amount;
			hurtFrame=-1;
			hurtDir=flipped;
			dodgeFrame=-99;
			jumpFrame=-99;
            attackFrame=-99;
            game.sound.playTrack(1);
            boosting=false;
		}
	}

	/**
	 * Uses items[0] only on the ground with no action running, then shifts the queue left; e.g.
	 * {1,0,-1} starts special kind 1 and leaves {0,-1,-1}. Kind 1 turns the player to face right.
	 */
	public void useItem()
	{
		if(
			(items[0]!=-1)&&
			(specialFrame==-99)&&
			(jumpFrame==-99)&&
			(dodgeFrame==-99)&&
			(hurtFrame==-99)&&
			(!airborne)&&
			(attackFrame==-99)
		  )
		{
			landTimer=bumpTimer=-99;
			dodgeFrame=attackFrame=hurtFrame=-99;
			specialFrame=-1;
			specialKind=items[0];

			if(specialKind==1)
				flipped=0;

			for(int i=0;i<items.length-1;i++)
				items[i]=items[i+1];
				
			items[2]=-1;
		}
	}

	/**
	 * Each selectedLevel above 2 cuts the award by 5% with integer division, never below 1; e.g.
	 * selectedLevel 4 scales 10 to 9 then 8.
	 */
	public void addExperience(int amount)
	{
		for(int i=2;i<game.selectedLevel;i++)
			amount=amount*19/20;

		if(amount<1)
			amount=1;

		experience+=amount;
		checkLevelUp();
	}

	/**
	 * Each level costs 100 experience and recursion handles several at once, e.g. 250 gives two
	 * levels and leaves 50. Past 99 the level stays 99 but experience is still spent and maxEnergy
	 * still grows by 5; a new level divisible by 3 adds one to levelBonus.
	 */
	public void checkLevelUp()
	{
		if(experience>=100)
		{
			experience-=100;
			level++;

			if(level>99)
				level=99;

			if(level%3==0)
				levelBonus++;

			maxEnergy+=5;
			energy=maxEnergy;

			if(experience>=100)
				checkLevelUp();
		}
	}

	/**
	 * Sets fixed dexterity and base strength for weapons 0 to 3, with levelBonus added to
	 * strength; other weapon values leave both unchanged.
	 */
	public void applyWeaponStats()
	{
		switch(weapon)
		{
			case 0:
				dexterity=164;
				strength=107+levelBonus;
				break;
			case 1:
				dexterity=166;
				strength=124+levelBonus;
				break;
			case 2:
				dexterity=87;
				strength=153+levelBonus;
				break;
			case 3:
				dexterity=203;
				strength=158+levelBonus;
		}
	}

	/**
	 * Writes 11 fields, each followed by a comma, e.g. 0,1,500,0,true,false,true,true,-1,-1,-1,
	 * for a newly built player.
	 */
	public String toString()
	{
		String s="";

		s+=""+experience+",";
		s+=""+level+",";
		s+=""+maxEnergy+",";
		s+=""+levelBonus+",";
		s+=""+weapons[0]+",";
		s+=""+weapons[1]+",";
		s+=""+weapons[2]+",";
		s+=""+weapons[3]+",";
		s+=""+items[0]+",";
		s+=""+items[1]+",";
		s+=""+items[2]+",";

		return s;
	}

	/**
	 * Reads the toString fields in the same order and needs a comma after every field, including
	 * the last; a missing comma makes substring throw, and a non-number makes Integer.parseInt
	 * throw NumberFormatException. Weapon flags are true when the text starts with tru.
	 */
	public void loadState(String s)
	{
		String t=s.substring(0,s.indexOf(','));
		experience=Integer.parseInt(t);
		s=s.substring(s.indexOf(',')+1);
		t=s.substring(0,s.indexOf(','));
		level=Integer.parseInt(t);
		s=s.substring(s.indexOf(',')+1);
		t=s.substring(0,s.indexOf(','));
		maxEnergy=Integer.parseInt(t);
		s=s.substring(s.indexOf(',')+1);
		t=s.substring(0,s.indexOf(','));
		levelBonus=Integer.parseInt(t);
		s=s.substring(s.indexOf(',')+1);
		t=s.substring(0,s.indexOf(','));
		weapons[0]=t.startsWith("tru");
		s=s.substring(s.indexOf(',')+1);
		t=s.substring(0,s.indexOf(','));
		weapons[1]=t.startsWith("tru");
		s=s.substring(s.indexOf(',')+1);
		t=s.substring(0,s.indexOf(','));
		weapons[2]=t.startsWith("tru");
		s=s.substring(s.indexOf(',')+1);
		t=s.substring(0,s.indexOf(','));
		weapons[3]=t.startsWith("tru");
		s=s.substring(s.indexOf(',')+1);
		t=s.substring(0,s.indexOf(','));
		items[0]=Integer.parseInt(t);
		s=s.substring(s.indexOf(',')+1);
		t=s.substring(0,s.indexOf(','));
		items[1]=Integer.parseInt(t);
		s=s.substring(s.indexOf(',')+1);
		t=s.substring(0,s.indexOf(','));
		items[2]=Integer.parseInt(t);
		s=s.substring(s.indexOf(',')+1);
	}
}
