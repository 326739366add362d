/*
 * Provides the shared SmartGWT RestDataSource for the "consolidado_por_mineral" module. Its six
 * fields take their names from the Fields enum: a mineral code, a business name and four float
 * amounts labelled previous balance, period collections, period distributed and current balance.
 * Only a fetch and a custom operation are bound, both sending POST parameters and reading JSON,
 * and fetches go to the module URL plus the adicionales suffix. getinstance builds the single
 * instance on first use.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class SUMMaestraContraPorMineralDS extends RestDataSource{

	/**
	 * This instance field is initialized right after super() returns, so it already holds its
	 * value when the constructor reads it to build the URL.
	 */
	public final String MOD_NAME = "consolidado_por_mineral";
	
	private static SUMMaestraContraPorMineralDS instance = null;
	/**
	 * An enum's toString returns the constant name, so each constant's spelling is the attribute
	 * name expected in the JSON.
	 */
	public enum Fields {
		cod_mineral,razon_soc,saldo_anterior,valor_recaudo,valor_distribuido,saldo_actual
	}

	
	public static SUMMaestraContraPorMineralDS getinstance(){
		
		if(instance == null){
			instance = new SUMMaestraContraPorMineralDS();
		}
		return instance; 
	}
	

	private SUMMaestraContraPorMineralDS(){
		super();
		
		DataSourceTextField mineral = new DataSourceTextField(Fields.cod_mineral.toString(),"Mineral");

		DataSourceTextField razon_social = new DataSourceTextField(Fields.razon_soc.toString(),"Razon Social");

		DataSourceFloatField saldoAntes = new DataSourceFloatField(Fields.saldo_anterior.toString(),"Saldo Anterior");

		DataSourceFloatField recaudo = new DataSourceFloatField(Fields.valor_recaudo.toString(),"Recaudos Periodo");

		DataSourceFloatField distribuido = new DataSourceFloatField(Fields.valor_distribuido.toString(),"Distribuido Periodo");

		DataSourceFloatField saldoActual = new DataSourceFloatField(Fields.saldo_actual.toString(),"Saldo Actual");

		super.setFields(
				mineral, 
				razon_social, 
				saldoAntes, 
				recaudo, 
				distribuido, 
				saldoActual);

		
		// c counts the bindings, going 0, then 1 after fetch, then 2 after the custom binding,
		// which sizes the array to two; a further binding needs another increment and slot.
		int c = 0;
		
		OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		fetch.setDataProtocol(DSProtocol.POSTPARAMS);

		c +=1;
		
		OperationBinding sum = new OperationBinding();
		sum.setOperationType(DSOperationType.CUSTOM);
		sum.setDataProtocol(DSProtocol.POSTPARAMS);
		
		c +=1;
		
		OperationBinding[] ops  = new OperationBinding[c];
		
		ops[0] = fetch;
		ops[1] = sum;
		this.setOperationBindings(ops);
		
		this.setDataFormat(DSDataFormat.JSON);

		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		
		String adicionales = sph.getAdicionales();
		
		// Fetch requests go to the CUSTOM module URL for "consolidado_por_mineral" with
		// adicionales appended.
		this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.CUSTOM, MOD_NAME)+adicionales);


	}
	
}
