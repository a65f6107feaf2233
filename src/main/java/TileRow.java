/**
 * Holds a row's position, size, height and speed, with one cell per whole 24 pixels of size, each
 * set to y; for example, size 36 gives one cell.
 */
public class TileRow {
 int x = 30,y = 0x92,size = 36,height = 19;
 int index = 0,speed = 0;
 int cells[];
 boolean active = true,blocked=false;


 public TileRow(int x,int y,int size,int height,int speed){
  this.x = x;
  this.y = y;
  this.size = size;
  this.height = height;
  this.speed = speed;
  active = true;
  blocked = false;
  cells = new int[(this.size/24)];
  for(int k = 0;k<cells.length;k++)
   cells[k] = this.y;
  index = 0;
 }
}
