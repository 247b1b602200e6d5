/*
 * Wraps a style Rule with a scale test and a filter loaded lazily from an XML resource. getFilter
 * reads and parses the resource on first use and keeps the result. getSqlFilter passes the rule's
 * SQL filter through unchanged.
 */
package es.obnenia.sig.catalog.extend.sld.symbolizer;

import com.vividsolutions.jts.geom.Envelope;

import es.obnenia.sig.catalog.sld.filter.XMLFilterReader;
import es.obnenia.sig.catalog.sld.symbolizer.Rule;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.geotools.filter.Filter;

/**
 * Esta clase decora la clase {@link Rule}
 */
public class FunctionalRule {
    
    public static Logger LOGGER = Logger.getLogger("es.obnenia.sig.catalog.sld.Rule");

    private Rule rule;
    
    private Filter filter;    
    
    static Class xmlFilterReaderClass;

    public FunctionalRule(Rule rule) {
        this.rule = rule;
    }
    
    public Rule getRule(){
        return rule;
    }

    public boolean checkScale(Envelope vista) {
        // The envelope width itself is compared with the rule's denominators, inclusive at both
        // ends: width 5000 with min 1000 and max 10000 passes, while width 12000 does not.
        if(vista.getWidth() <= getRule().getMaxScaleDenominator() &&
        vista.getWidth() >= getRule().getMinScaleDenominator()){
            return true;
        }
        return false;   
    }
    
    public Filter getFilter(){
        String urlFilter = getRule().getUrlFilter(); 
        // A failed load leaves filter null, so the next call tries again; while urlFilter is null
        // and nothing was loaded before, null is returned.
        if(this.filter == null && urlFilter != null){//Si no se calculó y se especificó el filtro
            try{
                Class class1 = xmlFilterReaderClass;
                if(class1 == null)
                    try
                    {
                        class1 = Class.forName("es.obnenia.sig.catalog.sld.filter.XMLFilterReader");
                    }
                    catch(ClassNotFoundException classnotfoundexception)
                    {
                        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
                    }
                xmlFilterReaderClass = class1;
                // A missing resource yields a null stream; the InputStreamReader constructor then
                // throws, and the exception is caught and logged below, so null is returned.
                InputStream inputStream = class1.getResourceAsStream(urlFilter);
                XMLFilterReader filterReader = new XMLFilterReader();
                try{
                    this.filter = filterReader.readFilter(new InputStreamReader(inputStream));
                }finally{
                    if(inputStream != null)
                        inputStream.close();
                }
            }catch(Exception ex)
            {
                LOGGER.error(new StringBuffer("Fallo al cargar el filtro ").append(urlFilter).toString(), ex);
            }                        
        }  
        return this.filter;
    }        
    
    public String getSqlFilter(){
        return rule.getSqlFilter(); 
    }    
}
