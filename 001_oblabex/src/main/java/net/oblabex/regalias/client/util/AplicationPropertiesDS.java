/*
 * A JSON REST data source whose only bound operation is fetch, sent as POST parameters to
 * propsLoad.php beside the host page.
 */
package net.oblabex.regalias.client.util;

import com.google.gwt.core.client.GWT;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

public class AplicationPropertiesDS extends RestDataSource {
	public AplicationPropertiesDS() {
		OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		fetch.setDataProtocol(DSProtocol.POSTPARAMS);

		setOperationBindings(fetch);

		setDataFormat(DSDataFormat.JSON);

		setFetchDataURL(GWT.getHostPageBaseURL() + "propsLoad.php");
	}
}
