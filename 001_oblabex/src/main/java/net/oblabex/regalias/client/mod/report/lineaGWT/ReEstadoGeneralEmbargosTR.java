/*
 * Builds the general garnishment status report screen. Year, period, beneficiary and creditor
 * third parties, discount class and beneficiary type filter the inherited query. A radio group of
 * five status choices is translated into two hidden filter values, estado and con_saldo. Totals
 * come from a second, summary data source, and the single visible button exports inf_gen_emb as
 * XLS. Selecting a row changes nothing.
 */
package net.oblabex.regalias.client.mod.report.lineaGWT;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.regalias.client.ds.lineaGWT.EstadoGeneralEmbargosDS;
import net.oblabex.regalias.client.ds.lineaGWT.EstadoGeneralEmbargosSUMDS;
import net.oblabex.regalias.client.mod.cc.CcClaDesPago;
import net.oblabex.regalias.client.mod.cc.CcMaeTerReg;
import net.oblabex.regalias.client.mod.cc.CcPer;
import net.oblabex.regalias.client.mod.cc.CcTipoBeneficiario;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.Estado;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.ConsultaGenerica;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

public class ReEstadoGeneralEmbargosTR extends FiltroGeneralTR {
	private CcVig vigencia;
	private CcPer periodo;
	private CcMaeTerReg minero;
	private CcMaeTerReg minero_acree;
	private CcClaDesPago cla;
	private CcTipoBeneficiario tipobene;
	private ListGridSH gridManager;
	private RadioGroupItem comboEstado;
	private CcTextItem estado;
	private CcTextItem saldo;

	/**
	 * Display names used as the radio group's options. The change handler tests the selected value
	 * against them with contains, in declaration order, and the first match wins.
	 */
	protected enum TiposEstado {
		ACTIVO_GENERAL("Activos General"), ACTIVO_SALDO("Activos con Saldo"), ACTIVO_CANCELADO(
				"Activos Cancelados"), SUSPENDIDO("Suspendidos"), TODOS("Todos");

		private String nombre;

		private TiposEstado(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}
	}

	public ReEstadoGeneralEmbargosTR() {
		super(EstadoGeneralEmbargosDS.getInstance());
		setTitulo("Estado General de Embargos");

		// Button 1 is the only export; buttons 2 to 4 are hidden before inicializar runs.
		getButton1().setVisible(true);
		getButton1().setTitle("Informe Gen. Embargos");
		getButton1().setWidth(180);
		getButton1().setIcon("silk/excel.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		inicializar();
	}

	/**
	 * Dereferences items that are created only in generarFilterItems, so it needs them to be built
	 * first.
	 */
	private void inicializar() {
		vigencia.setRequired(true);
		periodo.setRequired(true);
		minero.setOnClickClear(true);
		minero_acree.setOnClickClear(true);
		comboEstado.setRedrawOnChange(true);

		comboEstado.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				String value = comboEstado.getValueAsString();
				if (value.contains(TiposEstado.ACTIVO_GENERAL.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
					saldo.setValue(Estado.TODOS.getEstado());
				} else if (value.contains(TiposEstado.ACTIVO_SALDO.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
					saldo.setValue(Estado.TRUE.getEstado());
				} else if (value.contains(TiposEstado.ACTIVO_CANCELADO
						.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
					saldo.setValue(Estado.FALSE.getEstado());
				} else if (value.contains(TiposEstado.SUSPENDIDO.getNombre())) {
					estado.setValue(Estado.FALSE.getEstado());
					saldo.setValue(Estado.TODOS.getEstado());
				} else {
					estado.setValue(Estado.TODOS.getEstado());
					saldo.setValue(Estado.TODOS.getEstado());
				}

			}
		});
	}

	/**
	 * Intentionally empty: row selection enables or disables nothing on this screen.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {
		vigencia = new CcVig();
		// Year and period start at the values held by ServicesPropertiesHandler, and both are
		// required.
		vigencia.setDefaultValue(Integer.valueOf((ServicesPropertiesHandler
				.getInstance().getVigencia())));
		periodo = new CcPer();
		periodo.setDefaultValue(Integer.valueOf((ServicesPropertiesHandler
				.getInstance().getPeriodo())));
		minero = new CcMaeTerReg();
		minero.setTitle("Ter. Beneficiario");
		minero_acree = new CcMaeTerReg();
		minero_acree.setTitle("Ter. Acreedor");
		// Both pickers are the same type, so the creditor one is renamed to id_mae_ter_acree so
		// that it submits as its own filter field.
		minero_acree.setName("id_mae_ter_acree");
		cla = new CcClaDesPago(null);
		cla.setOnClickClear(true);
		tipobene = new CcTipoBeneficiario();
		tipobene.setOnClickClear(true);

		String[] estados = { TiposEstado.ACTIVO_GENERAL.getNombre(),
				TiposEstado.ACTIVO_SALDO.getNombre(),
				TiposEstado.ACTIVO_CANCELADO.getNombre(),
				TiposEstado.SUSPENDIDO.getNombre(),
				TiposEstado.TODOS.getNombre() };

		comboEstado = new RadioGroupItem("combo_estado", "Estado de Embargos");
		comboEstado.setValueMap(estados);
		comboEstado.setDefaultValue(TiposEstado.ACTIVO_GENERAL.getNombre());

		comboEstado.setRequired(true);
		comboEstado
				.setTooltip("Selecione una sola opción.");

		estado = new CcTextItem("estado", "Estado");
		estado.setVisible(false);
		estado.setValue(Estado.TRUE.getEstado());

		saldo = new CcTextItem("con_saldo", "Saldo");
		saldo.setVisible(false);
		saldo.setValue(Estado.TODOS.getEstado());

		FormItem[] array = { vigencia, periodo, minero, minero_acree, cla,
				tipobene, comboEstado,estado, saldo };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returns null: this report has no date range filter.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return EstadoGeneralEmbargosDS.getInstance().JASPER_NAME;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		gridManager = new ListGridSH();
		gridManager.setTituloGrilla("Descuentos sobre Pagos");
		// The summary data source supplies the grid's totals row for the same filters.
		gridManager.setTotalDataSource(EstadoGeneralEmbargosSUMDS.getInstance());

		return gridManager;
	}

	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();

		// Exports inf_gen_emb as XLS with no extra parameter record, unlike reports that pass the
		// selected row.
		buttonFormat(ConsultaGenerica.FormatJasper.XLS, "inf_gen_emb", null);

	}

}
