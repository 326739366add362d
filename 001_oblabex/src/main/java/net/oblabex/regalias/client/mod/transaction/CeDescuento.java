/*
 * Builds the discount editor, which edits through DescuentoDS while its grid reads
 * DescuentoDetalladoDS. It swaps in a CcMaeTer selector bound to id_mae_ter that is emptied on
 * every click.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import net.oblabex.regalias.client.ds.DescuentoDS;
import net.oblabex.regalias.client.ds.DescuentoDetalladoDS;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.util.CompoundEditor;

/**
 * Editor Compuesto de Descuentos.
 */

@SuppressWarnings("FieldCanBeLocal")
public class CeDescuento extends CompoundEditor {

    @SuppressWarnings("FieldCanBeLocal")
    private static CeDescuento instance;
    private static DataSource re_decuento_crud = DescuentoDS.getInstance();
    private static DataSource re_descuento_detallado = DescuentoDetalladoDS.getInstance();


    /**
     * Crea una nueva instancia de la clase
     * @return devuelve la instancia creada
     */
    public static CeDescuento getInstance() {
        // Each call builds a fresh editor and stores it in the static field, replacing any earlier
        // one, so callers never share an editor through this method.
        instance = new CeDescuento();
        return instance;
    }

    private CeDescuento() {
        super(re_decuento_crud, "descuento");
        init();
        setGridDS(re_descuento_detallado);
        final CcMaeTer ter = new CcMaeTer();
        ter.setName("id_mae_ter");
        ter.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                ter.clearValue();
            }
        });
        this.replaceFormItems(ter);
    }

}
