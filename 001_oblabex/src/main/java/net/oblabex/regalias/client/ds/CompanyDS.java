/*
 * Gives subclasses a company key: every setFields call goes through an override that appends a
 * hidden primary-key field, id_cia, to the fields passed in. The company_id property holds a CiaDS
 * through its getter and setter.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class CompanyDS extends UserDS
{
	private CiaDS company_id; 
		
	public DataSourceIntegerField getCompanyIdField()
	{
		// A new field object is built on each call, so each setFields call receives its own id_cia
		// instance.
		DataSourceIntegerField id_cia = new DataSourceIntegerField("id_cia", "Compañia");
		id_cia.setHidden(true);
		id_cia.setPrimaryKey(true);
		return id_cia;
	}

	public CiaDS getCompany_id()
	{
		return company_id;
	}

	public void setCompany_id(CiaDS company_id)
	{
		this.company_id = company_id;
	}

	@Override
	public void setFields(DataSourceField... fields) throws IllegalStateException
	{
		// Copies into an ArrayList because Arrays.asList returns a fixed-size list whose add would
		// throw. Passing five fields in, for example, yields six, with id_cia last.
		Collection<DataSourceField> nuevoFields = new ArrayList<DataSourceField>(Arrays.asList(fields));
		nuevoFields.add(getCompanyIdField());
		super.setFields(nuevoFields.toArray(new DataSourceField[0]));
	}
}
