/*
 * Searches recaudos by a required date range plus optional bank, account, tercero, mineral,
 * document type, movement type, classification and number. It lets the user open the novedad
 * editor for the selected row. Selecting a row stores it and enables "Registro Novedad". That
 * button hands the row to DetalleReclasificacionRecaudoTR with the INICIALIZAR action and invokes
 * it. The child is registered in the constructor so it can later return here and refresh this
 * list.
 */
package net.oblabex.regalias.client.mod.transaction.lineaGWT;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.regalias.client.ds.lineaGWT.ReclasificacionRecaudoDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcTipoClasificacion;
import net.oblabex.regalias.client.mod.cc.CcTipoDocumento;
import net.oblabex.regalias.client.mod.cc.CcTipoMovimiento;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.tools.DateToolSH;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.ConstanteItem;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

public class NovedadReclasificacionRecaudoTR extends FiltroGeneralTR {

	private String titulo = "Novedad de Reclasificación Recaudo";

	/* ATRIBUTOS DEL FORMULARIO */

	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;

	private CcDateItem fecha_fin;

	private CcBancos cBanco;

	private CcCuentas cCuentas;

	private CcMaeTer cbTer;

	private CcMineral mineral;
	
	private CcTipoDocumento cTipDoc;
	
	private CcTipoMovimiento cTipMB;
	
	private CcTipoClasificacion tipclas;

	private CcTextItem no_recaudo;

	/* FIN DE ATRIBUTOS DEL FORMULARIO */
	
	private ListGridRecord record;
	
	/**
	 * Created with this screen and registered through addTransaction before inicializar, so
	 * invocarHijo can switch to it.
	 */
	private DetalleReclasificacionRecaudoTR ceDetalle = new DetalleReclasificacionRecaudoTR();

	public NovedadReclasificacionRecaudoTR() {
		super(ReclasificacionRecaudoDS.getInstance());
		addTransaction(ceDetalle);
		inicializar();
	}

	private void inicializar() {

		setTitulo(this.titulo);
		setDrag(true);
		getButton1().setVisible(true);
		getButton1().setTitle("Registro Novedad");
		getButton1().setWidth(150);
		getButton1().setIcon("./icon/view.png");
		getButton2().hide();
		getButton3().hide();
		getButton4().hide();
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		cbTer.setOnClickClear(true);
		mineral.setOnClickClear(true);
		cTipDoc.setOnClickClear(true);
		cTipMB.setOnClickClear(true);
		no_recaudo.setOnClickClear(true);
		
		condicionesItems();
	}
	
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
	}
	
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		if(listGridRecord == null){
			getButton1().disable();
			return;
		}
		getButton1().enable();
		
	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(this.titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Rec.", true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Rec.", false);
		// Links the two date items as a range; both are marked required in inicializar.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		cBanco = new CcBancos();
		// The account list takes the bank, and the mineral list takes both bank and account, so
		// these must be built in this order.
		cCuentas = new CcCuentas(cBanco);
		cbTer = new CcMaeTer();
		mineral = new CcMineral(cBanco, cCuentas);
		cTipDoc = new CcTipoDocumento();
		cTipMB = new CcTipoMovimiento();
		tipclas = new CcTipoClasificacion();
		
		no_recaudo = new CcTextItem("id_recaudo", "No. Recaudo");
		no_recaudo.setKeyPressFilter("[0-9]");
		no_recaudo.setTextAlign(Alignment.RIGHT);
		no_recaudo.setWidth(150);

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, cBanco,
				cCuentas, cbTer, mineral, cTipDoc, cTipMB, tipclas, no_recaudo };
		return array;
	}

	private void condicionesItems() {

		cBanco.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Clicking the bank when it holds a value clears it along with the account and the
				// mineral, which depend on it.
				if (cBanco.getValue() != null) {
					cBanco.clearValue();
					if (cCuentas.getValue() != null) {
						cCuentas.clearValue();
					}
					if (mineral.getValue() != null) {
						mineral.clearValue();
					}
				}
			}
		});
		// Renames the mineral item to id_mineral after creation.
		mineral.setTitle("Mineral");
		mineral.setName("id_mineral");
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returns the same two date items that generarFilterItems built.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected ListGridSH defineAdminGrid (){
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Recaudos");
		return grid;
	}
	
	@Override
	protected void eventoBoton1()
	{
		// The record and the action must be set before invocarHijo, because the child's
		// actualizarEstadoItem reads both to build its header and filter.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(ceDetalle);
	}
}
