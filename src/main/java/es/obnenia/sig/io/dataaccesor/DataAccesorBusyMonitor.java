/*
 * Base for monitors bound to one accessor at construction, with two start variants that take an
 * envelope and optionally a filter and return a list, and a stop.
 */
package es.obnenia.sig.io.dataaccesor;

import com.vividsolutions.jts.geom.Envelope;

import java.util.List;

public abstract class DataAccesorBusyMonitor {
	protected AbstractJumpDataAccesor da;
	public DataAccesorBusyMonitor(AbstractJumpDataAccesor da) {
		this.da = da;
	}
	public abstract List start(Envelope env);
	public abstract List start(Envelope env,String filtro);
	public abstract void stop();
}
