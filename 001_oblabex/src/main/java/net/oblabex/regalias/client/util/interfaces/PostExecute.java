package net.oblabex.regalias.client.util.interfaces;

import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

/**
 * La misma secuancia de {@link PostSecuencia}
 */
public interface PostExecute {
	
	/**
	 * Ver {@link com.smartgwt.client.data.DSExecuteCallback#execute(com.smartgwt.client.data.DSResponse, Object, com.smartgwt.client.data.DSRequest)}
	 * @param dsResponse
	 * @param data
	 * @param dsRequest
	 */
	void postExecute(DSResponse dsResponse, Object data, DSRequest dsRequest);
}
