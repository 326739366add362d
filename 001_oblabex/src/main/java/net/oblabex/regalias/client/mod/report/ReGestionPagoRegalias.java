/*
 * Builds the royalty payment management query screen on FiltroGeneralTR, bound to
 * GestionPagoRegaliasDS. The superclass constructor has to call generarFilterItems to create the
 * filter items. After that, inicializar makes the payment dates required, validates the
 * Distribucion/Transferencia multi-select and derives the hidden es_transfer value from it.
 * Results go to a ListGridSH grid: each row shows its own record in a hover panel, and totals come
 * from GestionPagoRegaliasSUMDS. Button 1 is the only visible action and exports the payment Excel
 * report.
 */
package net.oblabex.regalias.client.mod.report;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.viewer.DetailViewer;

import net.oblabex.regalias.client.ds.DistribucionListDS;
import net.oblabex.regalias.client.ds.GestionPagoRegaliasDS;
import net.oblabex.regalias.client.ds.GestionPagoRegaliasSUMDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcContraprestacion;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcDepartamentos;
import net.oblabex.regalias.client.mod.cc.CcLiquidacion;
import net.oblabex.regalias.client.mod.cc.CcMaeTerReg;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcPeriodos;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.DetailHolder;
import net.oblabex.regalias.client.util.Estado;
import net.oblabex.regalias.client.util.tools.BuilSelectItem;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.ConsultaGenerica;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

public class ReGestionPagoRegalias extends FiltroGeneralTR{

	
	private CcDateItem ini, fin;
	private CcTextItem distribucion;
	private CcBancos cBanco = new CcBancos();
	private CcCuentas cCuentas = new CcCuentas(cBanco);
	private CcMineral mineral;
	private CcPeriodos periodo;
	private CcVig anhos;
	private CcContraprestacion cContra;
	private CcMaeTerReg beneficiario;
	private CcDepartamentos departamento;
	private CcLiquidacion liq;
	private SelectItem distriTranfer;
	/**
	 * Hidden item carrying the Estado value derived from distriTranfer. It defaults to FALSE to
	 * match the default Distribucion-only selection.
	 */
	private CcTextItem es_transfer;
	
	ListGrid adminGrid;
	DetailHolder compHolder;
	ListGridSH gridManager;
	
	/**
	 * Labels offered by distriTranfer. Selections are tested with contains on the value string, so
	 * neither label may be contained in the other.
	 */
	protected static enum TiposDistri {
		DISTRIBUCION ("Distribucion"), TRANSFERENCIA ("Tranferencia");

		private String nombre;

		TiposDistri(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}
	}
	
	/**
	 * The data source passed to super is the one this screen is bound to. inicializar then relies
	 * on the items that generarFilterItems created during super(), since it uses them without null
	 * checks.
	 */
	public ReGestionPagoRegalias()
	{
		super(GestionPagoRegaliasDS.getInstance());

		inicializar();
	}
	
