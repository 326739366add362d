/*
 * Cell formatter for the beneficiary column that chooses which text to show for each row.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridRecord;

class CeDistribucionesClosure45x1 implements CellFormatter {
    
    private final CeDistribucionesClosure45 outer;
    
    CeDistribucionesClosure45x1(CeDistribucionesClosure45 outer) {
        this.outer = outer;
    }
    
    @Override
    public String format(Object value, ListGridRecord record, int rowNum, int colNum) {                                
        // The checks run in order: a null value on secuencia 1 shows "VALOR NETO", any beneficiary
        // type above 2 shows razon_soc, and every other row shows its own value.
        int secuncia = record.getAttributeAsInt("secuencia");
        if (value == null && secuncia == 1) {
            return "VALOR NETO";
        } else if (record.getAttributeAsInt("id_tipo_beneficiario") > 2) {
            return record.getAttributeAsString("razon_soc");
        } else {
            return (String) value;
        }
    }
}
