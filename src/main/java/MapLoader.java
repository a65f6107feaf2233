/*
 * Loads one level's layout from a bundled text resource into the shared CastleCanvas. loadMap
 * resets the canvas's object arrays and ranges and picks the resource by level modulo 8.
 * loadResource then reads the whole stream, splits it into ';'-terminated lines and hands them to
 * parseMap. parseMap fills eleven canvas arrays, one section at a time, in a fixed order. After
 * parsing, loadMap sorts the tile and platform arrays by x. A failure while reading or parsing
 * becomes a RuntimeException that names the resource.
 */
import java.io.InputStream;

public class MapLoader {
	
	/**
	 * Target whose public arrays and flags every load overwrites; the loader keeps no level data
	 * of its own.
	 */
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
		// Only the elements are written, so tileRange and platformRange must already exist on the
		// canvas with at least two slots each.
		canvas.tileRange[0]=0;canvas.tileRange[1]=17;
		canvas.platformRange[0]=0;canvas.platformRange[1]=17;
		
		// The exit starts open by default. The check below uses the raw level, not level % 8, so
		// level 8 loads map0 but keeps the exit open, while level 0 starts with it closed.
		canvas.exitOpen=true;
		
		if (level==0 || level==1 || level==2 || level==5 || level==6 || level==7) canvas.exitOpen=false; 
		
