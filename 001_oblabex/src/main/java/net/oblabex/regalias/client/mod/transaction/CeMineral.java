/*
 * Builds the mineral editor, which edits through MineralDS while its grid reads
 * MineralDetalladoDS. It replaces the bank and account form items with linked selectors bound to
 * id_ts_bc and id_ts_cb.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import net.oblabex.regalias.client.ds.MineralDS;
import net.oblabex.regalias.client.ds.MineralDetalladoDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.util.CompoundEditor;

/**
 * Editor Compuesto de Mineral
 *
 */
public class CeMineral extends CompoundEditor {

    @SuppressWarnings("FieldCanBeLocal")
    private static CeMineral instance;
    private static DataSource re_mineral_crud = MineralDS.getInstance();
    private static DataSource re_mineral_detallado = MineralDetalladoDS.getInstance();

    /**
     * Crea una nueva instancia de la clase
     * @return devuelve la instancia creada
     */
    public static CeMineral getInstance() {
        // Each call builds a new editor and overwrites the static field, so every caller gets its
        // own instance.
        instance = new CeMineral();
        return instance;
    }

    private CeMineral() {
        super(re_mineral_crud, "mineral");

        this.init();

        this.setGridDS(re_mineral_detallado);

        int size = 350;

        final CcBancos bn = new CcBancos();
        bn.setName("id_ts_bc");

        // The account selector is constructed with the bank selector, tying the two items
        // together.
        final CcCuentas cb = new CcCuentas(bn);
        cb.setName("id_ts_cb");

        // Clicking the bank clears both values, so an account picked under an earlier bank never
        // stays selected; clicking the account clears only the account.
        bn.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                bn.clearValue();
                cb.clearValue();
            }
        });

        cb.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                cb.clearValue();
            }
        });

        this.replaceFormItems(bn,cb);
    }
}
