/*
 * Serializable bean naming and describing a rule that a Relationships1n can point to; it stores a
 * name and a description and applies nothing itself.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Regla de relacion entre capas.
 */
public class RelationshipsRules implements java.io.Serializable {

    private Long idRelationshipsRules;
    /**
     * Nothing here keeps names unique; the id is what distinguishes two rules.
     */
    private String name;
    private String description;

    public RelationshipsRules() {
    }

    public Long getIdRelationshipsRules() {
        return idRelationshipsRules;
    }

    public void setIdRelationshipsRules(Long idRelationshipsRules) {
        this.idRelationshipsRules = idRelationshipsRules;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
