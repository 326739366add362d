/*
 * Holds client-wide session values and endpoint settings in one lazily created shared instance,
 * and builds service URLs and query suffixes from them. The constructor creates the subscriber
 * lists, copies endpoint URLs from AppPropertiesHolder, then sends two asynchronous POSTs whose
 * replies replace the default vigencia and periodo. The URL builders join the forward prefix, a
 * base service URL, a module path and an action name, and end with ".json". The getAdicionales
 * variants append username, user id, comando and company id to a request as query text. Because
 * every caller shares the instance, a setter changes what every later URL or suffix contains.
 */
package net.oblabex.regalias.client.util;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.ArrayList;
import java.util.Date;

public class ServicesPropertiesHandler {
	
	/**
	 * Default forward prefix, so the service path lands in the q parameter. cargarUrlDelHolder
	 * replaces it when the "jsonFwd_url" property exists, and every URL builder puts it first.
	 */
	public String jsonFwd_url = "jsonFwd.php?q=";
	public String jsonFwd_url_r = "jsonFwd.php?s=";
	
	public String webSafiURL;

	public String getJasper_url() {
		return jasper_url;
	}

	public String getJasper_url_admin() {
		return jasper_url_admin;
	}

	private String comando = null;

	public String getComando() {
		return comando;
	}

	public void setComando(String comando) {
		this.comando = comando;
	}

	/**
	 * Builds a query suffix with semicolon separators. A value of -1 counts as unset and is left
	 * out, but username is always written, even when empty. Example: username "u1", user id 7, no
	 * comando, company 3 gives "?username=u1;id_username=7;id_cia=3".
	 */
	public String getAdicionales() {
		String adicionales = "";
		adicionales += "?username="+getUsername();
		if (getUserId()!=-1)
			adicionales +=";id_username="+getUserId();
		if (this.getComando() != null && this.getComando() != "")
				adicionales +=";comando="+this.getComando();
		if (getCompanyId()!=-1)
			adicionales +=";id_cia="+getCompanyId();
		
		return adicionales;
	}
	
	/**
	 * Uses the same fields and rules as getAdicionales but joins them with &, so the same example
	 * gives "?username=u1&id_username=7&id_cia=3".
	 */
	public String getAdicionalesSF() {
		String adicionales = "";
		adicionales += "?username="+getUsername();
		if (getUserId()!=-1)
			adicionales +="&id_username="+getUserId();
		if (this.getComando() != null && this.getComando() != "")
				adicionales +="&comando="+this.getComando();
		if (getCompanyId()!=-1)
			adicionales +="&id_cia="+getCompanyId();
		
		return adicionales;
	}

	/**
	 * The only constant's name supplies the ".json" suffix that every URL builder appends.
	 */
	private enum ServiceTypes {
		json
	};

	private String serviceHtml_url;
	private String service_url;
	private String serviceTS_url;
	private String help_url;
	private String user_url;
	public String list_menu;
	private String jasper_url;
	public String jasper_url_admin;
	public String soporte_home_url;
	
	private String modulo = null;

	public String getModulo() {
		return modulo;
	}

	public void setModulo(String modulo) {
		this.modulo = modulo;
	}

	/**
	 * Module key appended by getHelpUrl. It starts as "ini" until setMod changes it.
	 */
	private String mod = "ini";
	/**
	 * Action names that getJsonUrlModule and getJsonTesorUrl pick by operation type. Of these,
	 * only sum_action has a setter.
	 */
	private String fetch_action = "list";
	private String add_action = "add";
	private String update_action = "update";
	private String remove_action = "remove";
	private String sum_action = "sum";
	/**
	 * A value of -1 marks the company or user as unset, and the query builders skip the parameter
	 * in that case.
	 */
	private int company_id = -1;
	private int user_id = -1;
	
	private int centro_id = -1;
	/**
	 * These defaults hold until Comprobar's replies arrive. They are also restored if a request
	 * cannot be sent.
	 */
	private int vigencia = 2011;
	private int periodo = 1;
	/**
	 * Range bounds all start at -1, and each setter stores the new value and then calls its
	 * refresh hook.
	 */
	private int vigIni = -1, vigFin = -1, perIni = -1, perFin = -1;
	private String username = "";

	/**
	 * Lazy singleton with no locking. The check-then-create is enough because GWT client code runs
	 * on the browser's single thread.
	 */
	public static ServicesPropertiesHandler getInstance() {
		if (instance == null) {
			instance = new ServicesPropertiesHandler();
		}

		return instance;
	};

