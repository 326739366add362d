/*
 * Builds the expanded view of one detail level: a vertical layout holding an optional HTML table
 * of header rows and a ListGrid bound to `dataSource`. Both grid variants colour cells the same
 * way. A non-leaf grid also embeds, under each record, a nested layout built by `child`. Each
 * nested level repeats this, with criteria taken from the parent record, so levels nest
 * recursively. Company and user ids are added to the criteria of every grid built here.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.VLayout;

public class ExpandedDetailHolder extends DetailHolder{

	public ExpandedDetailHolder(DataSource data, DataSource getTotal) {
		super(data, getTotal);
	}

	public ExpandedDetailHolder(DataSource data, DataSource getTotal,
			ListGridField... displayFields) {
		super(data, getTotal, displayFields);
	}

	@Override
	public VLayout spawnNewSelf() {
		VLayout layout = new VLayout(5);
		layout.setPadding(5);
		
		ListGrid self = null;
		
		// Each `detFields` row becomes one table row, and the pane is 22 px tall per row, so 3
		// rows give 66 px.
		if(detFields != null){
			HTMLTable tab = new HTMLTable();
			for (int i = 0; i < detFields.length; i++) {
				String[] rowValues = detFields[i];
				tab.addRow(rowValues);
			}
			Canvas tabCanvas = tab.renderAsHTMLPane("#d7e6ec");
			tabCanvas.setHeight(detFields.length * 22);
			layout.addMember(tabCanvas);
		}
		
		
		// Leaf and non-leaf grids differ only in that the non-leaf one builds record components.
		if(isLeaf()){
			self = new ListGrid(){
				@Override
				protected String getCellCSSText(ListGridRecord record, int rowNum, int colNum){
					// The styles of all `uniqueBoldCells` fields add up, and each field's value
					// length picks a shade. Length 1 is bold, lengths 2 and 4 use lighter blues,
					// and other lengths add nothing; a value "A" gives bold text.
					String style = "";
					for(String fname : uniqueBoldCells){
						String key = record.getAttributeAsString(fname);
						if(key != null){
							switch (key.length()) {
							case 1:
								style += "color:#3300FF; font-weight:bold; ";
								
								break;
							case 2:
								style += "color:#3333FF; ";
								
								break;
							case 4:
								style += "color:#3366FF; ";
								
							default:
								break;
							}
						}
					}
					// Only the column being drawn is checked, and the loop stops at the first
					// matching name. A negative number replaces any blue style with red instead of
					// adding to it.
					for(String fname : negativeRedCells){
						if(this.getFieldName(colNum).equals(fname)){
							if(record.getAttribute(fname) != null){
								if(record.getAttributeAsDouble(fname)< 0)
									style = " color:#FF0000; ";
							}
							break;
						}
						
					}
					if(style.length()>0)
						return style;
					return super.getCellCSSText(record, rowNum, colNum);
			    }
		    };
		}else{
			self = new ListGrid(){
				@Override
				protected String getCellCSSText(ListGridRecord record, int rowNum, int colNum){
					String style = "";
					for(String fname : uniqueBoldCells){
						String key = record.getAttributeAsString(fname);
						if(key != null){
							switch (key.length()) {
							case 1:
								style += "color:#3300FF; font-weight:bold; ";
								
								break;
							case 2:
								style += "color:#3333FF; ";
								
								break;
							case 4:
								style += "color:#3366FF; ";
								
							default:
								break;
							}
						}
					}
					for(String fname : negativeRedCells){
						if(this.getFieldName(colNum).equals(fname)){
							if(record.getAttribute(fname) != null){
								if(record.getAttributeAsDouble(fname)< 0)
									style = " color:#FF0000; ";
							}
							break;
						}
						
					}
					if(style.length()>0)
						return style;
					return super.getCellCSSText(record, rowNum, colNum);
			    }
	
				  
				// Each `childFilterData` field comes from the clicked record, or from this level's
				// `criteria` when the record lacks it, so keys shared by both levels carry down.
				protected Canvas createRecordComponent(ListGridRecord record, Integer colNum) {  
					VLayout child_layout = new VLayout(5);
					child_layout.setPadding(5);
	
				    Criteria crit = new Criteria();
				    for(String fname : childFilterData){
				    	if(record.getAttribute(fname) != null)
				    		crit.addCriteria(fname, record.getAttribute(fname));
				    	else
				    		crit.addCriteria(fname, criteria.getAttribute(fname));
				    }
				    crit.addCriteria("id_cia", ServicesPropertiesHandler.getInstance().getCompanyId());
					crit.addCriteria("user_id", ServicesPropertiesHandler.getInstance().getUserId());
				    
				    // The loop below writes record values straight into the arrays from
				    // `getDetFields`, so `resetDetFields` is called before that.
				    child.resetDetFields();
				    if(child.getDetFields() != null){
						String[][] childDetFields = child.getDetFields();
						for (int i = 0; i < childDetFields.length; i++) {
							String[] rowValues = childDetFields[i];
							// every second entry is an attribute name, replaced by its value
							boolean even = false;
							for (int j = 0; j < rowValues.length; j++) {
								if (even) {
									// A value taken from the record both replaces the attribute
									// name and becomes a child criterion. A value found only in
									// the parent criteria just replaces the name, and with neither
									// the name stays. Row {"Cuenta","cta"} with record cta="101"
									// becomes {"Cuenta","101"}.
									if(record.getAttribute(rowValues[j]) != null){
										crit.addCriteria(rowValues[j], record.getAttribute(rowValues[j]));
										rowValues[j] = record.getAttribute(rowValues[j]);
									}else if(criteria.getAttribute(rowValues[j]) != null){
										rowValues[j] = criteria.getAttribute(rowValues[j]);	
									}
								}
								even = !even;
							}
						}
					}
				    
				    child.setCriteria(crit);
				    
				    // Each nested grid is 70 px narrower than its parent, so 800 gives 730.
				    child.setSubWidth(subWidth - 70);
				    child.setAutoExpand(true);
				    child.setFetchAll(true);
				    
				    child_layout.addMember(child.spawnNewSelf());
				    		    
				    return child_layout;  
				}  
			};
			// Without this the grid never calls `createRecordComponent`, and no nested levels
			// appear.
			self.setShowRecordComponents(true);  
		}
		if (totalDataSource != null) {
			self.setShowGridSummary(true);
			self.setSummaryRowDataSource(totalDataSource);
		}
		
		self.setWidth(subWidth);
		// Visible overflow lets the grid grow to fit its rows and embedded levels instead of
		// scrolling.
		self.setBodyOverflow(Overflow.VISIBLE);
		self.setOverflow(Overflow.VISIBLE);
		self.setLeaveScrollbarGap(false);
		self.setAutoFetchData(true);
		self.setDataSource(dataSource);
		if(displayFields != null && displayFields.length > 0)
			self.setDefaultFields(displayFields);
		self.setShowRowNumbers(true);
		
		// These ids are added to the shared `criteria` object, which the nested levels above read
		// as their fallback.
		criteria.addCriteria("id_cia", ServicesPropertiesHandler.getInstance().getCompanyId());
		criteria.addCriteria("user_id", ServicesPropertiesHandler.getInstance().getUserId());
		
		self.setCriteria(criteria);
		layout.addMember(self);	  
		
		return layout;
	}	
}
