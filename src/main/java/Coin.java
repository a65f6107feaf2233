/**
 * Moves a pickup along a looping zigzag around its start point, one step per advance call, and
 * reports 10 when the player's box overlaps it, else 0.
 */
public class Coin
{
	public int originX=25,originY=100,amplitude=30,pathX=0,pathY=170,phase=0,width=23,height=22;

	public Coin(int startX,int startY)
	{
		originX=startX;
		originY=startY;
		phase=0;
    }


	public void advance()
    {
		phase++;

		// With amplitude 30, phase runs 0 to 120, so X sweeps 30 out and back while Y bounces
		// between 0 and 30.
		if(phase>(amplitude*4))
			phase=0;

		if(phase<=amplitude)
		{
			pathX=originX-amplitude+phase;
			pathY=phase;
		}
		else
		if((phase>amplitude)&&(phase<=(amplitude*2)))
		{
			pathX=originX-amplitude+phase;
			pathY=Math.abs(phase-(2*amplitude));
		}
		else
		if((phase>(amplitude*2))&&(phase<=(amplitude*3)))
		{
			pathX=originX+amplitude-(phase-(amplitude*2));
			pathY=Math.abs(phase-(amplitude*2));
		}
		else
		if((phase>(amplitude*3))&&(phase<=(amplitude*4)))
		{
			pathX=originX-(phase-(amplitude*3));
			pathY=Math.abs(phase-(amplitude*4));
		}
		
		pathY+=originY+height/2;
	}

	public int checkCollision(Player2 player)
	{
		if(LevelPhysics.rectsOverlap(player.drawX,player.posY-player.height,player.width,player.height,(pathX-(width/2)),(pathY-(height/2)),width,height))
			return 10;
		else
			return 0;
	}
}
