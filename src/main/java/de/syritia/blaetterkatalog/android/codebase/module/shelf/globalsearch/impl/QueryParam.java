/*
 * Holds one search parameter: a name, a value that can be changed, and a fixed flag that says
 * whether it goes in the request body or in the URL query.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.impl;

public class QueryParam {
    private final String name;
    private String value;
    private final boolean inBody;

    public static QueryParam create(String name, String value, boolean inBody) {
        return new QueryParam(name, value, inBody);
    }

    private QueryParam(String name, String value, boolean inBody) {
        this.name = name;
        this.value = value;
        this.inBody = inBody;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getInBody() {
        return this.inBody;
    }

    /**
     * Only the name and the in-body flag are compared, so the same name with different values
     * counts as equal. The same name with a different flag does not.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof QueryParam)) {
            return false;
        }
        return this.getName().equals(((QueryParam) o).getName()) && this.getInBody() == ((QueryParam) o).getInBody();
    }
}
