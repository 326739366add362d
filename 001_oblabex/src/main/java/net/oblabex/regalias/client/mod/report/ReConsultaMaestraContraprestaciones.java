/*
 * Builds the filter form and result windows for a report with three views: detailed by recaudo,
 * consolidated by minero and consolidated by mineral. The radio group's selected text picks both
 * the report service name and which pair of detail and sum data sources feeds the result window.
 * The vigencia and periodo selectors drive the two date fields, which are disabled so the user
 * cannot edit them. The constructor's setup steps use the filter items created in
 * generarFilterItems, so those items must exist before the constructor body runs.
 */
package net.oblabex.regalias.client.mod.report;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

import net.oblabex.regalias.client.ds.MaestraContraPorMineralDS;
import net.oblabex.regalias.client.ds.MaestraContraPorMineroDS;
import net.oblabex.regalias.client.ds.MaestraContraPorRecaudoDS;
import net.oblabex.regalias.client.ds.SUMMaestraContraPorMineralDS;
import net.oblabex.regalias.client.ds.SUMMaestraContraPorMineroDS;
import net.oblabex.regalias.client.ds.SUMMaestraContraPorRecaudoDS;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcPer;
import net.oblabex.regalias.client.mod.cc.CcTipoClasificacion;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcRadioGroupItem;
import net.oblabex.regalias.client.util.ConsultaGenerica;
import net.oblabex.regalias.client.util.DetailHolder;
import net.oblabex.regalias.client.util.DetailWindowVisualizer;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class ReConsultaMaestraContraprestaciones extends ConsultaGenerica {

	/**
	 * These three labels are the radio group's values and also the keys matched, ignoring case, in
	 * defineServicioJasper and eventoFiltrar, so renaming one changes the view it selects.
	 */
	public final String POR_RECAUDO = "Detallado por Recaudo";

	public final String POR_MINERO = "Consolidado por Minero";

	public final String POR_MINERAL = "Consolidado por Mineral";

	/**
	 * Filtros
	 */
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcVig vigencia;
	private CcPer periodo;
	private CcMaeTer minero;
	private CcMineral mineral;
	private CcRadioGroupItem combo;

	/**
	 * Width-like value passed to every DetailWindowVisualizer this class builds; set to 850 in
	 * condicionesIniciales.
	 */
	private int sizeWin;

	/**
	 * Detail sources paired one-to-one with the sum sources below; each consolidado or detallado
	 * method combines one of each.
	 */
	private MaestraContraPorRecaudoDS detalladoDS;
	private MaestraContraPorMineroDS porMineroDS;
	private MaestraContraPorMineralDS porMineralDS;

	private SUMMaestraContraPorRecaudoDS sumDetalladoDS;
	private SUMMaestraContraPorMineroDS sumPorMineroDS;
	private SUMMaestraContraPorMineralDS sumPorMineralDS;

	private CcTipoClasificacion tipclas;

	public ReConsultaMaestraContraprestaciones() {
		condicionesIniciales();
		detalladoDS = MaestraContraPorRecaudoDS.getinstance();
		porMineroDS = MaestraContraPorMineroDS.getinstance();
		porMineralDS = MaestraContraPorMineralDS.getinstance();

		sumDetalladoDS = SUMMaestraContraPorRecaudoDS.getinstance();
		sumPorMineroDS = SUMMaestraContraPorMineroDS.getinstance();
		sumPorMineralDS = SUMMaestraContraPorMineralDS.getinstance();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha final", false);

		vigencia = new CcVig();
		periodo = new CcPer();
		minero = new CcMaeTer();
		// Built with both arguments null here; the recaudos-by-lote query passes its bank and
		// account selectors instead.
		mineral = new CcMineral(null, null);
		combo = new CcRadioGroupItem("tipo", "Visualizar por") {

			@Override
			public void onChangeEvent(com.smartgwt.client.widgets.form.fields.events.ChangedEvent event) {
			}
		};
		combo.setValueMap(new String[] { POR_RECAUDO, POR_MINERO, POR_MINERAL });
		combo.setDefaultValue(POR_RECAUDO);
		combo.setVertical(true);

		tipclas = new CcTipoClasificacion();
		tipclas.setColSpan(4);

		// Array order is the order the items appear in the filter form, with the radio group last.
		FormItem[] array = new FormItem[] { vigencia, periodo, fecha_ini, fecha_fin, minero, mineral, tipclas, combo };
		return array;
	}

	/**
	 * Every item touched here is created in generarFilterItems; if that has not run yet, these
	 * calls throw NullPointerException.
	 */
	private void condicionesIniciales() {
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		fecha_ini.disable();
		fecha_fin.disable();
		minero.setTitle("Minero");
		minero.setOnClickClear(true);
		mineral.setOnClickClear(true);

		vigencia.setRequired(true);
		vigencia.setDefaultValue(ServicesPropertiesHandler.getInstance().getVigencia());
		vigencia.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// Both vigencia and periodo must hold numeric text here; an empty or non-numeric
				// value makes Integer.valueOf throw NumberFormatException.
				fecha_ini.updateFirstDay(Integer.valueOf(vigencia.getValueAsString()),
						Integer.valueOf(periodo.getValueAsString()));
				fecha_fin.updateLastDay(Integer.valueOf(vigencia.getValueAsString()),
						Integer.valueOf(periodo.getValueAsString()));
			}
		});
		periodo.setTitle("Periodo");
		periodo.setRequired(true);
		periodo.setDefaultValue(ServicesPropertiesHandler.getInstance().getPeriodo());
		// Same recalculation as the vigencia handler, so changing either selector updates both
		// date fields.
		periodo.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				fecha_ini.updateFirstDay(Integer.valueOf(vigencia.getValueAsString()),
						Integer.valueOf(periodo.getValueAsString()));
				fecha_fin.updateLastDay(Integer.valueOf(vigencia.getValueAsString()),
						Integer.valueOf(periodo.getValueAsString()));
			}
		});

		setDrag(true);
		sizeWin = 850;

		setTitulo("Informe Maestro Contraprestaciones");
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = new FormItem[] { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Returns null when the selected text matches none of the three labels.
		if (combo.getValueAsString().equalsIgnoreCase(POR_RECAUDO)) {
			MaestraContraPorRecaudoDS.getinstance();
			return "detallado_por_recaudo";
		}

		if (combo.getValueAsString().equalsIgnoreCase(POR_MINERO)) {
			MaestraContraPorMineroDS.getinstance();
			return "consolidado_por_minero";
		}

		if (combo.getValueAsString().equalsIgnoreCase(POR_MINERAL)) {
			MaestraContraPorMineralDS.getinstance();
			return "consolidado_por_mineral";
		}

		return null;
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {

		if (combo.getValueAsString().equalsIgnoreCase(POR_RECAUDO)) {
			return detalladoRecaudo();
		}

		if (combo.getValueAsString().equalsIgnoreCase(POR_MINERO)) {
			return consolidadoMinero();
		}

		if (combo.getValueAsString().equalsIgnoreCase(POR_MINERAL)) {
			return consolidadoMineral();
		}

		// Any unmatched selection falls back to the consolidated-by-mineral window, unlike
		// defineServicioJasper, which returns null.
		return consolidadoMineral();
	}

	private DetailWindowVisualizer consolidadoMineral() {
		DetailHolder compHolder = new DetailHolder(porMineralDS, sumPorMineralDS, porMineralDS.getFieldsLabel());
		// The criteria are read from the filter form at the moment of filtering, so each window
		// keeps the filters that were active when it was opened.
		compHolder.setCriteria(getCriteriaFilter());
		// getNumFiltro is appended to the title, so windows opened one after another get distinct
		// titles.
		DetailWindowVisualizer win = new DetailWindowVisualizer("Consolidado por Mineral " + getNumFiltro(), 0,
				compHolder, sizeWin);
		return win;
	}

	private DetailWindowVisualizer detalladoRecaudo() {
		DetailHolder compHolder = new DetailHolder(detalladoDS, sumDetalladoDS, detalladoDS.getFieldsLabel());
		compHolder.setCriteria(getCriteriaFilter());
		DetailWindowVisualizer win = new DetailWindowVisualizer("Detallado por Recaudo " + getNumFiltro(), 0,
				compHolder, sizeWin);
		return win;
	}

	private DetailWindowVisualizer consolidadoMinero() {
		DetailHolder compHolder = new DetailHolder(porMineroDS, sumPorMineroDS, porMineroDS.getFieldsLabel());
		compHolder.setCriteria(getCriteriaFilter());
		DetailWindowVisualizer win = new DetailWindowVisualizer("Consolidado por Minero " + getNumFiltro(), 0,
				compHolder, sizeWin);
		return win;
	}

}
