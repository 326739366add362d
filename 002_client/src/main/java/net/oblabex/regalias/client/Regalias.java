/*
 * Loads the application properties, reads the user and module from the page's query string, checks
 * the user against a JSON service and, when access is granted, builds and draws the whole SmartGWT
 * page. onModuleLoad only starts the property load, handing this object over as the post-load
 * handler. continuar parses the query parameters and calls Comprobar, which posts a request to the
 * user list service. Its asynchronous callback calls pintando for a row with acceso true, or
 * alerts and redirects otherwise. Module, user id and username are shared through the
 * ServicesPropertiesHandler singleton as each step sets them.
 */
package net.oblabex.regalias.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONBoolean;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.widgets.AnimationCallback;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Img;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.menu.IMenuButton;
import com.smartgwt.client.widgets.menu.Menu;
import com.smartgwt.client.widgets.tab.TabSet;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.oblabex.regalias.client.util.AlertMessagePanel;
import net.oblabex.regalias.client.util.AppPropertiesHolder;
import net.oblabex.regalias.client.util.FechaProceso;
import net.oblabex.regalias.client.util.ModuleContainer;
import net.oblabex.regalias.client.util.RegaliasMenu;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.TimeOblabexWidget;
import net.oblabex.regalias.client.util.interfaces.IaccionesPostCargaPropiedades;

public class Regalias implements EntryPoint, IaccionesPostCargaPropiedades{

	/**
	 * Holds the module tab set; created in pintando.
	 */
	private VLayout content;
	
	private TabSet topTabSet;
	
	private int default_cia = 1;
	private int default_user = 1;
	
	/**
	 * Root layout that pintando fills and draws.
	 */
	VLayout mainLayout = new VLayout();
	/**
	 * Set to false on Comprobar's failure paths and returned by it.
	 */
	boolean retorno;

	/**
	 * Builds no UI here; it only starts the property load and passes this object as the
	 * IaccionesPostCargaPropiedades handler.
	 */
	public void onModuleLoad() {
		AppPropertiesHolder.getInstance().cargarPropiedadesAplicacion(this);
		
	}
	
	/**
	 * Scans every query parameter, matching names case-insensitively; username, nitocc and id_mod
	 * are kept, and any that are absent stay empty strings.
	 */
	public void continuar(){
		String username = "";
		String nitocc = "";
		String modulo = "";
		
		Map<String,List<String>> paramMap = Window.Location.getParameterMap();
		Set<String> n = paramMap.keySet();
		Object[] obj = n.toArray();
		for (int i = 0;  i < n.size() ; i++) {
			String llave = obj[i].toString();
			// the parameter values come as a list, e.g. "[valor]"; strip the brackets
			String valor = paramMap.get(obj[i]).toString();
			// For example "[ana]" has length 5, so substring(1, 4) gives "ana"; a key repeated in
			// the URL gives "[a, b]" and so "a, b".
			valor = valor.substring(1, valor.length() - 1);
			if (llave.equalsIgnoreCase("username")) {
				username = valor;
			} 
			if (llave.equalsIgnoreCase("nitocc")) {
				nitocc = valor;
			}
			if (llave.equalsIgnoreCase("id_mod")) {
				modulo = valor;
			}
		}
		// The module id is stored before the user check starts, even when it is empty.
		ServicesPropertiesHandler.getInstance().setModulo(modulo);
		Comprobar(username, nitocc);
	}
	
