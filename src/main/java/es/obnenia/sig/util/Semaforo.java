/*
 * Binary lock on the object's monitor: block waits for the flag to be free and takes it, unblock
 * frees it and wakes waiters, and tryblock takes it only if it is free.
 */
package es.obnenia.sig.util;

/**
 * Datos semáforo.
 * 
 * 
 */
public class Semaforo {

    /** Libre. */
    private boolean libre= true;
    
    /**
     * Constructor 1.
     */
    public Semaforo() {
        libre= true;
    }

    /**
     * Constructor 2.
     * 
     * @param estado
     *            Estado.
     */
    public Semaforo(final boolean estado) {
        libre= estado;
    }

    /**
     * Bloquear.
     */
    public synchronized void block() {
        while (!libre) {
            try {
                // Waits in one-second slices and rechecks; an interrupt is swallowed, so the loop
                // keeps waiting.
                wait(1000);
            } catch (InterruptedException e) {
            }
        }
        libre= false;
    }

    /**
     * Desbloquear.
     */
    public synchronized void unblock() {
        // Any thread may free it, since no owner is recorded.
        libre= true;
        notifyAll();
    }
    /**
     * Intentar bloquear sin esperar.
     */
    public synchronized boolean tryblock() {
    	if(libre){
	        libre= false;
	        return true;
    	}
    	else return false;
    }
}
