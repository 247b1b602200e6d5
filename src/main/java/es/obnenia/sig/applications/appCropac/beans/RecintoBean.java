/*
 * Holds five integer identifiers, a superficie value and five lists, each exposed through a plain
 * getter and setter. The lists are raw, untyped collections, so any element type can be stored and
 * readers must cast what they take out. Each list getter returns the bean's own list object, so
 * adding to a returned list changes this bean, and each list setter stores the given reference
 * without copying, so caller and bean then share one list.
 */
package es.obnenia.sig.applications.appCropac.beans;

import java.util.ArrayList;
import java.util.List;

public class RecintoBean
{
	/**
	 * The int identifiers and superficie hold 0 until a setter is called.
	 */
	private int cPar;
	private int cPol;
	private int cPv;
	private int cRec;
	private int cTm;
	private double superficie;
	/**
	 * All five lists start empty, so their getters return an empty list rather than null until a
	 * setter passes null.
	 */
	private List admisiblesArrancados = new ArrayList();
	private List adicionalesArrancados = new ArrayList();
	private List admisiblesArrancadosNoReemplazados = new ArrayList();
	private List admisiblesReemplazados = new ArrayList();
	private List adicionalesPlantados = new ArrayList();
	
	public int getCPar()
	{
		return cPar;
	}
	public void setCPar(int par)
	{
		cPar = par;
	}
	public int getCPol()
	{
		return cPol;
	}
	public void setCPol(int pol)
	{
		cPol = pol;
	}
	public int getCPv()
	{
		return cPv;
	}
	public void setCPv(int pv)
	{
		cPv = pv;
	}
	public int getCRec()
	{
		return cRec;
	}
	public void setCRec(int rec)
	{
		cRec = rec;
	}
	public int getCTm()
	{
		return cTm;
	}
	public void setCTm(int tm)
	{
		cTm = tm;
	}
	public double getSuperficie()
	{
		return superficie;
	}
	public void setSuperficie(double superficie)
	{
		this.superficie = superficie;
	}
	
	public List getAdicionalesArrancados()
	{
		return adicionalesArrancados;
	}
	public void setAdicionalesArrancados(
			List adicionalesArrancados)
	{
		this.adicionalesArrancados = adicionalesArrancados;
	}
	public List getAdicionalesPlantados()
	{
		return adicionalesPlantados;
	}
	public void setAdicionalesPlantados(
			List adicionalesPlantados)
	{
		this.adicionalesPlantados = adicionalesPlantados;
	}
	public List getAdmisiblesArrancados()
	{
		return admisiblesArrancados;
	}
	public void setAdmisiblesArrancados(List admisiblesArrancados)
	{
		this.admisiblesArrancados = admisiblesArrancados;
	}
	public List getAdmisiblesArrancadosNoReemplazados()
	{
		return admisiblesArrancadosNoReemplazados;
	}
	public void setAdmisiblesArrancadosNoReemplazados(
			List admisiblesArrancadosNoReemplazados)
	{
		this.admisiblesArrancadosNoReemplazados = admisiblesArrancadosNoReemplazados;
	}
	public List getAdmisiblesReemplazados()
	{
		return admisiblesReemplazados;
	}
	public void setAdmisiblesReemplazados(List admisiblesReemplazados)
	{
		this.admisiblesReemplazados = admisiblesReemplazados;
	}
}