	/**
	 * The URLs must be loaded before Comprobar runs, because Comprobar builds its request from
	 * jsonFwd_url and service_url. AppPropertiesHolder must therefore be filled before the first
	 * getInstance call.
	 */
	private ServicesPropertiesHandler() {
		subsCenOp = new ArrayList<FormItem>();
		subsPer = new ArrayList<FormItem>();
		subsPerFin = new ArrayList<FormItem>();
		subsPerIni = new ArrayList<FormItem>();
		subsVig = new ArrayList<FormItem>();
		subsVigFin = new ArrayList<FormItem>();
		subsVigIni = new ArrayList<FormItem>();
		cargarUrlDelHolder();
		Comprobar("vigencia");
		Comprobar("meses");
	}
	
	/**
	 * Each property is copied only when the holder returns a non-null entry. Otherwise the field
	 * keeps its default: jsonFwd_url keeps "jsonFwd.php?q=" and the others stay null.
	 */
	private void cargarUrlDelHolder() {
		if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("help_url") != null)
			this.setHelp_url(AppPropertiesHolder.getInstance().getPropiedadAplicacion("help_url").getValue());
		
		if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("jasper_url") != null)
			this.setJasper_url(AppPropertiesHolder.getInstance().getPropiedadAplicacion("jasper_url").getValue());
		
		if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("jasper_url_admin") != null)
			this.setJasper_url_admin(AppPropertiesHolder.getInstance().getPropiedadAplicacion("jasper_url_admin").getValue());
		
		if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("jsonFwd_url") != null)
			this.setJsonFwd_url(AppPropertiesHolder.getInstance().getPropiedadAplicacion("jsonFwd_url").getValue());
		
		if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("list_menu") != null)
			this.setList_menu(AppPropertiesHolder.getInstance().getPropiedadAplicacion("list_menu").getValue());
		
		if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url") != null)
			this.setService_url(AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue());
		
		if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url") != null)
			this.setServiceHtml_url(AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue());
		
		if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceTS_url") != null)
			this.setServiceTS_url(AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceTS_url").getValue());
		
		if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("soporte_home_url") != null)
			this.setSoporteHomeUrl(AppPropertiesHolder.getInstance().getPropiedadAplicacion("soporte_home_url").getValue());

		if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("user_url") != null)
			this.setUser_url(AppPropertiesHolder.getInstance().getPropiedadAplicacion("user_url").getValue());
		
		if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("webSafiURL") != null)
			this.setWebSafiURL(AppPropertiesHolder.getInstance().getPropiedadAplicacion("webSafiURL").getValue());
		
		// This check runs after the webSafiURL one, so when both properties exist, the
		// url_shreporter value is the one kept.
		if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("url_shreporter") != null)
			this.setWebSafiURL(AppPropertiesHolder.getInstance().getPropiedadAplicacion("url_shreporter").getValue());
	}

	public String getServiceHtml_url() {
		return serviceHtml_url;
	}

	public String getJsonFwdUrl() {
		return jsonFwd_url;
	}

	public String getServiceUrl() {
		return service_url;
	}

	public String getServiceTS_Url() {
		return serviceTS_url;
	}

	public String getMod() {
		return this.mod;
	}
	
	public void setMod(String mod) {
		this.mod = mod;
	}

	public String getFetchAction() {
		return this.fetch_action;
	}

	public String getAddAction() {
		return this.add_action;
	}

	public String getUpdateAction() {
		return this.update_action;
	}

	public String getRemoveAction() {
		return this.remove_action;
	}

	public String getSumAction() {
		return this.sum_action;
	}
	
	public String getSum_action() {
		return this.sum_action;
	}

	public void setSum_action(String sum_action) {
		this.sum_action = sum_action;
	}

	/**
	 * Example: FETCH with module "cxc" and service_url "svc/" gives
	 * "jsonFwd.php?q=svc/cxc/list.json". CUSTOM maps to the sum action. Any other type adds no
	 * action name and yields ".../cxc/.json".
	 */
	public String getJsonUrlModule(DSOperationType opType, String module) {
		String res = this.jsonFwd_url + this.service_url + module + "/";
		switch (opType) {
		case FETCH:
			res += this.getFetchAction();
			break;
		case ADD:
			res += this.getAddAction();
			break;
		case REMOVE:
			res += this.getRemoveAction();
			break;
		case UPDATE:
			res += this.getUpdateAction();
			break;
		case CUSTOM:
			res += this.getSumAction();
			break;
		default:
			break;
		}
		res += "." + ServiceTypes.json.name();
		return res;
	}

	/**
	 * Builds the same pattern as getJsonUrlModule, but uses serviceTS_url as the base instead of
	 * service_url.
	 */
	public String getJsonTesorUrl(DSOperationType opType, String module) {
		String res = this.jsonFwd_url + this.serviceTS_url + module + "/";
		switch (opType) {
		case FETCH:
			res += this.getFetchAction();
			break;
		case ADD:
			res += this.getAddAction();
			break;
		case REMOVE:
			res += this.getRemoveAction();
			break;
		case UPDATE:
			res += this.getUpdateAction();
			break;
		case CUSTOM:
			res += this.getSumAction();
			break;
		default:
			break;
		}
		res += "." + ServiceTypes.json.name();
		return res;
	}

	/**
	 * Parameters carry a PARAM_ prefix and start with &, so they can follow a URL that already has
	 * a query. The point-of-sale id and name come from AppPropertiesHolder and are added only when
	 * non-null and non-empty.
	 */
	public String getAdicionalesJasper() {
		String adicionales = "";
		adicionales += "&PARAM_username=" + getUsername();
		if (getUserId() != -1)
			adicionales += "&PARAM_id_username=" + getUserId();

		if (this.getComando() != null && this.getComando() != "")
			adicionales += "&PARAM_comando=" + this.getComando();

		if (getCompanyId() != -1)
			adicionales += "&PARAM_id_cia=" + getCompanyId();

		if (AppPropertiesHolder.getInstance().getProperty("id_punto_venta") != null
				&& !AppPropertiesHolder.getInstance()
						.getProperty("id_punto_venta").equals(""))
			adicionales += "&PARAM_punto_venta_log="
					+ AppPropertiesHolder.getInstance().getProperty(
							"id_punto_venta");

		if (AppPropertiesHolder.getInstance().getProperty("nombre_pv") != null
				&& !AppPropertiesHolder.getInstance().getProperty("nombre_pv")
						.equals(""))
			adicionales += "&PARAM_NomPuntoVenta="
					+ AppPropertiesHolder.getInstance().getProperty("nombre_pv");

		return adicionales;
	}

	/**
	 * The caller's cname takes the place of the action name. Example: ("saldo", "cxc") gives
	 * prefix + service_url + "cxc/saldo.json".
	 */
	public String getJsonUrlModule(String cname, String module) {
		String res = this.jsonFwd_url + this.service_url + module + "/";

		res += cname;

		res += "." + ServiceTypes.json.name();
		return res;
	}

	/**
	 * Reads mod at call time, so the result follows the latest setMod. The result always ends with
	 * a slash.
	 */
	public String getHelpUrl() {
		return this.help_url + mod + "/";
	}

	/**
	 * Builds the same shape as the string variant of getJsonUrlModule, with user_url as the base.
	 */
	public String getUser_url(String cname, String modulo) {
		String res = this.jsonFwd_url + this.user_url + modulo + "/";
		res += cname;

		res += "." + ServiceTypes.json.name();
		return res;
	}
		
	/**
	 * Produces exactly the same string as getJsonUrlModule(cname, modulo).
	 */
	public String getSaldo_action(String cname, String modulo) {
		String res = this.jsonFwd_url + this.service_url + modulo + "/";
		res += cname;

		res += "." + ServiceTypes.json.name();
		return res;
	}

	/**
	 * Overwrites service_url, so it changes the base for getJsonUrlModule, getSaldo_action and any
	 * later Comprobar request.
	 */
	public void setSaldo_action(String saldo_action) {
		this.service_url = saldo_action;
	}
	
	public void setCompanyId(int company_id) {
		this.company_id = company_id;
	}

	public int getCompanyId() {
		return this.company_id;
	}

	public void setUserId(int user_id) {
		this.user_id = user_id;
	}

	public int getUserId() {
		return this.user_id;
	}

	private ArrayList<FormItem> subsCenOp;
	private ArrayList<FormItem> subsVig;
	private ArrayList<FormItem> subsPer;
	private ArrayList<FormItem> subsVigIni;
	private ArrayList<FormItem> subsVigFin;
	private ArrayList<FormItem> subsPerIni;
	private ArrayList<FormItem> subsPerFin;
	private static ServicesPropertiesHandler instance;

	public int getCentro_id() {
		return this.centro_id;
	}

	public void setCentro_id(int centro_id) {
		// The value is stored before the refresh hook runs, so the hook sees the new value.
		this.centro_id = centro_id;
		refreshCenOpSubs();
	}

	private void refreshCenOpSubs() {
	}

	/**
	 * Adds the item to a list that only grows here. The same item can be added more than once,
	 * since nothing checks for duplicates.
	 */
	public void addCenOpSubscriber(FormItem cbi) {
		subsCenOp.add(cbi);
	}

	public int getVigencia() {
		return vigencia;
	}

	public void setVigencia(int vigencia) {
		this.vigencia = vigencia;
		refreshVigSubs();
	}

	private void refreshVigSubs() {
	}

	public void addVigSubscriber(FormItem cbi) {
		subsVig.add(cbi);
	}

	public int getPeriodo() {
		return periodo;
	}

	public void setPeriodo(int periodo) {
		this.periodo = periodo;
		refreshPerSubs();
	}

	private void refreshPerSubs() {
	}

	public void addPerSubscriber(FormItem cbi) {
		subsPer.add(cbi);
	}

	public int getVigIni() {
		return vigIni;
	}

	public void setVigIni(int vigIni) {
		this.vigIni = vigIni;
		refreshVigIniSubs();
	}

	private void refreshVigIniSubs() {
	}

	public void addVigIniSubscriber(FormItem cbi) {
		subsVigIni.add(cbi);
	}

	public int getVigFin() {
		return vigFin;
	}

	public void setVigFin(int vigFin) {
		this.vigFin = vigFin;
		refreshVigFinSubs();
	}

	private void refreshVigFinSubs() {
	}

	public void addVigFinSubscriber(FormItem cbi) {
		subsVigFin.add(cbi);
	}

	public int getPerIni() {
		return perIni;
	}

	public void setPerIni(int perIni) {
		this.perIni = perIni;
		refreshPerIniSubs();
	}

	private void refreshPerIniSubs() {
	}

	public void addPerIniSubscriber(FormItem cbi) {
		subsPerIni.add(cbi);
	}

	public int getPerFin() {
		return perFin;
	}

	public void setPerFin(int perFin) {
		this.perFin = perFin;
		refreshPerFinSubs();
	}

	private void refreshPerFinSubs() {
	}

	public void addPerFinSubscriber(FormItem cbi) {
		subsPerFin.add(cbi);
	}

	/**
	 * Writes to the given handler's field and calls that handler's hook rather than this one's.
	 * With the singleton, both are normally the same object.
	 */
	public void setVigencia(ServicesPropertiesHandler servicesPropertiesHandler,
			int vigencia) {
		servicesPropertiesHandler.vigencia = vigencia;
		servicesPropertiesHandler.refreshVigSubs();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	boolean retorno = false;

	// Asks the service for the current value ("vigencia" or "meses") and stores it
	public void Comprobar(String service) {
		// The query values are fixed literals here rather than company_id or centro_id. Only the
		// service name in the path varies between the two calls.
		String directory = "";
		directory = getJsonFwdUrl() + this.service_url + service
				+ "/dato.json?id_cia=1&id_cen_op=16";
		RequestBuilder builder = new RequestBuilder(RequestBuilder.POST,
				directory);

		try {
			// sendRequest returns at once, so code that reads getVigencia or getPeriodo right
			// after construction sees the defaults until the reply is handled.
			builder.sendRequest(null, new RequestCallback() {

				@Override
				public void onError(Request request, Throwable exception) {
					Window.alert("Ocurrio un error al intentar conectar");
				}

				@Override
				public void onResponseReceived(Request request,
						Response response) {
					// Only status 200 is used. The body is trimmed and parsed as an int, so "
					// 2015\n" becomes 2015. A non-numeric body makes parseInt throw inside the
					// callback and leaves the field unchanged.
					if (200 == response.getStatusCode()) {
						String respuesta;
						respuesta = response.getText();
						if (respuesta != null) {
							// The match ignores case, and any service name other than "meses" or
							// "vigencia" updates nothing.
							if (service.equalsIgnoreCase("meses")) {
								periodo = Integer.parseInt(respuesta
										.trim());
							} else if (service.equalsIgnoreCase("vigencia")) {
								vigencia = Integer.parseInt(respuesta
										.trim());
							}
						}
					}
				}

			});
		} catch (RequestException e) {
			// RequestException is thrown only when the request cannot be sent. Both values are
			// then reset to their constructor defaults.
			periodo = 1;
			vigencia = 2011;
		}
	}

	/**
	 * Starts from all form values as criteria. Each non-null date item with a value then
	 * overwrites its own entry with a zero-padded "yyyy-MM-dd" string, so 5 March 2015 becomes
	 * "2015-03-05". A null array returns the criteria unchanged. A value that is not a Date throws
	 * ClassCastException.
	 */
	public Criteria mapDateToCriteria(DynamicForm fConsulta, FormItem[] dates) {
		Criteria temp = fConsulta.getValuesAsCriteria();
		if (dates != null) {
			for (int i = 0; i < dates.length; i++) {
				if (dates[i] != null && dates[i].getValue() != null) {
					Date date = (Date) dates[i].getValue();
					DateTimeFormat dayFormat = DateTimeFormat.getFormat("dd");
					String day = dayFormat.format(date);
					DateTimeFormat monthFormat = DateTimeFormat.getFormat("MM");
					String mes = monthFormat.format(date);
					DateTimeFormat yearFormat = DateTimeFormat
							.getFormat("yyyy");
					String year = yearFormat.format(date);

					temp.setAttribute(dates[i].getName(), year + "-" + mes
							+ "-" + day);
				}
			}
		}
		return temp;
	}

	public String formatDate(FormItem fecha) {
		Date date = (Date) fecha.getValue();
		date = new Date();
		DateTimeFormat dayFormat = DateTimeFormat.getFormat("dd");
		// Each part is parsed to int, which drops leading zeros. So 5 March 2015 gives "2015-3-5",
		// unlike the zero-padded form that mapDateToCriteria writes.
		int day = Integer.parseInt(dayFormat.format(date));
		DateTimeFormat monthFormat = DateTimeFormat.getFormat("MM");
		int mes = Integer.parseInt(monthFormat.format(date));
		DateTimeFormat yearFormat = DateTimeFormat.getFormat("yyyy");
		int year = Integer.parseInt(yearFormat.format(date));

		return year + "-" + mes + "-" + day;
	}

	public String getJsonFwd_url() {
		return jsonFwd_url;
	}

	/**
	 * Changes the prefix for every URL built afterwards. URLs already built keep the old prefix.
	 */
	public void setJsonFwd_url(String jsonFwd_url) {
		this.jsonFwd_url = jsonFwd_url;
	}

	public String getJsonFwd_url_r() {
		return jsonFwd_url_r;
	}

	public void setJsonFwd_url_r(String jsonFwd_url_r) {
		this.jsonFwd_url_r = jsonFwd_url_r;
	}	
	

	
	public String getWebSafiURL() {
		return webSafiURL;
	}
	 

	public void setWebSafiURL(String webSafiURL) {
		this.webSafiURL = webSafiURL;
	}

	public String getService_url() {
		return service_url;
	}

	/**
	 * Setting this affects getJsonUrlModule, getSaldo_action and Comprobar, which all read
	 * service_url at call time.
	 */
	public void setService_url(String service_url) {
		this.service_url = service_url;
	}

	public String getServiceTS_url() {
		return serviceTS_url;
	}

	public void setServiceTS_url(String serviceTS_url) {
		this.serviceTS_url = serviceTS_url;
	}

	public String getHelp_url() {
		return help_url;
	}

	public void setHelp_url(String help_url) {
		this.help_url = help_url;
	}

	public String getUser_url() {
		return user_url;
	}

	/**
	 * Only getUser_url(cname, modulo) reads this base.
	 */
	public void setUser_url(String user_url) {
		this.user_url = user_url;
	}

	public String getList_menu() {
		return list_menu;
	}

	public void setList_menu(String list_menu) {
		this.list_menu = list_menu;
	}	

	public int getUser_id() {
		return user_id;
	}

	/**
	 * Writes the same field as setUserId, so either setter controls whether id_username appears in
	 * the query suffixes.
	 */
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setServiceHtml_url(String serviceHtml_url) {
		this.serviceHtml_url = serviceHtml_url;
	}

	public void setJasper_url(String jasper_url) {
		this.jasper_url = jasper_url;
	}

	public void setJasper_url_admin(String jasper_url_admin) {
		this.jasper_url_admin = jasper_url_admin;
	}

	public String getSoporteHomeUrl() {
		return soporte_home_url;
	}

	/**
	 * Also filled from the "soporte_home_url" property when the instance is created.
	 */
	public void setSoporteHomeUrl(String soporte_home_url) {
		this.soporte_home_url = soporte_home_url;
	}	
}
