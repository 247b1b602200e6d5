/*
 * Holds one form's check declarations as nine separate lists, one per kind of check, and does no
 * checking itself. Callers fill them through the add methods and read them back through the
 * matching getters, for example from a template. The lists share no state, so filling one never
 * affects another.
 */
package es.obnenia.sig.servlet.velocity;

import java.util.ArrayList;
import java.util.List;

public class Chequeo {

  /**
   * Each list stays null until its first getter or adder call, and both kinds of method create it
   * empty then, so no getter ever returns null and the calls can come in any order.
   */
  private List listaNoNulos = null;
  private List listaNumeros = null;
  private List listaLongMax = null;
  private List listaLongMin = null;
  private List listaLongFija = null;
  private List listaMismoValor = null;
  private List listaPatron = null;
  private List listaRelacion = null;
  private List listaRango = null;

  /**
   * Returns the stored list itself, not a copy, so entries a caller adds to it are seen by later
   * getListaNoNulos and addNoNulo calls.
   */
  public List getListaNoNulos() {
    if (listaNoNulos==null) {
      listaNoNulos = new ArrayList();
    }
    return listaNoNulos;
  }
  /**
   * Appends even when the same value is already present, so duplicates are kept in call order.
   */
  public void addNoNulo(Object nombre) {
    if (listaNoNulos==null) {
      listaNoNulos = new ArrayList();
    }
    listaNoNulos.add(nombre);
  }

  public List getListaNumeros() {
    if (listaNumeros==null) {
      listaNumeros = new ArrayList();
    }
    return listaNumeros;
  }
  public void addNumero(Object nombre) {
    if (listaNumeros==null) {
      listaNumeros = new ArrayList();
    }
    listaNumeros.add(nombre);
  }

  public List getListaLongMax() {
    if (listaLongMax==null) {
      listaLongMax = new ArrayList();
    }
    return listaLongMax;
  }
  /**
   * The entry is stored as given, with no check of its content or type.
   */
  public void addLongMax(Object pareja) {
    if (listaLongMax==null) {
      listaLongMax = new ArrayList();
    }
    listaLongMax.add(pareja);
  }

  public List getListaLongMin() {
    if (listaLongMin==null) {
      listaLongMin = new ArrayList();
    }
    return listaLongMin;
  }
  public void addLongMin(Object pareja) {
    if (listaLongMin==null) {
      listaLongMin = new ArrayList();
    }
    listaLongMin.add(pareja);
  }

  public List getListaLongFija() {
    if (listaLongFija==null) {
      listaLongFija = new ArrayList();
    }
    return listaLongFija;
  }
  public void addLongFija(Object pareja) {
    if (listaLongFija==null) {
      listaLongFija = new ArrayList();
    }
    listaLongFija.add(pareja);
  }

  public List getListaMismoValor() {
    if (listaMismoValor==null) {
      listaMismoValor = new ArrayList();
    }
    return listaMismoValor;
  }
  public void addMismoValor(Object pareja) {
    if (listaMismoValor==null) {
      listaMismoValor = new ArrayList();
    }
    listaMismoValor.add(pareja);
  }

  public List getListaPatron() {
    if (listaPatron==null) {
      listaPatron = new ArrayList();
    }
    return listaPatron;
  }
  public void addPatron(Object pareja) {
    if (listaPatron==null) {
      listaPatron = new ArrayList();
    }
    listaPatron.add(pareja);
  }

  public List getListaRelacion() {
    if (listaRelacion==null) {
      listaRelacion = new ArrayList();
    }
    return listaRelacion;
  }
  public void addRelacion(Object pareja) {
    if (listaRelacion==null) {
      listaRelacion = new ArrayList();
    }
    listaRelacion.add(pareja);
  }

  public List getListaRango() {
    if (listaRango==null) {
      listaRango = new ArrayList();
    }
    return listaRango;
  }
  /**
   * Like every other adder, creates the list first when getListaRango has not run yet.
   */
  public void addRango(Object pareja) {
    if (listaRango==null) {
      listaRango = new ArrayList();
    }
    listaRango.add(pareja);
  }

}