	/**
	 * Lays out, top to bottom, a header (banner, alert panel, help button, logo), a menu bar, the
	 * module tab set and a footer. After drawing, it starts the hint animation and the clock.
	 */
	public void pintando(String username,String nitocc){
		ServicesPropertiesHandler.getInstance().setUsername(username);
		
		
		mainLayout.setWidth100();
		mainLayout.setHeight100();
		
		
		DynamicForm ciaForm = new DynamicForm();
		
		ciaForm.setWidth(500);
		ciaForm.setAlign(Alignment.RIGHT);

		ListGridField desc_cia = new ListGridField("raz_soc", "Razón social");
		ListGridField nit_cia = new ListGridField("nro_iden", "Identificación");
		
		HLayout menuContLayout = new HLayout();
		menuContLayout.setWidth100();
		menuContLayout.setHeight(20);
		menuContLayout.setAlign(Alignment.LEFT);
		
		HLayout menuGenLayout = new HLayout();
		menuGenLayout.setWidth100();
		menuGenLayout.setHeight(20);
		
		HLayout helpLayout = new HLayout();
		helpLayout.setWidth100();
		helpLayout.setHeight(20);
		helpLayout.setAlign(Alignment.RIGHT);
		
		HLayout menuIngLayout = new HLayout();
		menuIngLayout.setWidth100();
		menuIngLayout.setHeight(40);
		menuIngLayout.setAlign(Alignment.RIGHT);
		
		HLayout menuLayout = new HLayout();
		menuLayout.setWidth100();
		menuLayout.setHeight(20);
		// The menu is built for this username.
		Menu mMain = RegaliasMenu.getInstance(username);
		mMain.setWidth(200);
		
		IMenuButton bMain = new IMenuButton("Menú", mMain);
		bMain.setWidth(200);
		

		content = new VLayout();
		
		topTabSet = ModuleContainer.getInstance();
		
		content.addChild(topTabSet);
		
		ImgButton helpButton = new ImgButton();
		helpButton.setSize(20);
		helpButton.setShowRollOver(true);
		helpButton.setSrc("buttons/help.png");
		helpButton.setPrompt("Ayuda");
		helpButton.setAlign(Alignment.RIGHT);
		
		// Opens the configured help URL in a new window and also posts a warning to the alert
		// panel.
		helpButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				Window.open(ServicesPropertiesHandler.getInstance().getHelpUrl(),"","");
				AlertMessagePanel.getInstance().warningMessage("Boton de ayuda Activado");
			}
		});
		
		
		// The process date button sits at the right of the menu bar, beside the main menu button.
		IButton prueba=FechaProceso.getInstance().getComponent();
		prueba.setWidth("300");
		prueba.setLayoutAlign(Alignment.RIGHT);
		
		HLayout contenedor = new HLayout();
		contenedor.setAlign(Alignment.RIGHT);
		contenedor.addMember(prueba);
		
		menuLayout.addMember(bMain);
		menuLayout.addMember(contenedor);
		
		
		Img banner = new Img("regalias.png");
		banner.setWidth(233);
		banner.setHeight(70);
		banner.setMargin(5);
		
		Label te = new Label();
		// The username comes from the URL and Label contents are HTML, so it is escaped and any
		// markup in it shows as text.
		te.setContents("Bienvenido "+SafeHtmlUtils.htmlEscape(username));
		

		
		Img logo = new Img("LogoEmpresa.png");
		logo.setWidth(233);
		logo.setHeight(70);
		
		AlertMessagePanel alertMessage = AlertMessagePanel.getInstance();
		
		// Narrowing the banner cell to the banner's 233 px leaves the rest of the header row to
		// the alert panel, help button and logo.
		menuContLayout.setWidth(banner.getWidth().intValue());
		menuContLayout.addMember(banner);
		
		menuIngLayout.addMember(alertMessage);
		
		VLayout cornerRiLayout = new VLayout();
		cornerRiLayout.addMember(logo);
		menuIngLayout.addMember(helpButton);
		menuIngLayout.addMember(cornerRiLayout);

		menuGenLayout.addMember(menuContLayout);
		menuGenLayout.addMember(menuIngLayout);
		
		mainLayout.addMember(menuGenLayout);
        
		mainLayout.addMember(menuLayout);
		mainLayout.addMember(content);
		
		HLayout piePagina = new HLayout();
		piePagina.setWidth100();
		piePagina.setHeight(10);
		
		
		Img tpiePagina = new Img("buttons/favicon.ico");
		tpiePagina.setWidth(16);
		tpiePagina.setHeight(16);
		
		
		Label lpie = new Label();
		lpie.setWidth(300);
		lpie.setContents(" Acme Desarrollos © 2014");
		
		lpie.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                Window.open("http://www.acmedesarrollos.example/","","");

            }
        });
		

		piePagina.addMember(tpiePagina);
		piePagina.addMember(lpie);
		piePagina.setAlign(Alignment.CENTER);
		mainLayout.addMember(piePagina);
		// The animation below reads the positions of the alert panel and the help button, so it
		// runs after the layout is drawn.
		mainLayout.draw();

		// message that moves from the alert panel to the help button and then fades out
		final Canvas mensajes = new Canvas();
		  AnimationCallback callback = new AnimationCallback() {

		       public void execute(boolean earlyFinish) {
		           // The fade takes 3000 ms and starts when the move ends, including when it is
		           // cut short.
		           mensajes.animateHide(AnimationEffect.FADE, null, 3000);
		       }
		   };
		
		  mensajes.setTop(alertMessage.getTop());
		
		  mensajes.setLeft(alertMessage.getLeft());
		  
		  
		  mensajes.draw();
		  
		  mensajes.setContents("<strong>Boton de ayuda -></strong>");
			
			// Width is about 4 px per character of the markup string, tags included: the string
			// has 34 characters, giving 136 px.
			mensajes.setWidth(mensajes.getContents().length()*4);
			
			// Slides over 5000 ms from the alert panel's position to the help button's, then the
			// callback fades it out.
			mensajes.animateMove(helpButton.getLeft(), helpButton.getTop(), callback, 5000);
		  
		  // Every 1000 ms the clock shows the current date and time; hh is the 12-hour field and
		  // the pattern has no AM/PM marker.
		  TimeOblabexWidget tim = new TimeOblabexWidget() {

				@Override
				public void actionOnTimer() {
					Date fecha = new Date();
					DateTimeFormat PARSER = DateTimeFormat.getFormat("EEEE, MMMM dd, yyyy, hh:mm:ss");
				    String FINAL=PARSER.format(fecha);
				
				  String date =FINAL; 
				    this.setContents(date);
					
				}

							
			};
			tim.implementTimer(1000);
			tim.setHeight(40);
			
		  // The clock goes on the left side of the alert panel.
		  alertMessage.addWidgetOnLeftPanel(tim);
	}
	
	
	/**
	 * Builds the user list URL from the service URL, nitocc and company 1, prefixes the JSON
	 * forward URL and sends a POST with no body. The result arrives later in the callback.
	 */
	public boolean Comprobar(String username,final String nitocc){
		 
	    String directory = ServicesPropertiesHandler.getInstance().getServiceUrl()+  "usuario/list.json?nitocc=" + nitocc +";id_cia=1";
	    directory = ServicesPropertiesHandler.getInstance().getJsonFwdUrl()+directory;
        RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, directory);

        try {
            Request request = builder.sendRequest(null, new RequestCallback() {

                public void onError(Request request, Throwable exception) {
                    Window.alert("Ocurrio un error al intentar conectar");
                }

                @SuppressWarnings("unused")
				public void onResponseReceived(Request request, Response response) {
                    // Any status other than 200 goes to the else branch.
                    if (200 == response.getStatusCode()) {
                        String respuesta = response.getText();
                        if (respuesta != null) {
                            JSONValue value = JSONParser.parse(respuesta);
                            JSONObject dataSourceObject = value.isObject();
                            // Expects {"response":{"data":[...]}}. Rows that are not objects, or
                            // that have no boolean acceso, are skipped.
                            JSONObject respo = dataSourceObject.get("response").isObject();
                            if (respo != null) {
                                JSONArray data = respo.get("data").isArray();
                                if (data != null) {
                                    for (int i = 0; i < data.size(); i++) {
                                        JSONObject temp = data.get(i).isObject();
                                        if (temp != null) {
                                            JSONBoolean acceso = temp.get("acceso").isBoolean();
                                            if (acceso != null) {
                                                if (acceso.booleanValue()==true) {
                                                	JSONString id_mae_ter = temp.get("id_mae_ter").isString();
                                                	// id_mae_ter arrives as a JSON string. It is parsed
                                                	// to an int and stored as the user id before the
                                                	// page is drawn.
                                                	ServicesPropertiesHandler.getInstance().setUserId(Integer.parseInt(id_mae_ter.stringValue()));
                                                	pintando(username, nitocc);
                                                  
                                                } else {
                                                	Window.alert("Ocurrio un Error, por favor verifique que su usuario este en el Maestro de Terceros");
                                                	// Replaces the current page with the configured
                                                	// external URL.
                                                	redirect(ServicesPropertiesHandler.getInstance().webSafiURL);
                                                	retorno=false;
                                                }
                                            }

                                        }

                                    }
                                }
                            }

                        }
                    } else {
                        Window.alert("Ocurrio un error 404 al intentar conectar");
                        retorno=false;
                    }
                }


            });
        } catch (RequestException e) {
            Window.alert("Ocurrio un error al intentar conectar");
        	  retorno=false;
        }
        return retorno;
    }
	
	
	
	/**
	 * Uses JSNI to call location.replace on the host window, so the current page is swapped out
	 * without adding a history entry.
	 */
	native void redirect(String url) /*-{
	   $wnd.location.replace(url);
	}-*/;
	 
	 
}
