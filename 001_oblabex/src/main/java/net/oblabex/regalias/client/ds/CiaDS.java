/*
 * Defines the company data source on SimpleDS. It sets the ID, registers three fields through
 * SimpleDS helpers, binds the four CRUD operations to URLs for module "cia" and then calls setAll.
 * getInstance constructs a new object on every call and stores it in the shared field.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.DSOperationType;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class CiaDS extends SimpleDS
{
	private static CiaDS instance;
	private static final String mod_name = "cia";

	public static CiaDS getInstance()
	{
		instance = new CiaDS(mod_name);
		return instance;
	}

	static void AddData(Record record)
	{
		instance.addData(record);
	}

	static void RemoveData(Record record)
	{
		instance.removeData(record);
	}

	private CiaDS(String id)
	{
		// The id argument, which getInstance always passes as "cia", becomes the data source ID.
		setID(id);

		init();

		addAnIntegerField("id_cia", "Compañía", true, false, true, IDS.Size.NO_SIZE.value);
		addATextField("raz_soc", "Razón social", false, true, false, 128);
		addAnIntegerField("nro_iden", "N. Identificación", false, true, false, 32);

		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		String adicionales = sph.getAdicionales();

		// Each operation URL is the module URL plus the adicionales suffix from
		// ServicesPropertiesHandler, so all four endpoints follow mod_name.
		addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
		addOperation(DSOperationType.ADD, sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
		addOperation(DSOperationType.UPDATE, sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
		addOperation(DSOperationType.REMOVE, sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);

		setAll();
	}
}
