/*
 * Liquidacion editor built on CompoundEditor that adds a descuentos panel: a grid of discounts
 * filtered by the id_liq of the selected liquidacion, with Relacion and Cancelar buttons. The
 * constructor runs init(), swaps in the grid's data source, builds the panel, adds the panel
 * hidden, and appends the discounts button to the inherited buttonLayout. Opening the panel
 * disables the main grid and hides the form elements. Cancelar re-enables the grid and fades the
 * panel out, and showFormElements also fades the panel out, so the panel and the form are never
 * left visible together.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.regalias.client.ds.LiqDescuentoDS;
import net.oblabex.regalias.client.ds.LiquidacionDS;
import net.oblabex.regalias.client.util.CompoundEditor;

public class CeLiquidacion extends CompoundEditor {

    private static DataSource re_liquidacion_crud = LiquidacionDS.getInstance();
    private static DataSource re_liquidacion_detallado = LiquidacionDS.getInstance();
    private static DataSource re_descuentos = LiqDescuentoDS.getInstance();
    final VLayout descuentos;

    public CeLiquidacion() {
        super(re_liquidacion_crud, "re_cla_liq");
        // The anonymous handlers below use instance to reach the editor, because inside them this
        // refers to the handler.
        final CeLiquidacion instance = this;

        init();

        // The CRUD side keeps the data source passed to super, while the grid is switched to
        // re_liquidacion_detallado after init() has run.
        this.setGridDS(re_liquidacion_detallado);

        IButton desctoButton = new IButton("Agregar/Eliminar Descuentos");
        desctoButton.setLayoutAlign(Alignment.CENTER);
        desctoButton.setWidth(200);
        IButton relacion = new IButton("Relacion");
        relacion.setLayoutAlign(Alignment.CENTER);
        IButton cancelar = new IButton("Cancelar");
        cancelar.setLayoutAlign(Alignment.CENTER);
        final ListGrid gridDescto = new ListGrid();
        gridDescto.setWidth(850);
        gridDescto.setHeight(200);
        gridDescto.setDataSource(re_descuentos);
        gridDescto.setAutoFetchData(true);
        gridDescto.setTop(5);
        Label tit = new Label();
        tit.setWrap(false);
        tit.setContents("<h2>Descuentos</h2>");
        tit.setHeight(35);
        final HLayout botones = new HLayout();
        botones.addMember(relacion);
        botones.addMember(cancelar);
        botones.setAlign(Alignment.CENTER);
        this.descuentos = new VLayout();
        descuentos.addMember(tit);
        descuentos.addMember(gridDescto);
        descuentos.addMember(botones);
        desctoButton.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                // Without a selected liquidacion, only a message is shown, and neither the grid
                // nor the panel changes.
                if (instance.grid.getSelectedRecord() != null) {
                    // The main grid stays disabled while the panel is open, so the selection that
                    // drives the filter cannot change; only Cancelar enables it again.
                    instance.grid.disable();
                    String id_liq = instance.grid.getSelectedRecord().getAttributeAsString("id_liq");
                    Criteria nueva = new Criteria();
                    nueva.addCriteria("id_liq", id_liq);
                    // The criteria limit the discount grid to the chosen id_liq; for example,
                    // selecting a row whose id_liq is 7 shows only the discounts of liquidacion 7.
                    gridDescto.setCriteria(nueva);
                    instance.hideFormElements();
                    // The constructor already adds the panel, so contains is true unless the panel
                    // has been removed, and the usual path is the fade-in.
                    if (!instance.contains(descuentos)) {
                        instance.addMember(descuentos);
                    } else {
                        instance.showDescuentos();
                    }

                } else {
                    SC.say("Debe seleccionar un registro");
                }
            }
        });

        relacion.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                // Relacion sends the selected discount through updateData, then invalidates the
                // cache right away instead of waiting for the update's response.
                if (gridDescto.getSelectedRecord() != null) {
                    ListGridRecord record = gridDescto.getSelectedRecord();
                    gridDescto.updateData(record);
                    gridDescto.invalidateCache();
                } else {
                    SC.say("Debe Seleccionar un descuento");
                }
            }
        });

        cancelar.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                // This undoes the disable made when the panel was opened.
                instance.grid.enable();
                instance.hideDescuentos();
            }
        });

        buttonLayout.addMember(desctoButton);
        buttonLayout.redraw();


        // The panel is added once and hidden here, so later clicks only need to fade it in.
        this.addMember(descuentos);
        descuentos.hide();


    }

    /**
     * Shows the main grid again and fades the panel out over 250 ms.
     */
    public void hideDescuentos() {
        grid.show();
        this.descuentos.animateHide(AnimationEffect.FADE, null, 250);
    }

    public void showDescuentos() {
        this.descuentos.animateShow(AnimationEffect.FADE, null, 250);
    }

    @Override
    protected void showFormElements() {
        form.animateShow(AnimationEffect.FADE, null, 250);
        saveLayout.animateShow(AnimationEffect.FADE, null, 250);
        hideDescuentos();
    }
}