	private void inicializar()
	{
		ini.setRequired(true);
		fin.setRequired(true);
		distribucion.setWidth(150);
		
		distriTranfer.setRedrawOnChange(true);
		
		// Fails whenever nothing is selected. It reads the item's current values rather than the
		// value passed in.
		CustomValidator val = new CustomValidator(){
			
			@Override
			protected boolean condition(Object value) {
				if (distriTranfer.getValues().length == 0)
				{
					return false;
				}
				return true;
			}
		};
		
		distriTranfer.setValidators(new Validator[]{val});
		
		distriTranfer.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				
				String s = distriTranfer.getValueAsString();
				
				if (s.contains(TiposDistri.DISTRIBUCION.getNombre()))
				{
					if (s.contains(TiposDistri.TRANSFERENCIA.getNombre()))
					{
						es_transfer.setValue(Estado.TODOS.getEstado());
					}
					else
					{
						es_transfer.setValue(Estado.FALSE.getEstado());
					}
				}
				else
				{
					if (s.contains(TiposDistri.TRANSFERENCIA.getNombre()))
					{
						es_transfer.setValue(Estado.TRUE.getEstado());
					}
				}
				
			}
		});
		
		// eventoBoton1 turns this button into the Excel export, and the other three buttons are
		// hidden.
		getButton1().setVisible(true);
		getButton1().setTitle("Excel Pago");
		getButton1().setWidth(150);
		getButton1().setIcon("silk/excel.png");
		
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		setTitulo("Gestion Pago de Regalias");
		
		setDrag(true);
	}

	/**
	 * Creates the filter items with payment date labels. The hidden es_transfer is included in the
	 * returned array, so its derived value sits beside the visible filters.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true);
		fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false);
				
		distribucion = new CcTextItem(DistribucionListDS.Fields.id_distribucion.toString(),
				"No. Distribuci\u00f3n");
		distribucion.setOnClickClear(true);
		distribucion.setTextAlign(Alignment.RIGHT);
		// Only digit keystrokes are accepted, since the field holds a distribution number.
		distribucion.setKeyPressFilter("[0-9]");
		
		cBanco = new CcBancos();
		cCuentas = new CcCuentas(cBanco);
		mineral = new CcMineral(cBanco, cCuentas);
		// Clicking a selector that already holds a value clears it so that filter can be dropped.
		// periodo, anhos, cContra, departamento and liq repeat this pattern.
		mineral.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if (mineral.getValue() != null)
				{
					mineral.clearValue();
				}
			}
		});
		
		periodo = new CcPeriodos();
		periodo.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if (periodo.getValue() != null)
				{
					periodo.clearValue();
				}
			}
		});
		
		anhos = new CcVig();
		anhos.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if (anhos.getValue() != null)
				{
					anhos.clearValue();
				}
			}
		});
		
		cContra = new CcContraprestacion();
		cContra.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if (cContra.getValue() != null)
				{
					cContra.clearValue();
				}
			}
		});
		
		beneficiario = new CcMaeTerReg();
		beneficiario.setTitle("Beneficiario");
		beneficiario.setOnClickClear(true);
		
		departamento = new CcDepartamentos();
		departamento.setName("id_departamento");
		departamento.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if (departamento.getValue() != null)
				{
					departamento.clearValue();
				}
			}
		});
		
		liq = new CcLiquidacion();
		liq.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if (liq.getValue() != null)
				{
					liq.clearValue();
				}
			}
		});
		
		String[] estados = {TiposDistri.DISTRIBUCION.getNombre(), TiposDistri.TRANSFERENCIA.getNombre()};

		// Multi-select offering both TiposDistri labels, preselected to Distribucion alone, which
		// is the case that es_transfer's default FALSE describes.
		distriTranfer = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado", estados, TiposDistri.DISTRIBUCION.getNombre());
		distriTranfer.setRequired(true);
		distriTranfer.setTitle("Distrib / Transfer");
		distriTranfer.setTooltip("Selecione una o ambas opciones.");		
		
		es_transfer = new CcTextItem("es_transfer", "Estado");
		es_transfer.setDefaultValue(Estado.FALSE.getEstado());
		es_transfer.setVisible(false);		
		
		FormItem[] array = new FormItem[]{ini, fin, distribucion, mineral, periodo, anhos, 
				cContra, beneficiario, departamento, liq, distriTranfer, es_transfer};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = new FormItem[]{ini, fin};
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return GestionPagoRegaliasDS.getInstance().JASPER_NAME;
	}
	
	@Override
	protected void eventoBoton1()
	{
		super.eventoBoton1();
		buttonFormat(ConsultaGenerica.FormatJasper.XLS, "ges_pago_reg_pago", null);
	}
	
	/**
	 * Row selection triggers nothing on this screen.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
	}
	
	/**
	 * Builds the results grid. Hovering a cell shows a DetailViewer of that row, data pages hold
	 * 500 rows, and totals come from the SUM data source.
	 */
	@Override
	protected ListGridSH defineAdminGrid() {
	
		gridManager = new ListGridSH(){
			
			@Override
			protected Canvas getCellHoverComponent(Record record, Integer rowNum, Integer colNum) {
				
				// The viewer takes its field layout from GestionPagoRegaliasDS and shows the
				// hovered record as passed in, wrapped in a one-element array.
				DetailViewer detailViewer = new DetailViewer();
				detailViewer.setWidth(400);
				detailViewer.setDataSource(GestionPagoRegaliasDS.getInstance());
				Criteria criteria = new Criteria();
				criteria.addCriteria("id_distribucion", record.getAttribute("id_distribucion"));
				criteria.addCriteria("id_obligacion", record.getAttribute("id_obligacion"));
				criteria.addCriteria("secuencia", record.getAttribute("secuencia"));
				
				Record[] arr = new Record[1];
				arr[0] = record;
				detailViewer.setData(arr);
				
				return detailViewer;
			}
		};
		
		gridManager.getListGrid().setDataPageSize(500);
		gridManager.getListGrid().setCanHover(true);
		gridManager.getListGrid().setShowHoverComponents(true);
		gridManager.setTituloGrilla("Detalles de Obligación");
		gridManager.setTotalDataSource(GestionPagoRegaliasSUMDS.getInstance());
		
	return gridManager;
	}
}
