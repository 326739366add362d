/*
 * Grid cell formatter that applies its checks in order. A null cell in the row with secuencia 1
 * shows VALOR NETO. Otherwise a row whose id_tipo_beneficiario exceeds 2, such as 3, shows
 * razon_soc even when the cell has a value. Any other row shows the cell value as a string.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridRecord;

class CeDistribucionesClosure42x1
  implements CellFormatter
{
  final CeDistribucionesClosure42 outer;

  CeDistribucionesClosure42x1(CeDistribucionesClosure42 outer)
  {
    this.outer = outer;
  }

  public String format(Object value, ListGridRecord record, int rowNum, int colNum)
  {
    int secuncia = record.getAttributeAsInt("secuencia").intValue();
    if ((value == null) && (secuncia == 1))
      return "VALOR NETO";
    if (record.getAttributeAsInt("id_tipo_beneficiario").intValue() > 2) {
      return record.getAttributeAsString("razon_soc");
    }
    return (String)value;
  }
}
