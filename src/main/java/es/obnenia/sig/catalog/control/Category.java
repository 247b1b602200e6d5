package es.obnenia.sig.catalog.control;

import java.util.Set;

/**
 * Categoria (grupo de capas en la leyenda).
 */
public class Category implements java.io.Serializable {

    private Long idCategory;
    private String category;
    private Set layers;

    public Category() {
    }

    public Long getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(Long idCategory) {
        this.idCategory = idCategory;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Set getLayers() {
        return layers;
    }

    public void setLayers(Set layers) {
        this.layers = layers;
    }

    /**
     * La categoria se muestra en el arbol de capas por su nombre.
     */
    public String toString() {
        return category;
    }

    /**
     * Dos categorias con el mismo identificador son la misma, aunque vengan de sesiones distintas.
     */
    public boolean equals(Object obj) {
        if (idCategory == null || !(obj instanceof Category)) {
            return this == obj;
        }
        return idCategory.equals(((Category) obj).getIdCategory());
    }

    public int hashCode() {
        return idCategory == null ? System.identityHashCode(this) : idCategory.hashCode();
    }
}
