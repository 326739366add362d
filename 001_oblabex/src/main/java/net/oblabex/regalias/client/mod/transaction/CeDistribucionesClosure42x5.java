/*
 * Click handler that shows the modal window passed in at construction, with no checks and no data
 * request; it hides nothing and changes no grid.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

class CeDistribucionesClosure42x5
  implements ClickHandler
{
  final Window winModal;
  final CeDistribucionesClosure42 outer;

  CeDistribucionesClosure42x5(CeDistribucionesClosure42 outer, Window winModal)
  {
    this.outer = outer;
    this.winModal = winModal;
  }

  public void onClick(ClickEvent event)
  {
    winModal.show();
  }
}
