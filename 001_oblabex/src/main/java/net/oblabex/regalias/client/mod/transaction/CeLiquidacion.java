/*
 * Builds the liquidation editor and adds a hidden panel for linking discounts to the selected
 * liquidation. The "Agregar/Eliminar Descuentos" button, placed in the inherited button row,
 * filters the panel's grid by the selected id_liq, disables the main grid and hides the form.
 * "Relacion" writes the selected discount row back through LiqDescuentoDS. "Cancelar" re-enables
 * the main grid and fades the panel out. showFormElements also fades the panel out, so opening the
 * form closes it.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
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

/**
 * Editor Compuesto de Liquidaciones
 *
 */
public class CeLiquidacion extends CompoundEditor {

    /**
     * Editing and the grid listing both use the same LiquidacionDS instance.
     */
    private static DataSource re_liquidacion_crud = LiquidacionDS.getInstance();
    private static DataSource re_liquidacion_detallado = LiquidacionDS.getInstance();
    private static DataSource re_descuentos = LiqDescuentoDS.getInstance();

    /**
     * Discount panel holding the title, the discount grid and the Relacion/Cancelar row; it is
     * added once at the end of the constructor and is then only shown or hidden.
     */
    final VLayout descuentos;

    public CeLiquidacion() {
        super(re_liquidacion_crud, "re_cla_liq");

        // Keeps a reference to the editor so the Cancelar handler can reach grid and
        // hideDescuentos.
        final CeLiquidacion instance = this;

        this.init();
        setGridDS(re_liquidacion_detallado);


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
        // With auto fetch on, the grid loads from LiqDescuentoDS; the criteria set by the
        // add/remove button narrow it to one liquidation.
        gridDescto.setAutoFetchData(true);
        gridDescto.setTop(5);

        Label tit = new Label();
        tit.setWrap(false);
        tit.setContents("<h2>Descuentos</h2>");
        tit.setHeight(35);

        HLayout botones = new HLayout();

        botones.addMember(relacion);
        botones.addMember(cancelar);
        botones.setAlign(Alignment.CENTER);

        descuentos = new VLayout();
        descuentos.addMember(tit);
        descuentos.addMember(gridDescto);
        descuentos.addMember(botones);

        // Event. Handler for AGREGAR/ELIMINAR DESCUENTOS
        desctoButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // A row must be selected, otherwise a message asks for one and nothing changes.
                // For a row whose id_liq is 7, the discount grid gets the criteria id_liq = "7"
                // before the panel appears.
                if (grid.getSelectedRecord() != null){
                    // The main grid stays disabled until Cancelar re-enables it, which keeps the
                    // selected liquidation fixed while its discounts are handled.
                    grid.disable();
                    String id_liq = grid.getSelectedRecord().getAttributeAsString("id_liq");
                    Criteria nueva = new Criteria();
                    nueva.addCriteria("id_liq", id_liq);
                    gridDescto.setCriteria(nueva);

                    hideFormElements();
                    // The constructor already adds the panel, so contains normally returns true
                    // and the panel is faded in; the add branch covers a panel that is no longer
                    // in the layout.
                    if(!contains(descuentos)){
                        addMember(descuentos);
                    }
                    else   {
                        showDescuentos();
                    }
                }
                else  {
                    SC.say("Debe seleccionar un registro");
                }
            }
        });

        // Event.Handler for RELACION
        relacion.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // Sends the selected discount row as an update. Whatever the response, the
                // callback invalidates the cache so the grid re-fetches, and it logs FETCH to the
                // browser console.
                if (gridDescto.getSelectedRecord() != null) {
                    ListGridRecord record = gridDescto.getSelectedRecord();
                    gridDescto.updateData(record, new DSCallback() {
                        @Override
                        public void execute(DSResponse response, Object rawData, DSRequest request) {
                            gridDescto.invalidateCache();
                            console("FETCH");
                        }
                    });

                }
                else  {
                    SC.say("Debe Seleccionar un descuento");
                }
            }
        });

        // Event.Handler for Cancelar
        cancelar.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                instance.grid.enable();
                instance.hideDescuentos();
            }
        });

        // The button joins the inherited button row, which is redrawn to show it.
        buttonLayout.addMember(desctoButton);
        buttonLayout.redraw();

        // The panel is added hidden and appears only through the add/remove button.
        this.addMember(descuentos);
        descuentos.hide();
    }

    /**
     * Shows the main grid again and fades the panel out over 250 ms.
     */
    public void hideDescuentos(){
        grid.show();
        descuentos.animateHide(AnimationEffect.FADE,null,250);
    }

    public void showDescuentos(){
        descuentos.animateShow(AnimationEffect.FADE,null,250);
    }

    /**
     * Opening the form also closes the discount panel, so this path never shows the form and the
     * panel together.
     */
    @Override
    protected void showFormElements() {
        form.animateShow(AnimationEffect.FADE,null,250);
        saveLayout.animateShow(AnimationEffect.FADE,null,250);
        hideDescuentos();
    }

    /**
     * JSNI call to the browser's console.info, used for the debug message after an update.
     */
    public static native void console(String message)/*-{
        $wnd.console.info(message);
    }-*/;

}
