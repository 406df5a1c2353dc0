/*
 * Holds a mutable name and password, and leaves the enabled flag to subclasses through isEnabled.
 * equals and hashCode both use all three values, so two instances match only when name, password
 * and enabled state all agree. toString shows only the name.
 */
package de.syritia.blaetterkatalog.android.codebase.security;

/**
 * Represents a user with credentials.
 */
public abstract class UserCredentials {

    private String name;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Indicates whether the current user is enabled or disabled.
     *
     * @return true if enabled; false if disabled
     */
    public abstract boolean isEnabled();

    /**
     * Compares null-safely, so two null names count as equal. Because of the instanceof test,
     * instances of two different subclasses are equal when their three values agree.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserCredentials)) {
            return false;
        }

        UserCredentials that = (UserCredentials) o;

        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
            return false;
        }
        if (getPassword() != null ? !getPassword().equals(that.getPassword()) : that.getPassword() != null) {
            return false;
        }
        return isEnabled() == that.isEnabled();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Built from the same three values as equals, so equal objects get equal hashes. 1231 and
        // 1237 are the values Boolean.hashCode gives for true and false.
        result = 31 * result + (getName() == null ? 0 : getName().hashCode());
        result = 31 * result + (getPassword() != null ? getPassword().hashCode() : 0);
        result = 31 * result + (isEnabled() ? 1231 : 1237);
        return result;
    }

    @Override
    public String toString() {
        // The password is left out, so this text never contains it.
        return "User{name='" + name + '\'' + '}';
    }

}
