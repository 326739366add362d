/*
 * Holds the configuration of one level of a drill-down report and turns it into SmartGWT widgets:
 * an optional label/value header table, a ListGrid over a DataSource, and any extra summary grids
 * listed after it. When a child holder is attached, the grid becomes expandable, and each expanded
 * row builds the child's criteria and header from that record before the child renders itself
 * recursively. The criteria must be set before spawnNewSelf, renderAsJson or
 * setDetFieldValsFromCrit run, because each one reads it without a null check. The same chain of
 * holders can also be serialised into a nested JSON-like string and opened as an external report
 * page.
 */
package net.oblabex.regalias.client.util;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.grid.HeaderSpan;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class DetailHolder extends Canvas {

	protected int subWidth = 800;
	protected int subHeight = 400;
	protected boolean leaf;
	protected ListGrid grid;
	/**
	 * Only dataSource and totalDataSource are set by the constructors; nothing here assigns
	 * saldoDataSource or format, so the "urlSal" section of the JSON appears only if a subclass
	 * fills saldoDataSource.
	 */
	protected DataSource dataSource, totalDataSource, saldoDataSource, format;
	protected ListGridField[] displayFields, saldoFields;
	protected DetailObject object;
	protected DetailHolder child;
	/**
	 * Each row alternates label and value cells; detFieldsOrig is a separate copy of that template
	 * so value cells can be overwritten and later restored.
	 */
	protected String [][] detFields, detFieldsOrig;
	protected Criteria criteria;
	protected String childTitle;
	protected Collection<String> childFilterData;
	protected String[] uniqueBoldCells = new String[]{};
	protected String[] negativeRedCells = new String[]{};
	/**
	 * prevObject and postObject only grow, because their setters append instead of replacing.
	 */
	protected ArrayList<Object> prevObject = new ArrayList<Object>();
	boolean checkExpand = false;
	protected ArrayList<Object> postObject = new ArrayList<Object>();
	protected boolean autoExpand = false;
	protected boolean fetchAll = true;
	/**
	 * postGrids, postDSs and postSpans are parallel lists: index i of each describes the same
	 * extra grid, so they must always be added to together.
	 */
	protected ArrayList<ListGridField[]> postGrids;
	protected ArrayList<DataSource> postDSs;
	protected ArrayList<HeaderSpan[]> postSpans;
	
	
	protected ArrayList<ADHButton> buttonsGrid;
	protected String[] buttonNamesGrid;

	public DetailHolder(DataSource ds, DataSource totalDataSource) {
		setLeaf(true);
		this.dataSource = ds;
		this.totalDataSource = totalDataSource;
		setDetFields(new String [][] {});
	}
	public DetailHolder(DataSource ds, DataSource totalDataSource, ListGridField...fields) {
		setLeaf(true);
		this.dataSource = ds;
		this.totalDataSource = totalDataSource;
		this.displayFields = fields;		
		setDetFields(new String [][] {});
	}
	
	/**
	 * All three lists are created together on the first call, which keeps their sizes equal for
	 * addPostGrids.
	 */
	public void addPostGrid(DataSource dataSource, ListGridField [] fields, HeaderSpan[]	extraFields){
		if(postGrids==null){
			postGrids = new ArrayList<ListGridField[]>();
			postDSs = new ArrayList<DataSource>();
			postSpans = new ArrayList<HeaderSpan[]>();
		}
		postGrids.add(fields);
		postDSs.add(dataSource);
		postSpans.add(extraFields);
	}
	
	/**
	 * Copies the outer and inner arrays into detFieldsOrig but keeps the caller's arrays as
	 * detFields, so later value substitution changes the caller's rows while the copy stays as it
	 * was. A null argument leaves both fields null.
	 */
	public void setDetFields(String [][] detFields) {
		this.detFields = detFields;
		this.detFieldsOrig = detFields == null ? null : new String [detFields.length][];
		
		if(detFields!=null){
			for(int i=0; i<detFields.length;i++){
				String [] aux = detFields[i];
				this.detFieldsOrig[i] = new String[detFields[i].length];
				for(int j=0; j<aux.length;j++){
					this.detFieldsOrig[i][j] = aux[j]; 
				}
			}
		}
	}

	public void setUniqueBoldCells(String[] uniqueCells) {
		this.uniqueBoldCells = uniqueCells;
	}

	public void setNegativeRedCells(String[] negCells) {
		this.negativeRedCells = negCells;
	}

	/**
	 * Rebuilds detFields as fresh arrays copied from detFieldsOrig, so each expansion starts from
	 * the label/key template and not from values written by an earlier expansion.
	 */
	protected void resetDetFields(){
		if(detFields!=null){
			this.detFields = new String[detFields.length][];
			
			//Reset from the original values
			if(detFieldsOrig!=null){
				for(int i=0; i<detFieldsOrig.length;i++){
					String [] aux = detFieldsOrig[i];
					this.detFields[i] = new String[detFieldsOrig[i].length];
					for(int j=0; j<aux.length;j++){
						this.detFields[i][j] = aux[j]; 
					}
				}
			}
		}
	}
	
	public String [][] getDetFields() {
		return this.detFields;
	}
	/**
	 * Works on the live rows in place. For a row {"Account", "acc_id"}, index 1 is a value cell;
	 * if the criteria has "acc_id" = "1105", the row becomes {"Account", "1105"}, and keys the
	 * criteria lacks stay as they are.
	 */
	public void setDetFieldValsFromCrit(){
		if(detFields!=null){
			for(int i=0; i<detFields.length;i++){
				String [] aux = detFields[i];
				// Cells alternate label / value; only value cells are replaced
				boolean eval = false;
				for(int j=0; j<aux.length;j++){
					if(eval!=false) {
						if(criteria.getAttribute(aux[j])!=null) {
							aux[j] = criteria.getAttribute(aux[j]); 
						}
					}
					eval = !eval;
				}
			}
		}
	}

	public void setChildTitle(String title) {
		this.childTitle = title;
	}

	/**
	 * Marks this holder as non-leaf so spawnNewSelf builds the expandable grid. A blank " " entry
	 * is appended to the caller's collection, so the child criteria also gets a " " key.
	 */
	public void setChild(Collection<String> fields, DetailHolder childDH) {
		setLeaf(false);
		this.childFilterData = fields;
		this.child = childDH;
		fields.add(" ");
	}

	public void removeChild() {
		this.childFilterData = null;
		this.child = null;
		setLeaf(true);
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public boolean isLeaf() {
		return this.leaf;
	}

	public void setCriteria(Criteria crit){
		this.criteria = crit;
	}
	
	public Criteria getCriteria(){
		return this.criteria;
	}
	
	public void setGrid(ListGrid grid){
		this.grid = grid;
	}
	
	public ListGrid getGrid(){
		return grid;
	}
	
	public ArrayList<Object> getPrevObject() {
		return prevObject;
	}

	public void setPrevObject(DataSource child) {
		this.prevObject.add(child);
	}
	
	public ArrayList<Object> getPostObject() {
		return postObject;
	}
	
	public void setPostObject(DataSource child) {
		this.postObject.add(child);
	}
	public void setAutoExpand(boolean autoHeight){
		this.autoExpand = autoHeight;
	}
	public boolean isAutoExpand(){
		return this.autoExpand;
	}
	public boolean isFetchAll() {
		return fetchAll;
	}
	public void setFetchAll(boolean fetchAll) {
		this.fetchAll = fetchAll;
	}
	
	/**
	 * Builds a fresh layout on every call and replaces the stored grid reference. The header table
	 * comes first, then the main grid, then the post grids.
	 */
	public VLayout spawnNewSelf() {

		final VLayout toReturn = new VLayout(5);
		toReturn.setPadding(5);
		ListGrid grid = null;

		if (detFields != null) {
			HTMLTable tab = new HTMLTable();
			for (int i = 0; i < detFields.length; i++) {
				String[] rowValues = detFields[i];
				tab.addRow(rowValues);
			}
			Canvas tabCanvas = tab.renderAsLabel("#d7e6ec");
			tabCanvas.setAutoHeight();
			toReturn.addMember(tabCanvas);
		}

		if (isLeaf()) {
			// The leaf grid has no expansion; it only adds cell styling and per-cell button
			// components.
			grid = new ListGrid() {
				// Row-wide styling comes first: for each field in uniqueBoldCells, the length of
				// that field's value (1, 2 or 4 characters) picks a style, and styles from several
				// fields add up. A negative value in a column listed in negativeRedCells then
				// replaces the whole style. With no style, the grid default is used.
				protected String getCellCSSText(ListGridRecord record, int rowNum, int colNum) {
					String style = "";
					for (String fname : uniqueBoldCells) {
						String key = record.getAttributeAsString(fname);
						if (key != null) {
							switch (key.length()) {
							case (1):
								style += "color:#3300FF; font-weight:bold; ";
								break;
							case (2):
								style += "color:#3333FF; ";
								break;
							case (4):
								style += "color:#3366FF; ";
								break;
							}
						}
					}
					for (String fname : negativeRedCells) {
						if (getFieldName(colNum).equals(fname)) {
							// A value that cannot be read as a double throws, and the loop goes on
							// to the next configured name instead of stopping at the break.
							try {
								if (record.getAttribute(fname) != null && record.getAttributeAsDouble(fname) < 0) {
									style = " color:#FF0000; ";
								}
								break;
							} catch (Exception ex) {
								// non-numeric value: keep looking
							}
						}
					}
					if (style.length() > 0) {
						return style;
					} else {
						return super.getCellCSSText(record, rowNum, colNum);
					}
				}
				// Because record components are shown by cell, this runs for each cell. A button
				// is used only when its replacement name matches one of buttonNamesGrid and the
				// cell's field name, ignoring case. The first match is bound to the record and
				// supplies the component; otherwise the cell gets none.
				protected Canvas createRecordComponent(final ListGridRecord record, Integer colNum) {
					String fieldName = this.getFieldName(colNum);
					if(buttonsGrid!=null){
						for(int k=0;k< buttonsGrid.size();k++){
							ADHButton tem = buttonsGrid.get(k);
							String reem=null;
							if(tem!=null){
								reem= tem.getReemplazo();
							}
							for(int i=0;i<buttonNamesGrid.length;i++){
								if(reem.equalsIgnoreCase(buttonNamesGrid[i]) && fieldName.equalsIgnoreCase(reem)){
									tem.setRecord(record);
									return tem.spawnNewSelf(record);
								}
							}
						}
					}
					return null;
				}
			};
		} else {
			grid = new ListGrid() {
				protected String getCellCSSText(ListGridRecord record, int rowNum, int colNum) {
					String style = "";
					for (String fname : uniqueBoldCells) {
						String key = record.getAttributeAsString(fname);
						if (key != null) {
							switch (key.length()) {
							case (1):
								style += "color:#3300FF; font-weight:bold; ";
								break;
							case (2):
								style += "color:#3333FF; ";
								break;
							case (4):
								style += "color:#3366FF; ";
								break;
							}
						}
					}
					for (String fname : negativeRedCells) {
						if (getFieldName(colNum).equals(fname)) {
							// Unlike the leaf grid, this variant has no try/catch around the
							// numeric read.
							if (record.getAttribute(fname) != null && record.getAttributeAsDouble(fname) < 0) {
								style = " color:#FF0000; ";
							}
							break;
						}
					}
					if (style.length() > 0) {
						return style;
					} else {
						return super.getCellCSSText(record, rowNum, colNum);
					}
				}
				// Runs when a row is expanded and builds the child level for that row alone, so
				// the child's criteria, header values and size are overwritten on each expansion.
				protected Canvas getExpansionComponent(ListGridRecord record) {
					VLayout child_layout = new VLayout(5);
					child_layout.setPadding(5);
					Criteria crit = new Criteria();
					// Each child filter field takes the expanded record's value when present,
					// otherwise the value of the same key in this holder's criteria.
					for (String fname : childFilterData) {
						if (record.getAttribute(fname) != null) {
							crit.addCriteria(fname, record.getAttribute(fname));

						} else {
							crit.addCriteria(fname, criteria.getAttribute(fname));
						}
					}
					
					crit.addCriteria("id_cia",ServicesPropertiesHandler.getInstance().getCompanyId());
					crit.addCriteria("user_id",ServicesPropertiesHandler.getInstance().getUserId());
					
					// The template must be restored before substitution, because the previous
					// expansion replaced the child's key cells with values.
					child.resetDetFields();
					if(child.getDetFields()!=null){
						String [][] childDetFields = child.getDetFields();
						for (int i=0;i<childDetFields.length;i++){
							String [] rowValues = childDetFields[i];
							boolean eval = false;
							for (int j=0;j<rowValues.length;j++){
								// Only value cells (odd indexes) are keys; a key found on the
								// record also narrows the child criteria, while a key found only
								// in the parent criteria just fills the displayed value.
								if(eval !=false){
									if(record.getAttribute(rowValues[j])!=null){
										crit.addCriteria(rowValues[j], record.getAttribute(rowValues[j]));
										rowValues[j] = record.getAttribute(rowValues[j]);
									}else if(criteria.getAttribute(rowValues[j])!=null){
										rowValues[j] = criteria.getAttribute(rowValues[j]);
									}
								}
								eval = !eval;
							}
						}
					}
					child.setCriteria(crit);
					// Each nested level is 70 pixels narrower, and also shorter unless
					// auto-expanding; with the default 800 x 400, the first child is 730 x 330 and
					// the next 660 x 260.
					child.setSubWidth(subWidth-70);
					if(!autoExpand){
						child.setSubHeight(subHeight-70);
	
					}else{
						child.setAutoExpand(true);
					}
					child_layout.addMember(child.spawnNewSelf());
					return child_layout;
				}
				protected Canvas createRecordComponent(final ListGridRecord record, Integer colNum) {
					String fieldName = this.getFieldName(colNum);
					if(buttonsGrid!=null){
						for(int k=0;k< buttonsGrid.size();k++){
							ADHButton tem = buttonsGrid.get(k);
							String reem=null;
							if(tem!=null){
								reem= tem.getReemplazo();
							}
							for(int i=0;i<buttonNamesGrid.length;i++){
								if(reem.equalsIgnoreCase(buttonNamesGrid[i]) && fieldName.equalsIgnoreCase(reem)){
									tem.setRecord(record);
									return tem.spawnNewSelf(record);
								}
							}
						}
					}
					return null;
				}
			};
			grid.setCanExpandRecords(true);
		}
		grid.setShowRecordComponents(true);
		grid.setShowRecordComponentsByCell(true);
			
		// In auto-expand mode the summary row is still shown, but no separate summary DataSource
		// is attached.
		if(totalDataSource!=null){
			grid.setShowGridSummary(true);
			if(!autoExpand){
				grid.setSummaryRowDataSource(totalDataSource);
			}
		}
		grid.setWidth(subWidth);		
		if(!autoExpand){
			grid.setHeight(subHeight);
		} else{
			grid.setBodyOverflow(Overflow.VISIBLE);
			grid.setOverflow(Overflow.VISIBLE);
			grid.setLeaveScrollbarGap(false);
		}
		// With fetchAll off, the grid does not load on creation and, once data is requested,
		// fetches in pages of 30 rows.
		grid.setAutoFetchData(fetchAll);
		grid.setDataSource(dataSource);
		if(!fetchAll) grid.setDataPageSize(30);

		if (displayFields != null && displayFields.length > 0) {
			grid.setDefaultFields(displayFields);
		}

		grid.setShowRowNumbers(true);
		// Adds the company and user ids to the shared criteria object itself, so the post grids,
		// and any child that later reads this criteria, see them too.
		criteria.addCriteria("id_cia",ServicesPropertiesHandler.getInstance().getCompanyId());
		criteria.addCriteria("user_id",ServicesPropertiesHandler.getInstance().getUserId());
		
		grid.setCriteria(criteria);
		setGrid(grid);
		
		toReturn.addMember(grid);
		addPostGrids(toReturn);

		return toReturn;
	}

	/**
	 * Post grids have a fixed 800 x 75 size and use the same criteria as the main grid.
	 */
	private void addPostGrids(VLayout toReturn) {
		if(postGrids!=null){
			for(int i=0;i<postGrids.size();i++){
				ListGrid postGrid = new ListGrid();				
				postGrid.setWidth(800);
				postGrid.setHeight(75);
				postGrid.setAutoFetchData(true);
				postGrid.setDataSource(postDSs.get(i));
				postGrid.setDefaultFields(postGrids.get(i));
				postGrid.setHeaderSpans(postSpans.get(i));
				postGrid.setCriteria(criteria);
				toReturn.addMember(postGrid);
			}
		}		
	}
	public void setSubWidth(int w){
		this.subWidth = w;
	}
	public int getSubWidth(){
		return subWidth;
	}
	public void setSubHeight(int h){
		this.subHeight = h;
	}
	public int getSubHeight(){
		return subHeight;
	}
	private String cite(String toCite) {
		return "\"" + toCite + "\"";
	}
	
	/**
	 * Removes at most one trailing comma; the callers have always appended an opening brace first,
	 * so the buffer is never empty here.
	 */
	private void trimComma(StringBuffer sbf) {
		if (sbf.charAt(sbf.length() - 1) == ',') {
			sbf.deleteCharAt(sbf.length() - 1);
		}
	}
	
	/**
	 * Builds one JSON-like object for this level: the fetch URL with its first 14 characters cut
	 * off, the criteria values as "filters", the display fields as name to title, optional total
	 * and balance sections, and a "fieldsType" map of the listed column names to "money" or
	 * "number". Keys and values are wrapped in quotes with no escaping.
	 */
	private String renderAsJson() {
		RestDataSource ds = (RestDataSource)dataSource;
		String url = ds.getFetchDataURL();
		url = url.substring(14);
		Map<String, Object> filters = this.criteria.getValues();
		ListGridField[] displayFields = this.displayFields != null ? this.displayFields : new ListGridField[0];
		String bcb = "{", ecb = "}", bsb = "[", esb = "]", cm = ",", co = ":";

		StringBuffer sbf = new StringBuffer();
		sbf.append(bcb);
		sbf.append(cite("url"));
		sbf.append(co);
		sbf.append(cite(url));
		sbf.append(cm);
		sbf.append(cite("filters"));
		sbf.append(co);
		sbf.append(bcb);
		Iterator<Map.Entry<String, Object>> it = filters.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> ent = it.next();
			sbf.append(cite(ent.getKey()));
			sbf.append(co);
			sbf.append(cite(ent.getValue().toString()));
			sbf.append(cm);
		}
		// Drops the comma left after the last filter entry.
		sbf.deleteCharAt(sbf.length() - 1);
		sbf.append(ecb);
		sbf.append(cm);
		sbf.append(cite("fields"));
		sbf.append(co);
		sbf.append(bcb);
		for (ListGridField lgf : displayFields) {
			if(lgf !=null){
				sbf.append(cite(lgf.getName()));
				sbf.append(co);
				sbf.append(cite(lgf.getTitle()));
				sbf.append(cm);
			}
		}
		trimComma(sbf);
		sbf.append(ecb);
		if(totalDataSource!=null){
			RestDataSource dstot = (RestDataSource)totalDataSource;
			String urltot = dstot.getFetchDataURL();
			urltot = urltot.substring(14);
			sbf.append(cm);
			sbf.append(cite("urlTot"));
			sbf.append(co);
			sbf.append(cite(urltot));
			sbf.append(cm);			
			sbf.append(cite("fieldsTot"));
			sbf.append(co);
			sbf.append(bcb);
			for (ListGridField lgf : displayFields) {
				if(lgf !=null){
					sbf.append(cite(lgf.getName()));
					sbf.append(co);
					sbf.append(cite(lgf.getTitle()));
					sbf.append(cm);
				}
			}
			trimComma(sbf);
			sbf.append(ecb);
		} 
		if(saldoDataSource!=null){
			RestDataSource dssal = (RestDataSource)saldoDataSource;
			String urlsal = dssal.getFetchDataURL();
			urlsal = urlsal.substring(14);
			sbf.append(cm);
			sbf.append(cite("urlSal"));
			sbf.append(co);
			sbf.append(cite(urlsal));
			sbf.append(cm);			
			sbf.append(cite("fieldsSal"));
			sbf.append(co);
			sbf.append(bcb);
			for (ListGridField lgf : displayFields) {
				if(lgf !=null){
					sbf.append(cite(lgf.getName()));
					sbf.append(co);
					sbf.append(cite(lgf.getTitle()));
					sbf.append(cm);
				}
			}
			trimComma(sbf);
			sbf.append(ecb);
		}
		
		sbf.append(cm);
		sbf.append(cite("fieldsType"));
		sbf.append(co);
		sbf.append(bcb);
		for (ListGridField lgf : displayFields) {
			if(lgf !=null){
				if(lgf.getName().equals("tot_debito")||lgf.getName().equals("tot_credito")||lgf.getName().equals("credito")
						||lgf.getName().equals("debito")||lgf.getName().equals("saldo")||lgf.getName().equals("saldo_anterior")
						||lgf.getName().equals("saldo_actual")||lgf.getName().equals("mvto_debito")||lgf.getName().equals("mvto_credito")
						||lgf.getName().equals("sal_ant_cre")||lgf.getName().equals("sal_ant_deb")||lgf.getName().equals("mov_debito")
						||lgf.getName().equals("mov_credito")||lgf.getName().equals("sal_act_cre")||lgf.getName().equals("sal_act_deb")||
						lgf.getName().equals("nuevo_saldo")||lgf.getName().equals("diferencia")){
					sbf.append(cite(lgf.getName()));
					sbf.append(co);
					sbf.append(cite("money"));
					sbf.append(cm);
				}
				if(lgf.getName().equals("num_mov")||lgf.getName().equals("id_tipo_comprobante")||lgf.getName().equals("fecha_cad")||
						lgf.getName().equals("id_cad")){
					sbf.append(cite(lgf.getName()));
					sbf.append(co);
					sbf.append(cite("number"));
					sbf.append(cm);
				}
			}
		}
		trimComma(sbf);
		sbf.append(ecb);
		
		sbf.append(ecb);

		// For a non-leaf holder, the child's criteria is replaced by placeholders that map each
		// filter field to its own name, and the child's object is appended after a comma. The
		// recursion yields a flat list such as "{parent},{child},{grandchild}".
		if (!isLeaf()) {
			sbf.append(cm);
			Criteria crit = new Criteria();
			for (String fname : childFilterData) {
				crit.addCriteria(fname, fname);
			}
			child.setCriteria(crit);
			sbf.append(child.renderAsJson());
		}
		return sbf.toString();
	}

	/**
	 * Wraps the level list in a response envelope with status "0", so each level becomes one
	 * element of the data array.
	 */
	private String renderAsJsonData() {
		String start = "{\"response\":{\"status\":\"0\",\"data\":[";
		String end = "]}}";
		return start + renderAsJson() + end;
	}

	/**
	 * Spaces become %20 and double quotes become asterisks before the string is placed in the q
	 * parameter. Report type, style and title are appended unencoded, and the page opens in a new
	 * browser window.
	 */
	public void generateReport(String type, String estilo, String title) {
		String jdata = renderAsJsonData();
		jdata = jdata.replaceAll(" ", "%20");
		jdata = jdata.replaceAll("\"", "*");
		final String allUrl = "http://reports.example/JsonReport/readerReport.php?q=" + jdata + "&typeInf="
				+ type + "&styleCss=" + estilo + "&title=" + title + "&father=true&super=true";
		Window.open(allUrl, "", "");
	}
	public ArrayList<ADHButton> getButtonsGrid() {
		return buttonsGrid;
	}
	public void setButtonsGrid(ArrayList<ADHButton> buttonsGrid) {
		this.buttonsGrid = buttonsGrid;
	}
	public String[] getButtonNamesGrid() {
		return buttonNamesGrid;
	}
	public void setButtonNamesGrid(String[] buttonNamesGrid) {
		this.buttonNamesGrid = buttonNamesGrid;
	}
}