		// Level 11 loads "/map3". The leading slash makes Class.getResourceAsStream look from the
		// classpath root. A negative level keeps its sign through %, so -1 asks for "/map-1".
		loadResource("/map"+(level % 8));
		// Sorting runs only after loadResource returns, so tiles and platforms are already
		// non-null arrays, though they may be empty.
		sortTiles(canvas.tiles);
		sortPlatforms(canvas.platforms);
		System.out.println("finish load map");
	}

	// shell sort, ascending by x
	void sortTiles(Background[] items)
	{
		// Shell sort with gaps 1, 4, 13, 40, and so on. The gap grows until it reaches the length:
		// for 10 items it stops at 13. Each pass first divides by 3, so passes use 4 and then 1.
		// The final gap-1 pass is a plain insertion sort, which makes the result fully ordered. An
		// empty array still runs the passes with no iterations. Equal x values may change relative
		// order, and a null element would throw.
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
				// Shifts elements with larger x up by one gap until temp's slot is found. The
				// strict > stops at an equal x.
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
		// Same gap sequence and passes as sortTiles, keyed on Platform.x.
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
			// getResourceAsStream returns null for a missing resource. The read below then throws,
			// and the catch turns that into the "cannot load" error.
			InputStream in = getClass().getResourceAsStream(filename);
			// 9683 is only the starting capacity; the buffer grows past it as needed.
			StringBuffer bufStr = new StringBuffer(9683);
			int c = 0;
			while((c = in.read()) != -1 ) {
		    	// Each byte becomes one char, so only single-byte characters come through as
		    	// written.
		    	bufStr.append((char)(c));
			}

			in.close();

			String szCont = bufStr.toString();
			// The header is the text before the first ';'. For "3;a;b;c;" len is 3 and the lines
			// are a, b, c. Text after the len-th separator is ignored. If there are fewer
			// separators, indexOf returns -1 and substring throws.
			int len = Integer.parseInt(szCont.substring(0, szCont.indexOf(';')));
			szCont = szCont.substring(szCont.indexOf(';') + 1);
			System.out.println("read no of line:"+len);
			String[] sa = new String[len];
			for (int i = 0; i < sa.length; i++) {
				// Newlines and spaces inside a line are kept. parseMap finds the first field by
				// '[' or '(', so leading whitespace there is harmless. Later fields go straight to
				// Integer.parseInt, so they must carry no spaces.
				sa[i] = szCont.substring(0, szCont.indexOf(';'));

				szCont = szCont.substring(szCont.indexOf(';') + 1);
			}
			
			System.out.println("readin");

			parseMap(sa);
			System.out.println("finish");
		} catch (Exception e) {
			// Wraps number-format, index and null-stream errors alike. Only the exception's text
			// goes into the message; it is not attached as the cause.
			throw new RuntimeException("cannot load "+filename+": "+e);
		}
	}
	
	// each section is a "[count]" line followed by count "(a,b,...)" lines
	public void parseMap(String[] sa){
		// Clears the same fields as loadMap, so parseMap can also be called on its own. If parsing
		// throws partway through, sections not yet reached stay null.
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
		// i is one cursor across all sections. Each section uses one count line plus count entry
		// lines, so sections must appear in exactly this order with nothing between them.
		int i=0;
		int length;
		// The count is the text between '[' and ']': "[3]" gives 3. A count of zero yields an
		// empty array, not null.
		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.tileRows=new TileRow[length];
		i++;
		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	// Field parsing works by peeling. The first field lies between '(' and the first ','.
          	// sa[i] is then cut after that comma, so each later field is the text up to the next
          	// ','. The last field ends at ')'. For "(10,20,3,2,5)": x=10, y=20, size=3, height=2,
          	// speed=5. sa[i] is overwritten, so the caller's array is consumed.
          	int x= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int y= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int size= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int height= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int speed= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		
      		canvas.tileRows[j]=new TileRow(x,y,size,height,speed);
  			i++;
  		}
  		}
  		System.out.println("fin fallstone");
  			
		// Five fields, x, y, width, height and damage, make each DamageZone.
		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.blocks=new DamageZone[length];
		i++;
		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int x= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int y= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int width= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int height= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int damage= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		
      		canvas.blocks[j]=new DamageZone(x,y,width,height,damage);
  			i++;
  		}
  		}
  		System.out.println("fin floor");

		// Five fields, x, y, width, drop and type, make each Platform; loadMap later orders these
		// by x.
		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.platforms=new Platform[length];
		i++;
		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int x= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int y= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int width= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int drop= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int type= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		
      		canvas.platforms[j]=new Platform(x,y,width,drop,type);
  			i++;
  		}
  		}
  		System.out.println("fin pin");


		// Coins have only two fields, "(x,y)", so y is read up to ')'.
		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.coins=new Coin[length];
		i++;
  		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int x= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
           	sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int y= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
       		
       		canvas.coins[j]=new Coin(x,y);
  			i++;
  		}
  		}
  		System.out.println("fin ball");


		// Four fields, x, y, period and direction, make each Spawner.
		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.traps=new Spawner[length];
		i++;
  		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int x= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int y= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int period= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int direction= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		
      		canvas.traps[j]=new Spawner(x,y,period,direction);
  			i++;
  		}
  		}
  		System.out.println("fin statue");


		// Seven fields per Patrol; maxX is the one terminated by ')'.
		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.patrols=new Patrol[length];
		i++;
  		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int x= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int y= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int floor= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int gap= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int type= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int minX= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		int maxX= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		 
      		canvas.patrols[j]=new Patrol(x,y,floor,gap,type,minX,maxX);
  			i++;
  		}
  		}
  		System.out.println("fin stage");


		// Seven fields per Enemy: six integers followed by a boolean flag.
		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.e=new Enemy[length];
		i++;
  		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int x= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int y= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int type= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int leftX= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int minX= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int maxX= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		// True when the text before ')' begins with "tru". Any other text gives false,
      		// including " true" with a leading space.
      		boolean isBoss=(sa[i].substring(0, sa[i].indexOf(')')).startsWith("tru"));   			
      		
      		canvas.e[j]=new Enemy(x,y,type,leftX,minX,maxX,isBoss,canvas);
  			i++;
  		}
  		}
  		System.out.println("fin enemy");


		// Eight integer fields per Pickup; direction is the last, ending at ')'.
		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.pickups=new Pickup[length];
		i++;
  		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int x= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int y= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int width= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int height= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int type= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int amount= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		int index= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		int direction= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		
      		canvas.pickups[j]=new Pickup(x,y,width,height,type,amount,index,direction,canvas);
  			i++;
  		}
  		}
  		System.out.println("fin item");
  		

		// Door entries start with type, not x: "(type,x,y,width,height,open)". open follows the
		// same "tru" prefix rule as isBoss.
		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.doors=new Door[length];
		i++;
  		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int type= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int x= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int y= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int width= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int height= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		boolean open=(sa[i].substring(0, sa[i].indexOf(')')).startsWith("tru")); 
      		canvas.doors[j]=new Door(type,x,y,width,height,open);
  			i++;
  		}
  		}
  		System.out.println("fin door");
  		
		// Five fields make each Background; loadMap sorts this array by x once parseMap returns.
		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.tiles=new Background[length];
		i++;
		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int x= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int y= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int width= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int height= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int type= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		
      		canvas.tiles[j]=new Background(x,y,width,height,type);
  			i++;
  		}
  		}
  		System.out.println("fin bgi");

		// The last section holds three fields, x, y and n, for each Spring. Lines left in sa after
		// it are ignored.
		length = (Integer.parseInt(sa[i].substring(sa[i].indexOf('[') + 1, sa[i].indexOf(']'))));  
		canvas.lights=new Spring[length];
		i++;
  		
  		if (length!=0){
  		for(int j=0;j<length;j++){
          	int x= Integer.parseInt(sa[i].substring(sa[i].indexOf('(') + 1, sa[i].indexOf(',')));   			
      		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
      		
      		int y= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(',')));   			
       		sa[i] = sa[i].substring(sa[i].indexOf(',') + 1);
       		
       		int n= Integer.parseInt(sa[i].substring(0, sa[i].indexOf(')')));   			
      		
      		canvas.lights[j]=new Spring(x,y,n);
  			i++;
  		}
  		}
  		System.out.println("fin fgi");
	}
}
