/*
 * Holds the id, the coverage URL and the coverage name of one grid coverage. Set them all through
 * the three-argument constructor, or one by one through the setters after the empty constructor.
 */
package es.obnenia.sig.xml;

/**
 * Objeto que contiene la descripcion de un GridCoverage.
 */
class GridCoverageMetaData {
    private int id;
    private String urlCoverage;
    private String coverageName;
	public GridCoverageMetaData(int idCoverage, String urlCoverage, String name) {
	    id = idCoverage;
		this.urlCoverage = urlCoverage;
		this.coverageName = name;
	}

	public GridCoverageMetaData() {
	}

	public void setId(int i) {
		id = i;
	}

	public void setUrlCoverage(String string) {
		urlCoverage = string;
	}

	public void setCoverageName(String string) {
		coverageName = string;
	}

    public int getId() {
        return id;
    }

    public String getUrlCoverage() {
        return urlCoverage;
    }

    public String getCoverageName() {
        return coverageName;
    }

    /**
     * Only the name is returned, so a coverage with no name set gives null here.
     */
    public String toString() {
        return coverageName;
    }

}
