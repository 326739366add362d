package net.oblabex.regalias.client.util;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.layout.VLayout;

/*
 *  The purpose of this class is to provide a 
 *  window for showing details.
 *  
 */

public class DetailWindowVisualizer extends Window {

  /**
   * A width of zero or less keeps the window's default width and the holder's sub width. Otherwise
   * the grid is 50 narrower than the window, e.g. 900 gives 850.
   */
  public DetailWindowVisualizer( String title, 
          int top, 
          DetailHolder holder,
          int width) {
    super();
    setTitle(title);
    setCanDragReposition(true);
    setCanDragResize(true);
    if (width > 0) setWidth(width);
    setHeight(500);
    setTop(top);
    if (width > 0) holder.setSubWidth(width - 50);
    VLayout tmp = holder.spawnNewSelf();
    addItem(tmp);
  }
  /**
   * Uses a fixed width of 850, leaves the holder's sub width unchanged, and adds component below
   * the grid.
   */
  public DetailWindowVisualizer( String title, 
                     int top, 
                     DetailHolder holder,
                     Canvas component) {
    super();
           setTitle(title);
           setCanDragReposition(true);
           setCanDragResize(true);
           setWidth(850);
           setHeight(500);
           setTop(top);
           VLayout temp = holder.spawnNewSelf();
           addItem(temp);
           addItem(component);
  }
  /**
   * Adds items to an existing detailWindowVisualizer
   * @param component The component to add
   */
  public void AgregarItem(Canvas component){
	  addItem(component);
  }

}
