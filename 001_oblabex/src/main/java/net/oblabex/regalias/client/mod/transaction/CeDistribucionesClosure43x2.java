/*
 * Click handler that closes the modal window and invalidates the grid cache, so the grid refetches
 * its rows from the data source.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;

class CeDistribucionesClosure43x2
  implements ClickHandler
{
  final Window winModal;
  final ListGrid yo;
  final CeDistribucionesClosure43 outer;

  CeDistribucionesClosure43x2(CeDistribucionesClosure43 outer, Window winModal, ListGrid yo)
  {
    this.outer = outer;
    this.winModal = winModal;
    this.yo = yo;
  }

  public void onClick(ClickEvent event)
  {
    // The window is hidden rather than destroyed, so the same window can be shown again.
    winModal.hide();

    yo.invalidateCache(); }
}
