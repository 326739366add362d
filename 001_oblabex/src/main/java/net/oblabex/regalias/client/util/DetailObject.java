/*
 * Builds a padded layout holding at most one balance grid. spawnSelf adds that grid only when
 * saldoDataSource is set; the grid is subWidth wide, 50 px high, green-backed, shows saldoFields
 * and fetches automatically with the stored criteria. When saldoDataSource is null the returned
 * layout is empty.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.layout.VLayout;

public class DetailObject extends VLayout {
	  private DataSource totalDataSource;
	  private DataSource saldoDataSource;
	  private DetailObject object;
	  private ListGridField[] displayFields;
	  private DataSource dataSource;
	  private ListGridField[] saldoFields;
	  private Criteria criteria;
	  private int subWidth = 800;
	  private int subHeight = 500;
	 
	 
	 public VLayout spawnSelf() {
		  VLayout layout = new VLayout(5);
		  layout.setPadding(5);
		  ListGrid saldoGrid = null;
		  
		  if (saldoDataSource != null){
		   saldoGrid = new ListGrid();
		   saldoGrid.setWidth(subWidth);
		   saldoGrid.setHeight(50);
		   saldoGrid.setAutoFetchData(true);
		   saldoGrid.setDataSource(saldoDataSource);
		   saldoGrid.setDefaultFields(saldoFields);
		   saldoGrid.setCriteria(criteria);
		   saldoGrid.setBackgroundColor("#639966");
		   layout.addMember(saldoGrid);
		  }
		  return layout;
		 }
}
