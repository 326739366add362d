/*
 * Describes the data source behind a listing of balances per collection: a singleton
 * RestDataSource, created on first request, that fetches JSON and sends its request data as POST
 * parameters, plus a fixed set of eight grid columns built once per instance. The Fields enum
 * supplies the record attribute names. The constructor sets the fetch URL, and the field
 * initializer builds the columns that getFieldsLabel hands out. Callers get the object through
 * getinstance() and then use getFieldsLabel() to set up a grid.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.util.CellFormat;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class MaestraContraPorRecaudoDS extends RestDataSource{

	/**
	 * Holds the shared instance. It stays null until the first getinstance() call creates it.
	 */
	private static MaestraContraPorRecaudoDS instance = null;
	
	/**
	 * Module key passed to ServicesPropertiesHandler when the fetch URL is built in the
	 * constructor.
	 */
	public final String MOD_NAME="detallado_por_recaudo";
	public final String JASPER_NAME="detallado_por_recaudo";
	
	/**
	 * The constant names are used as they stand, through toString(), as record attribute names.
	 * Renaming a constant changes which JSON key its column reads.
	 */
	public enum Fields{
		id_mineral,
		cod_mineral,
		descripcion,
		estado_mine,
		id_mae_ter,
		num_doc,
		razon_soc,
		id_recaudo,fecha_proc,fecha,estado_recaudo,estado,fecha_crea,
		saldo_anterior,
		valor_recaudo,
		valor_distribuido,
		saldo_actual
	}
	
	/**
	 * Builds the instance on the first call and returns that same object afterwards, so every
	 * caller shares one column array.
	 */
	public static MaestraContraPorRecaudoDS getinstance(){
		if(instance==null){
			instance = new MaestraContraPorRecaudoDS();
		}
		return instance;
	}
	
	private MaestraContraPorRecaudoDS(){
		// Every operation type is bound with POSTPARAMS, so request values travel as POST
		// parameters, and responses are parsed as JSON, as set below.
		OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		fetch.setDataProtocol(DSProtocol.POSTPARAMS);
		
		OperationBinding add = new OperationBinding();
		add.setOperationType(DSOperationType.ADD);
		add.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding remove = new OperationBinding();
		remove.setOperationType(DSOperationType.REMOVE);        
		remove.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding update = new OperationBinding();
		update.setOperationType(DSOperationType.UPDATE);
		update.setDataProtocol(DSProtocol.POSTPARAMS);

		this.setOperationBindings(fetch, add, remove, update);
		this.setDataFormat(DSDataFormat.JSON);
		
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		String adicionales =sph.getAdicionales();
		// The fetch URL is the module URL for FETCH with the handler's extra suffix appended
		// directly. No separator is added here.
		this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, MOD_NAME)+adicionales);
	}
	
	private ListGridField[] createListGridFields(){
		int i=0;
		// The array is sized for exactly the eight columns filled below. Adding a column without
		// enlarging it throws ArrayIndexOutOfBoundsException, and filling fewer leaves a null
		// entry that the final loop dereferences.
		ListGridField[] fields = new ListGridField[8];
		
		CellFormat f = new CellFormat();
		
		// One CellFormat, given a token on id_mae_ter with the value "-1", is shared by every
		// formatter built below. This setting therefore reaches the name column and all four money
		// columns.
		f.setToken(Fields.id_mae_ter.toString(),"-1", true);

		fields[i] = new ListGridField(Fields.num_doc.toString(), "Nit/cc",60);
		fields[i].setAlign(Alignment.RIGHT);
		// The i++ moves on to the next slot only in the last setter call on the current column.
		// Each column's block must end with the incremented call.
		fields[i++].setAutoFitWidth(true);
		
		fields[i] = new ListGridField(Fields.razon_soc.toString(), "Razon Social");
		fields[i].setCellFormatter(f.buildCellFormatter(CellFormat.Format.TOKEN_STRONG));
		fields[i++].setAutoFitWidth(true);
		
		fields[i] = new ListGridField(Fields.id_recaudo.toString(), "Recaudo",30);
		fields[i].setAlign(Alignment.RIGHT);
		fields[i++].setAutoFitWidth(true);
		
		fields[i] = new ListGridField(Fields.fecha_proc.toString(), "Fecha",70);
		fields[i++].setAutoFitWidth(true);
		
		fields[i] = new ListGridField(Fields.saldo_anterior.toString(), "Saldo Anterior",100);
		// The four money columns combine the MONEY and TOKEN_STRONG formats and are right-aligned.
		fields[i].setCellFormatter(f.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		fields[i].setAlign(Alignment.RIGHT);
		fields[i++].setAutoFitWidth(true);

		fields[i] = new ListGridField(Fields.valor_recaudo.toString(), "Recaudos Periodo",100);
		fields[i].setCellFormatter(f.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		fields[i].setAlign(Alignment.RIGHT);
		fields[i++].setAutoFitWidth(true);

		fields[i] = new ListGridField(Fields.valor_distribuido.toString(), "Distribuido Periodo",100);
		fields[i].setAlign(Alignment.RIGHT);
		fields[i].setCellFormatter(f.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		fields[i++].setAutoFitWidth(true);

		fields[i] = new ListGridField(Fields.saldo_actual.toString(), "Saldo Actual",100);
		fields[i].setAlign(Alignment.RIGHT);
		fields[i].setCellFormatter(f.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		fields[i++].setAutoFitWidth(true);

		// Runs after all eight columns exist and turns auto-fit off for each one, overriding the
		// setAutoFitWidth(true) calls above, so the widths given to the constructors apply.
		for(ListGridField s: fields)
			s.setAutoFitWidth(false);
		
		return fields;
	}
	
	public ListGridField[] getFieldsLabel(){
		return fieldsLabel;
	}
	
	/**
	 * Initialized during construction, before the constructor body runs, so the columns already
	 * exist when getinstance() returns.
	 */
	private ListGridField[] fieldsLabel=createListGridFields();
}
