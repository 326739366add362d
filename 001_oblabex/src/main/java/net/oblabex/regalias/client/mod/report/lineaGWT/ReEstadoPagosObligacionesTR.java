/*
 * Builds the obligation payment status report screen, a filter-only view with all four inherited
 * buttons hidden. A required obligation date range, numeric distribution and obligation ids,
 * mineral, compensation, beneficiary and beneficiary type narrow the inherited query. A three-way
 * radio group sets the hidden pago item to 1, 0 or empty. The bank and account pickers are passed
 * to the mineral picker but are not placed on the form themselves. The grid loads 500 rows per
 * page and takes totals from a summary data source.
 */
package net.oblabex.regalias.client.mod.report.lineaGWT;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.regalias.client.ds.lineaGWT.EstadoPagosObligacionesDS;
import net.oblabex.regalias.client.ds.lineaGWT.EstadoPagosObligacionesSUMDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcContraprestacion;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcMaeTerReg;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcTipoBeneficiario;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

public class ReEstadoPagosObligacionesTR extends FiltroGeneralTR{
	private CcDateItem ini;
	private CcDateItem fin;

	private CcTextItem distribucion;
	private CcTextItem oblicagion;
	/**
	 * generarFilterItems reassigns both fields and hands the new instances to the mineral picker.
	 */
	private CcBancos cBanco = new CcBancos();
	private CcCuentas cCuentas = new CcCuentas(cBanco);
	private CcMineral mineral;
	private CcContraprestacion cContra;
	private CcMaeTerReg minero;
	private CcTipoBeneficiario tipoBene;
	private RadioGroupItem combo;
	/**
	 * Radio labels; the change handler compares them with equals, so matching is exact and
	 * case-sensitive.
	 */
	public final String PAGO = "Pagadas";
	public final String NO_PAGO = "Pendientes de Pago";
	public final String TODO = "Todas";
	private CcTextItem pago;

	ListGridSH gridManager;
	
	public ReEstadoPagosObligacionesTR() {
		super(EstadoPagosObligacionesDS.getInstance());
		setTitulo("Estado de Pagos de Obligaciones");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton1().setVisible(false);

		inicializar();
	}

	/**
	 * Dereferences items created only in generarFilterItems, so it must run after them.
	 */
	private void inicializar() {
		ini.setRequired(true);
		fin.setRequired(true);

		distribucion.setKeyPressFilter("[0-9]");
		distribucion.setOnClickClear(true);
		distribucion.setWidth(150);
		distribucion.setTextAlign(Alignment.RIGHT);

		oblicagion.setKeyPressFilter("[0-9]");
		oblicagion.setOnClickClear(true);
		oblicagion.setWidth(150);
		oblicagion.setTextAlign(Alignment.RIGHT);

		minero.setTitle("Beneficiario");
		minero.setOnClickClear(true);

		tipoBene.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (tipoBene.getValue() != null)
					tipoBene.clearValue();
			}
		});

		// pago starts hidden at 1, matching the radio group default PAGO, so the first query shows
		// paid obligations.
		pago.setVisible(false);
		pago.setValue(1);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {
		ini = new CcDateItem("fecha_ini", "Fecha Inicial Obligación", true);
		fin = new CcDateItem("fecha_fin", "Fecha Final Obligación", false);

		distribucion = new CcTextItem("id_distribucion", "Distribución");
		oblicagion = new CcTextItem("id_obligacion", "Oblicación");
		cBanco = new CcBancos();
		cCuentas = new CcCuentas(cBanco);
		// The mineral picker is built from the bank and account pickers created just above.
		mineral = new CcMineral(cBanco, cCuentas);
		mineral.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (mineral.getValue() != null)
					mineral.clearValue();
			}
		});

		cContra = new CcContraprestacion();
		cContra.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (cContra.getValue() != null)
					cContra.clearValue();
			}
		});

		minero = new CcMaeTerReg();
		minero.setTitle("Beneficiario");
		tipoBene = new CcTipoBeneficiario();

		combo = new RadioGroupItem("mostrar_pago", "Mostar");
		
		combo.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Pagadas sets pago to 1, Pendientes de Pago sets it to 0, and Todas, or any other
				// value, clears it.
				if(event.getValue().equals(PAGO)){
					pago.setValue(1);
				}else if(event.getValue().equals(NO_PAGO)){
					pago.setValue(0);
				}else{
					pago.clearValue();
				}
				
			}
		});
		
		combo.setValueMap(PAGO, NO_PAGO, TODO);
		combo.setDefaultValue(PAGO);
		combo.setRedrawOnChange(true);
		combo.setVertical(true);
		combo.setColSpan(4);
		
		// pago is created after the handler that uses it; this works because the handler reads the
		// field only when the selection changes.
		pago = new CcTextItem("pago", "Pago");

		FormItem[] array = { ini, fin, distribucion, oblicagion, mineral,
				cContra, minero, tipoBene, combo, pago };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { ini, fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return EstadoPagosObligacionesDS.getInstance().JASPER_NAME;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		gridManager = new ListGridSH();
		// Loads 500 rows per fetch, overriding the grid's default page size.
		gridManager.getListGrid().setDataPageSize(500);
		gridManager.setTituloGrilla("Detalles de Obligación");
		gridManager.setTotalDataSource(EstadoPagosObligacionesSUMDS.getInstance());

		return gridManager;
	}

}
