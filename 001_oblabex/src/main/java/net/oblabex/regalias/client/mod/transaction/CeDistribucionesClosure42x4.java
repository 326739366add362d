/*
 * Handler for the window's close button that destroys the modal window, so it cannot be shown
 * again, and invalidates the grid cache so the grid refetches its rows from the data source.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.CloseClickHandler;
import com.smartgwt.client.widgets.events.CloseClientEvent;
import com.smartgwt.client.widgets.grid.ListGrid;

class CeDistribucionesClosure42x4
  implements CloseClickHandler
{
  final Window winModal;
  final ListGrid yo;
  final CeDistribucionesClosure42 outer;

  CeDistribucionesClosure42x4(CeDistribucionesClosure42 outer, Window winModal, ListGrid yo)
  {
    this.outer = outer;
    this.winModal = winModal;
    this.yo = yo;
  }

  public void onCloseClick(CloseClientEvent event)
  {
    winModal.destroy();

    yo.invalidateCache(); }
}
