import java.io.InputStream;

public class MapLoader {
	
	CastleCanvas canvas;
	public MapLoader(CastleCanvas c){
		canvas=c;
	}

	public void loadMap(int level){
		canvas.blocks=null;
		canvas.platforms=null;
		canvas.coins=null;
		canvas.traps=null;
		canvas.tileRows=null;
		canvas.patrols=null;
		canvas.e=null;
		canvas.doors=null;
		canvas.tiles=null;
		canvas.lights=null;
		canvas.pickups=null;
		canvas.tileRange[0]=0;canvas.tileRange[1]=17;
		canvas.platformRange[0]=0;canvas.platformRange[1]=17;
		
		canvas.exitOpen=true;
		
		if (level==0 || level==1 || level==2 || level==5 || level==6 || level==7) canvas.exitOpen=false; 
		
		loadResource("/map"+(level % 8));
		sortTiles(canvas.tiles);
		sortPlatforms(canvas.platforms);
		System.out.println("finish load map");
	}

	// shell sort, ascending by x
	void sortTiles(Background[] items)
	{
		int inc = 1;
		do
			inc = 3 * inc + 1;
		while (inc < items.length);
		do
		{
			inc /= 3;
			for (int i = inc; i < items.length; ++i)
			{
				Background temp = items[i];
				int j;
				for (j = i; j >= inc && items[j - inc].x > temp.x; j -= inc)
					items[j] = items[j - inc];
				items[j] = temp;
			}
		}
		while (inc > 1);
	}

	// shell sort, ascending by x
	void sortPlatforms(Platform[] items)
	{
		int inc = 1;
		do
			inc = 3 * inc + 1;
		while (inc < items.length);
		do
		{
			inc /= 3;
			for (int i = inc; i < items.length; ++i)
			{
				Platform temp = items[i];
				int j;
				for (j = i; j >= inc && items[j - inc].x > temp.x; j -= inc)
					items[j] = items[j - inc];
				items[j] = temp;
			}
		}
		while (inc > 1);
	}
	
	// file format: "<line count>;" followed by that many ';'-terminated lines
	public void loadResource( String filename) {
		try {
			InputStream in = getClass().getResourceAsStream(filename);
			StringBuffer bufStr = new StringBuffer(9683);
			int c = 0;
			while((c = in.read()) != -1 ) {
		    	if (c==-1)break;
		    	bufStr.append((char)(c));
			}

			in.close();

			String szCont = bufStr.toString();
			int len = Integer.parseInt(szCont.substring(0, szCont.indexOf(';')));
			szCont = szCont.substring(szCont.indexOf(';') + 1);
			System.out.println("read no of line:"+len);
			String[] sa = new String[len];
			for (int i = 0; i < sa.length; i++) {
				sa[i] = szCont.substring(0, szCont.indexOf(';'));

				szCont = szCont.substring(szCont.indexOf(';') + 1);
			}
			
			System.out.println("readin");

			parseMap(sa);
			System.out.println("finish");
		} catch (Exception e) {
			throw new RuntimeException("cannot load "+filename+": "+e);
		}
	}
	
	// each section is a "[count]" line followed by count "(a,b,...)" lines
	public void parseMap(String[] sa){
		canvas.blocks=null;
		canvas.platforms=null;
		canvas.coins=null;
		canvas.traps=null;
		canvas.tileRows=null;
		canvas.patrols=null;
		canvas.e=null;
		canvas.doors=null;
		canvas.tiles=null;
		canvas.lights=null;
		canvas.pickups=null;
		canvas.tileRange[0]=0;canvas.tileRange[1]=17;
		canvas.platformRange[0]=0;canvas.platformRange[1]=17;
		int i=0;
		int length;
		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.tileRows=new TileRow[length];
		i++;
		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int id= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int row= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col2= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int row2= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		
      		canvas.tileRows[j]=new TileRow(id,col,row,col2,row2);
  			i++;
  		}
  		}
  		System.out.println("fin fallstone");
  			
		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.blocks=new DamageZone[length];
		i++;
		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int id= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int row= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col2= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int row2= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		
      		canvas.blocks[j]=new DamageZone(id,col,row,col2,row2);
  			i++;
  		}
  		}
  		System.out.println("fin floor");

		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.platforms=new Platform[length];
		i++;
		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int id= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int row= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col2= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int row2= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		
      		canvas.platforms[j]=new Platform(id,col,row,col2,row2);
  			i++;
  		}
  		}
  		System.out.println("fin pin");


		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.coins=new Coin[length];
		i++;
  		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int col= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
           	sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int row= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
       		
       		canvas.coins[j]=new Coin(col,row);
  			i++;
  		}
  		}
  		System.out.println("fin ball");


		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.traps=new Spawner[length];
		i++;
  		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int id= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int row= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col2= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		
      		canvas.traps[j]=new Spawner(id,col,row,col2);
  			i++;
  		}
  		}
  		System.out.println("fin statue");


		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.patrols=new Patrol[length];
		i++;
  		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int id= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int row= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col2= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int row2= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int level= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		int m_index= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		 
      		canvas.patrols[j]=new Patrol(id,col,row,col2,row2,level,m_index);
  			i++;
  		}
  		}
  		System.out.println("fin stage");


		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.e=new Enemy[length];
		i++;
  		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int id= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int row= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int range= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int gridColor= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int pathSize= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		boolean isBoss=(sa[i].substring(0, sa[i].indexOf(')')).startsWith("tru"));   			
      		
      		canvas.e[j]=new Enemy(id,col,row,range,gridColor,pathSize,isBoss,canvas);
  			i++;
  		}
  		}
  		System.out.println("fin enemy");


		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.pickups=new Pickup[length];
		i++;
  		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int id= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int row= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int range= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int gridColor= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int pathSize= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		int level_in= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		int level_from= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		
      		canvas.pickups[j]=new Pickup(id,col,row,range,gridColor,pathSize,level_in,level_from,canvas);
  			i++;
  		}
  		}
  		System.out.println("fin item");
  		

		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.doors=new Door[length];
		i++;
  		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int dir= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int row= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int lvl= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int cnt= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		boolean boss=(sa[i].substring(0, sa[i].indexOf(')')).startsWith("tru")); 
      		canvas.doors[j]=new Door(dir,col,row,lvl,cnt,boss);
  			i++;
  		}
  		}
  		System.out.println("fin door");
  		
		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.tiles=new Background[length];
		i++;
		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int id= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int row= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col2= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int row2= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		
      		canvas.tiles[j]=new Background(id,col,row,col2,row2);
  			i++;
  		}
  		}
  		System.out.println("fin bgi");

		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.lights=new Spring[length];
		i++;
  		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int id= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int col= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int row= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		
      		canvas.lights[j]=new Spring(id,col,row);
  			i++;
  		}
  		}
  		System.out.println("fin fgi");
	}
}
