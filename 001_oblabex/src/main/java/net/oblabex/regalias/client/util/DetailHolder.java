/*
 * Builds a SmartGWT master/detail view: a ListGrid bound to a data source, with an optional HTML
 * header table from detFields above it and optional extra "post" grids below it. When a child
 * holder is set, the grid's records become expandable. Each expansion builds criteria from the
 * expanded record and this holder's criteria, sizes the child and calls the child's spawnNewSelf,
 * so nesting can go several levels deep. generateReport turns this holder and its chain of
 * children into JSON and opens it in a new browser window. spawnNewSelf, setDetFieldValsFromCrit
 * and the expansion code all read criteria, so setCriteria must be called before them.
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

	 /**
	  * Each nesting level hands its child a width and height 70 smaller, e.g. 800 → 730 → 660 for
	  * width.
	  */
	 protected int subWidth = 800; // Default sub grid width
	 protected int subHeight = 400; // Default sub grid height
	 /**
	  * Starts true and becomes false only through setChild; spawnNewSelf uses it to choose between
	  * the plain grid and the expandable grid.
	  */
	 protected boolean leaf;
	 /**
	  * Names of record fields whose value length sets a colour style for the whole row (see
	  * getCellCSSText).
	  */
	 protected String[] uniqueBoldCells = {};
	 /**
	  * Names of numeric columns whose negative values are shown in red.
	  */
	 protected String[] negativeRedCells = {};
	 protected String childTitle;
	 /**
	  * Rows of alternating label/key entries; positions 1, 3, 5… are attribute names that get
	  * replaced by actual values before rendering.
	  */
	 protected String[][] detFields;
	 /**
	  * Unsubstituted copy of detFields, used by resetDetFields to undo earlier substitutions.
	  */
	 protected String[][] detFieldsOrig;
	 /**
	  * Field names copied from an expanded parent record into the child's criteria.
	  */
	 protected Collection<String> childFilterData;
	 protected DetailHolder child;
	 protected DataSource dataSource;
	 protected ListGridField[] displayFields;
	 protected DataSource totalDataSource;
	 protected DataSource saldoDataSource;
	 protected DataSource format;
	 protected DetailObject object;
	 protected ListGridField[] saldoFields;
	 protected Criteria criteria;
	 protected ListGrid grid;
	 protected ArrayList<Object> prevObject = new ArrayList<Object>();
	 boolean checkExpand = false;
	 protected ArrayList<Object> postObject = new ArrayList<Object>();
	 /**
	  * When true the grid grows with its content instead of using subHeight, and the setting is
	  * passed down to children.
	  */
	 protected boolean autoExpand = false;
	 /**
	  * Controls auto-fetch; when false the grid fetches in pages of 30 rows.
	  */
	 protected boolean fetchAll = true;
	 /**
	  * postGrids, postDSs and postSpans are parallel lists: index i in each describes the same
	  * extra grid.
	  */
	 protected ArrayList<ListGridField[]> postGrids;
	 protected ArrayList<DataSource> postDSs;
	 protected ArrayList<HeaderSpan[]> postSpans;
	 protected ArrayList<ADHButton> buttonsGrid;
	 protected String[] buttonNamesGrid;
	 
	 /**
	  * Starts as a leaf with an empty detFields array. Because that array is not null,
	  * spawnNewSelf still adds an empty header table.
	  */
	 public DetailHolder(DataSource dataSource, DataSource totalDataSource) {
	  setLeaf(true);
	  this.dataSource = dataSource;
	  this.totalDataSource = totalDataSource;
	  setDetFields(new String[][] {});
	 }
	 
	 /**
	  * Same as the two-argument constructor, but also sets the grid's default fields.
	  */
	 public DetailHolder(DataSource dataSource, DataSource totalDataSource,
	  ListGridField... displayFields) {
	  setLeaf(true);
	  this.dataSource = dataSource;
	  this.totalDataSource = totalDataSource;
	  this.displayFields = displayFields;
	  setDetFields(new String[][] {});
	 }
	 
	 /**
	  * Adds attachments to the grid after the sub object
	  * @param postDS Datasource for the attachment
	  * @param displayFields Header names for the attachment 
	  * @param headerSpans Options to span header
	  */
	 public void addPostGrid(DataSource postDS, ListGridField[] displayFields, HeaderSpan[] headerSpans)
	 {
		//Lazy initialization of the attachments
		 if(postGrids == null)
		 {
			  // The three lists are always created and appended together, so their indexes stay
			  // aligned.
			  postGrids = new ArrayList<ListGridField[]>();
			  postDSs = new ArrayList<DataSource>();
			  postSpans = new ArrayList<HeaderSpan[]>();
		 }
		 postGrids.add(displayFields);
		 postDSs.add(postDS);
		 postSpans.add(headerSpans);
	 }
	 
	 /**
	  * Keeps the given array as the live one and deep-copies its rows into detFieldsOrig, so later
	  * in-place substitutions never reach the original. A null argument leaves detFieldsOrig
	  * unchanged.
	  */
	 public void setDetFields(String[][] detFields) {
	  this.detFields = detFields;
	  
	  if (detFields != null){
	   detFieldsOrig = new String[detFields.length][];
	   for (int i = 0; i < detFields.length; i++) {
	    String rowValues[] = detFields[i];
	    detFieldsOrig[i] = new String[detFields[i].length]; 
	    for (int j = 0; j < rowValues.length; j++) {
	     // Building orignal fields header constraints
	     detFieldsOrig[i][j] = rowValues[j];
	    }
	   }
	  }
	 }
	 
	 public void setUniqueBoldCells(String[] uniqueBoldCells) {
	  this.uniqueBoldCells = uniqueBoldCells;
	 }
	 
	 public void setNegativeRedCells(String[] negativeRedCells) {
	  this.negativeRedCells = negativeRedCells;
	 }
	 
	 /**
	  * Replaces detFields with fresh row arrays copied from detFieldsOrig. Because substitution
	  * writes into the rows in place, this must run before each new substitution, which is why the
	  * parent's expansion code calls it first.
	  */
	 protected void resetDetFields(){
	  // Construct original header constraints from the original ones
	  if (detFields != null){
	   detFields = new String[detFields.length][];
	   if(detFieldsOrig != null){
	    for (int i = 0; i < detFieldsOrig.length; i++) {
	     String rowValues[] = detFieldsOrig[i];
	     detFields[i] = new String[detFieldsOrig[i].length]; 
	     for (int j = 0; j < rowValues.length; j++) {
	      detFields[i][j] = rowValues[j]; 
	     }
	    }
	   }
	  }
	 }
	 
	 public String[][] getDetFields(){
	  return detFields;
	 }
	 
	 /**
	  * Replaces each odd-position key in every row with the matching criteria attribute and leaves
	  * the key when there is none. Example: row {"Label","acct"} with criteria acct=1105 becomes
	  * {"Label","1105"}. Works in place and needs a non-null criteria.
	  */
	 public void setDetFieldValsFromCrit(){
	  if(detFields != null){
	   for (int i = 0; i < detFields.length; i++) {
	    String rowValues[] = detFields[i];
	    boolean even = false;
	    for (int j = 0; j < rowValues.length; j++) {
	     if(even){   
	      if(criteria.getAttribute(rowValues[j])!=null){
	       rowValues[j] = criteria.getAttribute(rowValues[j]);
	      }
	     }   
	     even = !even;
	    }
	   }
	  }
	 }

	 public void setChildTitle(String childTitle){
	  this.childTitle = childTitle;
	 }
	 
	 /**
	  * Makes this holder non-leaf. A " " entry is appended to the caller's collection, so that
	  * collection must be mutable, and it then takes part in the child criteria on every
	  * expansion.
	  */
	 public void setChild(Collection<String> childFilterData, DetailHolder child) {
	  setLeaf( false );
	  this.childFilterData = childFilterData;
	  this.child = child;
	  // Append a whitespace entry to the child filter data
	  childFilterData.add(" ");
	 }
	 
	 /**
	  * Drops the child and its filter list, so the next spawnNewSelf builds a plain,
	  * non-expandable grid.
	  */
	 public void removeChild(){
	  childFilterData = null;
	  child = null;
	  setLeaf(true);
	 }
	 
	 public void setLeaf( boolean leaf ) {
	  this.leaf = leaf;
	 }
	 
	 public boolean isLeaf() {
	  return leaf;
	 }

	 public void setCriteria(Criteria criteria){
	  this.criteria = criteria;
	 }
	 
	 public Criteria getCriteria(){
	  return criteria;
	 }
	 
	 public void setGrid(ListGrid grid){
	  this.grid = grid;
	 }
	 
	 public ListGrid getGrid(){
	  return grid;
	 }
	 
	 public ArrayList<Object> getPrevObject(){
	  return prevObject;
	 }
	 
	 /**
	  * Appends to the list rather than replacing its contents.
	  */
	 public void setPrevObject(DataSource child){
	  prevObject.add(child);
	 }
	 
	 public ArrayList<Object> getPostObject(){
	  return postObject;
	 }
	 
	 public void setPostObject(DataSource child){
	  postObject.add(child);
	 }
	 
	 public void setAutoExpand(boolean autoHeight){
	  autoExpand = autoHeight;
	 }
	 
	 public boolean isAutoExpand(){
	  return autoExpand;
	 }
	 
	 public boolean isFetchAll(){
	  return fetchAll;
	 }
	 
	 public void setFetchAll(boolean fetchAll){
	  this.fetchAll = fetchAll;
	 }
	 
	 /**
	  * Assembles the view top to bottom: header table from detFields, the main grid, then any post
	  * grids. The main grid variant depends on isLeaf. Both variants share the styling rules, and
	  * the non-leaf one also builds child expansions. The grid is stored through setGrid and also
	  * returned inside the layout.
	  */
	 public VLayout spawnNewSelf() {
	  VLayout layout = new VLayout(5);
	  layout.setPadding(5);
	  
	  ListGrid self = null;
	  if (detFields != null){
	   HTMLTable tab = new HTMLTable();
	   
	   for (int i = 0; i < detFields.length; i++) {
	    String rowValues[] = detFields[i];
	    tab.addRow(rowValues);
	   }

	   // The header table is rendered as a label with a fixed background colour and sized to fit
	   // its rows.
	   Canvas tabCanvas = tab.renderAsLabel("#d7e6ec");
	   tabCanvas.setAutoHeight();
	   layout.addMember(tabCanvas);
	  }
	  if (isLeaf()) {
	   
	   // Leaf variant: styled cells and per-cell buttons, no record expansion.
	   self = new ListGrid() {
	    @Override
	    protected String getCellCSSText(ListGridRecord record, int rowNum, int colNum) {
	     String style = "";
	     String key;
	     // Every field in uniqueBoldCells adds a style chosen by the length of its value in the
	     // record. Lengths 1, 2 and 4 each add one, and other lengths add nothing. The check
	     // ignores colNum, so the style covers every cell of the row. Example: a value "1" gives
	     // bold text in the first colour.
	     for (String fname : uniqueBoldCells) {
	      key = record.getAttributeAsString(fname);
	      if (key != null ){
	       switch ( key.length() ) {
	       case 1 :
	        style += "color:#3300FF; font-weight:bold; ";
	        break;
	       case 2 :
	        style += "color:#3333FF; "; 
	        break;
	       case 4 :
	        style += "color:#3366FF; "; 
	        break;
	                      
	       default :
	        break;
	       }
	      }
	     }
	     
	     // Applies only to the column whose name matches. A negative value replaces any row style
	     // built above, and the loop stops at the first matching name. When the value can't be
	     // read as a number, the exception is swallowed and the loop moves on.
	     for (String fname : negativeRedCells) {
	      if (getFieldName(colNum).equals(fname)) {
	       try {
	        if (record.getAttribute(fname) != null && record.getAttributeAsDouble(fname) < 0){
	         style =  " color:#FF0000; ";
	        }
	        break;
	       } catch (Exception e) {
	        // ignore non-numeric values
	       }
	      } 
	     }
	     
	     // An empty style means no rule matched, so the grid's default cell styling is used.
	     if (style.length() > 0){
	      return style;
	     } else{
	      return super.getCellCSSText(record, rowNum, colNum);
	     }
	    }
	    
	    // Returns the component of the first button whose getReemplazo equals, ignoring case, both
	    // an entry of buttonNamesGrid and this column's field name. Before rendering, the button
	    // is bound to the record. Returning null leaves the cell with no component.
	    // buttonNamesGrid must be set whenever buttonsGrid is.
	    protected Canvas createRecordComponent(ListGridRecord record, Integer colNum) {
	        String fieldName = this.getFieldName(colNum);
	        String reem;
	        ADHButton tem;
	        
	        if(buttonsGrid != null){
		        for(int i = 0; i < buttonsGrid.size(); i++){
		        	tem = buttonsGrid.get(i);
		        	reem = null;
		        	if(tem != null)
		        		reem = tem.getReemplazo();
		        	
		        	for(int j = 0; j < buttonNamesGrid.length; j++){
		        		if(reem != null && reem.equalsIgnoreCase(buttonNamesGrid[j])){
		        			if(fieldName.equalsIgnoreCase(reem)){
		        				tem.setRecord(record);
		        				return tem.spawnNewSelf(record);
		        			}
		        		}
		        	}
		        }
	        }
	        
	        return null;	    		
	    }
	   };
	  } else {   
	   // Non-leaf variant: same styling and buttons, plus an expansion panel that nests the child
	   // holder's view.
	   self = new ListGrid() {
	    @Override
	    protected String getCellCSSText(ListGridRecord record, int rowNum, int colNum) {
	     String style = "";	     
	     for (String fname : uniqueBoldCells) {
	      String key = record.getAttributeAsString(fname);
	      if (key != null ){
	       switch ( key.length() ) {
	       case 1 :
	        style += "color:#3300FF; font-weight:bold; ";
	        break;
	       case 2 :
	        style += "color:#3333FF; "; 
	        break;
	       case 4 :
	        style += "color:#3366FF; "; 
	        break;
	                      
	       default :
	        break;
	       }
	      }
	     }
	      for (String fname : negativeRedCells) {
	       if (getFieldName(colNum).equals(fname)) {
	        if (record.getAttribute(fname) != null && record.getAttributeAsDouble(fname) < 0){
	         style =  " color:#FF0000; ";
	        }
	        break;
	       } 
	      }
	      
	      if (style.length() > 0){
	       return style;
	      } else{
	       return super.getCellCSSText(record, rowNum, colNum);
	      }
	    }
	    
	    @Override    
	    protected Canvas getExpansionComponent(final ListGridRecord record) {
	     final VLayout child_layout = new VLayout(5);
	     child_layout.setPadding(5);
	     // Build the criteria object
	     Criteria crit = new Criteria();
	     
	     // Add the filter criteria coming from parent object 
	     for(String fname : childFilterData) {
	      // A value in the record wins; otherwise this holder's criteria value is used, which may
	      // be null. Example: with childFilterData {"acct"," "} and acct=5 in the record, the
	      // child gets acct=5, and " " is taken from the parent criteria.
	      if( record.getAttribute(fname) != null ){
	       crit.addCriteria(fname, record.getAttribute(fname) );
	      } 
	      else{
	       crit.addCriteria(fname, 
	         criteria.getAttribute(fname) );   
	      }
	     }
	     // The company and user ids are added on every expansion, whatever the filter fields are.
	     crit.addCriteria("id_cia", 
	       ServicesPropertiesHandler.getInstance().getCompanyId() );

	     crit.addCriteria("user_id", 
	       ServicesPropertiesHandler.getInstance().getUserId() );
	     
	     // Checking if there are values to be substituted on Extra Fields specification
	     // Construct original header constraints from the original ones
	     child.resetDetFields();

	     // Adding detail fields
	     if (child.getDetFields() != null){
	      String[][] childDetFields = child.getDetFields();
	      
	      // For each odd-position key: if the record has it, the value becomes both a child filter
	      // and the displayed text. If only the parent criteria has it, the value is displayed but
	      // not added as a filter.
	      for(int i=0; i < childDetFields.length; i++){
	       String rowValues[] = childDetFields[i];
	       boolean even = false;
	       for(int j=0; j < rowValues.length; j++){
	        if(even)
	        {   
	         if(record.getAttribute(rowValues[j]) != null){
	          crit.addCriteria(rowValues[j], record.getAttribute(rowValues[j]) );
	          rowValues[j] = record.getAttribute(rowValues[j]);
	         }
	         else if(criteria.getAttribute(rowValues[j])!=null){
	          rowValues[j] = criteria.getAttribute(rowValues[j]);
	         }
	        }
	        even =  !even;   
	       }
	      }
	     }
	     
	     child.setCriteria(crit);
	     // The child shrinks by 70 pixels. In auto-expand mode it is not given a smaller height
	     // but inherits auto-expand instead.
	     child.setSubWidth(subWidth - 70);
	     if(!autoExpand)  
	      child.setSubHeight(subHeight - 70);
	     else
	      child.setAutoExpand(true); 
	     // Recursive step: the child may itself be non-leaf, which yields further nested
	     // expandable grids.
	     child_layout.addMember(child.spawnNewSelf());
	     return child_layout;
	    }
	    
	    protected Canvas createRecordComponent(ListGridRecord record, Integer colNum) {
	        String fieldName = this.getFieldName(colNum);
	        String reem;
	        ADHButton tem;
	        
	        if(buttonsGrid != null){
		        for(int i = 0; i < buttonsGrid.size(); i++){
		        	tem = buttonsGrid.get(i);
		        	reem = null;
		        	if(tem != null)
		        		reem = tem.getReemplazo();
		        	
		        	for(int j = 0; j < buttonNamesGrid.length; j++){
		        		if(reem != null && reem.equalsIgnoreCase(buttonNamesGrid[j])){
		        			if(fieldName.equalsIgnoreCase(reem)){
		        				tem.setRecord(record);
		        				return tem.spawnNewSelf(record);
		        			}
		        		}
		        	}
		        }
	        }
	        
	        return null;
	    }
	   }; 
	   // Only the non-leaf grid gets expandable rows, because getExpansionComponent needs child
	   // and childFilterData.
	   self.setCanExpandRecords(true);
	  }
	  
	  // allow custom component in each cell
	  self.setShowRecordComponents(true);  
	  // Per-cell record components are what make createRecordComponent get called for each cell.
	  self.setShowRecordComponentsByCell(true); 
	  
	  // The summary row is always shown when a total data source exists. The data source itself is
	  // attached only when the grid has a fixed height.
	  if (totalDataSource != null){
	   self.setShowGridSummary(true);
	   if (! autoExpand)
	    self.setSummaryRowDataSource(totalDataSource);
	  }  
	  
	  self.setWidth(subWidth);
	  if (! autoExpand)
	   self.setHeight(subHeight);
	  else{
	   // Visible overflow with no scrollbar gap lets the grid grow to show every row, as
	   // autoExpand intends.
	   self.setBodyOverflow(Overflow.VISIBLE);
	   self.setOverflow(Overflow.VISIBLE);
	   self.setLeaveScrollbarGap(false);
	  }
	  // With fetchAll false, the grid still binds the data source but fetches 30 rows per page.
	  self.setAutoFetchData(fetchAll);
	  self.setDataSource(dataSource);
	  if (!fetchAll)
	   self.setDataPageSize(30);
	  if (displayFields != null && displayFields.length > 0)
	   self.setDefaultFields(displayFields);
	  self.setShowRowNumbers(true);
	  
	  // Adding company id to criteria object
	  criteria.addCriteria("id_cia", 
	    ServicesPropertiesHandler.getInstance().getCompanyId() );
	 
	  // Adding user id to criteria object
	  criteria.addCriteria("user_id", 
	   ServicesPropertiesHandler.getInstance().getUserId() );
	  
	  // Set after the ids are added, so the first fetch already includes them.
	  self.setCriteria(criteria);
	  this.setGrid(self);
	  layout.addMember(self);
	  
	  //Adding posterior grids
	  addPostGrids(layout);
	  
	  return layout;   
	 }
	 
	 /**
	  * Adds grids to show that are not the main data source, but should be visualized
	  * after the content of the main table
	  * @param layout The layout where the tables will be added
	  */
	 private void addPostGrids(VLayout layout)
	 {
		 // Each post grid has a fixed 800×75 size, fetches on its own, and uses the same criteria
		 // as the main grid, ids included.
		 if(postGrids != null){
		 
			 //For each post grid
			 for(int i = 0; i< postGrids.size(); i++)
			 {
				ListGrid postGrid = new ListGrid();
				postGrid.setWidth(800);
				postGrid.setHeight(75);
				postGrid.setAutoFetchData(true);
				postGrid.setDataSource(postDSs.get(i));
				postGrid.setDefaultFields(postGrids.get(i));
				postGrid.setHeaderSpans(postSpans.get(i));
				postGrid.setCriteria(criteria);
				layout.addMember(postGrid);
			 }
		 }
	 }
	 
	 public void setSubWidth(int subWidth) {
	  this.subWidth = subWidth;
	 }
	 
	 public int getSubWidth() {
	  return subWidth;
	 }
	 
	 public void setSubHeight(int subHeight) {
	  this.subHeight = subHeight;
	 }
	 
	 public int getSubHeight() {
	  return subHeight;
	 }
	 
	 /**
	  * Wraps the text in double quotes exactly as given.
	  */
	 private String cite(String toCite){
	  return  "\""+ toCite +"\"";
	 }
	 
	 /**
	  * Removes one trailing comma left by the append loops. If a loop appended nothing the buffer
	  * ends with "{" and is left unchanged, so {"a":"b", becomes {"a":"b" and an empty section
	  * stays {}.
	  */
	 private void trimComma(StringBuffer sbf){
	  if( sbf.charAt( sbf.length() - 1 ) == ',' )
	   sbf.deleteCharAt( sbf.length() - 1 );
	 }
	 
	 
	 /**
	  * Serializes this holder as one JSON object with url, filters, fields, the optional total and
	  * saldo sections, and fieldsType. For a non-leaf holder, a comma and the child's object
	  * follow, giving a comma-separated chain. The data sources must be RestDataSource instances,
	  * and each fetch URL must be at least 14 characters long, because the first 14 are dropped.
	  */
	 private String renderAsJson(){
	  ListGridField[] displayFields = this.displayFields != null ? this.displayFields : new ListGridField[0];
	  RestDataSource ds = (RestDataSource) dataSource;
	  String url = ds.getFetchDataURL();
	  url = url.substring(14);
	  // Filter values are written through toString, so every criteria value is sent as a quoted
	  // string.
	  Map<String, Object> filters = criteria.getValues();
	  String bcb = "{";
	  String ecb = "}";
	  String bsb = "[";
	  String esb = "]";
	  String cm = ",";
	  String co = ":";
	  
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
	    while( it.hasNext()){
	     Map.Entry<String, Object> ent = it.next();
	     sbf.append( cite(ent.getKey()));
	     sbf.append(co);
	     sbf.append( cite(ent.getValue().toString()));
	     sbf.append(cm);
	    }
	    trimComma( sbf );
	   sbf.append(ecb);
	   sbf.append(cm);
	   sbf.append(cite("fields"));
	   sbf.append(co);
	   sbf.append(bcb);   
	    for( ListGridField lgf : displayFields ){
	     if( lgf != null ){
	      sbf.append(cite(lgf.getName()) );
	      sbf.append(co);
	      sbf.append(cite(lgf.getTitle()) );
	      sbf.append(cm);
	     }
	    }
	    trimComma( sbf );
	   sbf.append(ecb);
	  
	  // The total section repeats the main display fields with the total data source's URL.
	  if (totalDataSource != null){
	   RestDataSource dstot = (RestDataSource) totalDataSource;
	   String urltot = dstot.getFetchDataURL();
	   urltot = urltot.substring(14);
	   sbf.append( cm ); 
	   sbf.append(cite("urlTot"));
	   sbf.append(co);
	   sbf.append(cite(urltot));
	   sbf.append(cm); 
	   sbf.append(cite("fieldsTot"));
	   sbf.append(co);
	   sbf.append(bcb);   
	    for( ListGridField lgf : displayFields ){
	     if( lgf != null ){
	      sbf.append(cite(lgf.getName()) );
	      sbf.append(co);
	      sbf.append(cite(lgf.getTitle()) );
	      sbf.append(cm);
	     }
	    }
	    trimComma( sbf );
	   sbf.append(ecb);
	  }
	  
	  // saldoDataSource is only read here; the section is added when that field has been set.
	  if (saldoDataSource != null){
	   RestDataSource dssal = (RestDataSource) saldoDataSource;
	   String urlsal = dssal.getFetchDataURL();
	   urlsal = urlsal.substring(14);
	   sbf.append( cm ); 
	   sbf.append(cite("urlSal"));
	   sbf.append(co);
	   sbf.append(cite(urlsal));
	   sbf.append(cm); 
	   sbf.append(cite("fieldsSal"));
	   sbf.append(co);
	   sbf.append(bcb);   
	    for( ListGridField lgf : displayFields ){
	     if( lgf != null ){
	      sbf.append(cite(lgf.getName()) );
	      sbf.append(co);
	      sbf.append(cite(lgf.getTitle()) );
	      sbf.append(cm);
	     }
	    }
	    trimComma( sbf );
	   sbf.append(ecb);
	  }
	   
	   
	  sbf.append( cm ); 
	  sbf.append(cite("fieldsType"));
	  sbf.append(co);
	  sbf.append(bcb);   
	   for( ListGridField lgf : displayFields ){
	    if( lgf != null ){
	     // Listed field names are tagged "money" and the next group "number". Any other field gets
	     // no entry in fieldsType.
	     if(lgf.getName().equals("tot_debito")||
	       lgf.getName().equals("tot_credito")||
	       lgf.getName().equals("credito")||
	       lgf.getName().equals("debito")||
	       lgf.getName().equals("saldo")||
	       lgf.getName().equals("saldo_anterior")||
	       lgf.getName().equals("saldo_actual")||
	       lgf.getName().equals("mvto_debito")||
	       lgf.getName().equals("mvto_credito")||
	       lgf.getName().equals("sal_ant_cre")||
	       lgf.getName().equals("sal_ant_deb")||
	       lgf.getName().equals("mov_debito")||
	       lgf.getName().equals("mov_credito")||
	       lgf.getName().equals("sal_act_cre")||
	       lgf.getName().equals("sal_act_deb")||
	       lgf.getName().equals("nuevo_saldo")||
	       lgf.getName().equals("diferencia")){
	      sbf.append(cite( lgf.getName() ) );
	      sbf.append( co );
	      sbf.append(cite("money") );
	      sbf.append( cm );
	     }
	    if(lgf.getName().equals("num_mov")||
	       lgf.getName().equals("id_tipo_comprobante")
	       ||lgf.getName().equals("fecha_cad")
	       ||lgf.getName().equals("id_cad")){
	      sbf.append(cite( lgf.getName() ) );
	      sbf.append( co );
	      sbf.append(cite("number") );
	      sbf.append( cm );
	     }
	    }
	   }
	   trimComma( sbf );
	  sbf.append(ecb);
	  
	  // Closes this holder's object before any child object is appended after it.
	  sbf.append(ecb);
	  
	  // The child's criteria is overwritten so that each filter field maps to its own name, e.g.
	  // {"acct":"acct"," ":" "}. The child's filters therefore carry field names rather than
	  // values, and any criteria set by an earlier expansion is lost.
	  if(!isLeaf()){
	   sbf.append(cm);   
	   Criteria crit = new Criteria();
	   for(String fname : childFilterData) {
	    crit.addCriteria(fname, fname);
	   }
	   child.setCriteria( crit );
	   sbf.append( child.renderAsJson() );
	  }
	  return sbf.toString();
	 }
	 
	 /**
	  * Puts the chain of holder objects inside a response envelope with status "0" as the elements
	  * of its data array.
	  */
	 private String renderAsJsonData(){   
	  String start = "{\"response\":{\"status\":\"0\",\"data\":[";
	  String end = "]}}";
	  
	  return start + renderAsJson() + end;
	 }
	 
	 /**
	  * Only spaces (to %20) and double quotes (to *) are rewritten. The JSON and the type, style
	  * and title arguments go into the query string otherwise unencoded, and the report opens in a
	  * new browser window.
	  */
	 public void generateReport(String type,String estilo, String title){
	  String jdata = renderAsJsonData();
	  jdata = jdata.replaceAll(" ","%20");
	  jdata = jdata.replaceAll("\"","*");
	  String allUrl = "http://reports.example/JsonReport/readerReport.php?q="+jdata+"&typeInf="+type+"&styleCss="+estilo + "&title=" + title + "&father=true&super=true";
	  Window.open(allUrl,"","");
	 }
	 
	 /**
	  * Gets the list of buttons per grid column
	  * @return The list of button per column
	  */
	 public ArrayList<ADHButton> getButtonsGrid() {
		return buttonsGrid;
	 }
	
	 /**
	  * Sets the list of buttons per grid column
	  * @param buttonsGrid The buttons to be set on the grid
	  */
	 public void setButtonsGrid(ArrayList<ADHButton> buttonsGrid) {
		this.buttonsGrid = buttonsGrid;
	 }
	 
	 /**
	  * Gets the column names that have buttons
	  * @return The names of the columns that have buttons
	  */
	 public String[] getButtonNamesGrid() {
		return buttonNamesGrid;
	 }
	
	 /**
	  * Sets the names of the columns that have buttons
	  * @param buttonNamesGrid The column names that will be set with buttons
	  */
	 public void setButtonNamesGrid(String[] buttonNamesGrid) {
		this.buttonNamesGrid = buttonNamesGrid;
	 }
}
